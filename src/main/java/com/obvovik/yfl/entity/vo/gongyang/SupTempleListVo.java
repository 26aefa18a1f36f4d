/*
 * Serializable page of SupportTempleListVo entries, holding a total count alongside the entry
 * list.
 */
package com.obvovik.yfl.entity.vo.gongyang;

import java.io.Serializable;
import java.util.List;

public class SupTempleListVo implements Serializable{
    /**
     * 寺院
     */
	private static final long serialVersionUID = 1L;
	public int total;
	public List<SupportTempleListVo> lists;

}
