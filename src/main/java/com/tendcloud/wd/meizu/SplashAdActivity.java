/*
 * Shows a splash ad and then leaves the screen. On a normal launch it first requests the
 * permissions WdManager lists. Once they are granted it initialises the ad layer and loads the
 * splash only if that layer reports true; a denial sends the user to the app's settings page
 * instead. A launch with the invokeByHand extra skips permissions and loads the ad at once. Every
 * end of the ad (close, error or missing id) goes through jump2NextPage, which opens the main page
 * only on a normal launch.
 */
package com.tendcloud.wd.meizu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.meizu.ads.splash.SplashAd;
import com.meizu.ads.splash.SplashAdListener;
import com.dalvilix.utils.LogUtils;
import com.dalvilix.utils.ResourceUtils;
import com.tendcloud.wd.WD;
import com.tendcloud.wd.WdManager;
import com.tendcloud.wd.grant.PermissionsManager;
import com.tendcloud.wd.grant.PermissionsResultAction;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.util.WdUtils;

public class SplashAdActivity extends Activity {
    public static final String TAG = "SplashAdActivity";
    public static final int TIME_OUT_MILLIS = 5 * 1000;
    public SplashAd mSplashAd;
    public FrameLayout mContainerFl;
    /**
     * Read from the intent in onCreate; true skips the permission step and makes jump2NextPage
     * only finish.
     */
    public boolean mInvokeByHand = false;
    /**
     * Handed to PermissionsManager in onCreate; a grant moves on to ad initialisation, and a
     * denial goes to the settings page.
     */
    public PermissionsResultAction action = new PermissionsResultAction() {
        @Override
        public void onGranted() {
            LogUtils.e(TAG, "--onGranted()");
            initAdSDK();
        }

        @Override
        public void onDenied(String permission) {
            LogUtils.e(TAG, "--onDenied()");
            gotoSetting();
        }
    };

    private void gotoSetting() {
        try {
            Toast.makeText(SplashAdActivity.this, "应用缺少运行必须的权限！请点击\"应用权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            // Opens the system app-details screen for this package so the user can grant
            // permissions, then finishes so the splash does not stay behind it.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        } catch (Exception e) {
            LogUtils.e(TAG, "gotoSetting:", e);
        }
    }

    private void initAdSDK() {
        LogUtils.e(TAG, "--initAdSDK()");
        // A true result posts loadSplash with runOnUiThread, since it builds the ad on the
        // container view; false skips the ad and leaves the screen.
        WD.initAdSDK(SplashAdActivity.this, false, new WDListener() {
            @Override
            public void onShowMsg(boolean isShow, int param, String code) {
                if (isShow) {
                    LogUtils.e(TAG, "--onShowMsg:true, s:" + code);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadSplash();
                        }
                    });
                } else {
                    LogUtils.e(TAG, "--onShowMsg:false, s:" + code);
                    jump2NextPage();
                }
            }
        });
    }

    /**
     * 跳入主界面
     */
    private void jump2MainPage() {
        Intent mainIntent = new Intent();
        // The main page is resolved by this action inside the own package, so startActivity fails
        // unless the app declares an activity for it.
        mainIntent.setAction("com.tendcloud.wd.sdk.action.MainPage");
        mainIntent.setPackage(getPackageName());
        startActivity(mainIntent);
    }

    /**
     * 关闭当前页面，非手动调用时先跳转到主界面
     */
    private void jump2NextPage() {
        // On a normal launch the main page is opened before finishing; a hand-invoked splash just
        // closes and returns to the activity that started it.
        if(!mInvokeByHand){
            LogUtils.e(TAG,"jump2NextPage---if");
            jump2MainPage();
            finish();
        }else{
            LogUtils.e(TAG,"jump2NextPage---else");
            finish();
        }
    }

    private void loadSplash() {
        LogUtils.e(TAG, "--loadSplash:");
        // The placement id comes from the manifest meta-data key splashAd_id; without it the
        // screen is left at once.
        String splashAdId = WdUtils.getMETA_Data(SplashAdActivity.this, "splashAd_id");
        if (TextUtils.isEmpty(splashAdId)) {
            LogUtils.e(TAG, "开屏广告参数 splashAdId 为空");
            jump2NextPage();
            return;
        }
        // Only onAdClosed and onAdError end the screen; the other callbacks just log, and the ad
        // renders into mContainerFl.
        mSplashAd = new SplashAd(this, mContainerFl, splashAdId, new SplashAdListener() {
            @Override
            public void onAdClosed(int reason) {
                LogUtils.e(TAG, "--onAdClose");
                jump2NextPage();
            }

            @Override
            public void onAdClicked() {
                LogUtils.e(TAG, "--onAdClick");
            }

            @Override
            public void onAdLoaded() {
                LogUtils.e(TAG, "--onAdLoaded");
            }

            @Override
            public void onAdShow() {
                LogUtils.e(TAG, "--onAdShow");
            }

            @Override
            public void onAdError(int errCode, String errorMsg) {
                LogUtils.e(TAG, "--onAdFailed" + "--errCode:" + errCode + "errorMsg:" + errorMsg);
                jump2NextPage();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.e(TAG, "--onTick");
            }
        });
    }
    /**
     * 启动开屏广告页面
     *
     * @param activity             发起启动的页面
     * @param invokeByHand 是否为手动调用
     */
    public static void start(Activity activity, boolean invokeByHand) {
        Intent intent = new Intent(activity, SplashAdActivity.class);
        intent.putExtra("invokeByHand", invokeByHand);
        activity.startActivity(intent);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(getApplicationContext(), "pld_activity_splash"));
        LogUtils.e(TAG, "--onCreate()");
        // Layout and view ids are resolved by name at runtime, so pld_activity_splash must contain
        // a view with id fl_container.
        mContainerFl = findViewById(ResourceUtils.getId(getApplicationContext(), "fl_container"));
        // If this launch only brought an existing task to the front, the instance finishes before
        // anything is requested or loaded.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        mInvokeByHand = getIntent().getBooleanExtra("invokeByHand", false);
        LogUtils.e(TAG,"--mInvokeByHand:" + mInvokeByHand);
        if (mInvokeByHand) {
            //调用SDK接口
            loadSplash();
        } else {
            //正常进入应用
            PermissionsManager.getInstance()
                    .requestPermissionsIfNecessaryForResult(this, WdManager.$().getPermissionsArrays(), action);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e(TAG, "--onDestroy()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back, and Home where it is delivered, are swallowed, so the screen is left only
            // through jump2NextPage or gotoSetting.
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request in onCreate was made through PermissionsManager with action as callback, so
        // the results are passed back to it.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
