/*
 * Feeds a list of RecommendVo items into list_zaoxiang_item rows, each showing a wide image plus
 * title, temple, address and publish date. One LayoutInflater is created in the constructor and
 * reused for every new row. Recycled rows are rebound through the ViewHolder kept in their tag,
 * and the image is requested at a width derived from the screen width. setData replaces the held
 * list and refreshes, and clearData clears the held list object, which may be the caller's.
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
import com.obvovik.yfl.entity.vo.news.RecommendVo;
import com.obvovik.yfl.utils.ImageUtil;
import com.obvovik.yfl.utils.Utils;

import java.util.List;

/**
 * 寺庙 造像
 * 
 *
 */
public class Adapter_Zaoxiang extends BaseAdapter{
	Context mContext;
	LayoutInflater inflater = null;
	List<RecommendVo> recommendVos;
	public  Adapter_Zaoxiang(Context context,List<RecommendVo> recommendVos) {
		this.mContext = context;
		this.recommendVos =recommendVos;
		// mContext must be assigned first, because the inflater is obtained from it.
		this.inflater=LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return recommendVos.size();
	}

	@Override
	public Object getItem(int position) {
		return recommendVos.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not follow an item across setData.
		return position;
	}
	
	public void setData(List<RecommendVo> recommendVos) {
		this.recommendVos = recommendVos;
		notifyDataSetChanged();
	}
	
	public void clearData(){
		this.recommendVos.clear();
	}
	
	public class ViewHolder{
		ImageView iv_zaoxiang_pic;
		TextView tv_zaoxiang_title,tv_zaoxiang_temple,tv_zaoxiang_date,tv_zaoxiang_addr;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final RecommendVo recommendVo=recommendVos.get(position);
		if(convertView==null){
			convertView = inflater.inflate(R.layout.list_zaoxiang_item, null);
			holder = new ViewHolder();
			holder.iv_zaoxiang_pic=(ImageView) convertView.findViewById(R.id.iv_zaoxiang_pic);
			holder.tv_zaoxiang_title=(TextView) convertView.findViewById(R.id.tv_zaoxiang_title);
			holder.tv_zaoxiang_temple=(TextView) convertView.findViewById(R.id.tv_zaoxiang_temple);
			holder.tv_zaoxiang_addr=(TextView) convertView.findViewById(R.id.tv_zaoxiang_addr);
			holder.tv_zaoxiang_date=(TextView) convertView.findViewById(R.id.tv_zaoxiang_date);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Twelve is passed to Utils.dip2px and the result is doubled, one share for each side of
		// the row; if that call returns 36, paddwidth is 72.
		int paddwidth = Utils.dip2px(mContext, 12) * 2;
		// With a screen width of 1080 and paddwidth 72, the image is requested at width 1008.
		ImageUtil.showImage(recommendVo.newsimage, holder.iv_zaoxiang_pic, Utils.getScreenWidth(mContext)-paddwidth);
		holder.tv_zaoxiang_title.setText(recommendVo.newstitlerowsone);
		holder.tv_zaoxiang_addr.setText(recommendVo.templeaddress);
		holder.tv_zaoxiang_temple.setText(recommendVo.templename);
		holder.tv_zaoxiang_date.setText(recommendVo.newspublishdate);
		
		return convertView;
	}
	
}
