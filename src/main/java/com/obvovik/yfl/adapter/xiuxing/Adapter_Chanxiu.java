/*
 * Binds TempleActivityListApiVo activities to chanxiu_item rows: image, title, start time, temple
 * name and address, four counters, praise and collect icons, and an enrollment badge. One
 * constructor stores a Handler, the other a flag that hides each row's ll_actvity_operate_item
 * block. Rows are recycled through a ViewHolder in the view tag, so each icon and badge whose look
 * depends on the item is set explicitly on every bind. setData swaps the list and redraws;
 * clearData empties the current list without redrawing.
 */
package com.obvovik.yfl.adapter.xiuxing;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.entity.vo.activity.TempleActivityListApiVo;
import com.obvovik.yfl.utils.ImageUtil;

import java.util.List;

public class Adapter_Chanxiu extends BaseAdapter {
	private Context context = null;
	List<TempleActivityListApiVo> templeActivityListApiVos;
	/**
	 * Set only by the first constructor; it stays null when the flag constructor is used.
	 */
	private Handler handler;
	public Adapter_Chanxiu(Context context,List<TempleActivityListApiVo> templeActivityListApiVos,Handler handler) {
		this.context = context;
		this.templeActivityListApiVos = templeActivityListApiVos;
		this.handler = handler;
	}
	/**
	 * 禁用相关操作
	 */
	private boolean hiddenOperate;
	/**
	 * Leaves handler null; with hiddenOperate true every row hides its operation block, while the
	 * Handler constructor leaves the flag at its default false.
	 */
	public Adapter_Chanxiu(Context context,List<TempleActivityListApiVo> templeActivityListApiVos, boolean hiddenOperate) {
		this.context = context;
		this.hiddenOperate = hiddenOperate;
		this.templeActivityListApiVos = templeActivityListApiVos;
	}

	@Override
	public int getCount() {
		return this.templeActivityListApiVos.size();
	}

	@Override
	public Object getItem(int position) {
		return this.templeActivityListApiVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they change whenever setData supplies a different list.
		return position;
	}
	
	public void setData(List<TempleActivityListApiVo> templeActivityListApiVos){
		this.templeActivityListApiVos = templeActivityListApiVos;
		this.notifyDataSetChanged();
	}
	
	public void clearData(){
		// Empties the caller's list object in place and does not request a redraw.
		this.templeActivityListApiVos.clear();
	}
	

	// 重写的getView方法
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final TempleActivityListApiVo templeActivityListApiVo = this.templeActivityListApiVos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chanxiu_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_chanxiu_image = (ImageView) convertView.findViewById(R.id.iv_chanxiu_image);
			viewHolder.iv_enroll_status = (ImageView)convertView.findViewById(R.id.iv_enroll_status);
			viewHolder.tv_chanxiu_name = (TextView) convertView.findViewById(R.id.tv_chanxiu_name);
			viewHolder.tv_chanxiu_date = (TextView) convertView.findViewById(R.id.tv_chanxiu_date);
			viewHolder.tv_temple_name = (TextView) convertView.findViewById(R.id.tv_temple_name);
			viewHolder.tv_temple_addr = (TextView) convertView.findViewById(R.id.tv_temple_addr);
			viewHolder.tv_collect_num = (TextView) convertView.findViewById(R.id.tv_collect_num);
			viewHolder.tv_praise_num = (TextView) convertView.findViewById(R.id.tv_praise_num);
			viewHolder.tv_enroll_num = (TextView) convertView.findViewById(R.id.tv_enroll_num);
			viewHolder.tv_comment_num = (TextView) convertView.findViewById(R.id.tv_comment_num);
			viewHolder.iv_collect_num = (ImageView) convertView.findViewById(R.id.iv_collect_num);
			viewHolder.iv_praise_num = (ImageView) convertView.findViewById(R.id.iv_praise_num);
			viewHolder.ll_actvity_operate_item = (LinearLayout) convertView.findViewById(R.id.ll_actvity_operate_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The flag never changes after construction, so every row gets the same treatment and the
		// block never needs resetting to VISIBLE.
		if(this.hiddenOperate ){
			viewHolder.ll_actvity_operate_item.setVisibility(View.GONE);
		}
		
		ImageUtil.showImage(templeActivityListApiVo.activtyimg, viewHolder.iv_chanxiu_image);
		viewHolder.tv_chanxiu_name.setText(templeActivityListApiVo.activtytitleone);
		viewHolder.tv_chanxiu_date.setText(templeActivityListApiVo.actitystarttime);
		viewHolder.tv_temple_name.setText(templeActivityListApiVo.templename);
		viewHolder.tv_temple_addr.setText(templeActivityListApiVo.templeaddress);
		
		
		// Appending "" turns each count into a String so setText(CharSequence) runs; an int
		// argument would instead be resolved as a string resource id.
		viewHolder.tv_collect_num.setText(templeActivityListApiVo.collectionnum+"");;
		viewHolder.tv_praise_num.setText(templeActivityListApiVo.praisenum+"");;
		viewHolder.tv_enroll_num.setText(templeActivityListApiVo.enrollnum+"");;
		viewHolder.tv_comment_num.setText(templeActivityListApiVo.commentnum+"");;
		
		// Zero selects the plain praise drawable and any other value the alternate one; both
		// branches set it, so a recycled row never keeps the previous item's icon.
		if(templeActivityListApiVo.praiseFlag == 0)
			viewHolder.iv_praise_num.setBackgroundResource(R.drawable.icon_dianzan);
		else
			viewHolder.iv_praise_num.setBackgroundResource(R.drawable.icon_dianzan_yi);
		
		
		
		// Same rule as praise: collectFlag 0 picks icon_shoucang and any other value
		// icon_shoucang_yi.
		if(templeActivityListApiVo.collectFlag == 0)
			viewHolder.iv_collect_num.setBackgroundResource(R.drawable.icon_shoucang);
		else
			viewHolder.iv_collect_num.setBackgroundResource(R.drawable.icon_shoucang_yi);
		
		// Reset to VISIBLE first because the branch below may hide the badge and this view may be
		// reused for a row that needs it.
		viewHolder.iv_enroll_status.setVisibility(View.VISIBLE);
		
		// Three outcomes: enrollflag 0 with isenrollflag above 0 shows yibaoming, e.g. 0 and 1;
		// enrollflag 0 with isenrollflag 0 or less hides the badge; any non-zero enrollflag shows
		// baoming_noaccess whatever isenrollflag holds.
		if(templeActivityListApiVo.enrollflag == 0){
			//可以报名
			//查看用户是否已经报名
			if(templeActivityListApiVo.isenrollflag > 0){
				viewHolder.iv_enroll_status.setBackgroundResource(R.drawable.yibaoming);
			}else{
				viewHolder.iv_enroll_status.setVisibility(View.GONE);
			}
		}else{
			//不能报名
			viewHolder.iv_enroll_status.setBackgroundResource(R.drawable.baoming_noaccess);
		}
			
		return convertView;
	}
	

	
	public class ViewHolder {
		ImageView iv_chanxiu_image;
		ImageView iv_enroll_status;
		TextView tv_chanxiu_name;
		TextView tv_chanxiu_date;
		TextView tv_temple_name;
		TextView tv_temple_addr;
		TextView tv_collect_num;		
		TextView tv_praise_num;
		TextView tv_enroll_num;
		TextView tv_comment_num;
		
		ImageView iv_collect_num;
		ImageView iv_praise_num;
		LinearLayout ll_actvity_operate_item;
	}

	
}
