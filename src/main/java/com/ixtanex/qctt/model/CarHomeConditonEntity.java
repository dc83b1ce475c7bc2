/*
 * Car filter options, each with an id, a name and a type; the status field here is statuses_code,
 * not statusCode.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

/**选车条件的对象*/ 
public class CarHomeConditonEntity implements Serializable {


	public static class CarHomeConditonInfo {
		public String c_id;
		public String name;
		public String type;
	}
	
	public String statuses_code;
	
	public List<CarHomeConditonInfo> data;

	private static final long serialVersionUID = 1L;

}
