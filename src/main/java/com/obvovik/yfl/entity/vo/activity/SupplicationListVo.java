/*
 * Holds every field of SupplicationInfo without sharing a type with it, and adds accountname,
 * buddhaname and buddhaimage strings beside the matching ids.
 */
package com.obvovik.yfl.entity.vo.activity;

import java.io.Serializable;

public class SupplicationListVo implements Serializable{

    private static final long serialVersionUID = 1L;
    public int supplicationid;
    public int accountid;
    public String supplicationcontent;
    public int buddhaid;
    public String supplicationend;
    public String supplicationtime;
    public String accountname;
    public String buddhaname;
    public String buddhaimage;
    public String supplicationendtime;

}
