/*
 * Supplies list rows for SupplicationListVo entries, each showing an image, a name, a time and a
 * content text, with no click handling. getView inflates list_qifu only when no recycled view is
 * offered and caches its four views in a ViewHolder stored as the view's tag, so reused rows only
 * rebind text and image. setData replaces the backing list and redraws, whereas clearData empties
 * the current list object without a redraw.
 */
package com.obvovik.yfl.adapter.qifu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.entity.vo.activity.SupplicationListVo;
import com.obvovik.yfl.utils.ImageUtil;

import java.util.List;

public class Adapter_Xinyuan extends BaseAdapter {
	private Context context = null;
	private List<SupplicationListVo> supplicationListVos;
	
	
	public Adapter_Xinyuan(Context context,List<SupplicationListVo> supplicationListVos) {
		this.context = context;
		this.supplicationListVos = supplicationListVos;
	}

	@Override
	public int getCount() {
		return this.supplicationListVos.size();
	}

	@Override
	public Object getItem(int position) {
		return this.supplicationListVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id is not tied to one entry once the list changes.
		return position;
	}
	
	public void setData(List<SupplicationListVo> supplicationListVos){
		this.supplicationListVos = supplicationListVos;
		this.notifyDataSetChanged();
	}
	
	public void clearData(){
		// Clears the list object that the constructor or setData received, so whoever holds that
		// list sees it emptied as well; no redraw is requested.
		this.supplicationListVos.clear();
	}
	

	// 重写的getView方法
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final SupplicationListVo supplicationListVo = this.supplicationListVos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_qifu, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_fo_avatur = (ImageView) convertView.findViewById(R.id.iv_fo_avatur);
			viewHolder.tv_qifu_date = (TextView) convertView.findViewById(R.id.tv_qifu_date);
			viewHolder.tv_qifu_name = (TextView) convertView.findViewById(R.id.tv_qifu_name);
			viewHolder.tv_qifu_content = (TextView) convertView.findViewById(R.id.tv_qifu_content);
			convertView.setTag(viewHolder);
		} else {
			// The tag was set when this row was first inflated, so the cast yields the views
			// cached for it.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Every field is rebound on each call because a recycled row still shows the previous
		// entry's values.
		ImageUtil.showImage(supplicationListVo.buddhaimage, viewHolder.iv_fo_avatur);
		viewHolder.tv_qifu_name.setText(supplicationListVo.buddhaname);
		viewHolder.tv_qifu_date.setText(supplicationListVo.supplicationtime);
		viewHolder.tv_qifu_content.setText(supplicationListVo.supplicationcontent);
		
		
		return convertView;
	}
	
	public class ViewHolder {
		ImageView iv_fo_avatur;
		TextView tv_qifu_date;
		TextView tv_qifu_name;
		TextView tv_qifu_content;
	}

	
}
