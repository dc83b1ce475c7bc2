/*
 * Wraps a bare list of the same SendoutData pieces, with no status code.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.List;

public class SendoutFServiceData implements Serializable{

	private static final long serialVersionUID = 1L;
	public List<SendoutContentBean.SendoutData> data;
}
