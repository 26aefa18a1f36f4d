/*
 * Adapter that shows NewsActivityListVo items as rows with an image, a title line, a publish date
 * and a description. It reuses recycled row views through a ViewHolder stored in the view tag, and
 * rebinds every field on each call. setData replaces the held list and refreshes; clearData
 * empties the held list object in place.
 */
package com.obvovik.yfl.adapter.faxun;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.entity.vo.news.NewsActivityListVo;
import com.obvovik.yfl.utils.ImageUtil;

import java.util.List;

public class Adapter_LocalNewsAct extends BaseAdapter {
	
	LayoutInflater inflater = null;
	Context mContext;
	/**
	 * Held by reference, not copied, so the size and items are read live from the caller's list.
	 */
	List<NewsActivityListVo> newsActivityListVos;
	
	public Adapter_LocalNewsAct(Context mContext,List<NewsActivityListVo> newsActivityListVos){
		this.mContext = mContext;
		this.newsActivityListVos = newsActivityListVos;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return newsActivityListVos.size();
	}

	@Override
	public Object getItem(int position) {
		return newsActivityListVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable when the list changes.
		return position;
	}
	
	public void setData(List<NewsActivityListVo> newsActivityListVos){
		this.newsActivityListVos = newsActivityListVos;
		notifyDataSetChanged();
	}
	
	public void clearData(){
		this.newsActivityListVos.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Throws IndexOutOfBoundsException if position is outside 0..size-1.
		NewsActivityListVo newsActivityListVo = newsActivityListVos.get(position);
		
		ViewHolder viewHolder = null;
		// Lookups happen only when a view is first inflated; a reused view gets its holder back
		// from its tag.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.adpter_local_newsact_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_newsact = (ImageView) convertView.findViewById(R.id.iv_newsact);
			viewHolder.tv_newsact_title = (TextView) convertView.findViewById(R.id.tv_newsact_title);
			viewHolder.tv_newsact_date = (TextView) convertView.findViewById(R.id.tv_newsact_date);
			viewHolder.tv_newsact_content = (TextView) convertView.findViewById(R.id.tv_newsact_content);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The image is requested on every bind, including for recycled rows, so the row is
		// switched to the current item's picture.
		ImageUtil.showImage(newsActivityListVo.img, viewHolder.iv_newsact);
		// The title and subtitle are joined by one space, so "Fair" and "Spring" give "Fair
		// Spring".
		viewHolder.tv_newsact_title.setText(newsActivityListVo.title+" "+newsActivityListVo.subTitle);
		viewHolder.tv_newsact_date.setText(newsActivityListVo.publishDate);
		viewHolder.tv_newsact_content.setText(newsActivityListVo.described);
		return convertView;
	}
	
	/**
	 * Keeps the four views found at inflation so rebinding needs no lookups.
	 */
	public class ViewHolder{
		ImageView iv_newsact;
		TextView tv_newsact_title,tv_newsact_date,tv_newsact_content;
	}

}
