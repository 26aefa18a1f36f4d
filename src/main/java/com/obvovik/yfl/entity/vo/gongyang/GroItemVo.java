/*
 * Serializable page of sponsor entries, holding a total count and a GroupItemVo list.
 */
package com.obvovik.yfl.entity.vo.gongyang;

import java.io.Serializable;
import java.util.List;

public class GroItemVo implements Serializable {

	
	private static final long serialVersionUID = 1L;

	public int total;
	public List<GroupItemVo> lists;
	
}
