/*
 * Feeds a list view with the user's comment records, one row per list element, reusing rows
 * through a ViewHolder kept in each row's tag. Each row shows the commenter's name, time and text,
 * an optional reply block, and at most one of three detail panels chosen by the record's type
 * code. When IntentUtils reports the current user as a fashi and a type-4 record has no reply yet,
 * a reply button sends message 10 with the row position to the supplied Handler, so the owning
 * screen performs the reply. The adapter keeps the caller's list by reference: setData swaps it
 * and clearData empties it in place, and both then ask the list to redraw.
 */
package com.obvovik.yfl.adapter.mine;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.config.BasicSetting;
import com.obvovik.yfl.entity.vo.common.UserCenterListVo;
import com.obvovik.yfl.utils.ImageUtil;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.StringUtils;

import java.util.List;

public class Adapter_MyCommentList extends BaseAdapter {
    /**
     * Used to inflate rows, to read the signed-in nickname from BasicSetting and to check the
     * user's role.
     */
    private Context context = null;
    /**
     * Held by reference, not copied; getCount, getItem and getView all index this same list, so
     * changes made by the caller show up after the next redraw.
     */
    List<UserCenterListVo> userCenterListVos;
    /**
     * Receives the reply-button messages; it must be non-null whenever a reply button can appear,
     * or a click throws.
     */
    private Handler        handler;

    public Adapter_MyCommentList(Context context, List<UserCenterListVo> userCenterListVos, Handler handler) {
        this.context = context;
        this.userCenterListVos = userCenterListVos;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // The row count follows whichever list setData last installed.
        return userCenterListVos.size();
    }

    @Override
    public Object getItem(int position) {

        return userCenterListVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id names a different record once the list is replaced
        // or reordered.
        return position;
    }

    /**
     * Replaces the reference rather than copying the elements; notifyDataSetChanged makes the
     * attached list view rebind its visible rows.
     */
    public void setData(List<UserCenterListVo> userCenterListVos) {
        this.userCenterListVos = userCenterListVos;
        this.notifyDataSetChanged();
    }

