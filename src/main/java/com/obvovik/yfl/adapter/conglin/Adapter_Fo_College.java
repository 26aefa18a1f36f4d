/*
 * Feeds a grid of TempleListVo entries, each cell showing a temple image, its name, a praise count
 * and a praise icon that reflects ispraise. getView inflates R.layout.fo_college_grid_item only
 * when no recycled view is passed, caches the four children in a ViewHolder tag, and rebinds all
 * of them on each call. setFoData replaces the list and redraws. clearData empties the list in
 * place without redrawing.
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
 *  佛学院
 * 
 * 
 */
public class Adapter_Fo_College extends BaseAdapter {
	private Context context = null;
	/**
	 * Holds the reference given by the caller, not a copy. Every lookup indexes into it, so it
	 * must be non-null.
	 */
	private List<TempleListVo> fotempleListVos;

	public Adapter_Fo_College(Context context,
			List<TempleListVo> fotempleListVos) {
		this.context = context;
		this.fotempleListVos = fotempleListVos;
	}

	@Override
	public int getCount() {
		return fotempleListVos.size();
	}

	@Override
	public Object getItem(int position) {
		return fotempleListVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	public void setFoData(List<TempleListVo> fotempleListVos) {
		this.fotempleListVos = fotempleListVos;
		notifyDataSetChanged();
	}

	public void clearData() {
		// The caller's list changes too when it is the same object. Call setFoData or
		// notifyDataSetChanged afterwards for the grid to reflect the change.
		fotempleListVos.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TempleListVo fo_templeListVo = fotempleListVos.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fo_college_grid_item, null);
			holder = new ViewHolder();
			holder.iv_fo_temple = (ImageView) convertView
					.findViewById(R.id.iv_fo_temple);
			holder.iv_praise_num = (ImageView) convertView
					.findViewById(R.id.iv_praise_num);
			holder.tv_fo_temple = (TextView) convertView
					.findViewById(R.id.tv_fo_temple);
			holder.tv_praise_num = (TextView) convertView
					.findViewById(R.id.tv_praise_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An ispraise of 1 selects icon_dianzan_yi, and any other value selects icon_dianzan. Both
		// branches set the background, so a reused cell never shows the previous item's state.
		if (fo_templeListVo.ispraise == 1) {
			holder.iv_praise_num.setBackgroundResource(R.drawable.icon_dianzan_yi);
		} else {
			holder.iv_praise_num.setBackgroundResource(R.drawable.icon_dianzan);
		}
		// The image is reloaded on every bind, so a recycled cell replaces the earlier temple's
		// picture.
		ImageUtil.showImage(fo_templeListVo.templeimage, holder.iv_fo_temple);
		holder.tv_fo_temple.setText(fo_templeListVo.templename);
		// Appending "" converts the count to text before setText.
		holder.tv_praise_num.setText(fo_templeListVo.praisenum + "");
		return convertView;
	}

	/**
	 * Keeps the child views found at inflation, so reuse skips the lookups.
	 */
	public class ViewHolder {
		ImageView iv_fo_temple;
		ImageView iv_praise_num;
		TextView tv_fo_temple;
		TextView tv_praise_num;
	}
}
