/*
 * Serializable SupplicationListVo list plus an int total that nothing here ties to the list's
 * size.
 */
package com.obvovik.yfl.entity.vo.activity;

import java.io.Serializable;
import java.util.List;

public class SuppListVo implements Serializable{

    private static final long serialVersionUID = 1L;
    public List<SupplicationListVo> lists;
    public int total;
   
    
   
}
