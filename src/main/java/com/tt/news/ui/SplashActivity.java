/*
 * Launch screen that requests a splash ad into the ad container and plays a fade-and-zoom
 * animation on it. Three seconds later a message opens the main screen. The ad listener only logs
 * its events, so the jump depends on the timer alone. Back presses are ignored, and destroying the
 * screen cancels a pending jump and clears Glide's memory cache.
 */
package com.tt.news.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.bumptech.glide.Glide;
import com.tt.news.R;
import com.tt.news.base.BaseActivity;
import com.tt.news.util.LogUtils;

/**
 * Description : 欢迎界面
 */

public class SplashActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SplashActivity.class.getSimpleName();

    private static final int MSG_JUMP = 1;
    private static final long DELAY_MS = 1000;
    private static final int REQUEST_CODE = 123;
    private View splashLayout;
    private RelativeLayout adContainer;
    private Animation fadeAnimation;
    /**
     * Handler created on the main thread during construction; MSG_JUMP is the only message it acts
     * on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_JUMP:
                    jumpToMain();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashLayout = findViewById(R.id.splash_layout);
        adContainer = (RelativeLayout) findViewById(R.id.adsRl);

        loadSplashAd();
    }

    /**
     * Left empty, so back cannot leave the splash before the timed jump.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;

        }

    }

    @Override
    protected void onDestroy() {
        // Removing every message cancels a jump that is still pending when the screen goes away.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        Glide.get(this).clearMemory();

    }

    private void jumpToMain() {
        Navigator.launchMain(SplashActivity.this);
    }

    private void loadSplashAd() {
        // 一、设置开屏广告请求监听器
        SplashAdListener listener = new SplashAdListener() {

            @Override
            public void onAdDismissed() {
                LogUtils.info("RSplashActivity", "onAdDismissed");
            }

            @Override
            public void onAdFailed(String reason) {
                // 开屏广告请求失败后调用的方法，String参数是失败原因
                LogUtils.info("RSplashActivity", "onAdFailed");
            }

            @Override
            public void onAdPresent() {
                LogUtils.info("RSplashActivity", "onAdPresent");
            }

            @Override
            public void onAdClick() {
                LogUtils.info("RSplashActivity", "onAdClick");
            }
        };
        // 二、请求开屏广告
        new SplashAd(SplashActivity.this, adContainer, listener, "YOUR_SPLASH_AD_PLACE_ID", true);

        // The animation runs on the ad container whether or not an ad is shown.
        fadeAnimation = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.splash_fade_in_and_zoom_in);
        adContainer.startAnimation(fadeAnimation);

        // 等待3秒后开始跳转
        handler.removeCallbacksAndMessages(null);
        // Earlier messages are cleared first, so at most one jump is pending. It fires 3,000 ms
        // after the ad request.
        handler.sendEmptyMessageDelayed(MSG_JUMP, 1000 * 3);
    }


    @Override
    protected String getLogTag() {
        return TAG;
    }
}
