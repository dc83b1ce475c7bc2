/*
 * Lists special topics, each a title with news items of type
 * BrandHomeContenBean.BrandHomeContentData.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecialListBean  implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String statusCode;
	public ArrayList<Data> data;
	
	public class Data{
		public String title;
		public ArrayList<BrandHomeContenBean.BrandHomeContentData> newsList;
	}
}
