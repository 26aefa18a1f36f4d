/*
 * Serializable pair of a UserBase and a toKen string; both stay null until assigned after
 * construction.
 */
package com.obvovik.yfl.entity.vo.account;

import java.io.Serializable;

/**
 * token
 */
public class LoginToken implements Serializable {
    private static final long serialVersionUID = 1L;

    public UserBase userBase;// 用户基本信息
    public String toKen;

    public LoginToken() {
        super();
    }

}
