/*
 * Serializable record of one sponsor's participation, with ids, nickname, float amount, remark,
 * join time, avatar and a state flag.
 */
package com.obvovik.yfl.entity.vo.gongyang;

import java.io.Serializable;

public class GroupItemVo implements Serializable {
	/**
	 * 功德发现 功德详情 赞助者
	 */
	private static final long serialVersionUID = 1L;

	public int itemid;
	public int groupid;
	public int accountid;
	public String nickname;
	public float total;
	public String remark;
	public String jointime;
	public String avatar;
	// 0：不移除 1：请求对于中
	public int intemstates;
 
}
