package com.obvovik.yfl.entity.vo.kaishi;

import com.obvovik.yfl.entity.vo.common.AlbumListVo;
import com.obvovik.yfl.entity.vo.common.ComListVo;

import java.io.Serializable;
import java.util.List;

public class MonkApocalypseListVo implements Serializable {

	/**
	 * 功德带 大罗教会 列表 罗汉通告
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Unset ints read 0, so ispraise, iscollection and iscomment start in their 0 state.
	 */
	public int apocalypseid;
	public String accountname;
	//录音
	public String voice;
	//图片集合
	public List<AlbumListVo> albumList;
	
	//是否关注主持主  0 关注  1 未关注
	public int leaderisfollow;
	
	
	//获取主持主图片
	public String templeleaderimge;
	//获取主持主id
	public int templeleaderid;
	//获取主持主昵称
	public String templeleadername;
	//罗汉通告录音长度
	public int timesize;
	//获取寺院名称
	public String templename;
	
	//罗汉通告类型
	public String apocalypsetypename;
	/**
	 * Set independently of apocalypsetypename; nothing here keeps the two matching.
	 */
	public int apocalypsetype;
	/**
	 * Counted separately; nothing here ties it to comListVo's total or list size.
	 */
	public int commentnum;
	//罗汉通告内容
	public String apocalypsecontent;
	//罗汉通告创建时间
	public String apocalypsecreatetime;
	//罗汉通告创建时间 (m-d)
	public String apocalypsecreatetimestr;
	public int accountid;
	//点赞总数
	public int praisenum;
	//主持主点赞总数
	public int leaderpraisenum;
	//是否点赞 0：未点赞  1：已点赞
	public int ispraise;
	
	

	//主持主珍藏总数
	public int leadercollectnum;
	//主持主关注总数
	public int leaderfollownum;
	
	//是否收藏 0：未收藏:  1已收藏
	public int iscollection;
	//珍藏总数
	public int collectionnum;
	//是否评论  0：未评论 1：已评论（取前三条数据）
	public int iscomment;
	//罗汉通告状态
	public int apocalypsestate;
	//评论内容
	public ComListVo comListVo;
	
}
