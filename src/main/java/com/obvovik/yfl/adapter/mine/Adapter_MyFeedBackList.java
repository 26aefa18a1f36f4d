/*
 * Binds feedback comment records to list rows: each row shows the author's avatar, the comment
 * time and text, and a reply block only when the record's reply text is non-empty. Rows are
 * recycled through a ViewHolder kept in the view tag. setData swaps the backing list and clearData
 * empties it in place; each then calls notifyDataSetChanged so the list view redraws.
 */
package com.obvovik.yfl.adapter.mine;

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
import com.obvovik.yfl.utils.StringUtils;

import java.util.List;

public class Adapter_MyFeedBackList extends BaseAdapter {
    private Context context = null;
    /**
     * Held by reference, not copied, and read directly by getCount, getItem and getView.
     */
    List<CommentListVo> commentListVos;

    public Adapter_MyFeedBackList(Context context, List<CommentListVo> commentListVos) {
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
        // The id is the position itself, so it is not stable across setData.
        return position;
    }

    public void setData(List<CommentListVo> commentListVos) {
        this.commentListVos = commentListVos;
        this.notifyDataSetChanged();
    }

    public void clearData() {
        // Calls clear() on the held list, which empties the caller's own list too.
        commentListVos.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CommentListVo commentListVo = commentListVos.get(position);
        ViewHolder viewHolder;
        // Inflation and view lookup happen only for brand-new rows; recycled rows reuse the holder
        // taken from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_myfeedback_item, null);
            viewHolder = new ViewHolder();

            viewHolder.iv_comment_avatur = (ImageView) convertView.findViewById(R.id.iv_comment_avatur);
            viewHolder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            viewHolder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            viewHolder.iv_reply_avatur = (ImageView) convertView.findViewById(R.id.iv_reply_avatur);
            viewHolder.tv_reply_time = (TextView) convertView.findViewById(R.id.tv_reply_time);
            viewHolder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
            viewHolder.ll_reply = (LinearLayout) convertView.findViewById(R.id.ll_reply);

            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The avatar is reloaded on every bind, so a recycled row never keeps the previous
        // record's image.
        ImageUtil.showImage(commentListVo.avatar, viewHolder.iv_comment_avatur);
        viewHolder.tv_comment_time.setText(commentListVo.commenttime);
        viewHolder.tv_comment_content.setText(commentListVo.commentcontent);

        // 是否显示回复
        if (StringUtils.isEmpty(commentListVo.replyconcent)) {
            viewHolder.ll_reply.setVisibility(View.GONE);
        } else {
            viewHolder.ll_reply.setVisibility(View.VISIBLE);
            viewHolder.tv_reply_time.setText(commentListVo.replytime);
            viewHolder.tv_reply_content.setText(commentListVo.replyconcent);
        }

        return convertView;
    }

    /**
     * Caches the comment and reply views of one inflated row.
     */
    public class ViewHolder {
        ImageView iv_comment_avatur;
        TextView  tv_comment_time;
        TextView  tv_comment_content;

        LinearLayout ll_reply;
        ImageView    iv_reply_avatur;
        TextView     tv_reply_time;
        TextView     tv_reply_content;
    }
}
