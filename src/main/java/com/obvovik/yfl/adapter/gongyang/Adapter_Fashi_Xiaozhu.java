/*
 * Renders support entries from a SupportFashiListVo list in two row shapes and reports taps to a
 * Handler supplied by the caller. getView picks list_gongyang_person_item when grouptype is 1 and
 * list_gongyang_group_item otherwise, inflating a fresh row on each call, so a row of one shape is
 * never rebound as the other. Group rows show a join-status image chosen by isgroup, an avatar
 * grid of participants, and two listeners that post messages 10 and 11 carrying the row position.
 * setData and clearData both change the held list and then refresh.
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
import com.obvovik.yfl.entity.vo.gongyang.SupportFashiListVo;
import com.obvovik.yfl.utils.ImageUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 法师 接受转账信息，和二级页面群体信息的应用
 * 
 */
public class Adapter_Fashi_Xiaozhu extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater = null;
	List<SupportFashiListVo> supportFashiListVos;
	private  Handler handler;

	/**
	 * handler must be non-null whenever a group row can be tapped, since both listeners send to it
	 * directly.
	 */
	public  Adapter_Fashi_Xiaozhu(Context context,List<SupportFashiListVo> supportFashiListVos,Handler handler) {
		this.mContext = context;
		this.supportFashiListVos=supportFashiListVos;
		this.handler=handler;
		this.inflater=LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return supportFashiListVos.size();
	}

	@Override
	public Object getItem(int position) {
		return supportFashiListVos.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setData(List<SupportFashiListVo> supportFashiListVos) {
		this.supportFashiListVos = supportFashiListVos;
		notifyDataSetChanged();
	}
	
	public void clearData(){
		this.supportFashiListVos.clear();
		// Clearing changes the list the adapter holds, which is the caller's object unless setData
		// replaced it; the refresh then leaves the view with no rows.
		this.notifyDataSetChanged();
	}
	
	public class ViewHolder{
		
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        final SupportFashiListVo supportFashiListVo=supportFashiListVos.get(position);
        // Only grouptype 1 gets the person layout; any other value, such as 0 or 2, falls through
        // to the group layout.
        if (supportFashiListVo.grouptype==1) {
        	convertView=LayoutInflater.from(mContext).inflate(R.layout.list_gongyang_person_item, null);
        	ImageView iv_personal_avatur=(ImageView) convertView.findViewById(R.id.iv_personal_avatur);
        	TextView tv_personal_name=(TextView) convertView.findViewById(R.id.tv_personal_name);
        	TextView tv_personal_money=(TextView) convertView.findViewById(R.id.tv_personal_money);
        	TextView tv_personal_date=(TextView) convertView.findViewById(R.id.tv_personal_date);
        	
        	ImageUtil.showImage(supportFashiListVo.avatar, iv_personal_avatur);
        	tv_personal_name.setText(supportFashiListVo.accountname);
        	// Appending an empty string makes this a text value, so a numeric totalall is never
        	// taken by setText(int) as a resource id.
        	tv_personal_money.setText(supportFashiListVo.totalall+"");
        	tv_personal_date.setText(supportFashiListVo.createtime);
		} else {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.list_gongyang_group_item, null);
	      	ImageView iv_group_avatur=(ImageView) convertView.findViewById(R.id.iv_group_avatur);
	    	ImageView iv_canjia_status=(ImageView) convertView.findViewById(R.id.iv_canjia_status);
	    	
	    	TextView tv_group_date=(TextView) convertView.findViewById(R.id.tv_group_date);
	    	TextView tv_group_name=(TextView) convertView.findViewById(R.id.tv_group_name);
	    	TextView tv_group_sendperson=(TextView) convertView.findViewById(R.id.tv_group_sendperson);
	    	TextView tv_group_money=(TextView) convertView.findViewById(R.id.tv_group_money);
	    	TextView tv_num_person=(TextView) convertView.findViewById(R.id.tv_num_person);
	    	MyGridView gv_num_person=(MyGridView) convertView.findViewById(R.id.gv_num_person);
	    	FrameLayout fr_num_person=(FrameLayout) convertView.findViewById(R.id.fr_num_person);
	    	
	    	LinearLayout ll_item=(LinearLayout) convertView.findViewById(R.id.ll_item);
	    	
	    	ImageUtil.showImage(supportFashiListVo.avatar, iv_group_avatur);
	    	tv_group_date.setText(supportFashiListVo.createtime);
	    	tv_group_name.setText(supportFashiListVo.groupname);
	    	tv_group_money.setText(supportFashiListVo.totalall+"");
	    	// A null accountname becomes the text null here, because string concatenation turns
	    	// null into that word.
	    	tv_group_sendperson.setText(supportFashiListVo.accountname+"");
	    	
	    	// isgroup 1 selects the btn_canjia_yi background; 0 or any other value selects
	    	// btn_canjia_red.
	    	if(supportFashiListVo.isgroup==1){
	    		iv_canjia_status.setBackgroundResource(R.drawable.btn_canjia_yi);
	    	}else{
	    		iv_canjia_status.setBackgroundResource(R.drawable.btn_canjia_red);
	    	}
	    	// position and the item are captured as finals, so a tap reports the index this row
	    	// was bound at, while isgroup is read at tap time.
	    	iv_canjia_status.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The status tap sends message 10 only while isgroup is 0; for 1 or any other
					// value it does nothing.
					if(supportFashiListVo.isgroup==0){
						Message message=new Message();
						message.what=10;
						message.arg1=position;
						handler.sendMessage(message);
					}
				
				}
			});
	    	
	    	// A tap anywhere on the row sends message 11 with the position and isgroup.
	    	ll_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message message=new Message();
					message.what=11;
					message.arg1=position;
					message.arg2=supportFashiListVo.isgroup;
					handler.sendMessage(message);
				}
			});
	    	
	    	// With three entries in groupItemtList the counter reads 3人参加 and the grid gets three
	    	// avatar strings in list order; when Utils.isListNotEmpty is false, the whole frame is
	    	// hidden instead.
	    	if(Utils.isListNotEmpty(supportFashiListVo.groupItemtList)){
	    		fr_num_person.setVisibility(View.VISIBLE);
	    		tv_num_person.setText((supportFashiListVo.groupItemtList.size()+"人参加"));
	    		
	    		int num_imageWidth = Utils.dip2px(mContext, 30);
	    		
	    		ArrayList<String> avalist=new ArrayList<String>();
	    		for (GroupItemVo groupItemVo : supportFashiListVo.groupItemtList) {
					avalist.add(groupItemVo.avatar);
				}
	    		// A new grid adapter is built on every bind from the collected avatars, with the
	    		// Utils.dip2px result for 30 as its width value.
	    		ImgSmallAdapter imgSmallAdapter=new ImgSmallAdapter(mContext, avalist, num_imageWidth);
	    		
	    		gv_num_person.setAdapter(imgSmallAdapter);
	    	}else {
	    		fr_num_person.setVisibility(View.GONE);
			}
		}
       
		return convertView;
	}

}
