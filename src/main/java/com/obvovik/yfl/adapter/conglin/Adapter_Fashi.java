/*
 * Supplies list rows for TempleMasterVo entries, each showing an avatar, a name, a temple, the
 * kaiShiContent text, praise and collection counts, and a follow-status icon. getView inflates
 * R.layout.fashi_item only when no recycled view is passed, keeps the child views in a ViewHolder
 * stored as the view's tag, and then rebinds every field from the item at that position. A tap on
 * the status icon does nothing here but post a Message to the Handler given at construction, so
 * whoever owns that Handler carries out the follow action. setData swaps the backing list and
 * redraws the rows.
 */
package com.obvovik.yfl.adapter.conglin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.entity.vo.account.TempleMasterVo;
import com.obvovik.yfl.utils.ImageUtil;

import java.util.List;

/**
 * 讲解法师
 * 
 * 
 */
public class Adapter_Fashi extends BaseAdapter {
	private Context context = null;
	/**
	 * This is the list object the caller passed in or later set, not a copy. getCount, getItem and
	 * getView all index into it, so it must not be null.
	 */
	List<TempleMasterVo> templeMasterVos;
	/**
	 * Gets one message for each status-icon tap. It must be non-null by the time of any tap,
	 * because onClick calls sendMessage on it directly.
	 */
	private Handler handler;

	public Adapter_Fashi(Context context, List<TempleMasterVo> templeMasterVos,
			Handler handler) {
		this.context = context;
		this.templeMasterVos = templeMasterVos;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return templeMasterVos.size();
	}

	@Override
	public Object getItem(int position) {
		return templeMasterVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids shift whenever items are inserted or removed.
		return position;
	}

	public void setData(List<TempleMasterVo> templeMasterVos) {
		this.templeMasterVos = templeMasterVos;
		// Without this call the list view keeps its old row count and its old views until
		// something else triggers a refresh.
		notifyDataSetChanged();
	}

	public void clearData() {
		// Empties the held list in place, which also empties the caller's list when both refer to
		// the same object. No redraw is requested, so the visible rows stay until setData or
		// another notification.
		templeMasterVos.clear();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// position must lie between 0 and size - 1, or List.get throws.
		TempleMasterVo templeMasterVo = templeMasterVos.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fashi_item, null);
			holder = new ViewHolder();
			holder.iv_fashi_avatur = (ImageView) convertView
					.findViewById(R.id.iv_fashi_avatur);
			holder.iv_guanzhu_status = (ImageView) convertView
					.findViewById(R.id.iv_guanzhu_status);
			holder.tv_fashi_name = (TextView) convertView
					.findViewById(R.id.tv_fashi_name);
			holder.tv_fashi_temple = (TextView) convertView
					.findViewById(R.id.tv_fashi_temple);
			holder.tv_fashi_kaishi = (TextView) convertView
					.findViewById(R.id.tv_fashi_kaishi);
			holder.ll_read_num = (LinearLayout) convertView
					.findViewById(R.id.ll_read_num);
			holder.tv_praise_num = (TextView) convertView
					.findViewById(R.id.tv_praise_num);
			holder.tv_collect_num = (TextView) convertView
					.findViewById(R.id.tv_collect_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageUtil.showImage(templeMasterVo.templeleaderimge,
				holder.iv_fashi_avatur);
		// The read-count block is hidden on every bind, including for reused rows.
		holder.ll_read_num.setVisibility(View.GONE);
		holder.tv_fashi_name.setText(templeMasterVo.templeleadername);
		holder.tv_fashi_temple.setText(templeMasterVo.templename);
		holder.tv_fashi_kaishi.setText(templeMasterVo.kaiShiContent);
		// Appending "" turns the count into a String, so setText gets text whatever the field's
		// type.
		holder.tv_praise_num.setText(templeMasterVo.praisenum + "");
		holder.tv_collect_num.setText(templeMasterVo.collectionnum + "");
		holder.tv_collect_num.setText(templeMasterVo.collectionnum + "");
		
		// Only an isfollow of 1 gives the yiguanzhu background; 0 or any other value gives
		// guanzhu. Both branches set a background, so a recycled view never keeps the previous
		// row's icon.
		if(templeMasterVo.isfollow == 1){
			holder.iv_guanzhu_status.setBackgroundResource(R.drawable.yiguanzhu);
		} else {
			holder.iv_guanzhu_status.setBackgroundResource(R.drawable.guanzhu);
		}
		// A new listener is attached on each bind and replaces the one from the row this view
		// showed before, so a tap reports the position currently bound.
		holder.iv_guanzhu_status.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 10;
				// For example, a tap on the icon in the third row sends what 10 with arg1 2. The
				// receiver must resolve index 2 against the same list the adapter holds.
				msg.arg1 = position;
				handler.sendMessage(msg);
				
			}
		});
		return convertView;
	}

	/**
	 * Caches the child views found once at inflation, so getView skips findViewById when it reuses
	 * a view.
	 */
	public class ViewHolder {
		ImageView iv_fashi_avatur;
		ImageView iv_guanzhu_status;
		TextView tv_fashi_name;
		TextView tv_fashi_temple;
		TextView tv_fashi_kaishi;
		LinearLayout ll_read_num;
		TextView tv_praise_num;
		TextView tv_collect_num;
	}
}
