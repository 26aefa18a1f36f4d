/*
 * Shows full-screen popup menus anchored at the bottom of a parent view that let the user take a
 * photo with the camera or pick images from the gallery screen. The popup builders hand off to
 * openCamera or to ImageBucketListActivity, and they pass the caller's flag on as the request
 * code, so the caller's result handler can tell whose result it is. openCamera asks the camera app
 * to write to a timestamped file and keeps that file's Uri in the static imageUri for the result
 * handler to read. resizeImage starts a system crop for a square 250 by 250 image. The
 * Activity-based popups store their window in the static pop, which their listeners and dismissPop
 * close.
 */
package com.obvovik.yfl.common.atta;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obvovik.yfl.R;
import com.obvovik.yfl.common.image.ImageBucketListActivity;
import com.obvovik.yfl.config.Config;
import com.obvovik.yfl.utils.DateUtils;
import com.obvovik.yfl.utils.FileUtil;
import com.obvovik.yfl.utils.Utils;

import java.io.File;

public class AttaUtil {

	/**
	 * Each openCamera call replaces this with the file the camera app was told to write, so the
	 * result handler must read it before another capture starts.
	 */
	public  static Uri imageUri;
	/**
	 * The listeners read this field when clicked, not when created, so after a second
	 * Activity-based popup is shown they all act on the newer window.
	 */
	public  static  PopupWindow pop;


	/**
	 * 单独拍照获取图片的pop ,有 从相册选择和 拍摄
	 * @param context
	 * @param parent
	 */
	public static  void showPop(final Context context, View parent){
		// Uses type 0, a gallery limit of one image, and request code 0 for both the camera and
		// the gallery result.
		showPop(context, parent, 0, 1 ,0);
	}
	
	/**
	 * 单独拍照获取图片的pop ,有 从相册选择和 拍摄
	 * @param context
	 * @param parent
	 */
	public static  void showPop(final Context context, View parent,int maxcount){
		// The same as the two-argument form, except that the gallery screen may return up to
		// maxcount images.
		showPop(context, parent, 0, maxcount ,0);
	}
	
	/**
	 * 单独拍照获取图片的pop ,有 从相册选择和 拍摄
	 * @param context
	 * @param parent
	 */
	public static  void showPopClip(final Context context, View parent){
		// Passes type 1 with a single-image limit and request code 0.
		showPop(context, parent, 1, 1,0);
	}
	
	
	
	/**
	 * 单独拍照获取图片的pop ,有 从相册选择和 拍摄
	 * @param context
	 * @param parent
	 */
	public static void showPop(final Context context, View parent, final int type, final int maxCount ,final int flag) {
		// The view is inflated with a null root, so the PopupWindow size given below decides the
		// layout rather than the XML root's layout params.
		View view = LayoutInflater.from(context).inflate(
				R.layout.atta_item_popupwindows, null);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);

