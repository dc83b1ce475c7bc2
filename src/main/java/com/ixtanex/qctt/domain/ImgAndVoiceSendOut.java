/*
 * Serializable parameter bundle holding a url string, a type string and an int pos.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;

public class ImgAndVoiceSendOut implements Serializable {//图片and录音的传参

	private static final long serialVersionUID = 1L;
	public String urlStr;
	public String type;
	public int pos;

}
