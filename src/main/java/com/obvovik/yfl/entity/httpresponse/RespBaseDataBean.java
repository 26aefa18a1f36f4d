/*
 * Serializable pair of a public int returnValue and errorMessage, defaulting to 0 and null.
 */
package com.obvovik.yfl.entity.httpresponse;

import java.io.Serializable;

public class RespBaseDataBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public int returnValue;
	public String errorMessage;
	public RespBaseDataBean() {
	}
}
