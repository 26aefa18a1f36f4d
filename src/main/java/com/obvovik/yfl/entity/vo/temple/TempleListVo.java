/*
 * Temple list row that inherits TempleListV's counters and viewer flags and adds the temple's
 * recommended news, stored as NewsAdminListVO rows, and its leaders.
 */
package com.obvovik.yfl.entity.vo.temple;

import com.obvovik.yfl.entity.vo.news.NewsAdminListVO;

import java.io.Serializable;
import java.util.List;

/**
 * 已发布的寺院
 */

public class TempleListVo extends TempleListV implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<NewsAdminListVO> recommendVos;//推荐
    public List<TempleLeaderVo> templeLeaders;//活动领导人
}
