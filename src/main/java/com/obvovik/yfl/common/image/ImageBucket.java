/*
 * Holds one album's name, its image list and a count field.
 */
package com.obvovik.yfl.common.image;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
