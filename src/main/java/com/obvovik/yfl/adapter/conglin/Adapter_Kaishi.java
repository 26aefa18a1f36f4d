/*
 * Lists MonkApocalypseListVo entries as rows, each with its content text and its creation time.
 * The LayoutInflater is fetched once in the constructor and reused by getView, which inflates
 * R.layout.adpter_kaishi_item only for new rows. For recycled rows it takes both TextViews from
 * the ViewHolder tag and rebinds them. setData accepts only an ArrayList and redraws.
 */
package com.obvovik.yfl.adapter.conglin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.entity.vo.kaishi.MonkApocalypseListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 开示
 * 
 * 
 */
public class Adapter_Kaishi extends BaseAdapter {
	/**
	 * Built from mContext in the constructor, so the context must be non-null at construction.
	 */
	LayoutInflater inflater = null;
	Context mContext;
	List<MonkApocalypseListVo> kaiShies;

	public Adapter_Kaishi(Context mContext, List<MonkApocalypseListVo> kaiShies) {
		this.mContext = mContext;
		this.kaiShies = kaiShies;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return kaiShies.size();
	}

	@Override
	public Object getItem(int position) {
		return kaiShies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The parameter type is narrower than the field: callers must pass an ArrayList, though the
	 * adapter only needs a List.
	 */
	public void setData(ArrayList<MonkApocalypseListVo> kaiShies) {
		this.kaiShies = kaiShies;
		notifyDataSetChanged();
	}

	public void clearData() {
		// Empties the shared list in place without notifying the view, so rows stay on screen
		// until the next refresh.
		kaiShies.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MonkApocalypseListVo kaiShi = kaiShies.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adpter_kaishi_item, null);
			holder = new ViewHolder();
			holder.tv_kaishi_content = (TextView) convertView
					.findViewById(R.id.tv_kaishi_content);
			holder.tv_kaishi_date = (TextView) convertView
					.findViewById(R.id.tv_kaishi_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_kaishi_content.setText(kaiShi.apocalypsecontent);
		// apocalypsecreatetime is shown as it is after string conversion. No date formatting
		// happens here.
		holder.tv_kaishi_date.setText(kaiShi.apocalypsecreatetime + "");
		return convertView;
	}

	public class ViewHolder {
		TextView tv_kaishi_content;
		TextView tv_kaishi_date;
	}
}
