/*
 * Lists TempleLeaderVo entries as rows with an avatar, a name and a title. getView inflates
 * R.layout.temple_leader_item only when no recycled view arrives, caches the three children in a
 * ViewHolder tag, and rebinds all three from the item at that position on every call. setData
 * swaps the list and redraws. clearData empties the list in place and does not redraw.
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
import com.obvovik.yfl.entity.vo.temple.TempleLeaderVo;
import com.obvovik.yfl.utils.ImageUtil;

import java.util.List;

/**
 * 寺院领导
 * 
 * 
 */
public class Adapter_TempleLeader extends BaseAdapter {
	private Context context = null;
	/**
	 * The caller's list reference, not a copy. getCount, getItem and getView index into it, so it
	 * must be non-null.
	 */
	List<TempleLeaderVo> templeLeaderVos;

	public Adapter_TempleLeader(Context context,
			List<TempleLeaderVo> templeLeaderVos) {
		this.context = context;
		this.templeLeaderVos = templeLeaderVos;
	}

	@Override
	public int getCount() {
		return templeLeaderVos.size();
	}

	@Override
	public Object getItem(int position) {
		return templeLeaderVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<TempleLeaderVo> templeLeaderVos) {
		this.templeLeaderVos = templeLeaderVos;
		notifyDataSetChanged();
	}

	public void clearData() {
		// Also empties the caller's list when both hold the same object, and does not notify the
		// view.
		templeLeaderVos.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TempleLeaderVo templeLeaderVo = templeLeaderVos.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.temple_leader_item, null);
			holder = new ViewHolder();
			holder.iv_leader_avatur = (ImageView) convertView
					.findViewById(R.id.iv_leader_avatur);
			holder.tv_leader_name = (TextView) convertView
					.findViewById(R.id.tv_leader_name);
			holder.tv_leader_job = (TextView) convertView
					.findViewById(R.id.tv_leader_job);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reloads the avatar on each bind, so a recycled row shows the current leader's picture.
		ImageUtil.showImage(templeLeaderVo.templeleaderimge,
				holder.iv_leader_avatur);
		holder.tv_leader_name.setText(templeLeaderVo.templeleadername);
		// The job view shows templeleadertitlename.
		holder.tv_leader_job.setText(templeLeaderVo.templeleadertitlename);
		return convertView;
	}

	/**
	 * Caches the three child views so reuse avoids findViewById.
	 */
	public class ViewHolder {
		ImageView iv_leader_avatur;
		TextView tv_leader_name;
		TextView tv_leader_job;
	}
}
