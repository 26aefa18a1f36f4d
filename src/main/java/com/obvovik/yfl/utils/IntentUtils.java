/*
 * Static helpers that open app screens by packing arguments into a Bundle under fixed string keys
 * and passing the target Activity class to Utils.startActivity or Utils.startActivityForResult.
 * Several helpers first call isUserLogin, which reads the stored account id from BasicSetting, and
 * open LoginActivity instead when no one is logged in, dropping the requested id. A Bundle value
 * is found only under the exact key it was put with, so each key string here and the one its
 * target screen reads must stay spelled alike. The result-returning helpers cast the Context to
 * Activity, so their callers must pass an Activity.
 */
package com.obvovik.yfl.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.obvovik.yfl.config.BasicSetting;
import com.obvovik.yfl.config.Config;
import com.obvovik.yfl.entity.vo.gongyang.SupGroupFashiListVo;
import com.obvovik.yfl.entity.vo.gongyang.SupGroupTempleListVo;
import com.obvovik.yfl.ui.base.login.LoginActivity;
import com.obvovik.yfl.ui.common.ActCommentListActivity;
import com.obvovik.yfl.ui.common.CommentListActivity;
import com.obvovik.yfl.ui.common.kaishi.KaishiDetailWebActivity;
import com.obvovik.yfl.ui.common.kaishi.KaishiListActivity;
import com.obvovik.yfl.ui.conglin.FaShiDetailActivity;
import com.obvovik.yfl.ui.conglin.FoxueyuanDetailActivity;
import com.obvovik.yfl.ui.conglin.SiyuanDetailActivity;
import com.obvovik.yfl.ui.faxun.NewsDetailWebActivity;
import com.obvovik.yfl.ui.futian.FaShiGongyangActivity;
import com.obvovik.yfl.ui.futian.GongyangGroupDetailActivity;
import com.obvovik.yfl.ui.futian.SendGongyangActivity;
import com.obvovik.yfl.ui.futian.SendGroupGongyangActivity;
import com.obvovik.yfl.ui.futian.SiyuanGongyangActivity;
import com.obvovik.yfl.ui.futian.TakeGongyangActivity;
import com.obvovik.yfl.ui.xiuxing.ChanXiuDetailActivity;
import com.obvovik.yfl.ui.xiuxing.ChaoShanDetailActivity;
import com.obvovik.yfl.ui.xiuxing.FaHuiDetailActivity;
import com.obvovik.yfl.ui.xiuxing.XiuxingDetailWebActivity;

