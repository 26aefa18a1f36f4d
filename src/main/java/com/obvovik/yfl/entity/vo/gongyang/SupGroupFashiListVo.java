package com.obvovik.yfl.entity.vo.gongyang;

import java.io.Serializable;

/**
 * Nested supFashiListVo starts null; serializing writes it and each listed item.
 */
public class SupGroupFashiListVo implements Serializable{
	
	/**
	 * 功德主体
	 */
	private static final long serialVersionUID = 1L;
	//寺院名称
	public String templename;
	//人物类型：功德 
	public SupFashiListVo supFashiListVo;
	//主持主图片
	public String templeLeaderImage;
	//主持主id
	public int templeLeaderid;
	//主持主名称
	public String templeLeadername;
	//判断是否关注功德主  0未关注  1已关注
	public int isfollow;

}
