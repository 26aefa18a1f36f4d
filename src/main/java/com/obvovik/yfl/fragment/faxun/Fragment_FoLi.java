/*
 * Shows today's calendar page (date header, calendar fields, weather and a list of Buddhist days),
 * loaded from "calendar/getToDay" with today's date and the location values. initView places an
 * inner layout inside an elastic scroll view whose pull-down refresh starts the task. onResume and
 * onHiddenChanged start the task again when the shown day differs from today or nothing has
 * loaded. onAfterTask passes the JSON through initFoli to initData, which stores it in
 * dayfoCalendar and fills the views, and setNodataImg chooses the placeholder from dayfoCalendar
 * alone.
 */
package com.obvovik.yfl.fragment.faxun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.faxun.Adapter_Jieri;
import com.obvovik.yfl.base.BaseFragment;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.common.BuddhistdayListVo;
import com.obvovik.yfl.entity.vo.faxun.FoCalendar;
import com.obvovik.yfl.utils.DateUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.common.listview.ElasticScrollView;
import com.obvovik.yfl.widet.common.listview.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 今日佛历
 */
public class Fragment_FoLi extends BaseFragment {

    /**
     * These views belong to the inflated inner layout, not mView, so they are looked up through
     * linnerView.
     */
    TextView tv_rili_nongli, tv_day, tv_foli, tv_rili_jieqi, tv_tiangan_yue, tv_tiangan_nian,
            tv_tiangan_ri, tv_rili_shengxiao, tv_zangli, tv_rili_wendu, tv_rili_xingqi, tv_rili_tianqi,
            tv_zangli_ri, tv_nian, tv_yue;

    ImageView iv_shengxiao;
    LinearLayout ll_fojiao_jieri;
    private MyListView mlv_fojiao_jieri;
    /**
     * Holds the last parsed calendar, or null when none has loaded or parsing gave null. It drives
     * both the placeholder and the reload checks in onResume and onHiddenChanged.
     */
    FoCalendar dayfoCalendar;
    private ElasticScrollView escoll_view;

    @Override
    public int setLayoutId() {
        return R.layout.fragement_foli;
    }

