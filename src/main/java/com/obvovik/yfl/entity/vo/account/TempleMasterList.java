/*
 * Serializable wrapper of a TempleMasterVo list and an int total; nothing here ties total to the
 * list's size.
 */
package com.obvovik.yfl.entity.vo.account;

import java.io.Serializable;
import java.util.List;

public class TempleMasterList implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<TempleMasterVo> lists;
    public int total;
}
