/*
 * Standalone Serializable form of the brand fields, used by the brand list in ChoiceCarHotRecBean.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;

public class BrandInfosOtherBean implements Serializable {

	private static final long serialVersionUID = -1082324925751184478L;
	
	

	public String brand_AZ;
	public String brand_name;
	public String brand_logo; // url
	public String brand_id;

}
