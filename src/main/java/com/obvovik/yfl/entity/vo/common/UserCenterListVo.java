package com.obvovik.yfl.entity.vo.common;

import java.io.Serializable;

public class UserCenterListVo implements Serializable{
	
	private static final long serialVersionUID = 1L;

	
	// 评论id
	public int commentid;
	//评论主体id
	public int commenthostid;
	//评论时间
	public String commenttime;
	//评论内容
	public String commentcontent;
	//评论人id
	public int commentuserid;
	//评论人名称
	public String commentuseridname;
	//评论人头像
	public String commentuseridimg;
	//已回复显示回复内容  未回复文案 回复时过来的数据
	public String replyconcent;
	//已回复显示回复时间  未回复显示文案
	public String replytime;
	
	public int type ;//文案类型
	
	public String nickname;//昵称
	/**
	 * A count, so 0 is both a real value and the unset default.
	 */
	public int praisenum;//点赞总数
	public int commentreadstate;//评论读取状态
	//评论主体类型
	public int commenthosttype;
	
	/**
	 * Like commentreadstate, reads 0 until set, so unfilled rows look like state 0.
	 */
	public int replyreadstate;
	
	//评论的功德主体
	public String commenthostidname;
	//评论的功德主体图片
	public String commenthostidimg;
	//评论的功德主体地址
	public String commenthostidaddress;
	
	//评论的佛事主体
	public String commenthostidContent;
	//评论的佛事主体地址
	public String commenthostidaddr;
	
	//评论人主体
	public int commenthostuserid;
	
	//作为主体：哪位功德主回复的
	public String commenthostuseridname;
	//作为主体：哪位功德主回复的
	public String commenthostuseridaddress;
	//作为主体：哪位功德主回复的
	public String commenthostuseridimg;
	//作为主体：哪位功德主回复的
	public String commenthostuseridmonkapocalypse;

}
