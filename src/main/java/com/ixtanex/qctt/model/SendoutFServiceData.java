/*
 * Wraps a list of SendoutContentBean.SendoutData items by reusing that nested type.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

public class SendoutFServiceData implements Serializable {
	private static final long serialVersionUID = 1L;
	 
	 public List<SendoutContentBean.SendoutData> data;
}
