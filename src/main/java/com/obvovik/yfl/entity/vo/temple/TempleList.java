/*
 * Page of published temples: TempleListVo rows in lists, with a total count kept apart from
 * lists.size().
 */
package com.obvovik.yfl.entity.vo.temple;

import java.io.Serializable;
import java.util.List;

/**
 * 已发布寺院列表
 */

public class TempleList implements Serializable {
    private static final long serialVersionUID = 1L;

    public int total;
    public List<TempleListVo> lists;
}
