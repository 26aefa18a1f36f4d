package com.obvovik.yfl.entity.vo.common;

import java.io.Serializable;

public class AlbumListVo implements Serializable{
	
	/**
	 * 相册
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Unset ints read 0, so an albumid of 0 looks the same as one never filled.
	 */
	public int albumid;//PK
	public String albumcreatetime;//图片创建时间
	public int albumtype;//图片类型
	public int hostid;//当前图片所属id
	public int albumsort;//排序
	public String albumpath;//图片路径
	public int albumstate;//状态
}
