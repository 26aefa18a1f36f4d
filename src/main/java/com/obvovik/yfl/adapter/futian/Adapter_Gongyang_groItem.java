/*
 * Lists GroupItemVo entries as list_groitem rows, each with an avatar image and name, join time
 * and remark texts. It keeps the caller's list by reference: setData replaces it and triggers a
 * redraw, while clearData empties the held list object in place. getView inflates a row only when
 * no recycled view is passed, otherwise takes the ViewHolder back from the view's tag, and then
 * binds the item at that position.
 */
package com.obvovik.yfl.adapter.futian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.entity.vo.gongyang.GroupItemVo;
import com.obvovik.yfl.utils.ImageUtil;

import java.util.List;

/**
 * 供养  群体图片和文字
 * 
 */
public class Adapter_Gongyang_groItem extends BaseAdapter {

	private Context context = null;
	List<GroupItemVo> groItemVos=null;

	public Adapter_Gongyang_groItem(Context context,List<GroupItemVo> groItemVos) {
		this.context = context;
		this.groItemVos=groItemVos;
	}
	@Override
	public int getCount() {
		return groItemVos.size();
	}
	@Override
	public Object getItem(int position) {
		return groItemVos.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Ids are plain positions and are not tied to the item stored there.
		return position;
	}

	public void setData(List<GroupItemVo> groItemVos) {
		this.groItemVos = groItemVos;
		notifyDataSetChanged();
	}
	
	public void clearData(){
		this.groItemVos.clear();
	}
	
	
	public class ViewHolder {
		ImageView iv_gongyang_avatur;
		TextView tv_gongyang_date,tv_gongyang_name,tv_gongyang_content;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final GroupItemVo groItemVo = groItemVos.get(position);
		if (convertView == null) {
			new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_groitem, null);
			holder = new ViewHolder();
			holder.iv_gongyang_avatur = (ImageView) convertView.findViewById(R.id.iv_gongyang_avatur);
			holder.tv_gongyang_date = (TextView) convertView.findViewById(R.id.tv_gongyang_date);
			holder.tv_gongyang_name = (TextView) convertView.findViewById(R.id.tv_gongyang_name);
			holder.tv_gongyang_content = (TextView) convertView.findViewById(R.id.tv_gongyang_content);
			convertView.setTag(holder);
		}else{
			// The cast relies on the recycled row having been built by the branch above, which
			// stores its ViewHolder as the tag.
			holder=(ViewHolder) convertView.getTag();
		}
		// Every field is set again on each call, so a recycled row keeps none of its previous
		// item's values.
		ImageUtil.showImage(groItemVo.avatar, holder.iv_gongyang_avatur);
		holder.tv_gongyang_name.setText(groItemVo.nickname);
		holder.tv_gongyang_date.setText(groItemVo.jointime);
		holder.tv_gongyang_content.setText(groItemVo.remark);
		return convertView;
	}


	
}
