/*
 * Lists search results, each an info id and title, with a status code.
 */
package com.ixtanex.qctt.model;

import java.util.List;

public class SearcResultBean {
	   public  List<MyData>  data;
	   public String statuses_code;
 
	   public class MyData{
    	 public String infoid;
    	 public String title;
    	 
     }
         
 
}
