/*
 * Shows one album's images as a checkable grid, seeded with the album data, limit and prior
 * selection from ImageBucketListActivity. Each tap reported by ImageGridAdapter toggles a path in
 * selectPaths and posts a message to refresh the confirm label. Confirm compresses every selected
 * path on a worker thread and collects each output path. After the last one, a handler message on
 * the main thread sets result 66, drops outputs that do not exist, broadcasts the rest with
 * photo_flag and finishes. Back instead returns the raw selection with RESULT_OK.
 */
package com.obvovik.yfl.common.image;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.utils.DateUtils;
import com.obvovik.yfl.utils.FileUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多张选择
 * 
 */
public class ImageMultiSelectActivity extends BaseActivity {

	public static final String EXTRA_IMAGE_LIST = "imagelist";

	private RelativeLayout button_right;
	private TextView mbtn_tv_right;
	private RelativeLayout back;
	private TextView titletext;

	// 显示相册里的所有图片的列表控件
	MyGridView gridView;
	// gridView的adapter对象，负责将获取到的图片数据循环展示数据
	ImageGridAdapter adapter;
	// 用来初始化数据
	AlbumHelper helper;

	// 获取到的相册图片数据 imageitem 是每个相册的单个图片
	List<ImageItem> dataList;
	// 设置最大张数
	private int maxCount = 9;
	// 跳转时传过来的相册名字
	public String bucketName = "";

	/**
	 * Message codes for mHandler; the handler is also given to ImageGridAdapter, so the adapter
	 * can post them too.
	 */
	private final static int MUTI_SELECT_FINISHED = 0;
	private final static int UPDATE_UI = 1;
	private final static int COMPRESS_FINISH = 2;

	/**
	 * Compressed output paths, appended from the worker thread in the same order as selectPaths
	 * because the loop runs sequentially.
	 */
	private ArrayList<String> selectPicPaths = new ArrayList<String>();
	// 选择的图片路径
	ArrayList<String> selectPaths = new ArrayList<String>();

	protected FileUtils fileUtils = new FileUtils();

    private int photoFlag=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public int setLayoutId() {
		return R.layout.activity_image_grid;
	}

	@Override
	public void initView() {

		back = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		button_right = initRelative(R.id.button_right);
		button_right.setVisibility(View.VISIBLE);

		initIv(R.id.mbtn_right).setVisibility(View.GONE);

		mbtn_tv_right = initTv(R.id.mbtn_tv_right);
		mbtn_tv_right.setText("确定");

		// 初始化
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			dataList = (List<ImageItem>) bundle.getSerializable(EXTRA_IMAGE_LIST);
			// Bundle.getInt returns 0 for a missing key, so the default of 9 is overwritten even
			// when no limit was sent.
			maxCount = bundle.getInt("maxCount");
            photoFlag=bundle.getInt("photo_flag");
			selectPaths = bundle.getStringArrayList("selectPaths");
			bucketName=bundle.getString("bucketName");
		}
        titletext.setText(bucketName);

        // 设置选中的
		for (ImageItem imageItem : dataList) {
			if(selectPaths.contains(imageItem.imagePath)){
				imageItem.isSelected = true;
			}
		}

