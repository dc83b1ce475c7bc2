/*
 * Stores two int arrays of selected item positions, eachGroupSelPos and lastGroupSelPos.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;

/**记录选择择的条件条目*/ 
public class CarSelConditionPosEntity implements Serializable {
	
	public int[] eachGroupSelPos;
	public int[] lastGroupSelPos;

	private static final long serialVersionUID = 1L;

}
