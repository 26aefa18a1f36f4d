/*
 * Adapter that shows RecommendVo items, taken as an ArrayList, as rows with a wide image and text
 * fields. The two title rows go to separate views, and the image is loaded at a width sized to the
 * screen. Recycled views keep a ViewHolder in their tag, so findViewById runs once per inflated
 * row. setData replaces the held list and refreshes; clearData empties the held list object in
 * place.
 */
package com.obvovik.yfl.adapter.faxun;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.entity.vo.news.RecommendVo;
import com.obvovik.yfl.utils.ImageUtil;
import com.obvovik.yfl.utils.Utils;

import java.util.ArrayList;

public class Adapter_Tuijian extends BaseAdapter {
	
	LayoutInflater inflater = null;
	Context mContext;
	/**
	 * Held by reference, so changes the caller makes to this list are seen by getCount and
	 * getView.
	 */
	ArrayList<RecommendVo> recommendVos;
	
	public Adapter_Tuijian(Context mContext,ArrayList<RecommendVo> recommendVos){
		this.mContext = mContext;
		this.recommendVos = recommendVos;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return recommendVos.size();
	}

	@Override
	public Object getItem(int position) {
		return recommendVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The new list replaces the old one as a whole, and every visible row is then rebound.
	 */
	public void setData(ArrayList<RecommendVo> recommendVos){
		this.recommendVos = recommendVos;
		notifyDataSetChanged();
	}
	
	/**
	 * Clears the list the caller supplied and does not call notifyDataSetChanged.
	 */
	public void clearData(){
		this.recommendVos.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendVo recommendVo = recommendVos.get(position);
		
		ViewHolder viewHolder = null;
		// Lookups run only for a newly inflated view; a reused view returns its holder from the
		// tag.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.tuijian_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_recommend_pic = (ImageView) convertView.findViewById(R.id.iv_recommend_pic);
			viewHolder.tv_recommend_title = (TextView) convertView.findViewById(R.id.tv_recommend_title);
			viewHolder.tv_recommend_content = (TextView) convertView.findViewById(R.id.tv_recommend_content);
			viewHolder.tv_recommend_source = (TextView) convertView.findViewById(R.id.tv_recommend_source);
			viewHolder.tv_recommend_date = (TextView) convertView.findViewById(R.id.tv_recommend_date);
			viewHolder.tv_read_num = (TextView) convertView.findViewById(R.id.tv_read_num);
			viewHolder.tv_praise_num = (TextView) convertView.findViewById(R.id.tv_praise_num);
			viewHolder.tv_collect_num = (TextView) convertView.findViewById(R.id.tv_collect_num);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Image spans the screen width minus 12dp padding on each side
		int paddwidth = Utils.dip2px(mContext, 12.0F) * 2;
		// The target width is the screen width minus paddwidth: on a 1080px screen where 12dp is
		// 24px, paddwidth is 48 and the image is requested at 1032px.
		ImageUtil.showImage(recommendVo.newsimage, viewHolder.iv_recommend_pic,Utils.getScreenWidth(mContext)-paddwidth);
		// Each title row gets its own view here instead of being joined into one line.
		viewHolder.tv_recommend_title.setText(recommendVo.newstitlerowsone);
		viewHolder.tv_recommend_content.setText(recommendVo.newstitlerowstwo);
		viewHolder.tv_recommend_source.setText(recommendVo.newssourcename);
		viewHolder.tv_recommend_date.setText(recommendVo.newspublishdate);
		// Appending "" turns each count into a String, so it is shown as digits, for example 42
		// becomes "42".
		viewHolder.tv_read_num.setText(recommendVo.readnum+"");
		viewHolder.tv_praise_num.setText(recommendVo.praisenum+"");
		viewHolder.tv_collect_num.setText(recommendVo.collectionnum+"");
		
		return convertView;
	}
	
	/**
	 * Groups the eight views that are looked up once per inflated row.
	 */
	public class ViewHolder{
		ImageView iv_recommend_pic;
		TextView tv_recommend_title,tv_recommend_content,tv_recommend_source,tv_recommend_date;
		TextView tv_read_num,tv_praise_num,tv_collect_num;
	}

}
