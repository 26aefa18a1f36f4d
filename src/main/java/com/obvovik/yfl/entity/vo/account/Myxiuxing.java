/*
 * Serializable holder of four int counts; nothing in the class keeps templeleaderTotalCount equal
 * to the sum of the other three.
 */
package com.obvovik.yfl.entity.vo.account;

import java.io.Serializable;

public class Myxiuxing implements Serializable {
    private static final long serialVersionUID = 1L;
    public int templeleaderTotalCount;
    public int templeleaderChaoshanCount;
    public int templeleaderFahuiCount;
    public int templeleaderChanxiuCount;
}
