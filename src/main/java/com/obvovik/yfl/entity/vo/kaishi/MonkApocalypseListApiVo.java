package com.obvovik.yfl.entity.vo.kaishi;

import java.io.Serializable;

public class MonkApocalypseListApiVo implements Serializable{

	private static final long serialVersionUID = 1L;
	//获取寺院名称
	public String templename;
	//获取主持主id
	public int templeleaderid;
	//获取主持主昵称
	public String templeleadername;
	//是否关注寺院 0 关注  1 未关注
	public int isfollow;
	
	//是否点赞 0：未点赞  1：已点赞
	public int ispraise;
	
	//是否收藏 0：未收藏:  1已收藏
	public int iscollection;
	
	//点赞总数
	public int praisenum;

	//珍藏总数
	public int collectionnum;
	//关注总数
	public int follownum;
	//是否评论  0：未评论 1：已评论（取前三条数据）
	public int iscomment;
	
	/**
	 * Starts null; serializing this writes every nested item along with its comments.
	 */
	public MonListVo monListVo;
}
