/*
 * Repeats RespBaseDataBean's returnValue and errorMessage without extending it, adding a public
 * String data field.
 */
package com.obvovik.yfl.entity.httpresponse;

import java.io.Serializable;

public class RespBaseStringBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public int returnValue;
	public String errorMessage;
	public String data;
	public RespBaseStringBean() {
	}
}
