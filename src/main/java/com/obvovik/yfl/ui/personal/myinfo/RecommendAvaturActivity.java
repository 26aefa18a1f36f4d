/*
 * Shows a grid of eight bundled avatar images and, when one is tapped, saves it as the user's
 * avatar file and returns that file's path to the calling screen. initView fills the image list,
 * sizes the grid cells and installs the tap listener. The tap decodes the chosen drawable to a
 * Bitmap and hands it to resetAvatur, which replaces the old file, sets RESULT_OK with the path
 * and closes the page. The back control closes the page without setting a result.
 */
package com.obvovik.yfl.ui.personal.myinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.ImgLocalAdapter;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.BasicSetting;
import com.obvovik.yfl.utils.FileUtil;
import com.obvovik.yfl.utils.FileUtils;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.MyGridView;

import java.io.File;
import java.util.ArrayList;

/**
 * 推荐头像页
 */

public class RecommendAvaturActivity extends BaseActivity {

    private RelativeLayout tvback;
    private TextView titletext;
    private MyGridView gv_avaturlist;
    ImgLocalAdapter imgLocalAdapter;
    /**
     * Drawable resource ids in display order; the same list feeds the adapter and is indexed on
     * tap, so grid position i always maps to imgs.get(i).
     */
    private ArrayList<Integer> imgs = new ArrayList<Integer>();
    FileUtils fileUtils = new FileUtils();
    /**
     * Path returned by FileUtil.saveBitmap, sent back to the caller under the "mImgDir" extra.
     */
    private String mImgDir;
    private BasicSetting basicSetting;


    @Override
    public int setLayoutId() {
        return R.layout.activity_recommend_avatur;
    }

    @SuppressLint("NewApi")
    @Override
    public void initView() {
        tvback = initRelative(R.id.back);
        titletext = initTv(R.id.titletext);
        titletext.setText("推荐头像");
        gv_avaturlist = (MyGridView) findViewById(R.id.gv_avaturlist);
        imgs.add(R.drawable.avatur_default_01);
        imgs.add(R.drawable.avatur_default_02);
        imgs.add(R.drawable.avatur_default_03);
        imgs.add(R.drawable.avatur_default_04);
        imgs.add(R.drawable.avatur_default_05);
        imgs.add(R.drawable.avatur_default_06);
        imgs.add(R.drawable.avatur_default_07);
        imgs.add(R.drawable.avatur_default_08);
        // Five 13dp gaps are taken off the screen width and the rest is split into four cells; for
        // example, a 1080px screen where 13dp is 39px gives 1080 - 195 = 885, and 885 / 4 = 221px
        // per cell.
        int columnWidth = Utils.getScreenWidth(mContext) - Utils.dip2px(mContext,13f)*5;
        imgLocalAdapter = new ImgLocalAdapter(mContext,imgs,columnWidth/4);
        gv_avaturlist.setAdapter(imgLocalAdapter);
        gv_avaturlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes the same list the adapter was built from, so the
                // decoded resource is the one shown in that cell.
                int imgId = imgs.get(i);
                Bitmap bitmap=BitmapFactory.decodeResource(getResources(), imgId);
                resetAvatur(bitmap);
            }
        });
    }

    @Override
    public void initViewAfter() {

    }

    @Override
    public void setViewAction() {
        tvback.setOnClickListener(this);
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

    /**
     * Only the back control is handled here, and it closes the page with no result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Deletes any existing avatar file at the fixed name first, then writes the new bitmap under
     * that name, so only one avatar file is kept.
     */
    public void resetAvatur(Bitmap bm) {
        String userIcon_path = FileUtil.getUserIconDir() + "user_avatur" + ".jpg";
        if (Utils.isFileExsit(userIcon_path)) {
            File file = new File(userIcon_path);
            file.delete();
        }
        mImgDir = FileUtil.saveBitmap(bm, FileUtil.getUserIconDir(), "user_avatur");
        Intent intent = new Intent();
        intent.putExtra("mImgDir", mImgDir);
        // -1 is Activity.RESULT_OK; the caller reads the saved path from the "mImgDir" extra.
        setResult(-1, intent);
        finish();
    }


}
