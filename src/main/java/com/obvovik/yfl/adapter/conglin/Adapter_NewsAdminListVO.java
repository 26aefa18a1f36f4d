/*
 * Renders NewsAdminListVO entries as rows with an image, a title, a publish date and a second text
 * line. The inflater is created once in the constructor. getView inflates
 * R.layout.adpter_local_newsact_item only when it has no view to recycle, caches the four children
 * in a ViewHolder tag, and rebinds all of them from the item at the given position. setData swaps
 * the list and refreshes the view. clearData empties the list in place and does not refresh it.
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
import com.obvovik.yfl.entity.vo.news.NewsAdminListVO;
import com.obvovik.yfl.utils.ImageUtil;

import java.util.List;

/**
 * 本地新闻活动
 * 
 *
 */
public class Adapter_NewsAdminListVO extends BaseAdapter {
	LayoutInflater inflater = null;
	Context mContext;
	/**
	 * The reference the caller supplied, not a copy. It must be non-null, because every member
	 * indexes into it.
	 */
	List<NewsAdminListVO> newsAdminListVOs;

	public Adapter_NewsAdminListVO(Context mContext,
			List<NewsAdminListVO> newsAdminListVOs) {
		this.mContext = mContext;
		this.newsAdminListVOs = newsAdminListVOs;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return newsAdminListVOs.size();
	}

	@Override
	public Object getItem(int position) {
		return newsAdminListVOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across list changes.
		return position;
	}

	public void setData(List<NewsAdminListVO> newaActivityListVos) {
		this.newsAdminListVOs = newaActivityListVos;
		notifyDataSetChanged();
	}

	public void clearData() {
		// Also clears the caller's list when it is the same object. The view is not notified here.
		newsAdminListVOs.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsAdminListVO newsAdminListVO = newsAdminListVOs.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adpter_local_newsact_item,
					null);
			holder = new ViewHolder();
			holder.iv_newsact = (ImageView) convertView
					.findViewById(R.id.iv_newsact);
			holder.tv_newsact_title = (TextView) convertView
					.findViewById(R.id.tv_newsact_title);
			holder.tv_newsact_date = (TextView) convertView
					.findViewById(R.id.tv_newsact_date);
			holder.tv_newsact_content = (TextView) convertView
					.findViewById(R.id.tv_newsact_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The image is loaded on every bind, so a reused row takes on the new item's picture.
		ImageUtil.showImage(newsAdminListVO.newsimage, holder.iv_newsact);
		// The title view shows newstitlerowsone, and the content view below shows newstitlerowstwo
		// rather than a separate body field.
		holder.tv_newsact_title.setText(newsAdminListVO.newstitlerowsone);
		holder.tv_newsact_date.setText(newsAdminListVO.newspublishdate);
		holder.tv_newsact_content.setText(newsAdminListVO.newstitlerowstwo);

		return convertView;
	}

	public class ViewHolder {
		ImageView iv_newsact;
		TextView tv_newsact_title;
		TextView tv_newsact_date;
		TextView tv_newsact_content;
	}
}
