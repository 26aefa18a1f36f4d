/*
 * Bundles a user's news-and-activity list (newsActivityList) with the list of their local temples
 * (templeLocals) into one serializable value.
 */
package com.obvovik.yfl.entity.vo.news;

import com.obvovik.yfl.entity.vo.temple.TempleLocalVo;

import java.io.Serializable;
import java.util.List;

/**
 * 我的资讯和我的活动
 */

public class LocalNewsList implements Serializable {
    private static final long serialVersionUID = 1L;
    public NewsActivityList newsActivityList;
    public List<TempleLocalVo> templeLocals;
}
