/*
 * Collects a group offering form for a host and submits it to the server; the host is either a
 * temple or a supGroupFashiListVo entry. initView reads whichever host object came in the
 * arguments and fills the header from it. onClick validates the inputs, stores them in fields, and
 * calls doHandlerTask with the temple or fashi task id depending on which host is set. onTask
 * reads those stored fields to build the JSON body, so onClick must run first. onAfterTask closes
 * the host activity with RESULT_OK once the reply is accepted.
 */
package com.obvovik.yfl.fragment.futian.gongyang;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseFragment;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.gongyang.SupGroupFashiListVo;
import com.obvovik.yfl.entity.vo.gongyang.SupGroupTempleListVo;
import com.obvovik.yfl.utils.ImageUtil;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_SendGroupGongYang extends BaseFragment {
    private ImageView iv_host_avatur;
    private Button btn_confirm;
    private TextView iv_host_name, iv_host_addr, tv_max_num;
    private EditText et_gongyang_money, et_gongyang_desc, et_xiaozu_name,
            et_gongyang_max_money;
    /**
     * Set when the arguments carry supGroupTempleListVo; when it is non-null, it selects the
     * temple header, task id and hostid throughout.
     */
    private SupGroupTempleListVo supGroupTempleListVo;
    /**
     * Read from the arguments only when no temple key is present; used for the header and hostid
     * on the other branch.
     */
    private SupGroupFashiListVo supGroupFashiListVo;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_send_group_gongyang;
    }

    @Override
    public void initView() {
        // The key's presence, not its value, picks the branch, so the temple entry wins if both
        // keys are passed.
        if (getArguments().containsKey("supGroupTempleListVo")) {
            supGroupTempleListVo = (SupGroupTempleListVo) getArguments().getSerializable("supGroupTempleListVo");
        } else {
            supGroupFashiListVo = (SupGroupFashiListVo) getArguments().getSerializable("supGroupFashiListVo");
        }


        iv_host_avatur = initIv(R.id.iv_host_avatur);
        iv_host_name = initTv(R.id.iv_host_name);
        iv_host_addr = initTv(R.id.iv_host_addr);
        if (supGroupTempleListVo != null) {
            ImageUtil.showImage(supGroupTempleListVo.datetimeimage, iv_host_avatur);
            iv_host_name.setText(supGroupTempleListVo.templename);//设置寺庙名称
            iv_host_addr.setText(supGroupTempleListVo.templeaddress);//设置所在地址
        } else {
            // For this host, the header shows the leader's image and name, with the temple name in
            // the address line.
            ImageUtil.showImage(supGroupFashiListVo.templeLeaderImage, iv_host_avatur);
            iv_host_name.setText(supGroupFashiListVo.templeLeadername);//设置法师名称
            iv_host_addr.setText(supGroupFashiListVo.templename);//设置所在寺庙
        }

        et_gongyang_money = initEt(R.id.et_gongyang_money);
        tv_max_num = initTv(R.id.tv_max_num);
        et_gongyang_desc = initEt(R.id.et_gongyang_desc);
        btn_confirm = initBtn(R.id.btn_confirm);

        et_xiaozu_name = initEt(R.id.et_xiaozu_name);
        et_gongyang_max_money = initEt(R.id.et_gongyang_max_money);

        et_gongyang_desc.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String ss = s.toString();

                // Shows the description's length against 40 on every edit; for example, 12 typed
                // characters show 12/40. Length counts UTF-16 units.
                tv_max_num.setText(ss.length() + "/40");
            }
        });
    }

    @Override
    public void initViewAfter() {
    }

    @Override
    public void setViewAction() {
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        // Both task ids show the same progress dialog, which onAfterTask and onTaskError dismiss.
        if (taskId == TaskId.support_insertSupportTemple) {
            Utils.showProgressDialog(mContext, "请稍候", "正在提交供养");
        } else if (taskId == TaskId.support_insertSupportFashi) {
            Utils.showProgressDialog(mContext, "请稍候", "正在提交供养");
        }
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg,
            Object... params) throws Exception {
        String result = null;

        // The fields common to both endpoints come from the values onClick stored; parseDouble
        // here relies on onClick having rejected empty amounts.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountid", getAccountid());//会员id
            jsonObject.put("groupname", gongyang_group_name);//小组名称
            jsonObject.put("grouptype", 2);//小组类型 1人 2 小组
            jsonObject.put("groupcontent", gongyang_desc);//小组描述
            // For example, inputs 50 and 3000 are sent as total 50.0 and maxamount 3000.0.
            jsonObject.put("maxamount", Double.parseDouble(gongyang_max_money));//小组最大供养金额
            jsonObject.put("total", Double.parseDouble(gongyang_money));//当前总供养钱数
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The task id picks both the source of hostid and the endpoint; each branch reads only the
        // host object that onClick matched.
        if (taskId == TaskId.support_insertSupportTemple) {
            jsonObject.put("hostid", supGroupTempleListVo.templeid);//寺庙或者法师id
            result = netAide.postData(jsonObject, "support/insertSupportTemple");
        } else if (taskId == TaskId.support_insertSupportFashi) {
            jsonObject.put("hostid", supGroupFashiListVo.templeLeaderid);//寺庙或者法师id
            result = netAide.postData(jsonObject, "support/insertSupportFashi");
        }

        // null for any other task id, which onAfterTask reports like an empty reply.
        return result;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        // Dismissed first so that the dialog from onBeforeTask closes on every reply.
        Utils.dismissDialog();

        String jsonResult = (String) result;

        if (!StringUtils.isEmpty(jsonResult)) {
            if (taskId == TaskId.support_insertSupportTemple) {
                initGongyangResult(jsonResult);
            } else if (taskId == TaskId.support_insertSupportFashi) {
                initGongyangResult(jsonResult);
            }
        } else {
            // An empty or null reply is reported as a network failure and leaves the form open for
            // another try.
            ToastUtil.showShortToast(mContext, "操作失败，请检查网络后重试！");
        }
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
        Utils.dismissDialog();
        ToastUtil.showShortToast(mContext, "操作失败，请检查网络后重试！");
    }

    private void initGongyangResult(String jsonResult) {
        // checkJsonForToast2 receives the success text; only a true result sets RESULT_OK on the
        // host activity and closes it, otherwise the form stays.
        if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "供养成功")) {
            mContext.setResult(Activity.RESULT_OK);
            mContext.finish();
        }
    }

    /**
     * Form values captured by onClick and read later by onTask; gongyang_money has no default, so
     * onTask depends on onClick having set it.
     */
    String gongyang_money;
    String gongyang_desc = "";
    String gongyang_group_name = "";
    String gongyang_max_money = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.btn_confirm:
            gongyang_money = et_gongyang_money.getText().toString().trim();
            gongyang_desc = et_gongyang_desc.getText().toString().trim();
            gongyang_group_name = et_xiaozu_name.getText().toString().trim();
            gongyang_max_money = et_gongyang_max_money.getText().toString()
                    .trim();

            // Checks run in order and stop at the first failure: amount present, amount not
            // negative, group name present, target present, target not negative. Zero passes,
            // because only values below 0 are rejected.
            if (StringUtils.isEmpty(gongyang_money)) {
                ToastUtil.showShortToast(mContext, "请输入发起的供养金额!");
                return;
            }

            if (Double.parseDouble(gongyang_money) < 0) {
                ToastUtil.showShortToast(mContext, "输入的发起供养金额不能为负数!");
                return;
            }

            if (StringUtils.isEmpty(gongyang_group_name)) {
                ToastUtil.showShortToast(mContext, "请输入小组名称!");
                return;
            }

            if (StringUtils.isEmpty(gongyang_max_money)) {
                ToastUtil.showShortToast(mContext, "请输入目标金额（最大3000元）!");
                return;
            }

            if (Double.parseDouble(gongyang_max_money) < 0) {
                ToastUtil.showShortToast(mContext, "输入的发起供养目标金额不能为负数!");
                return;
            }

            // The non-null host decides the task id, matching the branch initView took for the
            // header.
            if (supGroupTempleListVo != null) {
                doHandlerTask(TaskId.support_insertSupportTemple);//提交寺庙供养
            } else {
                doHandlerTask(TaskId.support_insertSupportFashi);//提交法师供养
            }
            break;

        default:
            break;
        }
    }
}
