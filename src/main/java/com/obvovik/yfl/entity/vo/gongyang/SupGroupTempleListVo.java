/*
 * Serializable temple summary with id, name, address, image, counts, totals and a follow flag,
 * wrapping a SupTempleListVo page.
 */
package com.obvovik.yfl.entity.vo.gongyang;

import java.io.Serializable;

public class SupGroupTempleListVo implements Serializable{
	
	/**
	 * 功德
	 */
	private static final long serialVersionUID = 1L;
	public int templegroupnum;
	/**
	 * This total is an int here, while SupportTempleListVo keeps the same-named total as a float.
	 */
	public int templegrouptotalsll;
	//寺院Id 
	public int templeid;
	//寺院名称
	public String templename;
	//寺院图片
	public String datetimeimage;
	public String templeaddress;
	//人物类型：寺院
	public SupTempleListVo supTempleListVo;
	public int templepersonnum;
	public int templepersontotalsll;
	public int isfollow;

}
