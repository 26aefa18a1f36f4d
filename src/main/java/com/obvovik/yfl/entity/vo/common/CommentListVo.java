package com.obvovik.yfl.entity.vo.common;

import java.io.Serializable;

public class CommentListVo implements Serializable{
   
	private static final long serialVersionUID = 1L;
	public int commentid;
	//评论人id
	public int commentuserid;
	//评论内容
	public String commentcontent;
	//评论时间
	public String commenttime;
	//回复内容
	public String replyconcent;
	//回复时间
	public String replytime;
	//回复读取状态
	public int replyreadstate;
	//评论人昵称
	public String commentuseridname;
	//评论人头像
	public String avatar;
	
	/**
	 * Unset int flags read 0, so a read state never filled in cannot be told from state 0.
	 */
	public int commentreadstate;
	//评论主体id
	public int commenthostid;
	//评论主体类型
	public int commenthosttype;
	
	//评论主体人id
	public int commenthostuserid;
	//回复主体人昵称
	public String templeleadername;
	//获取回复主体人图像
	public String templeleaderimge;
	//获取寺院名称
	public String templename;
	//获取活动名称
	public String activityName;
	//获取活动图片
	public String activityImage;
	//获取寺院图片
	public String templeimge;
	
}
