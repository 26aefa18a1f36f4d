/*
 * Serializable page of user-center comment entries, holding a total count alongside the entry
 * list.
 */
package com.obvovik.yfl.entity.vo.common;

import java.io.Serializable;
import java.util.List;

public class UsCenterListVo implements Serializable {

	/**
	 * 用户个人中心
	 */
	private static final long serialVersionUID = 1L;
	public int total;
	public List<UserCenterListVo> lists;
}
