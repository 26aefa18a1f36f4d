/*
 * Feeds a grid of BuddhaListVo items, each showing an image and a name, and turns a tap on a row's
 * iv_qiyuan image into a Message sent to the Handler given at construction. getView builds the
 * rows and reuses recycled views through a ViewHolder kept in the view tag. setData swaps the
 * whole list and redraws, while clearData empties the current list object in place.
 */
package com.obvovik.yfl.adapter.qifu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.entity.vo.activity.BuddhaListVo;
import com.obvovik.yfl.utils.ImageUtil;

import java.util.List;

public class Adapter_Fotang extends BaseAdapter {
	private Context context = null;
	private List<BuddhaListVo> buddhaListVos;
	/**
	 * Owned by the caller; each tap posts a message here with what set to 10 and arg1 set to the
	 * tapped row's position.
	 */
	private Handler handler;
	
	
	public Adapter_Fotang(Context context, List<BuddhaListVo> buddhaListVos,Handler handler) {
		this.context = context;
		this.buddhaListVos = buddhaListVos;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return this.buddhaListVos.size();
	}

	@Override
	public Object getItem(int position) {
		return this.buddhaListVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when setData replaces the list and do not follow an
		// item.
		return position;
	}
	
	public void setData(List<BuddhaListVo> buddhaListVos){
		this.buddhaListVos = buddhaListVos;
		this.notifyDataSetChanged();
	}
	
	public void clearData(){
		// Empties the same list object that was passed in, so the caller's list is emptied too; no
		// redraw is triggered here, so the grid keeps its old rows until notifyDataSetChanged or
		// setData runs.
		this.buddhaListVos.clear();
	}
	

	// 重写的getView方法
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final BuddhaListVo buddhaListVo = this.buddhaListVos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fotang_grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_qiyuan = (ImageView) convertView.findViewById(R.id.iv_qiyuan);
			viewHolder.iv_fo_avatur = (ImageView) convertView.findViewById(R.id.iv_fo_avatur);
			viewHolder.tv_fo_name = (TextView) convertView.findViewById(R.id.tv_fo_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ImageUtil.showImage(buddhaListVo.buddhaimage, viewHolder.iv_fo_avatur);
		viewHolder.tv_fo_name.setText(buddhaListVo.buddhaname);
		
		// The listener is replaced on every bind, so a recycled view reports the position it
		// currently shows rather than the one it was built for; tapping row 3 sends arg1 = 3.
		viewHolder.iv_qiyuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message(); 
				msg.what = 10; 
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		
		return convertView;
	}
	
	

	public class ViewHolder {
		ImageView iv_qiyuan;
		ImageView iv_fo_avatur;
		TextView tv_fo_name;
	}

	
}
