/*
 * Binds a list of drawable resource ids to img_small_item cells for a list or grid. getView
 * inflates a cell once, caches its ImageView in a ViewHolder stored as the view tag, and on each
 * bind sizes that image and sets the resource for the position.
 */
package com.obvovik.yfl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvovik.yfl.R;

import java.util.List;

/**
 * Shows each drawable id as a square image of imgSize by imgSize pixels, like ImgSmallAdapter does
 * for image paths.
 */
public class ImgLocalAdapter extends BaseAdapter {
	/**
	 * The caller's list itself, not a copy; getCount, getItem and getView read it on every call.
	 */
	private List<Integer> imgs;
	private LayoutInflater inflater;
	private int imgSize;

	public ImgLocalAdapter(Context context, List<Integer> arrs, int size) {
		imgs = arrs;
		imgSize = size;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return imgs.size();
	}

	@Override
	public Object getItem(int position) {
		return imgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.img_small_item, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) convertView.findViewById(R.id.item_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, recycled cells included, so each cell is imgSize by imgSize pixels;
		// for example, a size of 120 gives 120 by 120.
		viewHolder.img.setLayoutParams(new LinearLayout.LayoutParams(imgSize, imgSize));
		viewHolder.img.setImageResource(imgs.get(position));
		return convertView;
	}

	class ViewHolder {
		ImageView img;
	}
}
