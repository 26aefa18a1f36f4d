/*
 * Admin-list row for one news item, holding its state as both a code and a display name, plus the
 * creating account and the temple organization. TempleListVo also uses it for a temple's
 * recommended news.
 */
package com.obvovik.yfl.entity.vo.news;

import java.io.Serializable;

/**
 *资讯列表
 */
public class NewsAdminListVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public int newsid;
    public String newstitlerowsone;
    public String newstitlerowstwo;
    public String newsimage;
    public int newsstate;
    public String newsstatename;
    public String newscreatetime;
    public String newspublishdate;
    public int templeorgid;
    public String templeorgname;
    public String newssourcename;
    public String newssource;
    public int accountid;
    public String accountname;

}
