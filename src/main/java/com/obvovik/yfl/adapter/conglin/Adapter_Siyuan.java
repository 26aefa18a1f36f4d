/*
 * Feeds a grid of TempleListVo entries, each cell showing a temple image, its name, a praise count
 * and a praise icon. getView inflates R.layout.siyuan_grid_item only when no recycled view is
 * given, stores the four children in a ViewHolder tag, and on every call resets the icon, image
 * and texts from the item at that position. setData replaces the list and redraws. clearData
 * empties the list in place without redrawing.
 */
package com.obvovik.yfl.adapter.conglin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.entity.vo.temple.TempleListVo;
import com.obvovik.yfl.utils.ImageUtil;

import java.util.List;

/**
 * 寺院
 * 
 * 
 */
public class Adapter_Siyuan extends BaseAdapter {
	private Context context = null;
	/**
	 * The caller's list object, not a copy. It must be non-null for getCount and getView to work.
	 */
	private List<TempleListVo> templeListVos;

	public Adapter_Siyuan(Context context, List<TempleListVo> templeListVos) {
		this.context = context;
		this.templeListVos = templeListVos;
	}

	@Override
	public int getCount() {
		return templeListVos.size();
	}

	@Override
	public Object getItem(int position) {
		return templeListVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<TempleListVo> templeListVos) {
		this.templeListVos = templeListVos;
		notifyDataSetChanged();
	}

	public void clearData() {
		// Empties the shared list without a redraw, so call setData or notifyDataSetChanged
		// afterwards.
		templeListVos.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TempleListVo templeListVo = templeListVos.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.siyuan_grid_item, null);
			holder = new ViewHolder();
			holder.iv_temple = (ImageView) convertView
					.findViewById(R.id.iv_temple);
			holder.iv_praise_num = (ImageView) convertView
					.findViewById(R.id.iv_praise_num);
			holder.tv_temple = (TextView) convertView
					.findViewById(R.id.tv_temple);
			holder.tv_praise_num = (TextView) convertView
					.findViewById(R.id.tv_praise_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only an ispraise of 1 shows icon_dianzan_yi; 0 or any other value shows icon_dianzan.
		// Setting both cases keeps recycled cells from showing stale state.
		if(templeListVo.ispraise == 1) {
			holder.iv_praise_num.setBackgroundResource(R.drawable.icon_dianzan_yi);
		} else {
			holder.iv_praise_num.setBackgroundResource(R.drawable.icon_dianzan);
		}
		ImageUtil.showImage(templeListVo.templeimage, holder.iv_temple);
		holder.tv_temple.setText(templeListVo.templename);
		
		// Appending "" makes the count into text for setText.
		holder.tv_praise_num.setText(templeListVo.praisenum + "");
		return convertView;
	}

	/**
	 * Caches child views so that reuse skips findViewById.
	 */
	public class ViewHolder {
		ImageView iv_temple;
		ImageView iv_praise_num;
		TextView tv_temple;
		TextView tv_praise_num;
	}
}