    /**
     * Calls clear() on the held list itself, so a list the caller passed in is emptied as well.
     */
    public void clearData() {
        userCenterListVos.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        UserCenterListVo userCenterListVo = userCenterListVos.get(position);
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; the views are looked up once
        // here and cached in the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_mycommen_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.btn_reply = (Button) convertView.findViewById(R.id.btn_reply);
            viewHolder.ll_reply = (LinearLayout) convertView.findViewById(R.id.ll_reply);
            viewHolder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
            viewHolder.tv_reply_time = (TextView) convertView.findViewById(R.id.tv_reply_time);
            viewHolder.tv_reply_name = (TextView) convertView.findViewById(R.id.tv_reply_name);

            viewHolder.ll_obj_fashi = (LinearLayout) convertView.findViewById(R.id.ll_obj_fashi);
            viewHolder.iv_fashi_avatur = (ImageView) convertView.findViewById(R.id.iv_fashi_avatur);
            viewHolder.tv_fashi_name = (TextView) convertView.findViewById(R.id.tv_fashi_name);
            viewHolder.tv_fashi_temple = (TextView) convertView.findViewById(R.id.tv_fashi_temple);
            viewHolder.tv_fashi_kaishi = (TextView) convertView.findViewById(R.id.tv_fashi_kaishi);

            viewHolder.ll_obj_activity = (LinearLayout) convertView.findViewById(R.id.ll_obj_activity);
            viewHolder.iv_chanxiu_image = (ImageView) convertView.findViewById(R.id.iv_chanxiu_image);
            viewHolder.tv_chanxiu_name = (TextView) convertView.findViewById(R.id.tv_chanxiu_name);
            viewHolder.tv_chanxiu_date = (TextView) convertView.findViewById(R.id.tv_chanxiu_date);
            viewHolder.tv_temple_name = (TextView) convertView.findViewById(R.id.tv_temple_name);
            viewHolder.tv_temple_addr = (TextView) convertView.findViewById(R.id.tv_temple_addr);

            viewHolder.ll_obj_temp = (LinearLayout) convertView.findViewById(R.id.ll_obj_temp);
            viewHolder.iv_temp_image = (ImageView) convertView.findViewById(R.id.iv_temp_image);
            viewHolder.tv_temp_name = (TextView) convertView.findViewById(R.id.tv_temp_name);
            viewHolder.tv_temp_addr = (TextView) convertView.findViewById(R.id.tv_temp_addr);
            viewHolder.tv_temp_desc = (TextView) convertView.findViewById(R.id.tv_temp_desc);

            // Storing the holder in the tag lets later binds of a recycled row skip every
            // findViewById call.
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_name.setText(userCenterListVo.nickname);
        viewHolder.tv_time.setText(userCenterListVo.commenttime);
        viewHolder.tv_content.setText(userCenterListVo.commentcontent);

        // Every optional part is hidden first because a recycled row may still show the reply
        // block, panel or button of the item it held before; for example, a row that showed a
        // type-3 temple panel and is reused for a type-4 record would otherwise show both panels.
        viewHolder.ll_reply.setVisibility(View.GONE);
        viewHolder.ll_obj_fashi.setVisibility(View.GONE);
        viewHolder.ll_obj_activity.setVisibility(View.GONE);
        viewHolder.ll_obj_temp.setVisibility(View.GONE);
        viewHolder.btn_reply.setVisibility(View.GONE);
        // 有回复时显示回复内容
        if (!StringUtils.isEmpty(userCenterListVo.replyconcent)) {
            viewHolder.ll_reply.setVisibility(View.VISIBLE);
            // The reply author shown is the signed-in user's nickname from BasicSetting, not a
            // field of the record.
            viewHolder.tv_reply_name.setText(BasicSetting.getInstance(context).getNickname());
            viewHolder.tv_reply_time.setText(userCenterListVo.replytime);
            viewHolder.tv_reply_content.setText(userCenterListVo.replyconcent);
        }

        //法师就显示回复按钮
        if (IntentUtils.isUserFashi(context)) {
            // The button appears only for type-4 records with empty reply text; a type-4 record
            // that already has a reply, or a record of any other type, keeps the button hidden
            // from the reset above.
            if (StringUtils.isEmpty(userCenterListVo.replyconcent) && userCenterListVo.type == 4) {
                //没有回复 并且是法师就显示回复按钮
                viewHolder.btn_reply.setVisibility(View.VISIBLE);
                // A fresh listener is set on each bind and captures this call's final position, so
                // the message always names the row now bound; a hidden button keeps its old
                // listener but cannot be clicked.
                viewHolder.btn_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      Message msg = new Message();
                      // what = 10 marks a reply request and arg1 carries the row position, which
                      // the handler can turn back into a record through getItem.
                      msg.what = 10;
                       msg.arg1 = position;
                       handler.sendMessage(msg);
                    }
                });
            }
        }
        // 根据Type显示不同的View
        switch (userCenterListVo.type) {
            // Types 3 and 10 fill the temple panel, types 5, 6 and 7 fill the activity panel with
            // identical fields, type 4 fills the fashi panel, and any other type leaves all three
            // panels hidden.
            case 3:// 祈福寺院
                viewHolder.ll_obj_temp.setVisibility(View.VISIBLE);
                ImageUtil.showImage(userCenterListVo.commenthostidimg, viewHolder.iv_temp_image);
                viewHolder.tv_temp_name.setText(userCenterListVo.commenthostidname);
                viewHolder.tv_temp_addr.setText(userCenterListVo.commenthostidaddr);
                viewHolder.tv_temp_desc.setText(userCenterListVo.commenthostidContent);
                break;
            case 4:// 开示法师
                viewHolder.ll_obj_fashi.setVisibility(View.VISIBLE);
                // In the fashi panel the second line comes from commenthostidaddress, whereas the
                // temple panel above reads commenthostidaddr.
                ImageUtil.showImage(userCenterListVo.commenthostidimg, viewHolder.iv_fashi_avatur);
                viewHolder.tv_fashi_name.setText(userCenterListVo.commenthostidname);
                viewHolder.tv_fashi_temple.setText(userCenterListVo.commenthostidaddress);
                viewHolder.tv_fashi_kaishi.setText(userCenterListVo.commenthostidContent);
                break;
            case 5:// 报名活动
                viewHolder.ll_obj_activity.setVisibility(View.VISIBLE);
                // For the activity panel the date line gets commenthostidContent, the temple name
                // gets commenthostidaddress and the temple address gets commenthostidaddr.
                ImageUtil.showImage(userCenterListVo.commenthostidimg, viewHolder.iv_chanxiu_image);
                viewHolder.tv_chanxiu_name.setText(userCenterListVo.commenthostidname);
                viewHolder.tv_chanxiu_date.setText(userCenterListVo.commenthostidContent);
                viewHolder.tv_temple_name.setText(userCenterListVo.commenthostidaddress);
                viewHolder.tv_temple_addr.setText(userCenterListVo.commenthostidaddr);
                break;
            case 6:// 精舍
                viewHolder.ll_obj_activity.setVisibility(View.VISIBLE);
                ImageUtil.showImage(userCenterListVo.commenthostidimg, viewHolder.iv_chanxiu_image);
                viewHolder.tv_chanxiu_name.setText(userCenterListVo.commenthostidname);
                viewHolder.tv_chanxiu_date.setText(userCenterListVo.commenthostidContent);
                viewHolder.tv_temple_name.setText(userCenterListVo.commenthostidaddress);
                viewHolder.tv_temple_addr.setText(userCenterListVo.commenthostidaddr);
              break;
            case 7:// 报名活动
                viewHolder.ll_obj_activity.setVisibility(View.VISIBLE);
                ImageUtil.showImage(userCenterListVo.commenthostidimg, viewHolder.iv_chanxiu_image);
                viewHolder.tv_chanxiu_name.setText(userCenterListVo.commenthostidname);
                viewHolder.tv_chanxiu_date.setText(userCenterListVo.commenthostidContent);
                viewHolder.tv_temple_name.setText(userCenterListVo.commenthostidaddress);
                viewHolder.tv_temple_addr.setText(userCenterListVo.commenthostidaddr);
                break;
            case 10:// 寺院鼎力相助
                viewHolder.ll_obj_temp.setVisibility(View.VISIBLE);
                ImageUtil.showImage(userCenterListVo.commenthostidimg, viewHolder.iv_temp_image);
                viewHolder.tv_temp_name.setText(userCenterListVo.commenthostidname);
                viewHolder.tv_temp_addr.setText(userCenterListVo.commenthostidaddr);
                viewHolder.tv_temp_desc.setText(userCenterListVo.commenthostidContent);
                break;
            // Unknown type codes still show the name, time, content and any reply, just with no
            // panel.
            default:
                break;
        }

        return convertView;
    }

    /**
     * Caches the child views of one inflated row, grouped into the header, the reply block and the
     * three panels, so that each bind only sets text, images and visibility.
     */
    public class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        Button btn_reply;

        LinearLayout ll_reply;
        TextView     tv_reply_name;
        TextView     tv_reply_time;
        TextView     tv_reply_content;

        // 活动报名
        LinearLayout ll_obj_activity;
        ImageView    iv_chanxiu_image;
        TextView     tv_chanxiu_name;
        TextView     tv_chanxiu_date;
        TextView     tv_temple_name;
        TextView     tv_temple_addr;

        // 开示法师
        LinearLayout ll_obj_fashi;
        ImageView    iv_fashi_avatur;
        TextView     tv_fashi_name;
        TextView     tv_fashi_temple;
        TextView     tv_fashi_kaishi;

        // 寺院相助
        LinearLayout ll_obj_temp;
        ImageView    iv_temp_image;
        TextView     tv_temp_name;
        TextView     tv_temp_addr;
        TextView     tv_temp_desc;

    }
}
