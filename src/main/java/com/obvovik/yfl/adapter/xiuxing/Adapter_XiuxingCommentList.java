/*
 * Binds CommentListVo comments to siyuan_commenlist_item rows showing an avatar, the commenter's
 * name, a time and the comment text. getView inflates and caches six views in a ViewHolder on
 * first use and reuses them through the view tag afterwards. The reply block is looked up but
 * hidden on every bind, so its text view is never filled. setData swaps the list and redraws,
 * while clearData empties the current list without a redraw.
 */
package com.obvovik.yfl.adapter.xiuxing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.entity.vo.common.CommentListVo;
import com.obvovik.yfl.utils.ImageUtil;

import java.util.List;

public class Adapter_XiuxingCommentList extends BaseAdapter {
	private Context context = null;
	List<CommentListVo> commentListVos;
	private int actType;
	public Adapter_XiuxingCommentList(Context context,List<CommentListVo> commentListVos,int actType) {
		this.context = context;
		this.commentListVos = commentListVos;
		this.actType = actType;
	}

	@Override
	public int getCount() {
		return this.commentListVos.size();
	}

	@Override
	public Object getItem(int position) {
		return this.commentListVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the same comment gets a different id if its place in the list
		// changes.
		return position;
	}
	
	public void setData(List<CommentListVo> commentListVos){
		this.commentListVos = commentListVos;
		this.notifyDataSetChanged();
	}
	
	public void clearData(){
		// Clears the list object shared with the caller and requests no redraw.
		this.commentListVos.clear();
	}
	

	// 重写的getView方法
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Throws IndexOutOfBoundsException if position is past the end, so getCount and the list
		// must stay in step.
		final CommentListVo commentListVo = this.commentListVos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.siyuan_commenlist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.ll_reply = (LinearLayout) convertView.findViewById(R.id.ll_reply);
			viewHolder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ImageUtil.showImage(commentListVo.avatar, viewHolder.iv_pic);
		viewHolder.tv_name.setText(commentListVo.commentuseridname);
		viewHolder.tv_time.setText(commentListVo.commenttime);
		viewHolder.tv_content.setText(commentListVo.commentcontent);
		
		// Hidden on every bind whatever the comment holds, so a recycled row never shows a reply
		// block.
		viewHolder.ll_reply.setVisibility(View.GONE);
		
		
		return convertView;
	}
	

	
	public class ViewHolder {
		ImageView iv_pic;
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
		TextView tv_reply_content;
		LinearLayout ll_reply;
	}

	
}
