/*
 * Adapter that shows each TempleLocalVo as a row with its image and name. Recycled row views are
 * reused through a ViewHolder kept in the view tag. setData replaces the held list and calls
 * notifyDataSetChanged, and clearData empties the held list object itself.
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
import com.obvovik.yfl.entity.vo.temple.TempleLocalVo;
import com.obvovik.yfl.utils.ImageUtil;

import java.util.List;

public class Adapter_LocalTemple extends BaseAdapter {
	
	LayoutInflater inflater = null;
	Context mContext;
	/**
	 * Held by reference, not copied, so clearData empties the caller's list as well.
	 */
	List<TempleLocalVo> templeLocals;
	
	public Adapter_LocalTemple(Context mContext,List<TempleLocalVo> templeLocals){
		this.mContext = mContext;
		this.templeLocals = templeLocals;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return templeLocals.size();
	}

	@Override
	public Object getItem(int position) {
		return templeLocals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setData(List<TempleLocalVo> templeLocals){
		this.templeLocals = templeLocals;
		notifyDataSetChanged();
	}
	
	public void clearData(){
		// Calls List.clear on the shared list and does not call notifyDataSetChanged itself.
		templeLocals.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TempleLocalVo templeLocalVo = templeLocals.get(position);
		ViewHolder viewHolder = null;
		// A view is inflated and its holder tagged only when none is offered for reuse.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.adpter_local_temple_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_temple = (ImageView) convertView.findViewById(R.id.iv_temple);
			viewHolder.tv_temple = (TextView) convertView.findViewById(R.id.tv_temple);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The image is set on every bind, so a recycled row shows this temple's picture rather
		// than the previous one.
		ImageUtil.showImage(templeLocalVo.templeimage, viewHolder.iv_temple);
		viewHolder.tv_temple.setText(templeLocalVo.templename);
		
		return convertView;
	}
	
	/**
	 * Caches the image and name views for reuse across binds.
	 */
	public class ViewHolder{
		ImageView iv_temple;
		TextView tv_temple;
	}

}
