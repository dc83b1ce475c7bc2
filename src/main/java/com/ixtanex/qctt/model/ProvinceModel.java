/*
 * Lists provinces under a status code, each with a title, an id and a firstname.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

public class ProvinceModel implements Serializable {
	public String statusCode;
  public List<ProvinceInfo> data;

  public static class ProvinceInfo{
  	public String title;
  	public String id;
  	public String firstname;
  }
}
