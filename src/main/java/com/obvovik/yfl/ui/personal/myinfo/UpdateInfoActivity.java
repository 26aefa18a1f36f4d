/*
 * Lets the user edit one short text value, which the caller picks as the signature, nickname or
 * real name, and returns it as an activity result. The caller passes the starting text, an action
 * code that chooses the title, and a length limit. initView reads these extras, pre-fills the
 * field, caps input with a length filter and keeps a "current/max" counter updated on each edit.
 * Save trims the text, rejects an empty value except for the signature (action 2), and returns it
 * under "textStr" with RESULT_OK. Back closes the page without a result.
 */
package com.obvovik.yfl.ui.personal.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;

/**
 * 修改昵称、真实姓名、个性签名
 */

public class UpdateInfoActivity extends BaseActivity {

    private RelativeLayout back;
    private RelativeLayout button_right;

    private ImageView mbtn_right;
    private TextView mbtn_tv_right;
    private TextView titletext;
    private TextView tv_max_num;
    private EditText et_input;
    private String textStr = "";
    /**
     * Action code from the caller: 2 is the signature, 3 the nickname, 4 the real name; 2 is also
     * the default when the extra is missing.
     */
    private int saveUserInfoAction = 2;
    /**
     * Length limit for the input and the counter; 20 when the caller gives none.
     */
    private int maxNum = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_update_info;
    }

    @Override
    public void initView() {
        back = initRelative(R.id.back);
        button_right = initRelative(R.id.button_right);
        button_right.setVisibility(View.VISIBLE);
        mbtn_right = initIv(R.id.mbtn_right);
        mbtn_right.setVisibility(View.GONE);
        mbtn_tv_right = initTv(R.id.mbtn_tv_right);
        mbtn_tv_right.setText("保存");
        titletext = initTv(R.id.titletext);
        tv_max_num = initTv(R.id.tv_max_num);
        et_input = initEt(R.id.et_input);
        textStr = getIntent().getStringExtra("textStr");
        saveUserInfoAction = getIntent().getIntExtra("saveUserInfoAction",2);
        maxNum = getIntent().getIntExtra("maxNum",20);
        et_input.setText(textStr);
        // Counter shown as length/limit, e.g. "5/20" for a five-character starting text.
        tv_max_num.setText(et_input.getText().length() + "/" + maxNum);
        Editable ea=et_input.getText();
        // Puts the cursor after the pre-filled text so typing appends to it.
        et_input.setSelection(ea.length());
        // The filter is added after the text is set, so starting text longer than maxNum is not
        // cut; 25 characters with a limit of 20 shows "25/20".
        et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String tempStr = editable.toString();
                // Counts the raw text including spaces, while Save trims, so the counter can be
                // higher than the length of what is returned.
                tv_max_num.setText(tempStr.length()+ "/" + maxNum);
            }
        });

        // Any other action code leaves the title text from the layout unchanged.
        switch (saveUserInfoAction){
            case 2:
                titletext.setText("修改个性签名");
                break;
            case 3:
                titletext.setText("修改昵称");
                break;
            case 4:
                titletext.setText("修改真实姓名");
                break;
        }

    }

    @Override
    public void initViewAfter() {

    }

    @Override
    public void setViewAction() {
        back.setOnClickListener(this);
        button_right.setOnClickListener(this);
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... obj) throws Exception {
        return null;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {

    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.button_right:
                // Trimmed first, so input made only of spaces counts as empty.
                textStr = et_input.getText().toString().trim();
                // The signature (action 2) may be saved blank; the nickname and real name may not.
                if(saveUserInfoAction != 2 && StringUtils.isEmpty(textStr)){
                    ToastUtil.showShortToast(mContext,"输入内容不能为空!");
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("textStr",textStr);
                // -1 is Activity.RESULT_OK; the trimmed text goes back under "textStr".
                setResult(-1,intent);
                finish();
                break;
        }
    }
}
