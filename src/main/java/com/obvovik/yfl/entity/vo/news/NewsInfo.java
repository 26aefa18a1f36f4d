/*
 * Full detail of one news item: its text, source, publishing account and temple, leader, state and
 * type codes, sort weight and interaction counters. It also holds int flags for whether the
 * current viewer follows, praised or collected it. Callers set the public fields directly, and
 * toString is the only behaviour.
 */
package com.obvovik.yfl.entity.vo.news;

import java.io.Serializable;

/**
 * 资讯详情
 */

public class NewsInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int newsid;
    public String newstitlerowsone;//标题
    public String newstitlerowstwo;//标题
    public String newssub;//副标题
    public String newsimage;//摘要图标
    public String newssourcename;//资讯标签
    public String newssource;//资讯来源
    public String newspublishdate;//发布日期
    public int accountid;//资讯发布人
    public String accountname;//
    public int templeorgid;//新闻来源ID
    public String templename;//新闻来源名称、寺院名称
    public int newsstate;//新闻发布()
    public String newscreatetime;//新闻创建时间
    public int newstype;//新闻类别()
    public int templeleaderid;//寺院领导人
    public String templeleadername;//活动领导人
    public int newssort;//推荐
    public int commentnum;//评论次数
    public int praisenum;//点赞次数
    public int collectionnum;//收藏次数
    public int readnum;//查阅次数
    public String newscontent;//内容
    public int follownum;//跟随
    public int isfollow;//是否跟随
    public int ispraise;//是否点赞
    public int iscollection;//是否收藏

    @Override
    public String toString() {
        // Prints every field except newscontent, with newssource placed ahead of newssourcename,
        // unlike the declaration order. A field added to the class is not printed until it is
        // appended here by hand.
        return "NewsInfo [newsid=" + newsid + ", newstitlerowsone=" + newstitlerowsone + ", newstitlerowstwo=" + newstitlerowstwo + ", newssub=" + newssub + ", newsimage=" + newsimage + ", newssource="
                + newssource + ", newssourcename=" + newssourcename + ", newspublishdate=" + newspublishdate + ", accountid=" + accountid + ", accountname=" + accountname + ", templeorgid=" + templeorgid
                + ", templename=" + templename + ", newsstate=" + newsstate + ", newscreatetime=" + newscreatetime + ", newstype=" + newstype + ", templeleaderid=" + templeleaderid + ", templeleadername="
                + templeleadername + ", newssort=" + newssort + ", commentnum=" + commentnum + ", praisenum=" + praisenum + ", collectionnum=" + collectionnum + ", readnum=" + readnum +", follownum=" + follownum +", isfollow=" + isfollow +", ispraise=" + ispraise +", iscollection=" + iscollection +"]";
    }



}
