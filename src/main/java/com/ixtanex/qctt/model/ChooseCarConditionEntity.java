/*
 * All filter groups in one response: each group has a name, a type and a list of
 * CarHomeConditonInfo options.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

/**全部选车条件的对象*/ 
public class ChooseCarConditionEntity  implements Serializable{

	
	public static class GroupConditionInfo {
		public List<CarHomeConditonEntity.CarHomeConditonInfo> list;
		public String name;
		public String type;
	}
	
	public String statusCode;
	
	public List<GroupConditionInfo> data;

	private static final long serialVersionUID = 1L;

}
