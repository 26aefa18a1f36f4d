/*
 * Short temple entry (id, name, image, praise count) used for the user's temple list in
 * LocalNewsList.
 */
package com.obvovik.yfl.entity.vo.temple;

import java.io.Serializable;

/**
 * 我的寺院
 */

public class TempleLocalVo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int templeid;//我的寺院ID
    public String templename;//寺院名称
    public String templeimage;//摘要图标
    public int praisenum;//点赞次数
}
