/*
 * Serializable holder pairing an image id with its locally stored file path.
 */
package com.obvovik.yfl.entity.vo.bean;

import java.io.Serializable;

public class ImgBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String imgId;// 对应图片id
	public String localPath;// 本地存储的image路径
}
