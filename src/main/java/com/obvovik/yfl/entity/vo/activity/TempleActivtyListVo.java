/*
 * Serializable full activity record: temple and parent ids and names, two title strings, content,
 * image, enrollment and activity times, openings, four counters, creator account, sort value and
 * flags. Every time value, createtime and upStringtime included, is a String, so ordering or
 * comparing them depends on their text format.
 */
package com.obvovik.yfl.entity.vo.activity;

import java.io.Serializable;

public class TempleActivtyListVo implements Serializable{

    private static final long serialVersionUID = 1L;
    public int templeid;
    public String templename;
    public int parentid;
    public String parentName;
    public String templeaddress;
    public String activtytitleone;
    public String activtytitletwo;
    public String activtyimg;
    public String activtycontent;
    public int activtyid;
    public int activtytype;
    public String enrollstarttime;
    public String enrollendtime;
    public String actitystarttime;
    public int openings;
    public String activtyendtime;
    public int collectionnum;
    public int praisenum;
    public int commentnum;
    public int enrollnum;
    public int accountid;
    public String accountName;
    public String createtime;
    public int enrollflag;
    public int praiseFlag;
    public int followFlag;
    public int collectFlag;
    public String upStringtime;
    public String activtysub;
    public int activtysort;
    public int isenrollflag;
   

   
}
