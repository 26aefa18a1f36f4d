/*
 * Binds a list of monk teaching posts to rows showing text, time, an optional voice clip, an
 * optional image grid, and collect, praise and comment counts with state icons. Tapping the voice
 * row sends the voice value to the Handler given at construction, so playback is handled outside
 * the adapter. Each bind that has album images builds a new ImgSmallAdapter for the row's grid
 * with cells sized to a third of the usable screen width. Rows are recycled through a ViewHolder
 * in the view's tag, so every visibility and icon is reset on each bind.
 */
package com.obvovik.yfl.adapter.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.ImgSmallAdapter;
import com.obvovik.yfl.entity.vo.common.AlbumListVo;
import com.obvovik.yfl.entity.vo.kaishi.MonkApocalypseListVo;
import com.obvovik.yfl.utils.DateUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class Adapter_KaishiList extends BaseAdapter{
	/** 上下文 */
	private Context context = null;
	/**
	 * 开示数据集合
	 */
	List<MonkApocalypseListVo> monkApocalypseListVos;
	/**
	 * Receives a Message with what 10 and the voice value as obj when a voice row is tapped.
	 */
	private Handler handler;

	public Adapter_KaishiList(Context context,List<MonkApocalypseListVo> monkApocalypseListVos, Handler handler) {
		this.context = context;
		this.monkApocalypseListVos = monkApocalypseListVos;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return monkApocalypseListVos.size();
	}

	@Override
	public Object getItem(int position) {
		return monkApocalypseListVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setData(List<MonkApocalypseListVo> monkApocalypseListVos){
		this.monkApocalypseListVos = monkApocalypseListVos;
		this.notifyDataSetChanged();
	}
	/**
	 * Empties the list in place without asking for a redraw.
	 */
	public void clearData(){
	  monkApocalypseListVos.clear();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MonkApocalypseListVo monkApocalypseListVo = monkApocalypseListVos.get(position);
		ViewHolder viewHolder;
		if(convertView == null){
		  convertView = LayoutInflater.from(context).inflate(R.layout.list_kaishi_item, null);
		  viewHolder = new ViewHolder();
		  viewHolder.tv_fashi_kaishi = (TextView)convertView.findViewById(R.id.tv_fashi_kaishi);
		  viewHolder.rl_album = (RelativeLayout)convertView.findViewById(R.id.rl_kaishi_album);
		  viewHolder.gv_kaishi_img = (MyGridView)convertView.findViewById(R.id.gv_kaishi_img);
		  viewHolder.tv_fashi_kaishi_time = (TextView)convertView.findViewById(R.id.tv_fashi_kaishi_time);
		  viewHolder.tv_collect_num = (TextView)convertView.findViewById(R.id.tv_kaishi_collect_num);
		  viewHolder.tv_praise_num = (TextView)convertView.findViewById(R.id.tv_kaishi_praise_num);
		  viewHolder.tv_comment_num = (TextView)convertView.findViewById(R.id.tv_kaishi_comment_num);
		  viewHolder.iv_praise_num = (ImageView)convertView.findViewById(R.id.iv_kaishi_praise_num);
		  viewHolder.iv_collect_num = (ImageView)convertView.findViewById(R.id.iv_kaishi_collect_num);
		  viewHolder.ll_voice = (LinearLayout)convertView.findViewById(R.id.ll_voice);
		  viewHolder.tv_voice_time = (TextView)convertView.findViewById(R.id.tv_voice_time);
		  convertView.setTag(viewHolder);
		}else{
		  viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tv_fashi_kaishi.setText(monkApocalypseListVo.apocalypsecontent);
		viewHolder.tv_fashi_kaishi_time.setText(monkApocalypseListVo.apocalypsecreatetime);
		// Hidden first so a recycled row from an item with voice does not keep showing it for an
		// item without.
		viewHolder.ll_voice.setVisibility(View.GONE);
		if(!StringUtils.isEmpty(monkApocalypseListVo.voice)){
		  viewHolder.ll_voice.setVisibility(View.VISIBLE);
		  // timesize is multiplied by 1000 before formatting, so a value of 12 is passed as 12000.
		  viewHolder.tv_voice_time.setText(DateUtils.formatVoiceTime(monkApocalypseListVo.timesize * 1000));
		  // The listener is only attached when voice is present. A recycled row may keep an older
		  // listener, but then the row is hidden and cannot be tapped.
		  viewHolder.ll_voice.setOnClickListener(new View.OnClickListener() {
		    
		    @Override
		    public void onClick(View v) {
		      // Message code 10 marks a voice tap, and the receiving Handler must match on it.
		      Message msg = new Message();
		      msg.what = 10;
		      msg.obj = monkApocalypseListVo.voice;
		      handler.sendMessage(msg);
		    }
		  });
		}
		
		// Only the albumpath of each AlbumListVo is collected, in list order, for the image grid.
		if(Utils.isListNotEmpty(monkApocalypseListVo.albumList)){
		  viewHolder.rl_album.setVisibility(View.VISIBLE);
		  ArrayList<String> arrs = new ArrayList<String>();
		  for(AlbumListVo albumListVo : monkApocalypseListVo.albumList){
		    arrs.add(albumListVo.albumpath);
		  }
		  // Screen width minus 13dp on each side, split into three columns. On a 1080px screen at
		  // density 3, 13dp is 39px, so (1080 - 78) / 3 gives 334px per cell.
		  int width = (Utils.getScreenWidth(context)-Utils.dip2px(context, 13)*2)/3;
		  ImgSmallAdapter imgSmallAdapter = new ImgSmallAdapter(context, arrs, width);
		  viewHolder.gv_kaishi_img.setAdapter(imgSmallAdapter);
		}else{
		  viewHolder.rl_album.setVisibility(View.GONE);
		}
		
		// Counts are turned into strings first, because setText with an int would be read as a
		// string resource id.
		viewHolder.tv_collect_num.setText(monkApocalypseListVo.collectionnum+"");
		viewHolder.tv_praise_num.setText(monkApocalypseListVo.praisenum+"");
		viewHolder.tv_comment_num.setText(monkApocalypseListVo.commentnum+"");
		// Only a value of exactly 1 shows the filled icon, and any other value shows the outline
		// icon. The same rule applies to ispraise below.
		if (monkApocalypseListVo.iscollection == 1) {
          viewHolder.iv_collect_num.setBackgroundResource(R.drawable.icon_shoucang_yi);
        } else {
          viewHolder.iv_collect_num.setBackgroundResource(R.drawable.icon_shoucang);
        }
        if (monkApocalypseListVo.ispraise == 1) {
          viewHolder.iv_praise_num.setBackgroundResource(R.drawable.icon_dianzan_yi);
        } else {
          viewHolder.iv_praise_num.setBackgroundResource(R.drawable.icon_dianzan);
        }
		return convertView;
	}
	
	public class ViewHolder{
	  	TextView tv_praise_num;
	  	TextView tv_collect_num;
	  	TextView tv_comment_num;
	  	ImageView iv_praise_num;
	  	ImageView iv_collect_num;
	  	LinearLayout ll_voice;
	  	TextView tv_voice_time;
		TextView tv_fashi_kaishi;
		TextView tv_fashi_kaishi_time;
		MyGridView gv_kaishi_img;
		RelativeLayout rl_album;
	}
}
