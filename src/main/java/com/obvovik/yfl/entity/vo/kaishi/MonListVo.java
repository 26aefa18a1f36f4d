/*
 * Serializable page of MonkApocalypseListVo entries, holding a total count alongside the entry
 * list.
 */
package com.obvovik.yfl.entity.vo.kaishi;

import java.io.Serializable;
import java.util.List;

public class MonListVo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int total;
	public List<MonkApocalypseListVo> lists;
	
	
}
