package com.obvovik.yfl.entity.vo.temple;

import java.io.Serializable;

/**
 * 寺院主持人
 */

public class TempleLeaderVo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int templeleaderid;//寺院领导主键()
    public int accountid;//会员编号
    public String accountname;//会员名称
    public int templeid;//活动寺院
    public String templeleaderimge;//领导人照片 
    public String templeleaderdescribe;//描述
    /**
     * Numeric title code; templeleadertitlename holds its display text and is filled separately.
     */
    public int templeleadertitle;//职称()
    public String templeleadertitlename;//职称 
    public String templeleadername;//领导人姓名
    public String templename;//寺院名称
}
