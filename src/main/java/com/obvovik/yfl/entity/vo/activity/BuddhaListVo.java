/*
 * Serializable id, name and image row; buddhasort is an Integer, so unlike buddhaid it may be
 * null.
 */
package com.obvovik.yfl.entity.vo.activity;

import java.io.Serializable;

public class BuddhaListVo implements Serializable{

    private static final long serialVersionUID = 1L;
    public int buddhaid;
    public String buddhaname;
    public String buddhaimage;
    public Integer buddhasort;
   
}
