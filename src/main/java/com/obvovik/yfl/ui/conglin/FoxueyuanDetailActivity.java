/*
 * Shows the detail page for one temple record, identified by the "templeid" intent extra. initView
 * binds the views and starts the detail fetch; initFoxueyuanDetail then fills in the name, image,
 * description, news list, leader grid and the praise and follow bar from the parsed TempleListVo.
 * Every request goes through a task id: onBeforeTask shows a progress dialog for the detail fetch
 * only, onTask posts JSON to the endpoint for that id, and onAfterTask sends the response string
 * to the handler for that id. Praise and follow responses update the shared getTempleListVo,
 * refresh the bottom bar and broadcast the updated object. Click handlers do nothing until the
 * detail has loaded and getTempleListVo is non-null.
 */
package com.obvovik.yfl.ui.conglin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.conglin.Adapter_NewsAdminListVO;
import com.obvovik.yfl.adapter.conglin.Adapter_TempleLeader;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.Config;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.temple.TempleLeaderVo;
import com.obvovik.yfl.entity.vo.temple.TempleListVo;
import com.obvovik.yfl.utils.ImageUtil;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.CollapsibleTextView;
import com.obvovik.yfl.widet.MyGridView;
import com.obvovik.yfl.widet.common.listview.MyListView;

import org.json.JSONException;
import org.json.JSONObject;

public class FoxueyuanDetailActivity extends BaseActivity {

	private Adapter_NewsAdminListVO adapter_NewsAdminListVO;
	private Adapter_TempleLeader adapter_TempleLeader;
	
	//top menu
	private RelativeLayout back;
	private TextView titletext;
	private RelativeLayout button_right;
	
	private CollapsibleTextView desc_collapse_tv;	//房长介绍
	
	/**
	 * Parsed detail for the current id. It is null until a detail response parses, and it is
	 * mutated in place by the praise, follow and comment handlers.
	 */
	TempleListVo getTempleListVo;
	
	private TextView tv_foxueyuan_name;
	private ImageView iv_fangzhang_picture;		//房长图片
	private ImageView iv_foxueyuan_picture;		//佛学院图片
	private TextView tv_fangzhang_name;
	private TextView tv_foxueyuan_introduce;
	
	private TextView tv_foxueyuan_related_news;		//相关新闻
	private TextView tv_foxueyuan_fashi;			//相关法师
	private TextView tv_foxueyuan_related_temple;	//相关寺庙
	private TextView tv_foxueyuan_othersiyuan;		//其它寺院
	
	private ImageView iv_guanzhu_foxueyuan;	//关注寺院
	
	//info
	private TextView tv_read_num;
	private TextView tv_praise_num;
	private TextView tv_collect_num;
	//operate gongyang
	private ImageView iv_gongyang;	//供养
	//MyListView
	private MyListView mlv_siyuan_news;	//寺院相关新闻
	//法师 
	private MyGridView gv_fashilist;
	//底部LinearLayout操作的相关
	private LinearLayout ll_foxueyuan_fashi;
	private LinearLayout ll_foxueyuan_other_siyuan;
	private LinearLayout ll_foxueyuan_aboutnews;
	//点击分房长入口
	private LinearLayout ll_yuanzhang;
	
	//bottom
	private RelativeLayout rl_dianzan_num;
	private RelativeLayout rl_shoucang_num;
	private RelativeLayout rl_ping_num;
	private ImageView iv_dianzan;
	private ImageView iv_shoucang;
	private TextView tv_dianzan_num;
	private TextView tv_shoucang_num;
	private TextView tv_ping_num;
	
	/**
	 * Stays 0 when the intent has no "templeid" extra. It is sent unchanged in every request this
	 * screen makes.
	 */
	private int templeid = 0;
	String s = "The following layout is an alternative to the layout shown in the previous lesson that shows only one fragment at a time. In order to replace one fragment with another, the activity's layout includes an empty FrameLayout that acts as the fragment container.";
	/**
	 * Leader whose templeleadertitle is 0, shown in its own header block. It is removed from the
	 * grid's list before that list is handed to the adapter.
	 */
	TempleLeaderVo fangzhangVo = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public int setLayoutId() {
		return R.layout.activity_foxueyuan_detail;
	}

