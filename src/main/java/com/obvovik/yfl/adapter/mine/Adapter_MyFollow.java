/*
 * Shows the items the user follows, one row per UserCenterListVo with an image, a name, an address
 * line and a content line. followType is fixed at construction and chooses the binding branch in
 * getView; the values 1, 2 and 3 currently bind the same two fields, and any other value writes
 * neither line. Tapping a row's status icon sends message 10 with the row position to the Handler,
 * so the owning screen acts on that entry. setData swaps the backing list and clearData empties it
 * in place, each followed by a redraw.
 */
package com.obvovik.yfl.adapter.mine;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.entity.vo.common.UserCenterListVo;
import com.obvovik.yfl.utils.ImageUtil;

import java.util.List;

public class Adapter_MyFollow extends BaseAdapter {
    Context                mContext;
    LayoutInflater         inflater    = null;
    /**
     * Held by reference, not copied; every position passed in by the list view indexes into it.
     */
    List<UserCenterListVo> userCenterListVos;
    /**
     * The default of 1 is always replaced by the constructor argument; it is read only in getView.
     */
    int                    followType  = 1;
    /**
     * Receives the status-icon click messages and must be non-null, or a click throws.
     */
    Handler                handler;

    /**
     * 我的关注列表adapter
     * 
     * @param context
     * @param userCenterListVos
     * @param followType
     * @param handler
     */
    public Adapter_MyFollow(Context context, List<UserCenterListVo> userCenterListVos, int followType,Handler handler) {
        this.mContext = context;
        this.userCenterListVos = userCenterListVos;
        this.followType = followType;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return userCenterListVos.size();
    }

    @Override
    public Object getItem(int position) {
        return userCenterListVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it names a different entry after setData.
        return position;
    }

    public void setData(List<UserCenterListVo> userCenterListVos) {
        this.userCenterListVos = userCenterListVos;
        notifyDataSetChanged();
    }

    public void clearData() {
        // Calls clear() on the held list, which also empties a list the caller still holds.
        userCenterListVos.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        UserCenterListVo userCenterListVo = userCenterListVos.get(position);
        ViewHolder viewHolder;
        // Only new rows are inflated and looked up; recycled rows reuse the holder stored in their
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_myfollow_item, null);
            viewHolder = new ViewHolder();

            viewHolder.iv_fashi_avatur = (ImageView) convertView.findViewById(R.id.iv_fashi_avatur);
            viewHolder.iv_guanzhu_status = (ImageView) convertView.findViewById(R.id.iv_guanzhu_status);
            viewHolder.tv_fashi_name = (TextView) convertView.findViewById(R.id.tv_fashi_name);
            viewHolder.tv_fashi_temple = (TextView) convertView.findViewById(R.id.tv_fashi_temple);
            viewHolder.tv_fashi_kaishi = (TextView) convertView.findViewById(R.id.tv_fashi_kaishi);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageUtil.showImage(userCenterListVo.commenthostidimg, viewHolder.iv_fashi_avatur);
        viewHolder.tv_fashi_name.setText(userCenterListVo.commenthostidname);

        // Example: with followType 2 the temple line shows commenthostidaddress and the
        // description line commenthostidContent, exactly as for 1 and 3.
        switch (followType) {
            case 1:
                viewHolder.tv_fashi_temple.setText(userCenterListVo.commenthostidaddress);
                viewHolder.tv_fashi_kaishi.setText(userCenterListVo.commenthostidContent);
                break;
            case 2:
                viewHolder.tv_fashi_temple.setText(userCenterListVo.commenthostidaddress);
                viewHolder.tv_fashi_kaishi.setText(userCenterListVo.commenthostidContent);
                break;
            case 3:
                viewHolder.tv_fashi_temple.setText(userCenterListVo.commenthostidaddress);
                viewHolder.tv_fashi_kaishi.setText(userCenterListVo.commenthostidContent);
                break;
            default:
                break;
        }
        // The listener is replaced on every bind so it captures this call's position; arg1 then
        // tells the handler which row's entry was tapped, and what = 10 identifies the request.
        viewHolder.iv_guanzhu_status.setOnClickListener(new View.OnClickListener() {
               @Override
            	public void onClick(final View v) {
            		   Message msg = new Message();
        	           msg.what = 10;
        	           msg.arg1 = position;
        	           handler.sendMessage(msg);
            	}
            });
        return convertView;
    }

    /**
     * Caches the two images and three text views of one inflated row.
     */
    public class ViewHolder {
        ImageView iv_fashi_avatur;
        ImageView iv_guanzhu_status;

        TextView tv_fashi_name;
        TextView tv_fashi_temple;
        TextView tv_fashi_kaishi;
    }
}
