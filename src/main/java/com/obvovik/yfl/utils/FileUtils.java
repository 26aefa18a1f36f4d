/*
 * Prepares picture files. decode reads an image downsampled until its longest side is at most
 * MAX_SIDE, and save writes a bitmap as a JPEG into FileUtil's temp directory under a
 * timestamp-and-hash name. reDirectBitmap and compressScaleFast chain the two and fall back to the
 * path they were given when reading or saving fails.
 */
package com.obvovik.yfl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;

/**
 * 图片文件处理：旋正、压缩、保存，结果放在 FileUtil 的临时目录
 */
public class FileUtils {

	/** 压缩后图片的最长边（像素） */
	private static final int MAX_SIDE = 1280;
	private static final int QUALITY = 80;

	public void delFile(String path) {
		if (!StringUtils.isEmpty(path))
			new File(path).delete();
	}

	/**
	 * 按照片的 EXIF 方向旋正，另存后返回新路径；不需要旋转或无法处理时返回原路径
	 */
	public String reDirectBitmap(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations are handled; mirrored orientations and a missing tag
			// give 0 and leave the file as it is.
			int degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
					: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
					: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
			if (degree == 0)
				return path;
			Bitmap bitmap = decode(path);
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			String saved = save(rotated, 100);
			// The rotated copy also goes through decode, so a change that is only a rotation can
			// still shrink the image.
			return StringUtils.isEmpty(saved) ? path : saved;
		} catch (Exception e) {
			return path;
		}
	}

	/**
	 * 按最长边缩小后以 JPEG 压缩另存，返回新路径；无法读取时返回原路径
	 */
	public String compressScaleFast(String path, Context context) {
		Bitmap bitmap = decode(path);
		if (bitmap == null)
			return path;
		String saved = save(bitmap, QUALITY);
		return StringUtils.isEmpty(saved) ? path : saved;
	}

	/**
	 * 原样保存图片，返回路径
	 */
	public String saveBitmapBig(Bitmap bitmap) {
		return save(bitmap, 100);
	}

	private Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// For a 4000x3000 photo: 4000 > 1280 gives 2, 2000 > 1280 gives 4, and 1000 fits, so it
		// decodes to 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private String save(Bitmap bitmap, int quality) {
		if (bitmap == null)
			return "";
		// The hash code keeps apart two bitmaps saved within the same millisecond.
		return FileUtil.saveBitmap(bitmap, FileUtil.getTempDir(),
				DateUtils.getCurrentMillsInString() + "_" + bitmap.hashCode(), quality);
	}
}
