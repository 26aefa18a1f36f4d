/*
 * Shows the albums returned by AlbumHelper in a grid and opens ImageMultiSelectActivity for the
 * tapped album. It passes that album's images, the selection limit, the current selection, the
 * album name and photo_flag. The picker hands the selection back on back-press, and this screen
 * keeps it, so picks made in one album carry into the next. When the picker ends with result code
 * 66 after compressing, this screen closes as well, so both leave the stack together.
 */
package com.obvovik.yfl.common.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageBucketListActivity extends BaseActivity {

	// 显示手机里的所有相册的列表控件
	MyGridView gridView;
	// ImageBucketAdapter对象，通过它将获取的相册列表数据绑定到gridView上
	ImageBucketAdapter adapter;
	// 辅助类，用于初始化要显示的相册列表数据
	AlbumHelper helper;
	// 获取到的相册列表数据，点击条目时将其中的图片列表传递给下个界面
	List<ImageBucket> dataList;
	// 从资源加载的bitmap对象
	public static Bitmap bimap;

	/**
	 * Same key value as ImageMultiSelectActivity.EXTRA_IMAGE_LIST, which reads the image list back
	 * with it.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";
    // 设置获取图片的张数，maxCount数为用户可选编辑的最大图片张数
    public int maxCount = 0;
    // 选择的图片路径
    ArrayList<String> selectPaths = new ArrayList<String>();


	private RelativeLayout back;
	private TextView titletext;

    /**
     * onActivityResult reads the returned selection only for this request code.
     */
    private  static final int REQ_SELECT_PIC = 5;
    private int photoFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_SELECT_PIC) {
				if (data != null) {
					// Replaces the kept selection with the picker's list, so reopening any album
					// pre-marks those paths.
					selectPaths = data.getStringArrayListExtra("selectPaths");
				}
			}
		} else if (resultCode == 66) {
			// 下个界面已完成选择，直接关闭
			finish();
		}
	}

	@Override
	public int setLayoutId() {
		return R.layout.activity_image_bucket;
	}
	@Override
	public void initView() {

		back = initRelative(R.id.back);

		titletext = initTv(R.id.titletext);
		titletext.setText("选择相册");

		helper = AlbumHelper.getHelper();
		// The helper is initialised with the application context before getImagesBucketList is
		// called on it.
		helper.init(getApplicationContext());

		// getIntExtra yields 0 when the caller sends no limit, and that value is forwarded
		// unchanged.
		maxCount=getIntent().getIntExtra("maxCount", 0);

		photoFlag=getIntent().getIntExtra("photo_flag", 0);
		// dataList backs the adapter and is also indexed in the click handler, so grid positions
		// line up with list entries.
		dataList = helper.getImagesBucketList(true);
		bimap = BitmapFactory.decodeResource(   getResources(),R.drawable.icon_addpic_unfocused);
		//获取GridView控件对象  显示全部相册的列表
		gridView = (MyGridView) findViewById(R.id.gridview);
		//ImageBucketAdapter对象 通过该对象向gridView加载所有相册列表数据
		adapter = new ImageBucketAdapter(ImageBucketListActivity.this, dataList);
		//将相册列表数据放入GridView的数据适配器(adapter)中
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			//gridView条目点击响应函数
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// The position maps straight into dataList because the adapter was built on this
				// same list.
				ImageBucket imageBucket = dataList.get(position);
				//跳转页面
				Bundle bundle = new Bundle();
				//传递该相册内的全部图片
				bundle.putSerializable(EXTRA_IMAGE_LIST,
						(Serializable) imageBucket.imageList);
				//设置最大图片张数
				bundle.putInt("maxCount", maxCount);
				//将已选图片路径传到下个界面
				bundle.putStringArrayList("selectPaths", selectPaths);
				//获取条目中相册名字
				bundle.putString("bucketName",imageBucket.bucketName);
				// photo_flag is not used here; it is passed through so the picker can echo it in
				// its broadcast.
				bundle.putInt("photo_flag", photoFlag);
				//跳转并设置可以返回参数
				Utils.startActivityForResult(ImageBucketListActivity.this,
						ImageMultiSelectActivity.class, bundle, REQ_SELECT_PIC);
			}

		});
	}

	@Override
	public void initViewAfter() {

	}

	@Override
	public void setViewAction() {
		// onClick dispatches on the view id.
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();//返回
			break;
		default:
			break;
		}
	}


	/**
	 * BaseActivity task callbacks; this screen starts no tasks, so they do nothing and onTask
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
