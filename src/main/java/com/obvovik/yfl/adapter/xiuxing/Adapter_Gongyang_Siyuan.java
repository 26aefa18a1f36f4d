/*
 * Lists SupportTempleListVo entries in siyuan_gongyang_list_item rows, each with an image, a name,
 * an address and two count-and-amount pairs, one for people and one for groups. getView inflates a
 * row only when no recycled view is offered, keeps its seven views in a ViewHolder on the tag,
 * then rebinds every field from the entry at that position. setData replaces the list and triggers
 * a redraw; clearData empties the current list in place without one. Rows have no click handling
 * or callback.
 */
package com.obvovik.yfl.adapter.xiuxing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.entity.vo.gongyang.SupportTempleListVo;
import com.obvovik.yfl.utils.ImageUtil;

import java.util.List;

public class Adapter_Gongyang_Siyuan extends BaseAdapter {
	private Context context = null;
	/**
	 * Holds the caller's list reference rather than a copy, so changes the caller makes to that
	 * list appear on the next redraw.
	 */
	List<SupportTempleListVo> supportTempleListVos;
	public Adapter_Gongyang_Siyuan(Context context,List<SupportTempleListVo> supportTempleListVos) {
		this.context = context;
		this.supportTempleListVos = supportTempleListVos;
	}

	@Override
	public int getCount() {
		return this.supportTempleListVos.size();
	}

	@Override
	public Object getItem(int position) {
		return this.supportTempleListVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions and do not follow an entry across setData calls.
		return position;
	}
	
	public void setData(List<SupportTempleListVo> supportTempleListVos){
		this.supportTempleListVos = supportTempleListVos;
		this.notifyDataSetChanged();
	}
	
	public void clearData(){
		// Clears the shared list object without notifying, so the list view keeps its old rows
		// until a redraw is requested.
		this.supportTempleListVos.clear();
	}
	

	// 重写的getView方法
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final SupportTempleListVo supportTempleListVo = this.supportTempleListVos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.siyuan_gongyang_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_temple_pic = (ImageView) convertView.findViewById(R.id.iv_temple_pic);
			viewHolder.tv_temple_name = (TextView) convertView.findViewById(R.id.tv_temple_name);
			viewHolder.tv_temple_addr = (TextView) convertView.findViewById(R.id.tv_temple_addr);
			viewHolder.tv_people_num = (TextView) convertView.findViewById(R.id.tv_people_num);
			viewHolder.tv_people_money = (TextView) convertView.findViewById(R.id.tv_people_money);
			viewHolder.tv_group_num = (TextView) convertView.findViewById(R.id.tv_group_num);
			viewHolder.tv_group_money = (TextView) convertView.findViewById(R.id.tv_group_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The picture comes from datetimeimage and the title text from hostidname.
		ImageUtil.showImage(supportTempleListVo.datetimeimage, viewHolder.iv_temple_pic);
		viewHolder.tv_temple_name.setText(supportTempleListVo.hostidname);
		viewHolder.tv_temple_addr.setText(supportTempleListVo.templeaddress);
		
		
		// Counts get a unit suffix and totals a currency-sign prefix; with templepersonnum 12 and
		// templepersontotalsll 300 the row reads "12人" and "¥300", and the group pair is formatted
		// the same way.
		viewHolder.tv_people_num.setText(supportTempleListVo.templepersonnum+"人");
		viewHolder.tv_people_money.setText("¥"+supportTempleListVo.templepersontotalsll);
		viewHolder.tv_group_num.setText(supportTempleListVo.templegroupnum+"个");
		viewHolder.tv_group_money.setText("¥"+supportTempleListVo.templegrouptotalsll);
		
		
		return convertView;
	}
	

	
	public class ViewHolder {
		ImageView iv_temple_pic;
		TextView tv_temple_name;
		TextView tv_temple_addr;
		TextView tv_people_num;
		TextView tv_people_money;
		TextView tv_group_num;
		TextView tv_group_money;
		
		
	}

	
}
