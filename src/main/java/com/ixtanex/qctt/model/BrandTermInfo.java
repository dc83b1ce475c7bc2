/*
 * One index entry pairing an id string with a name string.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;

public class BrandTermInfo implements Serializable {

	public String id;//车系的ID
	public String name;//车系的拼音

	private static final long serialVersionUID = 1L;

}
