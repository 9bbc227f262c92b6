/*
 * Shows a splash screen that fades an image in over two seconds. It then launches the game's main
 * activity, or first shows a full-screen agreement dialog when the app's "TowerShowAgreement"
 * metadata is "1". Once the user accepts, the dialog is skipped on later launches, because
 * acceptance is stored as a boolean in shared preferences. Layouts and view ids are all looked up
 * by name at runtime. The static isShow flag is cleared after the game activity starts, so a later
 * creation of this activity in the same process finishes at once instead of showing the splash
 * again.
 */
package com.pelnoria.union.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnoria.union.android.TowerUnionSDK;
import com.pelnoria.union.android.util.SDKTools;

/**
 * 欢迎界面
 *
 */
public class SplashActivity extends Activity {

    private final String TAG = "SplashActivity";
    private final String SPLASH_ID = "pelnoria_splash";
    private final String SPLASH_IMG_ID = "pelnoria_splash_img";
    private final String SPLASH_LAYOUT_ID = "pelnoria_splash_layout";

    private static final String ALLOWED_PERMISSION = "ALLOWED_PERMISSION";//启动页同意协议
    private static final String SP_NAME = "TOWER_UNION_SDK";
    /**
     * Static and public, so it lasts for the process and any code can reset it. It starts true so
     * that the first launch shows the splash.
     */
    public static boolean isShow = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are resolved by name at runtime, so the host app must ship a layout named
        // pelnoria_splash.
        int layoutID = getResources().getIdentifier(SPLASH_ID, "layout", this.getPackageName());
        setContentView(layoutID);

        //设置状态栏透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        //允许内容延伸到刘海区域
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The display cutout mode exists only from Android 9 (API 28), so older versions skip it
        // and keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);

        //显示欢迎界面
        if (isShow) {
            appendAnimation();
        } else {
            this.finish();
        }
    }

    /**
     * 给界面添加动画
     */
    private void appendAnimation() {
        AlphaAnimation ani = new AlphaAnimation(0.0f, 1.0f);
        // With a repeat count of 0 the fade runs once, from alpha 0 to 1, and the reverse mode
        // never comes into play.
        ani.setRepeatMode(Animation.REVERSE);
        ani.setRepeatCount(0);
        ani.setDuration(2000);
        ImageView image = findViewById(getResources().getIdentifier(SPLASH_IMG_ID, "id", this.getPackageName()));
        if (image == null) {
            // Fallback when the layout has no image id: the first child of the shown layout with
            // the layout id is used, and it must be an ImageView or the cast throws.
            int defaultID = getResources().getIdentifier(SPLASH_LAYOUT_ID, "id", this.getPackageName());
            RelativeLayout layout = findViewById(defaultID);
            image = (ImageView) layout.getChildAt(0);
        }
        // Moving on to the game or the dialog happens only in onAnimationEnd, so the splash stays
        // for the full two seconds first.
        image.setAnimation(ani);

        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Metadata is read through the SDK's stored application. Any value other than the
                // string "1", including a missing one, goes straight to the game.
                String showAgreement = SDKTools.getMetaData(TowerUnionSDK.getInstance().getApplication(), "TowerShowAgreement");
                if ("1".equals(showAgreement)) {
                    Log.d(TAG, "ShowAgreement");
                    showPermissionAlert(SplashActivity.this);
                } else {
                    Log.d(TAG, "startGame");
                    startGameActivity();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 打开Game的主Activity
     */
    private void startGameActivity() {
        try {
            // The main activity is loaded by a fixed class name. If that class cannot be found,
            // the exception is printed, the splash stays open and isShow remains true.
            Class mainClass = Class.forName("com.zenlator.dogcat.MainActivity");
            Intent intent = new Intent(this, mainClass);
            this.startActivity(intent);
            isShow = false;
            this.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 权限弹框
     */
    private void showPermissionAlert(final Activity mContext) {
        // After the user has pressed allow once, this stored flag sends later launches straight to
        // the game without building the dialog.
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (sp.getBoolean(ALLOWED_PERMISSION, false)) {
            startGameActivity();
            return;
        }
        int layoutID = mContext.getResources().getIdentifier("tower_permission_layout", "layout", mContext.getPackageName());
        View view = LayoutInflater.from(mContext).inflate(layoutID, null);
        int userTvId = mContext.getResources().getIdentifier("tower_per_user","id",mContext.getPackageName());
        TextView userTv = view.findViewById(userTvId);
        int priTvId = mContext.getResources().getIdentifier("tower_per_pri","id",mContext.getPackageName());
        TextView priTv = view.findViewById(priTvId);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        // Not cancelable, so neither back nor an outside tap can close it; only the allow and deny
        // buttons leave the dialog.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();

        Display dm = mContext.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        dm.getSize(size);
        int width = size.x;
        int height = size.y;
        // The size is set after show() and covers the display's full width and height in pixels,
        // e.g. 1080 by 2340 on such a screen.
        dialog.getWindow().setLayout(width, height);
        userTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectAgreement();
            }
        });
        priTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectPrivacyProtection();
            }
        });
        int btnAllowId = mContext.getResources().getIdentifier("tower_per_allow","id",mContext.getPackageName());
        Button btnAllow = view.findViewById(btnAllowId);
        btnAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // apply writes the flag in the background, but the in-memory preferences already
                // hold true when startGameActivity runs.
                sp.edit().putBoolean(ALLOWED_PERMISSION, true).apply();
                dialog.dismiss();
                startGameActivity();
            }
        });
        int btnDenId = mContext.getResources().getIdentifier("tower_per_den","id",mContext.getPackageName());
        Button btnDen = view.findViewById(btnDenId);
        btnDen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Deny closes only this activity and saves nothing, so the dialog appears again on
                // the next launch.
                finish();
            }
        });
    }

    private void redirectAgreement() {
        // Uses the app metadata value when present and falls back to a built-in address when it is
        // empty or missing. The page opens in whichever app handles ACTION_VIEW for that URI.
        String url = SDKTools.getMetaData(this, "Tower_XIEYI");
        if (TextUtils.isEmpty(url)) {
            url = "http://agreement.example/index.php/user/xieyi";
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void redirectPrivacyProtection() {
        String url = SDKTools.getMetaData(this, "Tower_YINSI");
        if (TextUtils.isEmpty(url)) {
            url = "http://agreement.example/index.php/user/xieyi/yinsi";
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