		gridView = (MyGridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter gets the limit and the starting count; with 3 picks from other albums and a
		// limit of 9, it starts at 3 of 9.
		adapter = new ImageGridAdapter(ImageMultiSelectActivity.this, dataList,mHandler,maxCount,selectPaths.size());
		gridView.setAdapter(adapter);
		// 选择监听
		adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			// 点击选择按钮的回调方法
			public void onListen(String selPath) {
				// Toggle: a known path is removed, a new one is added; this list is both what back
				// returns and what confirm compresses.
				if (selectPaths.contains(selPath)) {
					selectPaths.remove(selPath);
				} else {
					selectPaths.add(selPath);
				}
				mHandler.sendEmptyMessage(UPDATE_UI);
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Item taps only redraw the grid.
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread building the activity, so messages
	 * from the compression thread are handled on the UI thread.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 最多选择
			case MUTI_SELECT_FINISHED:
				ToastUtil.showShortToast(mContext, "最多选择" + maxCount + "张图片");
				break;
			// 跟新已选张数UI
			case UPDATE_UI:
				if (selectPaths.size() > 0) {
					// With 2 picked and a limit of 9 the label reads 确定(2/9).
					mbtn_tv_right.setText("确定"+"("+selectPaths.size()+"/"+maxCount+")");
				} else {
					mbtn_tv_right.setText("确定");
				}
				break;
			case COMPRESS_FINISH:
				// Result 66 makes ImageBucketListActivity finish too.
				setResult(66);
				Utils.dismissDialog();

				// 去掉压缩后不存在的文件
				ArrayList<String> delpaths = new ArrayList<String>();
				// Outputs whose file is missing are gathered first and removed after the loop, so
				// the list is not changed while it is being iterated.
				for (String filePath : selectPicPaths) {
					if (!Utils.isFileExsit(filePath)) {
						delpaths.add(filePath);
					}
				}

				if (Utils.isListNotEmpty(delpaths)) {
					selectPicPaths.removeAll(delpaths);
				}

				// The broadcast goes out only when at least one file remains, but the screen
				// finishes either way.
				if (Utils.isListNotEmpty(selectPicPaths)) {
					Intent intent = new Intent();
					intent.setAction("lNc_imageSelectedAction");
					intent.putStringArrayListExtra("list", selectPicPaths);
					intent.putExtra("photo_flag", photoFlag);
					ImageMultiSelectActivity.this.sendBroadcast(intent);
				}
				ImageMultiSelectActivity.this.finish();
				break;

			default:
				break;
			}
		}
	};



	@Override
	public void initViewAfter() {

	}

	@Override
	public void setViewAction() {
		back.setOnClickListener(this);
		button_right.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				onBackPressed();
				break;
			case R.id.button_right:
				if (!Utils.isListNotEmpty(selectPaths)) {
					// With nothing selected the finish path runs at once: selectPicPaths is empty,
					// so there is no broadcast, yet result 66 still closes both screens.
					mHandler.sendEmptyMessageDelayed(COMPRESS_FINISH, 0);
					return;
				}
				Utils.showProgressDialog(mContext, R.string.please_wait, R.string.request_compress_image);
				starttime = DateUtils.getCurrentTimeInString();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// A single worker compresses the paths one after another, so compressPic
						// is never run concurrently.
						for (int i = 0; i < selectPaths.size(); i++) {
							String inputPath = selectPaths.get(i);
							compressPic(inputPath);
						}
					}
				}).start();

				break;
		}
	}

	String starttime="";
	String endtime="";

	// 压缩图片
	public void compressPic(String inputPath) {
		// The path from reDirectBitmap feeds compressScaleFast, and only the latter's returned
		// path is collected.
		String inputPathReDriect = fileUtils.reDirectBitmap(inputPath);
		String outputPath = fileUtils.compressScaleFast(inputPathReDriect, ImageMultiSelectActivity.this);
		selectPicPaths.add(outputPath);

		// Fires once the output count reaches the selection count, for example on the third call
		// when 3 are selected; after onDestroy, isStop blocks the finish message.
		if (selectPicPaths.size() == selectPaths.size() && !isStop) {
			endtime = DateUtils.getCurrentTimeInString();
			mHandler.sendEmptyMessageDelayed(COMPRESS_FINISH, 0);
		}

	}


	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives it.
		setActionResult();
		super.onBackPressed();
	}

	public void setActionResult(){
		Intent intent = new Intent();
		// The list is stored through putExtra; the caller reads it back with
		// getStringArrayListExtra.
		intent.putExtra("selectPaths", selectPaths);
		setResult(RESULT_OK, intent);
	}


	boolean isStop=false;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isStop=true;
	}

	/**
	 * Task callbacks from BaseActivity; nothing here starts a task, so they are empty and onTask
	 * returns null.
	 */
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
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {

	}
}
