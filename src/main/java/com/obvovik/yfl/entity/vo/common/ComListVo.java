/*
 * Serializable comment page for one host, holding the host id, names and image, a total count and
 * the comment entries.
 */
package com.obvovik.yfl.entity.vo.common;

import java.io.Serializable;
import java.util.List;

public class ComListVo implements Serializable{
	 /**
	 * 评论
	 */
	public int hostid;
	//省略寺名称
	public String hostname;
	public String hostnametwo;
	

	private static final long serialVersionUID = 1L;
	public int total;
	public List<CommentListVo> lists;
	//寺院图片
	public String hostimage;
	
}
