/*
 * Serializable holder of three public int counts for news, activity and monk collections, all 0
 * until set.
 */
package com.obvovik.yfl.entity.vo.account;

import java.io.Serializable;

public class Mycollection implements Serializable {
    private static final long serialVersionUID = 1L;
    public int collectionNewsCount;
    public int collectionActivityCount;
    public int collectionMonkCount;

}
