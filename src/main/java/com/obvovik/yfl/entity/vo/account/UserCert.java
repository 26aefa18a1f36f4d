/*
 * Serializable certificate record in which every field, accountid and certistate included, is a
 * String, whereas UserBase holds accountid as an int; all fields start null.
 */
package com.obvovik.yfl.entity.vo.account;

import java.io.Serializable;

public class UserCert implements Serializable {
    private static final long serialVersionUID = 1L;
    public String certistate;
    public String master;
    public String certificatecode;
    public String templename;
    public String certificatetype;
    public String ringname;
    public String convertime; // 剃度时间
    public String certificateimg;
    public String accountid;

    public UserCert() {
        super();
    }

}
