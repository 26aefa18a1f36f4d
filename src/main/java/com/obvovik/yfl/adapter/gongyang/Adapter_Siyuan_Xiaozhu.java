/*
 * Lists support entries from a SupportTempleListVo list, either as a single-person row or as a
 * group row, and forwards taps to the Handler passed in by the caller. For each position getView
 * inflates a new row: list_gongyang_person_item when grouptype is 1, and list_gongyang_group_item
 * for every other value. A group row fills avatar, date, name, sender and total, then picks a
 * join-status image from isgroup, wires two listeners that send messages 10 and 11, and shows a
 * participant avatar grid when the item has group members. setData replaces the list and clearData
 * empties it, and both refresh the view.
 */
package com.obvovik.yfl.adapter.gongyang;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.ImgSmallAdapter;
import com.obvovik.yfl.entity.vo.gongyang.GroupItemVo;
import com.obvovik.yfl.entity.vo.gongyang.SupportTempleListVo;
import com.obvovik.yfl.utils.ImageUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 转账支持  寺院  特定某一功德事项的 展示
 * 
 */
public class Adapter_Siyuan_Xiaozhu extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater = null;
	List<SupportTempleListVo> supportTempleListVos;
	private  Handler handler;

	public  Adapter_Siyuan_Xiaozhu(Context context,List<SupportTempleListVo> supportTempleListVos,Handler handler) {
		this.mContext = context;
		this.supportTempleListVos=supportTempleListVos;
		this.handler=handler;
		// The inflater comes from mContext, which is why the context is stored first; getView
		// inflates with LayoutInflater.from(mContext) as well.
		this.inflater=LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return supportTempleListVos.size();
	}

	@Override
	public Object getItem(int position) {
		return supportTempleListVos.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so one id points at a different item after the list changes.
		return position;
	}
	
	public void setData(List<SupportTempleListVo> supportTempleListVos) {
		this.supportTempleListVos = supportTempleListVos;
		notifyDataSetChanged();
	}
	
	public void clearData(){
		this.supportTempleListVos.clear();
		// clear acts on the held list itself, so a caller still holding that list sees it emptied
		// too.
		this.notifyDataSetChanged();
	}
	
	public class ViewHolder{
		
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        final SupportTempleListVo	supportTempleListVo=supportTempleListVos.get(position);
        // A grouptype of 1 selects the person layout; 0, 2 or any other value selects the group
        // layout.
        if (supportTempleListVo.grouptype==1) {
        	convertView=LayoutInflater.from(mContext).inflate(R.layout.list_gongyang_person_item, null);
        	ImageView iv_personal_avatur=(ImageView) convertView.findViewById(R.id.iv_personal_avatur);
        	TextView tv_personal_name=(TextView) convertView.findViewById(R.id.tv_personal_name);
        	TextView tv_personal_money=(TextView) convertView.findViewById(R.id.tv_personal_money);
        	TextView tv_personal_date=(TextView) convertView.findViewById(R.id.tv_personal_date);
        	
        	ImageUtil.showImage(supportTempleListVo.avatar, iv_personal_avatur);
        	tv_personal_name.setText(supportTempleListVo.accountname);
        	// The empty-string concatenation keeps setText on its text overload, so a numeric
        	// totalall such as 200 shows as 200 instead of being read as a resource id.
        	tv_personal_money.setText(supportTempleListVo.totalall+"");
        	tv_personal_date.setText(supportTempleListVo.createtime);
		} else {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.list_gongyang_group_item, null);
	    	LinearLayout ll_item=(LinearLayout) convertView.findViewById(R.id.ll_item);
	      	ImageView iv_group_avatur=(ImageView) convertView.findViewById(R.id.iv_group_avatur);
	    	ImageView iv_canjia_status=(ImageView) convertView.findViewById(R.id.iv_canjia_status);
	    	
	    	TextView tv_group_date=(TextView) convertView.findViewById(R.id.tv_group_date);
	    	TextView tv_group_name=(TextView) convertView.findViewById(R.id.tv_group_name);
	    	TextView tv_group_sendperson=(TextView) convertView.findViewById(R.id.tv_group_sendperson);
	    	TextView tv_group_money=(TextView) convertView.findViewById(R.id.tv_group_money);
	    	TextView tv_num_person=(TextView) convertView.findViewById(R.id.tv_num_person);
	    	MyGridView gv_num_person=(MyGridView) convertView.findViewById(R.id.gv_num_person);
	    	FrameLayout fr_num_person=(FrameLayout) convertView.findViewById(R.id.fr_num_person);
	    	
	    
	    	
	    	ImageUtil.showImage(supportTempleListVo.avatar, iv_group_avatur);
	    	tv_group_date.setText(supportTempleListVo.createtime);
	    	tv_group_name.setText(supportTempleListVo.groupname);
	    	tv_group_money.setText(supportTempleListVo.totalall+"");
	    	// Concatenation turns a null accountname into the word null on screen.
	    	tv_group_sendperson.setText(supportTempleListVo.accountname+"");
	    	
	    	// Only isgroup 1 shows btn_canjia_yi; every other value shows btn_canjia_red.
	    	if(supportTempleListVo.isgroup==1){
	    		iv_canjia_status.setBackgroundResource(R.drawable.btn_canjia_yi);
	    	}else{
	    		iv_canjia_status.setBackgroundResource(R.drawable.btn_canjia_red);
	    	}
	    	
	    	// The item and position are captured when the row is bound, so a later tap still
	    	// reports this row's index and reads the item's current isgroup.
	    	iv_canjia_status.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Message 10 is sent only for isgroup 0, so once an item shows the
					// btn_canjia_yi state, tapping the status image has no effect.
					if(supportTempleListVo.isgroup==0){
						Message message=new Message();
						message.what=10;
						message.arg1=position;
						handler.sendMessage(message);
					}
				
				}
			});
	    	
	    	// A tap anywhere on the row sends message 11 with the position in arg1, whether or not
	    	// the item has been joined.
	    	ll_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message message=new Message();
					message.what=11;
					message.arg1=position;
					// The message also carries the item's isgroup, read at click time.
					message.arg2=supportTempleListVo.isgroup;
					handler.sendMessage(message);
				}
			});
	    	
	    	// For a groupItemtList of five entries the label reads 5人参加 and the grid receives five
	    	// avatar strings in list order; otherwise the frame is set to GONE and takes no space.
	    	if (Utils.isListNotEmpty(supportTempleListVo.groupItemtList)) {
	    		fr_num_person.setVisibility(View.VISIBLE);
	    		tv_num_person.setText((supportTempleListVo.groupItemtList.size()+"人参加"));
	    		
	    		// The Utils.dip2px result for 30 is passed to ImgSmallAdapter as its width value.
	    		int num_imageWidth = Utils.dip2px(mContext, 30);

	    		ArrayList<String> avalist=new ArrayList<String>();
	    		for (GroupItemVo groupItemVo : supportTempleListVo.groupItemtList) {
					avalist.add(groupItemVo.avatar);
				}
	    		// A fresh grid adapter is created on each bind, because every call builds a new
	    		// row with no earlier grid to reuse.
	    		ImgSmallAdapter imgSmallAdapter=new ImgSmallAdapter(mContext, avalist, num_imageWidth);
	    		
	    		gv_num_person.setAdapter(imgSmallAdapter);
	    	}else {
	    		fr_num_person.setVisibility(View.GONE);
			}
		}
       
		return convertView;
	}

}
