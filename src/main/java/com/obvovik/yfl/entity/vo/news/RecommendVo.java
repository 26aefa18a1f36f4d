/*
 * One recommended news item, as held in RecommendList. It carries titles, image, source, counters,
 * publish date, temple name and address, and int flags for the viewer's praise, collection and
 * comment.
 */
package com.obvovik.yfl.entity.vo.news;

import java.io.Serializable;

/**
 * 推荐资讯
 */

public class RecommendVo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int newsid;
    public String newstitlerowsone;//标题
    public String newstitlerowstwo;//标题
    public String newssub;//副标题
    public String newsimage;//摘要图标
    public String newssourcename;//资讯来源、寺院名称
    public int commentnum;//评论次数
    public int praisenum;//点赞次数
    public int collectionnum;//收藏次数
    public int readnum;//查阅次数
    public String newspublishdate;//发布日期
    public int ispraise;//是否点赞
    public int iscollection;//是否收藏
    public String templename;//寺院名称
    public String templeaddress;//地址
    public int iscomment;//是否评论

    @Override
    public String toString() {
        // Prints the news fields, the counters and the three viewer flags but leaves out
        // templename and templeaddress. A new field only appears here once it is appended by hand.
        return "RecommendVo [newsid=" + newsid + ", newstitlerowsone=" + newstitlerowsone + ", newstitlerowstwo=" + newstitlerowstwo + ", newssub=" + newssub + ", newsimage=" + newsimage + ", newssourcename=" + newssourcename
                + ", commentnum=" + commentnum + ", praisenum=" + praisenum + ", collectionnum=" + collectionnum + ", readnum=" + readnum + ", newspublishdate=" + newspublishdate + ", ispraise=" + ispraise
                + ", iscollection=" + iscollection + ", iscomment=" + iscomment + "]";
    }
}
