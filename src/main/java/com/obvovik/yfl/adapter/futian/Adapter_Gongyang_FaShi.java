/*
 * Shows each SupportFashiListVo as a row inflated from fashi_gongyang_list_item, with an image,
 * two text fields and a count. The adapter keeps the caller's list by reference, so getCount,
 * getItem and getView read whatever that list holds at call time. setData swaps in another list
 * and asks attached views to redraw, while clearData empties the list currently held, which is the
 * caller's own object unless setData replaced it. getView reuses a recycled row through the
 * ViewHolder stored in its tag.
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
import com.obvovik.yfl.entity.vo.gongyang.SupportFashiListVo;
import com.obvovik.yfl.utils.ImageUtil;

import java.util.List;

/**
 * 祈福供养法师信息
 * 
 */
public class Adapter_Gongyang_FaShi extends BaseAdapter {

	private Context context = null;
	List<SupportFashiListVo> supportFashiListVos=null;

	public Adapter_Gongyang_FaShi(Context context,List<SupportFashiListVo> supportFashiListVos) {
		this.context = context;
		this.supportFashiListVos=supportFashiListVos;
	}
	@Override
	public int getCount() {
		return supportFashiListVos.size();
	}
	@Override
	public Object getItem(int position) {
		return supportFashiListVos.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is the position itself, so after setData an id names a slot rather than a
		// particular item.
		return position;
	}

	public void setData(List<SupportFashiListVo> supportFashiListVos) {
		this.supportFashiListVos = supportFashiListVos;
		notifyDataSetChanged();
	}
	
	public void clearData(){
		this.supportFashiListVos.clear();
	}
	
	
	public class ViewHolder {
		ImageView iv_fashi_gongyang_pic;
		TextView tv_fashi_name;
		TextView tv_fashi_temple;
		TextView tv_people_number;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// position must be below the size of the held list, or get throws.
		final SupportFashiListVo supportFashiListVo = supportFashiListVos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fashi_gongyang_list_item, null);
			holder = new ViewHolder();
			holder.iv_fashi_gongyang_pic = (ImageView) convertView.findViewById(R.id.iv_fashi_gongyang_pic);
			holder.tv_fashi_name = (TextView) convertView.findViewById(R.id.tv_fashi_name);
			holder.tv_fashi_temple = (TextView) convertView.findViewById(R.id.tv_fashi_temple);
			holder.tv_people_number = (TextView) convertView.findViewById(R.id.tv_people_number);
			convertView.setTag(holder);
		}else{
			// The cast relies on the recycled row having been built by the branch above, which
			// stores its ViewHolder as the tag.
			holder = (ViewHolder) convertView.getTag();
		}
		ImageUtil.showImage(supportFashiListVo.templeleaderimge, holder.iv_fashi_gongyang_pic);
		holder.tv_fashi_name.setText(supportFashiListVo.templeleadername);
		holder.tv_fashi_temple.setText(supportFashiListVo.templename);
		// groupnum is joined to the suffix 个, so a groupnum of 12 shows as 12个.
		holder.tv_people_number.setText(supportFashiListVo.groupnum+"个");
		return convertView;
	}


	
}
