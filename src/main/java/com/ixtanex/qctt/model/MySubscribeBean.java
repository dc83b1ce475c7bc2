package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

public class MySubscribeBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String statusCode;
	public List<SubscribeData> data;
	
	public static class SubscribeData{
	  public String id; // 订阅的ID 用作跳转
	  public String type; // 判断为哪个跳转 只接受2000为订阅内容
	  public String name;	 // 订阅的名称
	  public String pic; // 里面内容的图片
    public String is_show_pic;    //String是否显示头像 0显示 1不显示
    public String count; // 文章数
    public String follow; // 订阅数
    /**
     * Separate from id, which drives navigation. Do not swap the two when building requests.
     */
    public String a_id; // 订阅id
	}
}
