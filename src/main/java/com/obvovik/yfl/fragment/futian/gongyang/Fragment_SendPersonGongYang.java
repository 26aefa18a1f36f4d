/*
 * Collects a single-person offering for the temple passed in the arguments and submits it.
 * initView fills the header from supGroupTempleListVo and wires a live length counter on the
 * description. onClick validates the amount, stores the inputs in fields and starts the insert
 * task, whose onTask reads those fields to build the request. An accepted reply finishes the host
 * activity with RESULT_OK; an empty reply or an error shows a network toast and keeps the form.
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
import com.obvovik.yfl.entity.vo.gongyang.SupGroupTempleListVo;
import com.obvovik.yfl.utils.ImageUtil;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_SendPersonGongYang extends BaseFragment {
    private ImageView iv_host_avatur;
    private Button btn_confirm;
    private TextView iv_host_name, iv_host_addr, tv_max_num;
    private EditText et_gongyang_money, et_gongyang_desc;
    /**
     * A required argument: initView reads it at once for the header, and onTask sends its templeid
     * as hostid.
     */
    private SupGroupTempleListVo supGroupTempleListVo;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_send_person_gongyang;
    }

    @Override
    public void initView() {
        supGroupTempleListVo = (SupGroupTempleListVo) getArguments().getSerializable("supGroupTempleListVo");

        iv_host_avatur = initIv(R.id.iv_host_avatur);
        iv_host_name = initTv(R.id.iv_host_name);
        iv_host_addr = initTv(R.id.iv_host_addr);

        ImageUtil.showImage(supGroupTempleListVo.datetimeimage, iv_host_avatur);
        iv_host_name.setText(supGroupTempleListVo.templename);//设置寺庙名称
        iv_host_addr.setText(supGroupTempleListVo.templeaddress);//设置所在地址

        et_gongyang_money = initEt(R.id.et_gongyang_money);
        tv_max_num = initTv(R.id.tv_max_num);
        et_gongyang_desc = initEt(R.id.et_gongyang_desc);
        btn_confirm = initBtn(R.id.btn_confirm);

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

                // For example, 7 typed characters show 7/40.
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
        // The dialog shown here is closed in onAfterTask or onTaskError.
        if (taskId == TaskId.support_insertSupportTemple) {
            Utils.showProgressDialog(mContext, "请稍候", "正在提交供养");
        }
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg,
            Object... params) throws Exception {
        String result = null;
        if (taskId == TaskId.support_insertSupportTemple) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountid", getAccountid());//会员id
                // A person offering sends an empty group name and grouptype 1, with no maxamount,
                // unlike the group form.
                jsonObject.put("groupname", "");//小组名称
                jsonObject.put("grouptype", 1);//小组类型 1人 2 小组
                jsonObject.put("hostid", supGroupTempleListVo.templeid);//寺庙或者法师id
                jsonObject.put("groupcontent", gongyang_desc);//小组描述
                // parseDouble relies on onClick having rejected an empty amount; for example,
                // input 20 is sent as 20.0.
                jsonObject.put("total", Double.parseDouble(gongyang_money));//当前总供养钱
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = netAide.postData(jsonObject, "support/insertSupportTemple");
        }

        // null for other task ids, which onAfterTask reports as a network failure.
        return result;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        // Dismissed before the reply is inspected, so the progress dialog closes on every reply.
        Utils.dismissDialog();

        String jsonResult = (String) result;

        if (!StringUtils.isEmpty(jsonResult)) {
            if (taskId == TaskId.support_insertSupportTemple) {
                initGongyangResult(jsonResult);
            }
        } else {
            ToastUtil.showShortToast(mContext, "操作失败，请检查网络后重试！");
        }
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
        Utils.dismissDialog();
        ToastUtil.showShortToast(mContext, "操作失败，请检查网络后重试！");
    }

    private void initGongyangResult(String jsonResult) {
        // Only a reply that checkJsonForToast2 accepts sets RESULT_OK on the host activity and
        // closes it.
        if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "供养成功")) {
            mContext.setResult(Activity.RESULT_OK);
            mContext.finish();
        }
    }

    /**
     * Captured in onClick and read by onTask, so the click must come before the task.
     */
    String gongyang_money;
    String gongyang_desc = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.btn_confirm:
            gongyang_money = et_gongyang_money.getText().toString().trim();
            gongyang_desc = et_gongyang_desc.getText().toString().trim();

            // Empty and negative amounts stop the submit with a toast; zero passes, because only
            // values below 0 are rejected.
            if (StringUtils.isEmpty(gongyang_money)) {
                ToastUtil.showShortToast(mContext, "请输入发起的供养金额!");
                return;
            }

            if (Double.parseDouble(gongyang_money) < 0) {
                ToastUtil.showShortToast(mContext, "输入的发起供养金额不能为负数!");
                return;
            }

            doHandlerTask(TaskId.support_insertSupportTemple);//提交寺庙供养
            break;

        default:
            break;
        }
    }
}
