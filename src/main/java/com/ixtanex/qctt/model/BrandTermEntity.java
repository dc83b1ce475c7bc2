/*
 * Letter index response: a status code and a list of BrandTermInfo entries.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

/**品牌字母索引*/ 
public class BrandTermEntity  implements Serializable{


	public String statusCode;
	
	public List<BrandTermInfo> data;

	private static final long serialVersionUID = 1L;

}
