/*
 * Holds the popular search words as a list of strings, with a status code.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PopularSearchBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String statusCode;
	public Data data;

	public class Data {
		public ArrayList<String> wordList;
	}
}
