/*
 * Describes one picture or audio item to send out, with its URL string and its position index in a
 * list.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;

public class ImgAndVoiceSendOut implements Serializable {
	private static final long serialVersionUID = 1L;
	public String type; // 类型，是图片还是音频
	public String urlStr; // 对应的图片的url或声音的url+所花的时间
	public int pos; // 在表中对应的position

}