		 // Full-screen and focusable, so ll_out_pop fills the screen and catches the taps around
		 // the menu.
		 pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.MATCH_PARENT, true);			
		pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		pop.update();
		pop.setTouchable(true);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new PaintDrawable());
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.PopwinAnimStyle);
		
		LinearLayout ll_out_pop = (LinearLayout)view.findViewById(R.id.ll_out_pop);
				
		Button btnCamera = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button btnPhoto = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button btnCancel = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		// A tap on the backdrop outside the buttons closes the menu and does nothing else.
		ll_out_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				}
		});

		// context is cast to Activity here, so this overload needs an Activity context or the
		// click throws ClassCastException.
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCamera((Activity) context, flag);
				pop.dismiss();
			}
		});

		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With flag 0 and maxCount 1, the gallery screen receives the bundle {maxCount=1,
				// photo_flag=0} and its result comes back under request code 0, the same code the
				// camera uses.
				pop.dismiss();
				Bundle bundle=new Bundle();
				bundle.putInt("maxCount", maxCount);
				bundle.putInt("photo_flag",flag);
				Utils.startActivityForResult((Activity) context,ImageBucketListActivity.class,bundle,flag);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}
	
	
	
	/**
	 * A non-static inner class, so an instance can only be made through an enclosing AttaUtil
	 * instance; it does the same as the camera button and closes the shared static pop.
	 */
	public class CameraListener implements View.OnClickListener {
		
		private int flag;
		private Activity context;
		
		public CameraListener(int flag, Activity context) {
			this.flag = flag;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			
			openCamera(context, flag);
			pop.dismiss();
			
		}
	}

	/**
	 * 第一个按钮为特殊的，比如创建 所以，以下添加activity 和bundle
	 * @param context
	 * @param classs 
	 * @param bundle 
	 * @param parent
	 * @param requestcode 
	 */
	public static void showPopAddFirst(final Activity context, final Class classs, final Bundle bundle, final int requestcode, View parent, final int type, final int maxCount, final int flag, String firstmsg) {
		// Works like showPop, with an extra first button labelled firstmsg that starts classs with
		// the caller's bundle and requestcode. The camera and gallery buttons use flag as their
		// request code instead.
		View view = LayoutInflater.from(context).inflate(
				R.layout.atta_item_popupwindows_addfirst, null);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);

		pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.MATCH_PARENT, true);			
		pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		pop.update();
		pop.setTouchable(true);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new PaintDrawable());
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.PopwinAnimStyle);
		
		Button btnFirst = (Button) view
				.findViewById(R.id.item_popupwindows_first);
		LinearLayout ll_out_pop = (LinearLayout)view.findViewById(R.id.ll_out_pop);
		
		btnFirst.setText(firstmsg);
		
		Button btnCamera = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button btnPhoto = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button btnCancel = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		ll_out_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				}
		});
		btnFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				// This listener sees the caller's bundle parameter, unlike the gallery listener
				// below.
				Utils.startActivityForResult(context,classs,bundle,requestcode);
			}
		});
		
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCamera(context, flag);
				pop.dismiss();
			}
		});

		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				// Inside this listener the new local bundle shadows the bundle parameter, so the
				// caller's bundle never goes to the gallery screen.
				Bundle bundle=new Bundle();
				bundle.putInt("maxCount", maxCount);
				bundle.putInt("photo_flag",flag);
				Utils.startActivityForResult(context,ImageBucketListActivity.class,bundle,flag);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}
	
	/**
	 * The Fragment variant keeps its window in a local variable, so the static pop is left alone
	 * and dismissPop cannot close this popup. The slide-in animation on ll_popup starts before the
	 * window is shown.
	 */
	public static void showPop(final Fragment fra, View parent, final int type, final int maxCount ,final int flag) {
		View view = LayoutInflater.from(fra.getActivity()).inflate(
				R.layout.atta_item_popupwindows, null);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		
		 final PopupWindow pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.MATCH_PARENT, true);			
		LinearLayout ll_popup = (LinearLayout)view.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(fra.getActivity(),
                R.anim.popwindow_bottombar_in));
		pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		pop.update();
		pop.setTouchable(true);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new PaintDrawable());
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.PopwinAnimStyle);
		
		LinearLayout ll_out_pop = (LinearLayout)view.findViewById(R.id.ll_out_pop);
		Button btnCamera = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button btnPhoto = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button btnCancel = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		ll_out_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				}
		});

		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera intent is started through the fragment, so it is the fragment's own
				// startActivityForResult that launches it.
				openCamera(fra, flag);
				pop.dismiss();
			}
		});

		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				Bundle bundle=new Bundle();
				bundle.putInt("maxCount", maxCount);
				bundle.putInt("photo_flag",flag);
				Utils.startActivityForResult(fra.getActivity(),ImageBucketListActivity.class,bundle,flag);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}



	/**
	 * 打开相机 
	 * @param activity
	 * @param flag
	 */
	public static void openCamera(Activity activity,int flag) {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name is the current time in milliseconds from DateUtils followed by ".jpg", so
		// each capture gets a new file.
		String photoname=DateUtils.getCurrentMillsInString()+".jpg";
		File file = new File(FileUtil.getCameraDir(),photoname);
		// A timestamped file normally does not exist yet, so this branch mainly makes sure its
		// folder exists; if the path has no parent, the file goes to the public Pictures/camera
		// album instead.
		if(!file.exists()){
			if(file.getParentFile()!=null){
				file.getParentFile().mkdirs();
			}else{
				file=new File(getAlbumDir(), photoname);
			}
		}
		imageUri=Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		activity.startActivityForResult(openCameraIntent,flag);
	}
	
	
	   /**获取相册中的camera目录，不存在则创建*/
    @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static  File getAlbumDir() {
    	// Resolves to a "camera" folder inside the shared Pictures directory on external storage
    	// and creates it if it is missing.
    	File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/camera/");
    	if (!dir.exists()){
    		dir.mkdirs();
    	}
    	return dir;
    }
    

	/**
	 * 打开相机 
	 * @param fragment
	 * @param flag
	 */
	public static void openCamera(Fragment fragment,int flag) {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The name here comes from System.currentTimeMillis with a ".JPEG" extension, which
		// differs from the Activity overload.
		String photoname=String.valueOf(System.currentTimeMillis())+".JPEG";
		File file = new File(FileUtil.getCameraDir(),photoname);
		if(!file.exists()){
			// Unlike the Activity overload, this one has no fallback to the album directory.
			file.getParentFile().mkdirs();
		}
		imageUri=Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		fragment.startActivityForResult(openCameraIntent,flag);
	}


	/**
	 * 裁剪
	 * @param activity
	 * @param uri
	 */
	public static void resizeImage(Activity activity, Uri uri) {
		// The crop is set to a 1:1 aspect ratio and a 250 by 250 output. With return-data true the
		// cropped bitmap comes back in the result Intent's extras, under the request code
		// Config.REQUEST_CODE_PHOTO_CROP.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri , "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);   
		intent.putExtra("aspectY", 1);  
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		activity.startActivityForResult(intent, Config.REQUEST_CODE_PHOTO_CROP);
	}
	
	/**
	 * 裁剪
	 * @param fragment
	 * @param uri
	 */
	public static void resizeImage(Fragment fragment, Uri uri) {
		// The same crop request as the Activity overload, but the result goes to this fragment.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri , "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);   
		intent.putExtra("aspectY", 1);  
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		fragment.startActivityForResult(intent, Config.REQUEST_CODE_PHOTO_CROP);
	}
	
	
	/**
	 * 关闭POP
	 */
	public static void dismissPop(){
		// Does nothing when no Activity-based popup has been shown or the last one is already
		// closed.
		if(pop!=null && pop.isShowing()){
			pop.dismiss();
		}
	}


}
