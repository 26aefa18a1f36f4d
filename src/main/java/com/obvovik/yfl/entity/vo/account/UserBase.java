/*
 * Serializable account record of public fields: ids, contact strings, profile text, int state and
 * type codes, and int province, city and district values. The constructor only calls super(), so
 * every field starts as 0 or null until assigned.
 */
package com.obvovik.yfl.entity.vo.account;

import java.io.Serializable;

/**
 * 用户基本类
 */
public class UserBase implements Serializable {

    private static final long serialVersionUID = 1L;

    public int accountid;

    public String mobilephone;

    public String email;// QQ

    public String nickname;

    public String avatar;

    public int accountstate;// ////状态0-未激活1-激活2-已停用

    public int accounttype;// 1-注册用户2-大智僧人3-高僧修行4-寺院管理-5-资讯编辑

    public String regtime;

    public int certstate;

    public String realname;

    public int gender;

    public String autograph;

    public int templeid;
    
    public int province;

    public int city;

    public int district;

    public UserBase() {
        super();
    }

}
