/*
 * Adapter that shows one row per BuddhistdayListVo, with the dayslate text beside the day name.
 * The day name is colored orange or default grey by a substring test on the name. Rows are
 * recycled through convertView, and a ViewHolder is kept in each view's tag. setData replaces the
 * held list and refreshes; clearData empties the held list object itself.
 */
package com.obvovik.yfl.adapter.faxun;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.entity.vo.common.BuddhistdayListVo;

import java.util.List;

public class Adapter_Jieri extends BaseAdapter {
	
	LayoutInflater inflater = null;
	
	Context mContext;
	
	/**
	 * Held by reference, so clearData also empties the list the caller passed in.
	 */
	List<BuddhistdayListVo> buddhistdayListVos;
	
	public Adapter_Jieri(Context mContext,List<BuddhistdayListVo> buddhistdayListVos) {
		this.mContext = mContext;
		this.buddhistdayListVos = buddhistdayListVos;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return buddhistdayListVos.size();
	}

	@Override
	public Object getItem(int position) {
		return buddhistdayListVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Any view already shown is rebound from the new list by notifyDataSetChanged.
	 */
	public void setData(List<BuddhistdayListVo> buddhistdayListVos){
		this.buddhistdayListVos = buddhistdayListVos;
		notifyDataSetChanged();
	}
	
	public void clearData(){
		buddhistdayListVos.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position must be in range, and buddhistdayname must be non-null for the contains checks
		// below, otherwise a NullPointerException is thrown.
		BuddhistdayListVo buddhistdayListVo = buddhistdayListVos.get(position);
		ViewHolder viewHolder = null;
		// A null convertView means no view can be reused, so one is inflated and its holder
		// attached by setTag; a reused view must carry that tag from this adapter.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.list_fojiao_jieri, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_jieri = (TextView) convertView.findViewById(R.id.tv_jieri);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Days on the 1st and 15th of the lunar month are highlighted
		if(buddhistdayListVo.buddhistdayname.contains("初一") || buddhistdayListVo.buddhistdayname.contains("十五")){
			// Both branches set a color, so a recycled row never keeps the previous row's
			// highlight.
			viewHolder.tv_jieri.setTextColor(mContext.getResources().getColor(R.color.font_orange));
		}else{
			viewHolder.tv_jieri.setTextColor(mContext.getResources().getColor(R.color.font_default_grey));
		}
		viewHolder.tv_time.setText(buddhistdayListVo.dayslate);
		viewHolder.tv_jieri.setText(buddhistdayListVo.buddhistdayname);
		return convertView;
	}
	
	/**
	 * Caches the two TextViews so a recycled row skips findViewById.
	 */
	public class ViewHolder{
		TextView tv_jieri;
		TextView tv_time;
	}

}
