/*
 * One row of a news-or-activity list; id and activtytype hold either kind, and type marks which
 * list the row belongs to.
 */
package com.obvovik.yfl.entity.vo.news;

import java.io.Serializable;

/**
 * 我的资讯和我的活动
 */

public class NewsActivityListVo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;//新闻ID/活动ID
    public String img;//摘要图片
    public String title;//标题
    public String subTitle;//子标题
    public String publishDate;//发布时间
    public String described;
    public int activtytype;//资讯类型/活动类型
    public int type;//0=我的资讯，1=我的收藏
}
