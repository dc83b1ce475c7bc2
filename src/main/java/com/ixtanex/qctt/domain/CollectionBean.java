/*
 * Holds only two Strings, collection and statusCode.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;

public class CollectionBean implements Serializable {

	/**
	 * 收藏
	 */
	private static final long serialVersionUID = 1L;
	
	public String collection;
	public String statusCode;
	

}
