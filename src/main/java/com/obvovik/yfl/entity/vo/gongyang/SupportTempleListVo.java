/*
 * Serializable record for one support group as seen from its temple. It carries the same group,
 * host, account and amount fields as SupportFashiListVo, plus the temple address, image, person
 * and group counts, their float totals and a follow flag. toString lists every instance field, but
 * the sponsor list comes after isfollow rather than in declaration order.
 */
package com.obvovik.yfl.entity.vo.gongyang;

import java.io.Serializable;
import java.util.List;

public class SupportTempleListVo implements Serializable {
	/**
	 * 功德发现
	 */
	private static final long serialVersionUID = 1L;
	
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
	 * The amounts are floats, so sums drift: adding 0.1f ten times gives about 1.0000001, not
	 * exactly 1.
	 */
	public float maxamount;
	public float totalall;
	public String createtime;
	// 0：参与 1：购买
	public int isgroup;
	/**
	 * Same GroupItemVo element type as in SupportFashiListVo and GroItemVo.
	 */
	public List<GroupItemVo> groupItemtList;
	// 功德主数量
	public int groupnum;
	// 寺院名称
	public String templename;
	// 寺院地址
	public String templeaddress;
	// 寺院图片
	public String datetimeimage;
	// 寺院赞助人
	public int templepersonnum;
	// 寺院功德主
	public int templegroupnum;
	// 寺院->赞助人->总金额
	public float templepersontotalsll;
	// 寺院->功德主->总金额
	public float templegrouptotalsll;
	// 判断是否关注寺院 0:未关注 1：已关注
	public int isfollow;

	@Override
	public String toString() {
		// The string is built by hand, so any new field must be added here as well; null strings
		// and a null list print as null.
		return "SupportTempleListVo [groupid=" + groupid + ", groupname=" + groupname + ", hostid=" + hostid
				+ ", hostidname=" + hostidname + ", hosttype=" + hosttype + ", hosttypename=" + hosttypename
				+ ", grouptype=" + grouptype + ", grouptypename=" + grouptypename + ", groupcontent=" + groupcontent
				+ ", accountid=" + accountid + ", accountname=" + accountname + ", avatar=" + avatar + ", maxamount="
				+ maxamount + ", totalall=" + totalall + ", createtime=" + createtime + ", isgroup=" + isgroup
				+ ", templeaddress=" + templeaddress + ", datetimeimage=" + datetimeimage + ", templepersonnum="
				+ templepersonnum + ", templegroupnum=" + templegroupnum + ", templepersontotalsll="
				+ templepersontotalsll + ", templegrouptotalsll=" + templegrouptotalsll + ", isfollow=" + isfollow
				+ ", groupItemtList=" + groupItemtList + ", groupnum=" + groupnum + ", templename=" + templename + "]";
	}

}
