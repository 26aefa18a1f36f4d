/*
 * Adapter that feeds a list view one row per RecommendVo, choosing between two row layouts by
 * whether the item's newsimage is empty, then filling in the title, source, date and three
 * counters. Rows are inflated fresh on every getView call, so no state carries over from one row
 * to the next. When hiddenOperate is true, every row's ll_operate_item bar is hidden. The list is
 * held by reference: setData swaps in a new list and refreshes, and clearData empties the held
 * list itself and refreshes.
 */
package com.obvovik.yfl.adapter.faxun;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.entity.vo.news.RecommendVo;
import com.obvovik.yfl.utils.ImageUtil;
import com.obvovik.yfl.utils.StringUtils;

import java.util.List;

/**
 * 关注adapter
 */
public class Adapter_Guanzhu extends BaseAdapter {
	
	Context mContext;
	
	LayoutInflater inflater=null;
	
	/**
	 * Set only through the three-argument constructor; the two-argument constructor leaves it
	 * false, so the operation bar stays as the layout defines it.
	 */
	boolean hiddenOperate = false;
	
	/**
	 * Held by reference, not copied, so any change the caller makes to this list shows up the next
	 * time the adapter is read.
	 */
	List<RecommendVo> recommendVos;
	
	public Adapter_Guanzhu(Context mContext,List<RecommendVo> recommendVos) {
		this.mContext = mContext;
		this.recommendVos = recommendVos;
		inflater = LayoutInflater.from(mContext);
	}
	
	public Adapter_Guanzhu(Context mContext,List<RecommendVo> recommendVos,boolean hiddenOperate) {
		this.mContext = mContext;
		this.recommendVos = recommendVos;
		this.hiddenOperate = hiddenOperate;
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
		// The id is just the position, so ids are not stable once items are inserted or removed.
		return position;
	}
	
	public void setData(List<RecommendVo> recommendVos){
		this.recommendVos = recommendVos;
		notifyDataSetChanged();
	}
	
	/**
	 * Empties the very list object that was passed in, so a caller still holding that list sees it
	 * emptied too.
	 */
	public void clearData(){
		this.recommendVos.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// position must lie in 0..size-1, otherwise List.get throws IndexOutOfBoundsException.
		final RecommendVo recommendVo = recommendVos.get(position);
		
		// Layout depends on whether the item has an image, so views are not recycled
		if(StringUtils.isEmpty(recommendVo.newsimage)){
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_common_recommend_nopic_item, null);
		}
		else{
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_common_recommend_item, null);
		}
		
		// A new holder on every call is enough here because the view is never recycled, so it is
		// not stored with setTag.
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.iv_recommend_pic = (ImageView) view.findViewById(R.id.iv_recommend_pic);
		viewHolder.tv_recommend_title = (TextView) view.findViewById(R.id.tv_recommend_title);
		viewHolder.tv_recommend_source = (TextView) view.findViewById(R.id.tv_recommend_source);
		viewHolder.tv_recommend_date = (TextView) view.findViewById(R.id.tv_recommend_date);
		viewHolder.tv_read_num = (TextView) view.findViewById(R.id.tv_read_num);
		viewHolder.tv_praise_num = (TextView) view.findViewById(R.id.tv_praise_num);
		viewHolder.tv_collect_num = (TextView) view.findViewById(R.id.tv_collect_num);
		viewHolder.ll_operate_item = (LinearLayout) view.findViewById(R.id.ll_operate_item);
		
		// There is no branch that sets VISIBLE, and none is needed, because each view is freshly
		// inflated.
		if(hiddenOperate){
			viewHolder.ll_operate_item.setVisibility(View.GONE);
		}
		
		// This uses the same emptiness test as the layout choice: an empty image name hides the
		// view and starts no image load.
		if(StringUtils.isEmpty(recommendVo.newsimage)){
			viewHolder.iv_recommend_pic.setVisibility(View.GONE);
		}
		else{
			viewHolder.iv_recommend_pic.setVisibility(View.VISIBLE);
			ImageUtil.showImage(recommendVo.newsimage, viewHolder.iv_recommend_pic);
		}
		// The two title rows are joined with one space, so "A" and "B" give "A B"; by Java string
		// concatenation a null part prints as "null".
		viewHolder.tv_recommend_title.setText(recommendVo.newstitlerowsone+" "+recommendVo.newstitlerowstwo);
		viewHolder.tv_recommend_source.setText(recommendVo.newssourcename);
		viewHolder.tv_recommend_date.setText(recommendVo.newspublishdate);
		
		// Concatenating with "" turns each count into a String, so setText gets text rather than a
		// number.
		viewHolder.tv_read_num.setText(recommendVo.readnum+"");
		viewHolder.tv_praise_num.setText(recommendVo.praisenum+"");
		viewHolder.tv_collect_num.setText(recommendVo.collectionnum+"");
		
		return view;
	}
	
	/**
	 * Holds the row's views as found by id; here it lives only for one getView call.
	 */
	public class ViewHolder{
		ImageView iv_recommend_pic;
		TextView tv_recommend_title,tv_recommend_content,tv_recommend_source,tv_recommend_date;
		TextView tv_read_num,tv_praise_num,tv_collect_num;
		LinearLayout ll_operate_item;
	}

}
