/*
 * Inflates the picker layout into a full-width popup and routes both buttons to one onClick. That
 * method reports the date only for the confirm button, then dismisses the popup in every case.
 */
package com.obvovik.yfl.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.obvovik.yfl.R;

/**
 * Bottom popup (wheel_date_picker) to pick a date. 确定 reports the date through
 * OnTimeSelectListener, with the month counted from 1 and hour and minute 0, and closes the popup;
 * 取消 only closes it.
 */
public class DatePickerPopWindow extends PopupWindow implements View.OnClickListener {

	public interface OnTimeSelectListener {
		public void onTimeSelect(int year, int month, int day, int hour, int minute);
	}

	private DatePicker datePicker;
	private OnTimeSelectListener onTimeSelectListener;

	public DatePickerPopWindow(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.wheel_date_picker, null);
		datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		view.findViewById(R.id.btn_confirm).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable, with a non-null background, lets a tap outside
		// the popup or the back key dismiss it, with the same result as cancel.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
		this.onTimeSelectListener = onTimeSelectListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_confirm && onTimeSelectListener != null) {
			// DatePicker months run from 0 to 11, so adding 1 gives 1 to 12; March is 2 in the
			// picker and is reported as 3. Hour and minute are always 0.
			onTimeSelectListener.onTimeSelect(datePicker.getYear(), datePicker.getMonth() + 1,
					datePicker.getDayOfMonth(), 0, 0);
		}
		// Reached for both buttons, and also on confirm when no listener is set.
		dismiss();
	}
}
