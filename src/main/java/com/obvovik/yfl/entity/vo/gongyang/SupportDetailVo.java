/*
 * Serializable detail view that combines one SupportTempleListVo with a GroItemVo page of
 * sponsors.
 */
package com.obvovik.yfl.entity.vo.gongyang;

import java.io.Serializable;

public class SupportDetailVo implements Serializable{
	
	/**详情页面
	 * 功德发现
	 */
	private static final long serialVersionUID = 1L;
	
	//寺院轮播图集合
	public SupportTempleListVo supportTempleListVo;
	//赞助人集合
	public GroItemVo groItemVo;

}
