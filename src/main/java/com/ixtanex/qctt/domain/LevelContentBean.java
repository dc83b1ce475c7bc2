package com.ixtanex.qctt.domain;

import java.io.Serializable;

public class LevelContentBean implements Serializable {
	// 喜欢  不喜欢
	
	public int selNum = 0;//当前总共选取的个数
	public String title;
	
	public boolean isSelect;//是否被选中（相同内容的不能重复勾选）
	public String upName;//标识 改变喜欢 不喜欢用
	public String upValue;//请求网络用 
}
