/*
 * Serializable supplication record with int ids for itself, its account and its buddha;
 * supplicationtime and supplicationendtime are kept as Strings, not date types.
 */
package com.obvovik.yfl.entity.vo.activity;

import java.io.Serializable;

public class SupplicationInfo implements Serializable{

    private static final long serialVersionUID = 1L;
    public int supplicationid;
    public int accountid;
    public String supplicationcontent;
    public int buddhaid;
    public String supplicationend;
    public String supplicationtime;
    public String supplicationendtime;
   
}
