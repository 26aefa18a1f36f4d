/*
 * Serializable record holding apocalypse content text, an int type code and an account id.
 */
package com.obvovik.yfl.entity.vo.kaishi;

import java.io.Serializable;

public class MonkApocalypseVo implements Serializable {

	/**
	 * 功德带 大罗教会
	 */
	private static final long serialVersionUID = 1L;
	
	//罗汉通告内容
	public String apocalypsecontent;
	
	//罗汉通告类型
	public int apocalypsetype;
	//帐号ID
	public int accountid;
	
}
