/*
 * Holds only the mark string returned by the first upload step.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;

/**
 * 上传第一步返回标识
 */
public class SendoutMarkStrBean implements Serializable { 
	private static final long serialVersionUID = 1L;
	public String markStr;
}
