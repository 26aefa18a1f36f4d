/*
 * BaseActivity drives the usual hooks: initView finds the views, initViewAfter fills in the
 * address, and setViewAction wires back and confirm to onClick. The held location starts as
 * whatever LocationUtils already has. When that is null, a listener is registered and
 * LocationUtils is started, and each later fix passes through showLocation, which ignores nulls
 * and keeps the newest fix. The confirm button returns a result only once a location is held.
 */
package com.obvovik.yfl.ui.base;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.utils.LocationUtils;
import com.obvovik.yfl.utils.ToastUtil;

/**
 * Shows the current place from the location service and, on 确定, returns it to the caller as
 * "addrStr", "mLat" and "mLng" with RESULT_OK. Without a fix yet it asks for one and shows it when
 * it arrives.
 */
public class AddressOverlayActivity extends BaseActivity {
	private RelativeLayout back;
	private TextView titletext;
	private TextView tv_overlay_addr;
	private Button btn_confirm;

	private LocationUtils locationUtils;
	private BDLocation location;

	@Override
	public int setLayoutId() {
		return R.layout.activity_overlay;
	}

	@Override
	public void initView() {
		back = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("所在位置");
		tv_overlay_addr = initTv(R.id.tv_overlay_addr);
		btn_confirm = initBtn(R.id.btn_confirm);
	}

	@Override
	public void initViewAfter() {
		locationUtils = new LocationUtils();
		showLocation(locationUtils.getLocation());
		// location is still null only when showLocation got no cached fix, so a new request runs
		// just in that case.
		if (location == null) {
			tv_overlay_addr.setText("正在定位...");
			locationUtils.setRegisterLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation bdLocation) {
					// Fixes that arrive after the screen starts finishing are dropped, so views of
					// a closing activity are not updated.
					if (!isFinishing()) {
						showLocation(bdLocation);
					}
				}
			});
			locationUtils.start();
		}
	}

	private void showLocation(BDLocation bdLocation) {
		if (bdLocation == null) {
			return;
		}
		location = bdLocation;
		// The address shown here and the one returned on confirm come from the same object.
		tv_overlay_addr.setText(location.getAddrStr());
	}

	@Override
	public void setViewAction() {
		back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_confirm:
			// Pressing confirm before any fix shows a toast and keeps the screen open instead of
			// returning an empty result.
			if (location == null) {
				ToastUtil.showShortToast(mContext, "正在定位，请稍候");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("addrStr", location.getAddrStr());
			// Latitude and longitude go in as doubles, so callers read them with getDoubleExtra.
			intent.putExtra("mLat", location.getLatitude());
			intent.putExtra("mLng", location.getLongitude());
			// RESULT_OK is set only here; the back button finishes with the default cancelled
			// result.
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
	}
}