	@Override
	public void initView() {
		
		templeid = getIntent().getIntExtra("templeid", 0);
		
		back = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("");
		
		button_right = initRelative(R.id.button_right);
		button_right.setVisibility(View.VISIBLE);
		// Turns the generic right header button into a share button: icon only, text hidden.
		initIv(R.id.mbtn_right).setBackgroundResource(R.drawable.icon_head_share);
		initTv(R.id.mbtn_tv_right).setVisibility(View.GONE);
		
		desc_collapse_tv = (CollapsibleTextView) findViewById(R.id.desc_collapse_tv);
		
		tv_foxueyuan_name = initTv(R.id.tv_foxueyuan_name);
		tv_foxueyuan_introduce = initTv(R.id.tv_foxueyuan_introduce);
		
		tv_foxueyuan_fashi = initTv(R.id.tv_foxueyuan_fashi);
		tv_foxueyuan_related_news = initTv(R.id.tv_foxueyuan_related_news);
		tv_foxueyuan_related_temple = initTv(R.id.tv_foxueyuan_related_temple);
		tv_foxueyuan_othersiyuan = initTv(R.id.tv_foxueyuan_othersiyuan);
		
		tv_read_num = initTv(R.id.tv_read_num);
		tv_praise_num = initTv(R.id.tv_praise_num);
		tv_collect_num = initTv(R.id.tv_collect_num);
		//相关新闻列表
		mlv_siyuan_news = initMyListView(R.id.mlv_siyuan_news);
		//法师 
		gv_fashilist = (MyGridView) findViewById(R.id.gv_fashilist);
		
		iv_fangzhang_picture = initIv(R.id.iv_fangzhang_picture);
		tv_fangzhang_name = initTv(R.id.tv_fangzhang_name);
		
		iv_guanzhu_foxueyuan = initIv(R.id.iv_guanzhu_foxueyuan);
		iv_gongyang = initIv(R.id.iv_gongyang);
		iv_foxueyuan_picture = initIv(R.id.iv_foxueyuan_picture);
		ll_yuanzhang = initLinear(R.id.ll_yuanzhang);
		
		ll_foxueyuan_other_siyuan = initLinear(R.id.ll_foxueyuan_other_siyuan);
		ll_foxueyuan_fashi = initLinear(R.id.ll_foxueyuan_fashi);
		ll_foxueyuan_aboutnews = initLinear(R.id.ll_foxueyuan_aboutnews);
		
		initLinear(R.id.ll_operate_item).setVisibility(View.GONE);
		
		initBottomItem();
		
		// Fetches the detail as soon as the views are bound. The bottom-bar click listeners are
		// attached only after this fetch succeeds.
		doHandlerTask(TaskId.temple_getFoTemple);
	}
	
	
	@Override
	public void initViewAfter() {
		
	}

	
	public void initBottomItem()
	{
		rl_dianzan_num = initRelative(R.id.rl_dianzan_num);
		rl_shoucang_num = initRelative(R.id.rl_shoucang_num);
		rl_ping_num = initRelative(R.id.rl_ping_num);
		
		iv_dianzan = initIv(R.id.iv_dianzan);
		iv_shoucang = initIv(R.id.iv_shoucang);
		
		tv_dianzan_num = initTv(R.id.tv_dianzan_num);
		tv_shoucang_num = initTv(R.id.tv_shoucang_num);
		tv_ping_num = initTv(R.id.tv_ping_num);
		
	}
	
	
	@Override
	public void setViewAction() {
		//点击事件
		back.setOnClickListener(this);
		button_right.setOnClickListener(this);
		
		iv_guanzhu_foxueyuan.setOnClickListener(this);
		
		gv_fashilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The position indexes templeLeaders directly. This matches the grid because the
				// adapter was built from the same list after the head leader was removed from it.
				IntentUtils.goTempleMasterDetail(mContext, getTempleListVo.templeLeaders.get(position).templeleaderid);
			}
		});
		
		mlv_siyuan_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The position indexes recommendVos, which is the same list that backs the news
				// adapter.
				IntentUtils.goNewsDetail(mContext, getTempleListVo.recommendVos.get(position).newsid);
			}
		});
		
	}
	

	@Override
	public void onBeforeTask(int taskId,int num, boolean isShowDlg) {
		
		// Only the detail fetch shows a progress dialog; praise and follow requests run without
		// one.
		if( taskId==TaskId.temple_getFoTemple )
		{
		  Utils.showProgressDialog(mContext,"请稍后","正在获取佛学院详情");
		  
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,Object... params) throws Exception {
		
		String result = null;
		
		  // Shared body for every task except the detail fetch: accountid plus templeid. The
		  // detail request below sends currUserId instead.
		  JSONObject jsonObject2 = new JSONObject();
			try
			{
				jsonObject2.put("accountid", getAccountid());
				jsonObject2.put("templeid", templeid);
			}catch (JSONException e)
			{
				e.printStackTrace();
			}
			
		if (taskId == TaskId.temple_getFoTemple) {
			
			  JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("currUserId", getAccountid());
					jsonObject.put("templeid", templeid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			// onAfterTask casts whatever this method returns back to String, so each branch stores
			// the raw response text.
			result = netAide.postData(jsonObject, "temple/getFoTemple");
			
		}	
		
		else if( taskId == TaskId.common_insertPraiseFoTemple ){
			
			result = netAide.postData(jsonObject2, "common/insertPraiseFoTemple");
			
		}else if( taskId == TaskId.common_deletePraiseFoTemple ){
			
			result = netAide.postData(jsonObject2, "common/deletePraiseFoTemple");
			
		}else if( taskId == TaskId.common_insertCommentFoTemple ){
			
			result = netAide.postData(jsonObject2, "common/insertCommentFoTemple");
			
		}else if( taskId == TaskId.common_deleteFollowFoTemple ){
			
			result = netAide.postData(jsonObject2, "common/deleteFollowFoTemple");
			
		}else if( taskId == TaskId.common_insertFollowFoTemple ){
			
			result = netAide.postData(jsonObject2, "common/insertFollowFoTemple");
			
		}
		
		// Stays null for any task id not listed above. onAfterTask treats that the same as an
		// empty response.
		return result;
	}

	@Override
	public void onAfterTask(int taskId,int num,boolean isShowDlg, Object result) {
		Utils.dismissDialog();
		String jsonResult = (String) result;
		Utils.dismissDialog();
		// An empty or null response shows a toast only for the detail fetch; praise and follow
		// failures pass silently here.
		if(!StringUtils.isEmpty(jsonResult))
		{
			
			if (taskId == TaskId.temple_getFoTemple) {
				initFoxueyuanDetail(jsonResult);
			}	
			
			else if( taskId == TaskId.common_insertPraiseFoTemple ){
				
				initPraiseView(jsonResult);
				
			}else if( taskId == TaskId.common_deletePraiseFoTemple ){
				
				initPraiseView(jsonResult);
				
			}else if( taskId == TaskId.common_insertCommentFoTemple ){
				
				// The comment-insert response is routed to initCollectView, which is the method
				// that updates commentnum.
				initCollectView(jsonResult);
				
			}else if( taskId == TaskId.common_deleteFollowFoTemple ){
				
				initGuanZhuStaus(jsonResult);
			}else if( taskId == TaskId.common_insertFollowFoTemple ){
				
				initGuanZhuStaus(jsonResult);
			}
		}
		else
		{
			if (taskId == TaskId.temple_getFoTemple) {
				ToastUtil.showShortToast(mContext, "获取详情失败，请检查网络后重试！");
			} 
		}
	}

	@Override
	public void onTaskError(int taskId,int num, boolean isShowDlg, Exception exception) {
		Utils.dismissDialog();
		// The same detail-failure toast is shown whatever task failed.
		ToastUtil.showShortToast(mContext, "获取佛寺院详情失败，请检查网络连接");
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		  case R.id.back:
			  finish();
			  break;
		  case R.id.button_right:
			  
			  showSharePop(R.id.ll_parent,false);
				break;
		  
		  case R.id.rl_dianzan_num://点赞
			  // When this returns true the tap is dropped and no request is sent.
			  if( IntentUtils.goLoginForResult(mContext))
				  return;
			  
			  if( getTempleListVo!=null  )
			  {
				  // Only sends the praise request when the item is not yet praised, so tapping an
				  // already praised item does nothing.
				  if( getTempleListVo.ispraise!= 1 ) //还未点赞需要调用点赞接口
				  {
					  doHandlerTask(TaskId.common_insertPraiseFoTemple);
				  }
			  }
			  
			  break;
		  case R.id.rl_ping_num:	//评论列表
			  if( IntentUtils.goLoginForResult(mContext))
				  return;
			  
			  if( getTempleListVo!=null  )
			  {
				  IntentUtils.goCommentList(mContext,templeid,true);
			  }
			  
			  break;
		  case R.id.rl_shoucang_num:
			  
			  if( IntentUtils.goLoginForResult(mContext))
				  return;
			  
			  if( getTempleListVo!=null  )
			  {
				  // Toggles the follow state: the current isfollow flag picks the delete or the
				  // insert request.
				  if( getTempleListVo.isfollow == 1 )
				  {  //已关注调用取消关注
					  doHandlerTask(TaskId.common_deleteFollowFoTemple);
				  }else{
					  doHandlerTask(TaskId.common_insertFollowFoTemple);
				  }
			  }
			  break;
			  
			  
			  
		  case R.id.ll_sina_weibo:
				// initUmengShare is called only from initFoxueyuanDetail, so sharing is refused
				// until the detail has loaded.
				if( getTempleListVo == null )
				{
					return;
				}
				performShare(SHARE_MEDIA.SINA);
				break;
			case R.id.ll_we_chat:
				if( getTempleListVo == null )
				{
					return;
				}
				performShare(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.ll_we_zone:
				if( getTempleListVo == null )
				{
					return;
				}
				performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
			case R.id.ll_qq:
				if( getTempleListVo == null )
				{
					return;
				}
				performShare(SHARE_MEDIA.QQ);
				break;
			case R.id.ll_qq_zone:
				if( getTempleListVo == null )
				{
					return;
				}
				performShare(SHARE_MEDIA.QZONE);
				break;
		}
	}

  /**
   * Reads ispraise before changing it to tell which request just finished: 1 means a removal,
   * anything else means an add. For example, with ispraise 0 and praisenum 3, a successful
   * response sets ispraise to 1, praisenum to 4 and shows "4" on the label.
   */
  private void initPraiseView(String jsonResult )
  {
	  
		  if( getTempleListVo.ispraise ==1 )
		  {
    			  //表明取消点赞成功了
    			  if( ToastUtil.checkJsonForToast2(jsonResult,true,mContext,"取消赞叹!") )
    			  {
    				  getTempleListVo.ispraise = 0;
    				  getTempleListVo.praisenum --;
    				  iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan);

    				  sendBroadUpdate();
    			  }
		  }else{
			  //点赞成功
			  if( ToastUtil.checkJsonForToast2(jsonResult,true,mContext,"赞叹成功!") )
			  {
				  getTempleListVo.ispraise = 1;
				  getTempleListVo.praisenum ++;
				  iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan_yi);
				  
				  sendBroadUpdate();
			  }
			  
		  }
	  
	  // Refreshed whether or not the response succeeded. A count of 0 or less shows the word label
	  // instead of a number.
	  if( getTempleListVo.praisenum>0 )
	  {
		  //如果点赞数大于0,就显示
		  tv_dianzan_num.setText(getTempleListVo.praisenum+"");
		  
	  }else
	  {
		  tv_dianzan_num.setText("赞叹");
	  }
  }
  
  /**
   * Like initPraiseView, reads isfollow before the flip to choose both the toast text and which
   * way to change the flag and count.
   */
  private void initGuanZhuStaus(String jsonResult )
  {
	  
	  String signMsg = "关注成功!";
	  if(  getTempleListVo.isfollow ==1 )
	  {
		  //表明取消关注成功了
        signMsg = "取消关注成功!";
	  }
	  
	  // For example, with isfollow 1 and follownum 1, success sets isfollow to 0 and follownum to
	  // 0, and the label falls back to its word text.
	  if( ToastUtil.checkJsonForToast2(jsonResult,true,mContext,signMsg ) )
	  {
		  //关注状态isfollow
		  if ( getTempleListVo.isfollow ==1 ) {
			  //当前是已经关注,需要取消关注
			  getTempleListVo.isfollow = 0;
			  getTempleListVo.follownum -- ;

			  iv_shoucang.setBackgroundResource(R.drawable.icon_person_guanzhu );
		}else {
			
			  getTempleListVo.isfollow = 1;
			  getTempleListVo.follownum ++ ;
			  
			  iv_shoucang.setBackgroundResource(R.drawable.icon_person_guanzhu_yi );
		}
		  
		  if( getTempleListVo.follownum>0 )
		  {
			  //如果关注数大于0,就显示
			  tv_shoucang_num.setText(getTempleListVo.follownum+"");
			  
		  }else
		  {
			  tv_shoucang_num.setText("关注");
		  }
	  }else{
		  
		  // On failure the flag, count and icon stay as they were.
		  ToastUtil.showShortToast(mContext, "操作失败，请检查网络连接！");
	  }
	  
  }
  
  //插入评论
  private void initCollectView(String jsonResult )
  {
	  
		  
		  // The counter changes only when iscomment is already 1 at the time the response arrives.
		  // Otherwise the response is ignored.
		  if( getTempleListVo.iscomment ==1 )
		  {
			  
			  if( ToastUtil.checkJsonForToast2(jsonResult,true,mContext,"评论成功!") )
			  {
				  getTempleListVo.iscomment = 1;
				  getTempleListVo.commentnum ++;
				  
				  //插入评论的时候，记得修改评论的条数
				  sendBroadUpdate();
			  }
		  }
  }

  /**
   * Runs only when the response passes checkJsonForToast and carries a non-empty data part. That
   * data is parsed into TempleListVo and then drives every view on the page.
   */
  private void initFoxueyuanDetail(String jsonResult) {
	  
		  if(ToastUtil.checkJsonForToast(jsonResult,true,mContext))
		  {
				String dataStr = Utils.getJsonData(jsonResult);
				
				if(!StringUtils.isEmpty(dataStr))
				{
					TempleListVo templeListVo = Utils.beanfromJson(dataStr, TempleListVo.class);
					// Assigned before the null check, so an unparsable body leaves getTempleListVo
					// null and the click handlers keep ignoring taps.
					this.getTempleListVo = templeListVo;
					if( templeListVo!= null )
					{
						
						// Share content is the detail's name, description and image; the fourth
						// argument is passed as an empty string.
						initUmengShare(templeListVo.templename,templeListVo.templedescribe,templeListVo.templeimage,"");

						tv_foxueyuan_name.setText(templeListVo.templename);
						
						ImageUtil.showImage(templeListVo.templeimage, iv_foxueyuan_picture);
						
						tv_foxueyuan_introduce.setText(templeListVo.templedescribe);
					    
						// These header counters show the raw numbers, including 0. The bottom-bar
						// labels below switch to words when the count is 0 or less.
						tv_collect_num.setText(templeListVo.collectionnum+"");
						tv_praise_num.setText(templeListVo.praisenum+"");
						tv_read_num.setText(templeListVo.readnum+"");
						//相关新闻
						if( Utils.isListNotEmpty(templeListVo.recommendVos))
						{
							  adapter_NewsAdminListVO = new Adapter_NewsAdminListVO(mContext, templeListVo.recommendVos);
							  mlv_siyuan_news.setAdapter(adapter_NewsAdminListVO);
						}else{
							ll_foxueyuan_aboutnews.setVisibility(View.GONE);
						}
						
						if( Utils.isListNotEmpty(templeListVo.templeLeaders))
						{
							//先拿出房长的来
							for (TempleLeaderVo  leaderVo: templeListVo.templeLeaders) {
								
								// If several leaders have title 0, the last one in the list wins,
								// since the loop does not stop at the first match.
								if( leaderVo.templeleadertitle == 0 )
								{
									this.fangzhangVo = leaderVo;
								}
							}
							
						}
						
                     if( this.fangzhangVo !=null )
                     {
                       ll_yuanzhang.setVisibility(View.VISIBLE);
                       ImageUtil.showImage(this.fangzhangVo.templeleaderimge, iv_fangzhang_picture);
				       tv_fangzhang_name.setText(this.fangzhangVo.templeleadername);
				       desc_collapse_tv.setDesc(this.fangzhangVo.templeleaderdescribe, TextView.BufferType.NORMAL);
					   //移除
					   templeListVo.templeLeaders.remove(this.fangzhangVo);
					   
					   ll_yuanzhang.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							IntentUtils.goTempleMasterDetail(mContext, FoxueyuanDetailActivity.this.fangzhangVo.templeleaderid);
						}
					});
					   
                     }
                     else{
                    	 
                    	 ll_yuanzhang.setVisibility(View.GONE);
                     }
					   
					//相关法师	
					if( Utils.isListNotEmpty(templeListVo.templeLeaders))
					{
						  adapter_TempleLeader = new Adapter_TempleLeader(mContext, templeListVo.templeLeaders);
						  gv_fashilist.setAdapter(adapter_TempleLeader);
						  
					}else{
						
						ll_foxueyuan_fashi.setVisibility(View.GONE);
					}
					
					//其他寺院
					ll_foxueyuan_other_siyuan.setVisibility(View.GONE);
					
					// Sets the praise and follow icons from the server flags, using the same icons
					// that initPraiseView and initGuanZhuStaus switch between.
					if( getTempleListVo.ispraise ==1 )
					{
						  iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan_yi);
					}else {
						
						iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan);
					}
					
					if( getTempleListVo.isfollow == 1 )
					{
						iv_shoucang.setBackgroundResource(R.drawable.icon_person_guanzhu_yi);
				    }else{
				    	iv_shoucang.setBackgroundResource(R.drawable.icon_person_guanzhu);
					}
					
					
					

					if( getTempleListVo.praisenum>0 )
					  {
						  //如果点赞数大于0,就显示
						  tv_dianzan_num.setText(getTempleListVo.praisenum+"");
						  
					  }else
					  {
						  tv_dianzan_num.setText("赞叹");
					  }
					
					    if( getTempleListVo.follownum>0 )
						  {
							  //如果关注数大于0,就显示
							  tv_shoucang_num.setText(getTempleListVo.follownum+"");
							  
						  }else
						  {
							  tv_shoucang_num.setText("关注");
						  }
					
					
					// Attached here and not in setViewAction, so taps on the bottom bar before a
					// successful load reach no handler.
					this.rl_dianzan_num.setOnClickListener(this);
					this.rl_shoucang_num.setOnClickListener(this);
					this.rl_ping_num.setOnClickListener(this);
					
				}			
		  }
		  }
	}
  
  
  public void sendBroadUpdate() {
	  
		// The broadcast action is this class's fully qualified name; receivers get the updated
		// detail object under "getTempleListVo".
		Intent broadcastIntent = new Intent("com.obvovik.yfl.ui.conglin.FoxueyuanDetailActivity");
		broadcastIntent.putExtra("getTempleListVo", getTempleListVo );
		mContext.sendBroadcast(broadcastIntent);
	
  }
  
  
  
  @Override
	protected void onResume() {
	  
		super.onResume();
		
		// When the user was not logged in before and is logged in now, the detail is fetched again
		// so that ispraise and isfollow reflect this account.
		if( !isUserLogin )
		{
			if( IntentUtils.isUserLogin(mContext) )
			{
				isUserLogin = true;
				//重新获取详情
				doHandlerTask(TaskId.temple_getFoTemple);
			}
		}
		
	}
  
  @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A successful login result also reloads the detail. Any other request code is ignored.
		if( resultCode == RESULT_OK )
		{
		  switch (requestCode)
		  {
		  case Config.REQUEST_GO_LOGIN:
			  doHandlerTask(TaskId.temple_getFoTemple);
			  break;
		  }
		  
		}
		
	}
  
}
