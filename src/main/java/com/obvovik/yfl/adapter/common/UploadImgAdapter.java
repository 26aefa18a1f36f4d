/*
 * Drives a grid of picked images for upload, plus one extra trailing tile that acts as an add
 * button while the count is below maxNum. Image tiles show a thumbnail decoded from the local path
 * and a delete icon. Taps are not handled here: each tap sends a Message to the given Handler,
 * with what 0 for the image or add tile, what 1 for delete, and the tile position in arg1. setData
 * swaps the list and redraws the grid.
 */
package com.obvovik.yfl.adapter.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.entity.vo.bean.ImgBean;
import com.obvovik.yfl.utils.BitMapUtil;

import java.util.ArrayList;

/**
 * 上传图片adapter
 *
 */
public class UploadImgAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ImgBean> imgBeans;
	private LayoutInflater inflater;
	/**
	 * Upper limit on images, 9 unless the four-argument constructor sets another value. Once
	 * reached, the add tile is hidden.
	 */
	private int maxNum = 9;
	private Handler mHandler;
	public UploadImgAdapter(Context context, ArrayList<ImgBean> arrs,Handler handler){
	  mContext = context;
	  imgBeans = arrs;
	  mHandler = handler;
	  inflater = LayoutInflater.from(mContext);
	}
	
	public UploadImgAdapter(Context context, ArrayList<ImgBean> arrs,Handler handler,int maxNum){
	  mContext = context;
	  imgBeans = arrs;
	  mHandler = handler;
	  this.maxNum = maxNum;
	  inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		// One slot more than the images, for the add tile at position imgBeans.size().
		return imgBeans.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void setData(ArrayList<ImgBean> imgBeans){
	  this.imgBeans = imgBeans;
	  notifyDataSetChanged();
	}

	@SuppressLint("ViewHolder") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImgBean imgBean = null;
      	if(position < imgBeans.size()){
      		imgBean = imgBeans.get(position);
        }
        // A fresh view is inflated on every call, so convertView is never reused and no state
        // carries over between tiles.
        convertView = inflater.inflate(R.layout.img_gv_item, null);
    	ViewHolder viewHolder = new ViewHolder();
      	viewHolder.img = (ImageView)convertView.findViewById(R.id.item_img);
      	viewHolder.del_img = (ImageView)convertView.findViewById(R.id.del_img);
      	convertView.setTag(viewHolder);
      	viewHolder.img.setVisibility(View.VISIBLE);
      	if(position < imgBeans.size()){
          viewHolder.del_img.setVisibility(View.VISIBLE);
          // Thumbnail decoded from the local file at 180 by 180. If decoding yields null, the tile
          // is left without an image.
          Bitmap bitmap = BitMapUtil.getBitmap(imgBean.localPath, 180, 180);
          if(bitmap!=null){
            viewHolder.img.setImageBitmap(bitmap);
          }
      	}else{
          viewHolder.del_img.setVisibility(View.GONE);
          // With maxNum 9, the add tile shows for 0 to 8 images and is hidden at 9.
          if(imgBeans.size() < maxNum){
            viewHolder.img.setBackgroundResource(R.drawable.culture_add_img);
          }else{
            viewHolder.img.setVisibility(View.GONE);
          }
      	}
      	
      	// The receiver tells an add tap from an image tap by comparing arg1 with the image count:
      	// equal means the add tile.
      	viewHolder.img.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Message message = new Message();
            message.what =0;
            message.arg1 = position;
            mHandler.sendMessage(message);
          }
        });
      	
      	// The delete icon is only visible on image tiles, so arg1 here always indexes an existing
      	// image.
      	viewHolder.del_img.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Message message = new Message();
            message.what =1;
            message.arg1 = position;
            mHandler.sendMessage(message);
            
          }
        });
      	
		return convertView;
	}
	class ViewHolder{
	  ImageView img;
	  ImageView del_img;
	}
}
