/*
 * Holds a title and a name-value pair, with selNum and isSelect marking selection state for
 * multi-choice and single-choice lists.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;

public class LevelContentBean implements Serializable {

	public String title;
	public String upName;
	public String upValue;

    public int selNum=0; //此参数用于多选是标记当前选中的值
    public boolean isSelect; //此参数用于单选时标记当前选中的值
}
