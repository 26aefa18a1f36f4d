/*
 * Serializable page of Buddhist calendar entries, holding a total count alongside the entry list.
 */
package com.obvovik.yfl.entity.vo.common;

import java.io.Serializable;
import java.util.List;

public class BuddhistdayList implements Serializable {

	/**
	 * 佛事历list
	 */
	private static final long serialVersionUID = 1L;
	public int total;
	public List<BuddhistdayListVo> lists;

}
