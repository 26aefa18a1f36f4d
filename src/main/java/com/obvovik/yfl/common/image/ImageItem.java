/*
 * Serializable record of one image's paths, id and selection flag, so lists of it can go into a
 * Bundle.
 */
package com.obvovik.yfl.common.image;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String imagePath;
	public String thumbnailPath;
	public String imageId;
	public boolean isSelected = false;
}
