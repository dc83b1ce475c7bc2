/*
 * Result of a favourite call, made of a collection string and a status code.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;

public class CollectionBean  implements Serializable{

	public String collection;
	
	public String statusCode;

	private static final long serialVersionUID = 1L;

}
