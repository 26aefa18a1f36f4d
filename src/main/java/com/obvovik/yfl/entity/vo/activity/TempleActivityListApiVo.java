/*
 * Serializable activity row holding ids, image, title and temple strings, four int counters, and
 * many int flags. Similar flags exist side by side, such as ispraise with praiseFlag, isfollow
 * with followFlag and iscollection with collectFlag; nothing here keeps either pair equal.
 */
package com.obvovik.yfl.entity.vo.activity;

import java.io.Serializable;

public class TempleActivityListApiVo implements Serializable {

    private static final long serialVersionUID = 1L;
    public int activtyid;
    public String activtyimg;
    public int activtytype;
    public String actitystarttime;
    public int collectionnum;
    public int praisenum;
    public int commentnum;
    public int enrollnum;
    public int iscollection;
    public int isenrollflag;
    public int enrollflag;
    public int ispraise;
    public int iscomment;
    public int isfollow;
    public int praiseFlag;
    public int followFlag;
    public int collectFlag;
    public String templeaddress;
    public String templename;
    public String activtytitleone;
}
