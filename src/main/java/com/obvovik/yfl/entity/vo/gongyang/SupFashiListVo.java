/*
 * Serializable page of SupportFashiListVo entries, holding a total count alongside the entry list.
 */
package com.obvovik.yfl.entity.vo.gongyang;

import java.io.Serializable;
import java.util.List;

public class SupFashiListVo implements Serializable {
    /**
     * 功德
     */
	private static final long serialVersionUID = 1L;
	public int total;
	public List<SupportFashiListVo> lists;
}
