/*
 * Shows CommentListVo entries as rows with an avatar, the commenter's name, a time and the comment
 * text. getView inflates R.layout.siyuan_commenlist_item only for new rows and keeps the children
 * in a ViewHolder tag for reuse. It also looks up a reply block and its text view, but hides the
 * block on every bind and never fills the text view. setData replaces the list and redraws.
 * clearData empties the list in place without redrawing.
 */
package com.obvovik.yfl.adapter.conglin;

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

/**
 * 寺院评论列表
 * 
 * 
 */
public class Adapter_SiyuanCommentList extends BaseAdapter {
	private Context context = null;
	/**
	 * The list the caller passed, not a copy. It must be non-null.
	 */
	List<CommentListVo> commentListVos;

	public Adapter_SiyuanCommentList(Context context,
			List<CommentListVo> commentListVos) {
		this.context = context;
		this.commentListVos = commentListVos;
	}

	@Override
	public int getCount() {
		return commentListVos.size();
	}

	@Override
	public Object getItem(int position) {
		return commentListVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<CommentListVo> commentListVos) {
		this.commentListVos = commentListVos;
		notifyDataSetChanged();
	}

	public void clearData() {
		// The view is not notified, so rows stay until the next refresh.
		commentListVos.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentListVo commentListVo = commentListVos.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.siyuan_commenlist_item, null);
			holder = new ViewHolder();
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.ll_reply = (LinearLayout) convertView
					.findViewById(R.id.ll_reply);
			holder.tv_reply_content = (TextView) convertView
					.findViewById(R.id.tv_reply_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The avatar is reloaded on each bind, so a reused row shows the current commenter's
		// picture.
		ImageUtil.showImage(commentListVo.avatar, holder.iv_pic);
		holder.tv_name.setText(commentListVo.commentuseridname);
		// commenttime is shown as it is, with no formatting here.
		holder.tv_time.setText(commentListVo.commenttime);
		holder.tv_content.setText(commentListVo.commentcontent);
		// The reply block is hidden on every bind, so rows from this adapter never show it.
		holder.ll_reply.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * Holds the six child views found at inflation, including the reply views that getView keeps
	 * hidden.
	 */
	public class ViewHolder {
		ImageView iv_pic;
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
		LinearLayout ll_reply;
		TextView tv_reply_content;
	}
}
