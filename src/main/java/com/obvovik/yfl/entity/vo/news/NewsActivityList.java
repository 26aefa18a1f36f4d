/*
 * Wraps NewsActivityListVo rows in lists, with a separate total count that nothing ties to
 * lists.size().
 */
package com.obvovik.yfl.entity.vo.news;

import java.io.Serializable;
import java.util.List;

/**
 * 我的资讯和我的活动
 */

public class NewsActivityList implements Serializable {
    private static final long serialVersionUID = 1L;
    public int total;
    public List<NewsActivityListVo> lists;
}
