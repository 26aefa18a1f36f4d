/*
 * A lazily created singleton that needs a Context through init before the first list request,
 * because the query uses the stored ContentResolver. The build step walks the image rows sorted by
 * modification time and groups them by bucket id in a LinkedHashMap. Albums therefore appear in
 * the order of each album's newest picture, and pictures within an album stay newest first.
 * getImagesBucketList rebuilds only on first use or when asked, and returns a fresh list holding
 * the shared bucket objects.
 */
package com.obvovik.yfl.common.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's pictures from the MediaStore and groups them into albums (buckets), newest
 * first. The result is kept until a refresh is asked for.
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver cr;
	private LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Only the first Context's resolver is kept; later calls do not replace it.
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	private void buildImagesBucketList() {
		// Cleared so that a refresh replaces the albums instead of adding every row a second time.
		bucketList.clear();
		String[] columns = { MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA };
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// No media provider (or no permission) reads as no pictures.
		if (cur != null) {
			while (cur.moveToNext()) {
				String bucketId = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
				// The first row seen for a bucket creates and names it, and later rows only append
				// to it; rows A1, B1, A2 give album A with 2 pictures and album B with 1.
				ImageBucket bucket = bucketList.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
					bucket.imageList = new ArrayList<ImageItem>();
					bucketList.put(bucketId, bucket);
				}
				ImageItem imageItem = new ImageItem();
				imageItem.imagePath = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
				bucket.imageList.add(imageItem);
				bucket.count++;
			}
			cur.close();
		}
		// Set even when the cursor was null, so an empty result is cached until a refresh is asked
		// for.
		hasBuildImagesBucketList = true;
	}

	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// A new list on each call, but the ImageBucket objects inside are the cached ones, so
		// changes made to them last until the next rebuild.
		return new ArrayList<ImageBucket>(bucketList.values());
	}
}
