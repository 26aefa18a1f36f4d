/*
 * Page of recommended news: RecommendVo rows in lists, plus a total count kept apart from
 * lists.size().
 */
package com.obvovik.yfl.entity.vo.news;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐资讯列表
 */

public class RecommendList implements Serializable {
    private static final long serialVersionUID = 1L;

    public int total;
    public List<RecommendVo> lists;
}
