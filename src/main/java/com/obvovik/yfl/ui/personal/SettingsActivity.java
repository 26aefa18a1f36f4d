/*
 * Shows a settings screen with a back button and a cache row that displays the app's cache size
 * and clears it when tapped. initView reads the size once through getCacheSize, which measures the
 * directory chosen by getDiskCacheDir. The cache row's click handler clears the external cache and
 * measures it again. The background-task hooks inherited from BaseActivity are left empty because
 * this screen sends no requests.
 */
package com.obvovik.yfl.ui.personal;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.utils.DataCleanManager;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;

import java.io.File;

public class SettingsActivity extends BaseActivity {

    private RelativeLayout tvback, rl_cache;
    private TextView titletext;
    private TextView tv_cache;

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the ids handled here are the two registered in setViewAction.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_cache:

                DataCleanManager.cleanExternalCache(getApplicationContext());
                try {
                    // Measures the external cache again after clearing and shows the new size. The
                    // toast appears only when the formatted size is exactly the string 0.00KB, so
                    // any leftover bytes suppress it.
                    String cache = DataCleanManager.getCacheSize(getExternalCacheDir());
                    tv_cache.setText(cache);
                    if(cache.equals("0.00KB")){
                        ToastUtil.showShortToast(mContext, "清除成功");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initView() {
        tvback = initRelative(R.id.back);
        titletext = initTv(R.id.titletext);
        titletext.setText("设置");
        tv_cache = initTv(R.id.tv_cache);
        rl_cache = initRelative(R.id.rl_cache);
        getCacheSize();

    }

    @Override
    public void initViewAfter() {


    }

    @Override
    public void setViewAction() {
        tvback.setOnClickListener(this);
        rl_cache.setOnClickListener(this);
    }


    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {


    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... arg) throws Exception {
        return null;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object r) {

    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {

    }

    /**
     * Leaves the layout's default text in place when the size string is empty or measuring throws.
     */
    private void getCacheSize() {

        try {
            String cache = DataCleanManager.getCacheSize(getDiskCacheDir(getApplicationContext()));
            if (!StringUtils.isEmpty(cache)) {
                tv_cache.setText(cache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the external cache directory while external storage is mounted, otherwise the
     * internal cache directory.
     */
    public File getDiskCacheDir(Context context) {
        File cacheFile;
        if (hasSDCard()) {
            cacheFile = context.getExternalCacheDir();
        } else {
            cacheFile = context.getCacheDir();
        }
        return cacheFile;
    }

    public boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }
}
