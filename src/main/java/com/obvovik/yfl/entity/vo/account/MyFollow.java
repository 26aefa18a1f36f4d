/*
 * Serializable holder of three public int follow counts, each 0 until set.
 */
package com.obvovik.yfl.entity.vo.account;

import java.io.Serializable;

public class MyFollow implements Serializable {

    public int followTempleCount;

    public int followTempleLeaderCount;

    public int followOtherTempleCount;

    private static final long serialVersionUID = 1L;

}
