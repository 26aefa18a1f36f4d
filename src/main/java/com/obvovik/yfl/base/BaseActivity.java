/*
 * Adds shared behaviour to app activities on top of BaseFragementActivity: it records login state
 * before the base onCreate runs, tracks temporary paths for later deletion, and offers a bottom
 * share menu. Sharing takes two steps: initUmengShare stores the content, and performShare later
 * sends whatever was last stored. The share popup can open a report dialog, whose choice goes to
 * the OnJubaoListener set on the activity.
 */
package com.obvovik.yfl.base;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obvovik.yfl.R;
import com.obvovik.yfl.common.ClearEditText;
import com.obvovik.yfl.utils.FileUtil;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.umeng.socialize.SocialShare;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * Activity 基类：BaseFragementActivity 的初始化和控件查找，另加分享、举报和临时文件
 */
public abstract class BaseActivity extends BaseFragementActivity {

	/** 举报原因选定后回调，position 1 广告、2 虚假消息、3 低俗骚扰、4 人身攻击、5 违反法律法规 */
	public interface OnJubaoListener {
		void onConfirmJubao(int position);
	}

	/** 打开页面时是否已登录，页面据此在登录后重新加载 */
	public boolean isUserLogin;
	/** 页面生成的临时文件，delTempDirs() 删除 */
	public ArrayList<String> tempDirs = new ArrayList<String>();
	private OnJubaoListener onJubaoListener;
	private String shareTitle, shareText, shareImage, shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place for anything the base
		// onCreate calls.
		isUserLogin = IntentUtils.isUserLogin(this);
		super.onCreate(savedInstanceState);
	}

	public void setOnJubaoListener(OnJubaoListener onJubaoListener) {
		this.onJubaoListener = onJubaoListener;
	}

	/**
	 * Deletes each recorded path with FileUtil.deleteDir, then empties the list so the same paths
	 * are not deleted a second time.
	 */
	public void delTempDirs() {
		for (String path : tempDirs)
			FileUtil.deleteDir(path);
		tempDirs.clear();
	}

	public ClearEditText initClearEditText(int resId) {
		return (ClearEditText) findViewById(resId);
	}

	/**
	 * 底部弹出分享栏，平台的点击交给本页的 onClick(View)；withJubao 时另有举报
	 */
	public void showSharePop(int parentId, boolean withJubao) {
		View view = LayoutInflater.from(this).inflate(R.layout.share_menu_card_layout, null);
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A non-null background together with outside-touchable lets a tap outside the popup or
		// the back key close it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.PopwinAnimStyle);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every button closes the popup first. The report entry then opens the reason
				// dialog, cancel does nothing more, and each share platform's view goes to the
				// activity's own onClick.
				pop.dismiss();
				if (v.getId() == R.id.ll_jubao) {
					showJubaoDialog();
				} else if (v.getId() != R.id.tv_cancle) {
					BaseActivity.this.onClick(v);
				}
			}
		};
		int[] ids = { R.id.ll_sina_weibo, R.id.ll_we_chat, R.id.ll_we_zone, R.id.ll_qq, R.id.ll_qq_zone,
				R.id.ll_jubao, R.id.tv_cancle };
		for (int id : ids)
			view.findViewById(id).setOnClickListener(listener);
		// With GONE the report row takes no space when withJubao is false; its listener stays set
		// but it cannot be tapped.
		view.findViewById(R.id.ll_jubao).setVisibility(withJubao ? View.VISIBLE : View.GONE);
		pop.showAtLocation((View) findViewById(parentId), Gravity.BOTTOM, 0, 0);
	}

	private void showJubaoDialog() {
		final Dialog dialog = new Dialog(this, R.style.pop_dialog);
		dialog.setContentView(R.layout.pop_jubao);
		int[] ids = { R.id.btn_guanggao, R.id.btn_xujia, R.id.btn_disu, R.id.btn_gongji, R.id.btn_fagui };
		for (int i = 0; i < ids.length; i++) {
			// position is i + 1, so the five buttons map to 1 to 5 in array order; for example,
			// btn_disu at index 2 reports 3. Each listener keeps its own final copy.
			final int position = i + 1;
			dialog.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (onJubaoListener != null)
						onJubaoListener.onConfirmJubao(position);
				}
			});
		}
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 保存要分享的标题、内容、图片和链接
	 */
	public void initUmengShare(String title, String text, String imageUrl, String targetUrl) {
		shareTitle = title;
		shareText = text;
		shareImage = imageUrl;
		shareUrl = targetUrl;
	}

	/**
	 * 分享到 platform，结果以提示告诉用户
	 */
	public void performShare(SHARE_MEDIA platform) {
		// Sends the fields last stored by initUmengShare; before any call to it they are all null.
		SocialShare.share(this, platform, shareTitle, shareText, shareImage, shareUrl, new SocialShare.Listener() {
			@Override
			public void onShareResult(SHARE_MEDIA platform, boolean success) {
				ToastUtil.showShortToast(mContext, success ? "分享成功" : "分享失败");
			}
		});
	}
}
