/*
 * Serializable record combining templeid and templename, templeleader strings, areaname, int
 * counters such as readnum and praisenum, int is-flags, and two lists of RecommendVo and
 * MonkApocalypseListVo items.
 */
package com.obvovik.yfl.entity.vo.account;

import com.obvovik.yfl.entity.vo.kaishi.MonkApocalypseListVo;
import com.obvovik.yfl.entity.vo.news.RecommendVo;

import java.io.Serializable;
import java.util.List;

public class MasterDetailVo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int templeid;
    public String templename;
    public int commentnum;
    public int readnum;
    public int praisenum;
    public int isfollow;
    public int collectionnum;
    public int templeleaderid;
    public String templeleadername;
    public String templeleadertitlename;
    public String templeleaderimge;
    public String templeleaderdescribe;
    public String areaname;
    public int iscollection;
    public int ispraise;
    public int issupport;
    public int iscomment;
    public int follownum;

    /**
     * Neither list is created here, so both stay null until a caller assigns them.
     */
    public List<RecommendVo> aboutNews;
    public List<MonkApocalypseListVo> kaiShies;
}
