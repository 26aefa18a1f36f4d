/*
 * Serializable row with a templeleaderid, name, title, image, templename and kaiShiContent
 * strings, an isfollow flag and five int counters, all public and 0 or null until set.
 */
package com.obvovik.yfl.entity.vo.account;

import java.io.Serializable;

public class TempleMasterVo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int templeleaderid;
    public String templeleadertitlename;
    public String templeleadername;
    public String templeleaderimge;
    public String templename;
    public String kaiShiContent;
    public int isfollow;
    public int readnum;
    public int commentnum;
    public int praisenum;
    public int collectionnum;
    public int follownum;
}
