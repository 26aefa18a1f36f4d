/*
 * Renders album summaries with the holder pattern: a cell is inflated once and its three views are
 * cached in the tag. Each bind then writes the name, count and cover of the album at that
 * position.
 */
package com.obvovik.yfl.common.image;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.utils.Utils;

import java.util.List;

/**
 * One cell per album (item_image_bucket): its first picture, its name and its picture count, in
 * the order of the list.
 */
public class ImageBucketAdapter extends BaseAdapter {
	private Activity act;
	private List<ImageBucket> dataList;

	public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
		this.act = act;
		dataList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no cells.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = View.inflate(act, R.layout.item_image_bucket, null);
			holder = new Holder();
			holder.iv = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ImageBucket item = dataList.get(position);
		holder.name.setText(item.bucketName);
		// Joined to an empty string because setText(int) would treat the count as a string
		// resource id.
		holder.count.setText("" + item.count);
		if (item.imageList != null && item.imageList.size() > 0) {
			// The first entry is the album's cover; with AlbumHelper's ordering that is its newest
			// picture.
			Utils.showLocalImage(item.imageList.get(0).imagePath, holder.iv);
		} else {
			// Cleared when the album has no pictures, so a recycled cell does not keep another
			// album's cover.
			holder.iv.setImageBitmap(null);
		}
		return convertView;
	}

	class Holder {
		private ImageView iv;
		private TextView name;
		private TextView count;
	}
}
