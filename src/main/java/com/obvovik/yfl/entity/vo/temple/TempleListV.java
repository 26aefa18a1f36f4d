package com.obvovik.yfl.entity.vo.temple;

import java.io.Serializable;

/**
 * 已发布寺院列表
 */

public class TempleListV implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Base temple fields; TempleListVo extends this and adds nested lists, so fields added here
     * reach both.
     */
    public int templeid;//主键
    public String templename;//寺院名称
    public String templeaddr;//寺院地址
    public String templeimage;//摘要图标
    public String templedescribe;//描述
    public int commentnum;//评论次数
    public int praisenum;//点赞次数
    public int collectionnum;//收藏次数
    public int readnum;//查阅次数
    public int ispraise;//是否点赞
    public int iscollection;//是否收藏
    public int follownum;//跟随
    public int isfollow;//是否跟随
    public int iscomment;//是否评论
    public int issupport;//是否功德
}
