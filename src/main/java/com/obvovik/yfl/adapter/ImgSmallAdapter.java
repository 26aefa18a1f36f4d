/*
 * Supplies square image cells for a grid: each cell shows the image path at its position, loaded
 * through ImageUtil.showImage. Views are recycled through a ViewHolder kept in each view's tag,
 * and setData swaps in a new path list and redraws.
 */
package com.obvovik.yfl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.obvovik.yfl.R;
import com.obvovik.yfl.utils.ImageUtil;

import java.util.ArrayList;

public class ImgSmallAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> imgs;
	private LayoutInflater inflater;
	private int defaultImgId = -1;
	/**
	 * Side length in pixels used for both width and height of every image cell.
	 */
	private int imgSize;
	
	public ImgSmallAdapter(Context context, ArrayList<String> arrs,int size){
	  mContext = context;
	  imgs = arrs;
	  imgSize = size;
	  inflater = LayoutInflater.from(mContext);
	}
	
	public void setDefaultImg(int resourceId){
	  defaultImgId = resourceId;
	}
	
	@Override
	public int getCount() {
		return imgs.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Keeps the passed list itself rather than a copy, then asks the grid to redraw.
	 */
	public void setData(ArrayList<String> arrs){
	  imgs = arrs;
	  notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
      	String img = imgs.get(position);
      	ViewHolder viewHolder;
      	if(convertView == null){
      		// Only a fresh view gets its ImageView looked up; recycled views reuse the holder
      		// stored in the tag.
      		convertView = inflater.inflate(R.layout.img_small_item, null);
      		viewHolder = new ViewHolder();
      		viewHolder.img = (ImageView)convertView.findViewById(R.id.item_img);
      		convertView.setTag(viewHolder);
      	}else{
      		viewHolder = (ViewHolder)convertView.getTag();
      	}
      	viewHolder.img.setVisibility(View.VISIBLE);
        // Applied on every bind, including recycled views, so each cell is an imgSize by imgSize
        // square.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgSize, imgSize);
        viewHolder.img.setLayoutParams(lp);
      	ImageUtil.showImage(img, viewHolder.img);
      	
		return convertView;
	}
	
	class ViewHolder{
		ImageView img;
	}
	AsyncHttpClient asyncHttpClient;
}