public class IntentUtils {
	// 去 新闻详情 页
	public static void goNewsDetail(Context mContext, int newsid)
	{
		Bundle bundle = new Bundle();
		// The id goes under "newsid"; goZaoxiangDetail reuses this key and this screen, adding
		// only a flag.
		bundle.putInt("newsid", newsid);
		Utils.startActivity(mContext, NewsDetailWebActivity.class, bundle);
	}
	// 去 四院详情 页
	public static void goTempleDetail(Context mContext, int templeid)
	{
		Bundle bundle = new Bundle();
		// goFoXueyuanDetail puts the same "templeid" key but opens FoxueyuanDetailActivity
		// instead.
		bundle.putInt("templeid", templeid);
		Utils.startActivity(mContext, SiyuanDetailActivity.class, bundle);
	}
	// 去 方丈详情 页
	public static void goTempleMasterDetail(Context mContext, int templeleaderid)
	{
		Bundle bundle = new Bundle();
		// The key is "templeleaderid" even though the screen opened is FaShiDetailActivity.
		bundle.putInt("templeleaderid", templeleaderid);
		Utils.startActivity(mContext, FaShiDetailActivity.class, bundle);
	}
	// 去 佛学院详情 页
	public static void goFoXueyuanDetail(Context mContext, int templeid)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("templeid", templeid);
		Utils.startActivity(mContext, FoxueyuanDetailActivity.class, bundle);
	}
	
	// 去 禅修活动详情 页
	public static void goChanXiuDetail(Context mContext, int activtyid)
	{
		// Login gate: with account id 0, LoginActivity opens with no Bundle and activtyid is not
		// passed on, so the caller must repeat this call after logging in to reach the detail
		// screen.
		if(isUserLogin(mContext))
		{
			Bundle bundle = new Bundle();
			bundle.putInt("activtyid", activtyid);
			Utils.startActivity(mContext, ChanXiuDetailActivity.class, bundle);
		}
		else
		{
			Utils.startActivity(mContext, LoginActivity.class);
		}
	}
	// 去 超荐活动详情 页
	public static void goChaoShanDetail(Context mContext, int activtyid)
	{
		// Same login gate as goChanXiuDetail, differing only in the screen opened.
		if(isUserLogin(mContext))
		{
			Bundle bundle = new Bundle();
			bundle.putInt("activtyid", activtyid);
			Utils.startActivity(mContext, ChaoShanDetailActivity.class, bundle);
		}
		else
		{
			Utils.startActivity(mContext, LoginActivity.class);
		}
	}
	// 去 法会详情 页
	public static void goFahuiDetail(Context mContext, int activtyid)
	{
		if(isUserLogin(mContext))
		{
			Bundle bundle = new Bundle();
			bundle.putInt("activtyid", activtyid);
			Utils.startActivity(mContext, FaHuiDetailActivity.class, bundle);
		}
		else
		{
			Utils.startActivity(mContext, LoginActivity.class);
		}
	}
	// 去 修行活动详情 页
	public static void goXiuxingDetail(Context mContext, int activtyid, int activtytype)
	{
		// No login check here; both ints go to the single XiuxingDetailWebActivity.
		Bundle bundle = new Bundle();
		bundle.putInt("activtyid", activtyid);
		bundle.putInt("activtytype", activtytype);
		Utils.startActivity(mContext, XiuxingDetailWebActivity.class, bundle);
	}
	
	// 去 留言/评论列表
	public static void goCommentList(Context mContext, int templeid, boolean isFoxueYuan)
	{
		if(isUserLogin(mContext))
		{
			Bundle bundle = new Bundle();
			bundle.putInt("templeid", templeid);
			// Stored as a boolean, so the screen must read it with getBoolean; the flag lets one
			// CommentListActivity be opened for either case.
			bundle.putBoolean("isFoxueYuan", isFoxueYuan);
			Utils.startActivity(mContext, CommentListActivity.class, bundle);
		}
		else
		{
			Utils.startActivity(mContext, LoginActivity.class);
		}
	}
	// 去 活动 留言/评论列表
	public static void goActCommentList(Context mContext, int activtyid, int actType)
	{
		if(isUserLogin(mContext))
		{
			Bundle bundle = new Bundle();
			bundle.putInt("activtyid", activtyid);
			// The two keys differ in style, "activtyid" and "actType", and both must stay spelled
			// exactly so.
			bundle.putInt("actType", actType);
			Utils.startActivity(mContext, ActCommentListActivity.class, bundle);
		}
		else
		{
			Utils.startActivity(mContext, LoginActivity.class);
		}
	}
	// 去 开示列表 
	public static void goKaishiList(Context mContext, int fashiid)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("fashiid", fashiid);
		Utils.startActivity(mContext, KaishiListActivity.class, bundle);
	}
	// 去 开示详情 
	public static void goKaishiDetail(Context mContext, int apocalypseid)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("apocalypseid", apocalypseid);
		Utils.startActivity(mContext, KaishiDetailWebActivity.class, bundle);
	}
	// 去 早晚课诵 
	public static void goZaoxiangDetail(Context mContext,int newsid)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("newsid", newsid);
		// Only the extra isZaoxiang=true flag tells this launch apart from goNewsDetail, which
		// uses the same screen and key.
		bundle.putBoolean("isZaoxiang", true);
		Utils.startActivity(mContext, NewsDetailWebActivity.class, bundle);
	}
	
	//  去 四院供养小注
	public static void goSiyuanGongyangXiaozhuList(Context mContext,int groupid)
	{
		if(isUserLogin(mContext))
		{
			Bundle bundle = new Bundle();
			// The groupid parameter is stored under the key "hostid", not "groupid".
			bundle.putInt("hostid", groupid);
			Utils.startActivity(mContext, SiyuanGongyangActivity.class, bundle);
		}
		else
		{
			Utils.startActivity(mContext, LoginActivity.class);
		}
	}
	
	//  去 法师供养小注
	public static void goFaShiGongyangXiaozhuList(Activity mContext,int groupid)
	{
		// Same flow as goSiyuanGongyangXiaozhuList, with the id again stored under "hostid".
		if(isUserLogin(mContext))
		{
			Bundle bundle = new Bundle();
			bundle.putInt("hostid", groupid);
			Utils.startActivity(mContext, FaShiGongyangActivity.class, bundle);
		}
		else
		{
			Utils.startActivity(mContext, LoginActivity.class);
		}
	}
	
	//  去 随缘供养
	public static void goTakeGongyang(Context mContext,int groupid,int requestCode)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("groupid", groupid);
		// The cast lets the result return to this Activity with requestCode; a Context that is not
		// an Activity throws ClassCastException here.
		Utils.startActivityForResult((Activity) mContext, TakeGongyangActivity.class, bundle,requestCode);
	}
	
	// 去 四院供养
	public static void goSendGongyang(Context mContext,SupGroupTempleListVo supGroupTempleListVo,int requestCode)
	{
		Bundle bundle = new Bundle();
		// putSerializable requires SupGroupTempleListVo to be Serializable.
		bundle.putSerializable("supGroupTempleListVo", supGroupTempleListVo);
		Utils.startActivityForResult((Activity) mContext, SendGongyangActivity.class, bundle,requestCode);
	}
	
	// 去 发送 群组供养消息
	public static void goSendGroupGongyang(Context mContext,SupGroupFashiListVo supGroupFashiListVo,int requestCode)
	{
		Bundle bundle = new Bundle();
		// Same pattern as goSendGongyang, keyed "supGroupFashiListVo".
		bundle.putSerializable("supGroupFashiListVo", supGroupFashiListVo);
		Utils.startActivityForResult((Activity) mContext, SendGroupGongyangActivity.class, bundle,requestCode);
	}
	
	// 去 供养消息详情
	public static void goGongyangDetail(Context mContext,int groupid,int isgroup,int requestCode)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("groupid", groupid);
		// isgroup is stored as an int, so the screen must read it with getInt.
		bundle.putInt("isgroup", isgroup);
		Utils.startActivityForResult((Activity) mContext, GongyangGroupDetailActivity.class, bundle,requestCode);
	}
	
	/**
	 * 未登录时跳转登录页，返回是否已跳转
	 */
	public static boolean goLoginForResult(Activity mContext)
	{
		// Holds true only when the login screen was launched, telling the caller to wait for the
		// login result; false means the user is already logged in.
		boolean isLogin = false;
		if(!isUserLogin(mContext))
		{
			// 跳转前先登录
			Utils.startActivityForResult(mContext, LoginActivity.class, null, Config.REQUEST_GO_LOGIN);
			isLogin = true;
		}

		return isLogin;
	}
	
	/**
	 * 判断用户是否已经登录
	 */
	public static boolean isUserLogin(Context mContext)
	{
		// An account id of 0 counts as logged out; any other value, negatives included, counts as
		// logged in.
		if(BasicSetting.getInstance(mContext).getAccountid() == 0)
			return false;
		return true;
	}
	/**
	 * 判断用户是否法师账户
	 */
	public static boolean isUserFashi(Context mContext)
	{
		int accountType = BasicSetting.getInstance(mContext).getAccountType();
		// Only account type 3 returns true; every other value returns false.
		if(accountType == 3)
			return true;
		return false;
	}

}
