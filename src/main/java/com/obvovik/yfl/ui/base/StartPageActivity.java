/*
 * Runs the splash screen. On creation it starts a location lookup when no place is stored or the
 * last fix is at least 3 hours old. It then shows the start layout with a fade animation. When the
 * animation ends, it waits one more second, opens MainActivity with a slide transition and closes
 * itself. The locationUtils field is set only when a lookup was started, so onStop stops the
 * locator only in that case.
 */
package com.obvovik.yfl.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obvovik.yfl.R;
import com.obvovik.yfl.config.BasicSetting;
import com.obvovik.yfl.ui.MainActivity;
import com.obvovik.yfl.utils.DateUtils;
import com.obvovik.yfl.utils.LocationUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.Utils;

/**
 * @Description: 启动页面
 */
public class StartPageActivity extends Activity {
    /**
     * Created with the activity, so the delayed goHome call is posted to the thread that created
     * the activity.
     */
    Handler handler = new Handler();
    private LocationUtils locationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //判断距离上一次定位是否大于3小时，是则重新定位
        if (StringUtils.isEmpty(Utils.getLocationPlace()) || interLocationTime()) {
            locationUtils = new LocationUtils();
            locationUtils.start();
        }
        View view=View.inflate(this,R.layout.activity_start_page,null);
        setContentView(view);

        Animation animation= AnimationUtils.loadAnimation(this,R.anim.alpha);
        view.startAnimation(animation);
        //持续透明动画,动画播放完成后，跳转到主页面
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // goHome runs 1000 ms after the animation finishes, so the total splash time is
                // the animation length plus one second.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goHome();
                    }
                },1000);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Null when onCreate decided no new lookup was needed.
        if (locationUtils != null) {
            locationUtils.stop();
        }
    }

    //进入主界面
    private void goHome() {
        // 跳转到主界面
        Utils.startActivity(this, MainActivity.class);
        // Calling finish removes the splash screen from the back stack, so pressing back in
        // MainActivity does not return here.
        finish();
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
    }

    /**
     * 距离上次定位是否超过3小时
     */
    public boolean interLocationTime() {
        boolean interLong = false;
        // A stored time below 1 (0 or negative) counts as never located and forces a new lookup.
        long storeTime = BasicSetting.getInstance(getApplicationContext()).getLastLocationTime();
        if (storeTime < 1) {
            interLong = true;
        } else {
            long currentTime = DateUtils.getCurrentUnixTimeInLong();
            int intervalHours = DateUtils.getIntervalHours(currentTime, storeTime);
            // For example, an interval of 2 hours keeps the stored location, while 3 or more hours
            // asks for a new lookup.
            if (intervalHours >= 3) {
                interLong = true;
            }
        }
        return interLong;
    }
}
