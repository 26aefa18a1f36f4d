/*
 * Binds a list of comments to rows showing avatar, commenter name, time and collapsible comment
 * text. Rows are recycled through a ViewHolder stored in each view's tag. setData replaces the
 * list and redraws, while clearData empties the current list in place.
 */
package com.obvovik.yfl.adapter.common;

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
import com.obvovik.yfl.widet.CollapsibleTextView;

import java.util.List;

public class Adapter_KaiShiCommentList extends BaseAdapter{
	/** 上下文 */
	private Context context = null;
	/**
	 * 评论集合
	 */
	List<CommentListVo> commentListVos;

	public Adapter_KaiShiCommentList(Context context,List<CommentListVo> commentListVos) {
		this.context = context;
		this.commentListVos = commentListVos;
	}

	@Override
	public int getCount() {
		return commentListVos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the CommentListVo at the position, and the id is the position itself, so ids
		// shift when the list changes.
		return commentListVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setData(List<CommentListVo> commentListVos){
		this.commentListVos = commentListVos;
		this.notifyDataSetChanged();
	}
	/**
	 * Clears the same list object the adapter was given, so the caller's list is emptied too, and
	 * no redraw is requested here.
	 */
	public void clearData(){
	  commentListVos.clear();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentListVo commentListVo = commentListVos.get(position);
		ViewHolder viewHolder;
		// A new row inflates the layout and caches its child views in the holder; later binds only
		// read them back from the tag.
		if(convertView == null){
		  convertView = LayoutInflater.from(context).inflate(R.layout.list_kaishi_commenlist_item, null);
		  viewHolder = new ViewHolder();
		  viewHolder.iv_pic = (ImageView)convertView.findViewById(R.id.iv_pic);
		  viewHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
		  viewHolder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
		  viewHolder.tv_content = (CollapsibleTextView)convertView.findViewById(R.id.tv_content);
		  viewHolder.ll_reply = (LinearLayout)convertView.findViewById(R.id.ll_reply);
		  viewHolder.tv_reply_content = (TextView)convertView.findViewById(R.id.tv_reply_content);
		  convertView.setTag(viewHolder);
		}else{
		  viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ImageUtil.showImage(commentListVo.avatar, viewHolder.iv_pic);
		viewHolder.tv_name.setText(commentListVo.commentuseridname);
		viewHolder.tv_time.setText(commentListVo.commenttime);
		// The comment text goes through CollapsibleTextView.setDesc with a NORMAL buffer type
		// rather than plain setText.
		viewHolder.tv_content.setDesc(commentListVo.commentcontent, TextView.BufferType.NORMAL);
		// The reply row is hidden on every bind, which also resets recycled rows.
		viewHolder.ll_reply.setVisibility(View.GONE);
		
		return convertView;
	}
	
	public class ViewHolder{
	  	ImageView iv_pic;
		TextView tv_name;
		TextView tv_time;
		CollapsibleTextView tv_content;
		TextView tv_reply_content;
		LinearLayout ll_reply;
	}
}