    @Override
    public void initView() {
        // The inner layout is inflated without a parent and added to escoll_view at index 1, while
        // escoll_view itself comes from the fragment's own layout through mView.
        View linnerView = LayoutInflater.from(mContext).inflate(R.layout.fragement_foli_linner, null);
        tv_rili_nongli = initTv(linnerView, R.id.tv_rili_nongli);
        tv_day = initTv(linnerView, R.id.tv_day);
        tv_foli = initTv(linnerView, R.id.tv_foli);
        tv_rili_jieqi = initTv(linnerView, R.id.tv_rili_jieqi);
        tv_tiangan_yue = initTv(linnerView, R.id.tv_tiangan_yue);
        tv_tiangan_nian = initTv(linnerView, R.id.tv_tiangan_nian);
        tv_tiangan_ri = initTv(linnerView, R.id.tv_tiangan_ri);
        tv_rili_shengxiao = initTv(linnerView, R.id.tv_rili_shengxiao);
        tv_zangli = initTv(linnerView, R.id.tv_zangli);
        tv_rili_wendu = initTv(linnerView, R.id.tv_rili_wendu);
        tv_rili_xingqi = initTv(linnerView, R.id.tv_rili_xingqi);
        tv_rili_tianqi = initTv(linnerView, R.id.tv_rili_tianqi);
        tv_zangli_ri = initTv(linnerView, R.id.tv_zangli_ri);
        iv_shengxiao = initIv(linnerView, R.id.iv_shengxiao);
        tv_yue = initTv(linnerView, R.id.tv_yue);
        tv_nian = initTv(linnerView, R.id.tv_nian);
        mlv_fojiao_jieri = (MyListView) linnerView.findViewById(R.id.mlv_fojiao_jieri);
        ll_fojiao_jieri = initLinear(linnerView, R.id.ll_fojiao_jieri);
        escoll_view = (ElasticScrollView) mView.findViewById(R.id.escoll_view);
        escoll_view.addChild(linnerView, 1);
        escoll_view.canscroll = true;
        escoll_view.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down fetches today's data again. The delayed message 2 ends the refresh
                // after 2 seconds whatever the outcome.
                doHandlerTask(TaskId.calendar_getToDay);
                handler.sendEmptyMessageDelayed(2, 2000L);
            }
        });
        // parseInt drops any leading zeros before display, so "07" shows as "7" and a month of
        // "03" as "3月".
        tv_day.setText(Integer.parseInt(DateUtils.getDay()) + "");
        tv_yue.setText(Integer.parseInt(DateUtils.getMonth()) + "月");
        tv_nian.setText(Integer.parseInt(DateUtils.getYears()) + "");
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    escoll_view.onRefreshComplete();
                    break;
            }
        }
    };
    private FrameLayout fl_nodata;
    private ImageView iv_nodata;

    public void initNodata() {
        fl_nodata = initFrame(R.id.fl_nodata);
        iv_nodata = initIv(R.id.iv_nodata);
    }

    @Override
    public void initViewAfter() {
        initNodata();
    }

    @Override
    public void setViewAction() {

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        // Only calendar_getToDay builds a request; any other task id returns null.
        String result = null;
        //查询今日佛历
        if (taskId == TaskId.calendar_getToDay) {
            JSONObject jsonObject = new JSONObject();
            // The date parts are sent as the strings DateUtils returns, together with the current
            // location values.
            jsonObject.put("day", DateUtils.getDay());
            jsonObject.put("month", DateUtils.getMonth());
            jsonObject.put("year", DateUtils.getYears());
            jsonObject.put("latitude", Utils.getLocationAlt());
            jsonObject.put("longitude", Utils.getLocationLong());
            result = netAide.postData(jsonObject, "calendar/getToDay");
        }
        return result;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        // The dialog is dismissed on the success path here and on the error path in onTaskError.
        Utils.dismissDialog();
        String jsonResult = (String) result;
        // An empty or null result skips parsing and shows the no-network image if no calendar is
        // held.
        if (!StringUtils.isEmpty(jsonResult)) {
            if (taskId == TaskId.calendar_getToDay) {
                initFoli(jsonResult);
            }
        } else {
            setNodataImg(true);
        }
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
        Utils.dismissDialog();
        setNodataImg(true);
    }

    /**
     * 设置无数据页面
     */
    public void setNodataImg(boolean nonet) {
        // The placeholder depends only on whether a calendar is held, so a failed refresh keeps
        // showing the data loaded earlier.
        if (dayfoCalendar != null) {
            fl_nodata.setVisibility(View.GONE);
        } else {
            fl_nodata.setVisibility(View.VISIBLE);
            if (nonet) {
                iv_nodata.setImageResource(R.drawable.bg_noda_nonet);
            } else {
                iv_nodata.setImageResource(R.drawable.bg_noda_common);
            }
        }
    }

    public void initFoli(String jsonResult) {
        // If the response is rejected or has no data, dayfoCalendar is left unchanged.
        // setNodataImg(false) then shows the general placeholder only if nothing was loaded
        // before.
        if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
            String dataStr = Utils.getJsonData(jsonResult);
            if (!StringUtils.isEmpty(dataStr)) {
                FoCalendar foCalendar = Utils.beanfromJson(dataStr, FoCalendar.class);
                initData(foCalendar);
            }
        }
        setNodataImg(false);
    }

    public void initData(FoCalendar foCalendar) {
        // The result is stored before the null check, so a response that parses to null clears the
        // earlier calendar and brings the placeholder back.
        dayfoCalendar = foCalendar;
        if (foCalendar != null) {
            tv_rili_nongli.setText(foCalendar.chinaDate);
            tv_rili_xingqi.setText(foCalendar.week);
            tv_rili_jieqi.setText(foCalendar.jieQi);
            tv_tiangan_yue.setText(foCalendar.dizhiMonth + "月");
            tv_tiangan_nian.setText(foCalendar.cyclical + "年");
            tv_tiangan_ri.setText(foCalendar.dizhiDay + "日");
            tv_rili_shengxiao.setText("【" + foCalendar.animalsYear + "年】");
            tv_foli.setText(foCalendar.foYear + "年");
            // When the zangli string contains "月", it is split after its first "年": "A年B月C" shows
            // "A年" and "B月C". If "年" is missing, index is -1, so tv_zangli gets an empty string
            // and tv_zangli_ri gets the whole string.
            if (!StringUtils.isEmpty(foCalendar.zangli) && foCalendar.zangli.contains("月")) {
                int index = foCalendar.zangli.indexOf("年");
                tv_zangli.setText(foCalendar.zangli.substring(0, index + 1));
                tv_zangli_ri.setText(foCalendar.zangli.substring(index + 1));
            } else
                tv_zangli.setText(foCalendar.zangli);
            tv_rili_wendu.setText(foCalendar.tmp + "℃");
            tv_rili_tianqi.setText(foCalendar.txt);
            // The festival section is shown only when the server list is non-empty. The six- and
            // ten-day entries are appended to that list, so they never appear on their own.
            if (Utils.isListNotEmpty(foCalendar.buddhistdaylist)) {
                ll_fojiao_jieri.setVisibility(View.VISIBLE);
                //今日为六斋日、十斋日时追加提示
                if (!"0".equals(foCalendar.sixDay)) {
                    BuddhistdayListVo buddhistdayListVo = new BuddhistdayListVo();
                    buddhistdayListVo.dayslate = "今日";
                    buddhistdayListVo.buddhistdayname = "六斋日第" + foCalendar.sixDay + "天";
                    foCalendar.buddhistdaylist.add(buddhistdayListVo);
                }
                if (!"0".equals(foCalendar.tenDay)) {
                    BuddhistdayListVo buddhistdayListVo = new BuddhistdayListVo();
                    buddhistdayListVo.dayslate = "今日";
                    buddhistdayListVo.buddhistdayname = "十斋日第" + foCalendar.tenDay + "天";
                    foCalendar.buddhistdaylist.add(buddhistdayListVo);
                }
                // Null or nameless entries are gathered first and removed after the loop, because
                // removing them inside the for-each would throw ConcurrentModificationException.
                List<BuddhistdayListVo> empty = new ArrayList<BuddhistdayListVo>();
                for (BuddhistdayListVo buddhistdayListVo : foCalendar.buddhistdaylist) {
                    if (buddhistdayListVo == null || StringUtils.isEmpty(buddhistdayListVo.buddhistdayname))
                        empty.add(buddhistdayListVo);
                }
                foCalendar.buddhistdaylist.removeAll(empty);
                // A new adapter is created on each load instead of updating an existing one.
                Adapter_Jieri adapter_Jieri = new Adapter_Jieri(mContext, foCalendar.buddhistdaylist);
                mlv_fojiao_jieri.setAdapter(adapter_Jieri);
            } else
                ll_fojiao_jieri.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            String showDay = tv_day.getText().toString();
            // Fetches again when the shown day text differs from DateUtils.getDay() or no calendar
            // is held. The date header is rewritten first.
            if (!showDay.equals(DateUtils.getDay()) || dayfoCalendar == null) {
                setDateText();
                doHandlerTask(TaskId.calendar_getToDay);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String showDay = tv_day.getText().toString();
        if (!showDay.equals(DateUtils.getDay()) || dayfoCalendar == null) {
            setDateText();
            doHandlerTask(TaskId.calendar_getToDay);
        }
        IntentFilter intentFilter = new IntentFilter("com.obvovik.yfl.base.BaseApplication");
        // The receiver is registered only once, and only while the location still reads "0.0".
        // After that it fetches again on each "com.obvovik.yfl.base.BaseApplication" broadcast, so
        // onTask reads the location values anew.
        if (locationReceiver == null && "0.0".equals(Utils.getLocationAlt())) {
            locationReceiver = new LocationReceiver();
            getActivity().registerReceiver(locationReceiver, intentFilter);
        }
    }

    private LocationReceiver locationReceiver;

    private void setDateText() {
        // Uses the same header formatting as initView, applied again when the day has changed.
        tv_day.setText(Integer.parseInt(DateUtils.getDay()) + "");
        tv_yue.setText(Integer.parseInt(DateUtils.getMonth()) + "月");
        tv_nian.setText(Integer.parseInt(DateUtils.getYears()) + "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if onResume registered the receiver.
        if (locationReceiver != null)
            getActivity().unregisterReceiver(locationReceiver);
    }

    public class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.obvovik.yfl.base.BaseApplication"))
                doHandlerTask(TaskId.calendar_getToDay);
        }
    }
}
