/*
 * Serializable record for one support group, with group, host and type ids and their names, an
 * account, amounts, creation time, temple and leader details, an isgroup flag and the group's
 * sponsor list. Its toString renders every instance field, the nested sponsor list included.
 */
package com.obvovik.yfl.entity.vo.gongyang;

import java.io.Serializable;
import java.util.List;

public class SupportFashiListVo implements Serializable {
	/**
	 * 功德发现 功德签
	 */
	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		// The list is formatted by its own toString, so each GroupItemVo prints in the default
		// Object form because that class does not override toString; null strings and a null list
		// print as null.
		return "SupportFashiListVo [groupid=" + groupid + ", groupname=" + groupname + ", hostid=" + hostid
				+ ", hostidname=" + hostidname + ", hosttype=" + hosttype + ", hosttypename=" + hosttypename
				+ ", grouptype=" + grouptype + ", grouptypename=" + grouptypename + ", groupcontent=" + groupcontent
				+ ", accountid=" + accountid + ", accountname=" + accountname + ", avatar=" + avatar + ", maxamount="
				+ maxamount + ", totalall=" + totalall + ", createtime=" + createtime + ", templename=" + templename
				+ ", groupnum=" + groupnum + ", templeleadername=" + templeleadername + ", templeleaderimge="
				+ templeleaderimge + ", isgroup=" + isgroup + ", groupItemtList=" + groupItemtList + "]";
	}

	public int groupid;
	public String groupname;
	public int hostid;
	public String hostidname;
	public int hosttype;
	public String hosttypename;
	public int grouptype;
	public String grouptypename;
	public String groupcontent;
	public int accountid;
	public String accountname;
	public String avatar;
	/**
	 * maxamount and totalall are floats, so toString prints them in Java's float form, for example
	 * 12.5 or 1.0E7.
	 */
	public float maxamount;
	public float totalall;
	public String createtime;
	//寺院名称
	public String templename;
	//功德主数量
	public int groupnum;
	//主持名称
	public String templeleadername;
	//主持图片
	public String templeleaderimge;
	
	// 0：参与 1：购买
	public int isgroup;
	/**
	 * Elements have the same GroupItemVo shape used by GroItemVo pages.
	 */
	public List<GroupItemVo> groupItemtList;
	
}
