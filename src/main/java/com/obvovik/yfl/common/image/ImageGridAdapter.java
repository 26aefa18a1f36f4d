/*
 * Selection state lives in each ImageItem's isSelected flag, so it survives scrolling and view
 * reuse; getView redraws the check mark from that flag on every bind. The adapter keeps its own
 * running selectTotal, which the caller seeds with the number already chosen, and adjusts it on
 * each toggle. TextCallback receives the path for both select and unselect, so the caller must
 * tell the two apart from the item's flag or its own records.
 */
package com.obvovik.yfl.common.image;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.utils.Utils;

import java.util.List;

/**
 * The pictures of one album (item_image_grid) with a check mark each. Tapping a cell selects or
 * unselects it and reports its path through TextCallback; a selection beyond maxCount (counting
 * those already chosen in other albums) is refused with handler message 0.
 */
public class ImageGridAdapter extends BaseAdapter {

	public interface TextCallback {
		public void onListen(String selPath);
	}

	/**
	 * The what value sent to mHandler when the limit blocks a new selection.
	 */
	private static final int MUTI_SELECT_FINISHED = 0;

	private Activity act;
	private List<ImageItem> dataList;
	private Handler mHandler;
	private int maxCount;
	private int selectTotal;
	private TextCallback textcallback = null;

	public ImageGridAdapter(Activity act, List<ImageItem> list, Handler mHandler, int maxCount,
			int selectTotal) {
		this.act = act;
		dataList = list;
		this.mHandler = mHandler;
		this.maxCount = maxCount;
		this.selectTotal = selectTotal;
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			convertView = View.inflate(act, R.layout.item_image_grid, null);
			holder = new Holder();
			holder.iv = (ImageView) convertView.findViewById(R.id.image);
			holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ImageItem item = dataList.get(position);
		Utils.showLocalImage(item.imagePath, holder.iv);
		holder.selected.setImageResource(item.isSelected ? R.drawable.icon_check_yes
				: R.drawable.icon_check_no);
		// A new listener is set on every bind because a reused cell may now show a different item;
		// it captures this item and this holder.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a new selection is limited, and unselecting always goes through. With
				// maxCount 9 and selectTotal 9, a tap on an unchecked cell sends message 0, while
				// a tap on a checked cell frees a slot.
				if (!item.isSelected && selectTotal >= maxCount) {
					mHandler.sendEmptyMessage(MUTI_SELECT_FINISHED);
					return;
				}
				item.isSelected = !item.isSelected;
				// Counts up on select and down on unselect, so 3 becomes 4 and then 3 again.
				selectTotal += item.isSelected ? 1 : -1;
				holder.selected.setImageResource(item.isSelected ? R.drawable.icon_check_yes
						: R.drawable.icon_check_no);
				if (textcallback != null) {
					textcallback.onListen(item.imagePath);
				}
			}
		});
		return convertView;
	}

	class Holder {
		private ImageView iv;
		private ImageView selected;
	}
}
