/*
 * Displays a web page given in the launching intent's extras, with a back button that closes the
 * activity. The "type" extra picks the style. Type 2 shrinks the window to a centered size taken
 * from the width and height extras, and adds a white title bar when a title is given. Type 0, or a
 * missing title, adds only the back button at the top left. A non-empty title reserves 100 pixels
 * at the top through mMarginTop, which sets both the web view's top margin and the title bar's
 * height.
 */
package com.pelnoria.union.android.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Webview显示页面内容
 *
 */
public class WebViewActivity extends Activity {

    /**
     * Top offset in pixels for the web view and height of the title bar: 0 without a title and 100
     * with one.
     */
    private int mMarginTop = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        String strUrl = i.getStringExtra("WebUrl");
        // A missing type defaults to 0, the full-screen style. Width and height default to 0,
        // which initWindowWithConfig treats as no resize.
        int intType = i.getIntExtra("type", 0);
        String strTitle = i.getStringExtra("title");
        int intWidth = i.getIntExtra("width", 0);
        int intHeight = i.getIntExtra("height", 0);

        Window window = this.getWindow();

        // requestWindowFeature must run before setContentView, so the window is configured before
        // the layout is built and set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏

        if (intType == 2) {//弹窗
            initWindowWithConfig(window, intWidth, intHeight);
        }

        // Must be set before initWebView and initTitle, which both read mMarginTop.
        if(!TextUtils.isEmpty(strTitle)){//有标题
            mMarginTop = 100;
        }

        RelativeLayout mLayout = new RelativeLayout(this);
        // The web view is added before the title views, so in the RelativeLayout the back button
        // and title bar are drawn over it.
        initWebView(mLayout, strUrl);

        initTitle(mLayout, intType, strTitle);

        setContentView(mLayout);
    }

    /**
     * Android返回键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Returning true consumes the back key. Other keys return false without calling the
            // superclass, so its default key handling does not run.
            return true;
        }
        return false;
    }

    /**
     * 初始化返回按钮
     *
     * @param parent        父容器
     * @param type          类型
     * @param title         标题
     */
    private void initTitle(ViewGroup parent, int type, String title) {

        //返回按钮
        Button backBtn = new Button(this);
        backBtn.setText("返回");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout.LayoutParams mBtnLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mBtnLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mBtnLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        //设置样式
        if (type == 0 || TextUtils.isEmpty(title)) {//全屏显示或无标题

            //返回按钮添加到布局
            parent.addView(backBtn, mBtnLP);

        } else {//显示标题

            // For a type other than 0 or 2 with a non-empty title, neither the back button nor a
            // title bar is added.
            if (type == 2) {//弹窗

                //添加头部容器
                RelativeLayout mTitleLayout = new RelativeLayout(this);
                mTitleLayout.setBackgroundColor(Color.WHITE);
                mTitleLayout.addView(backBtn, mBtnLP);

                TextView tvTitle = new TextView(this);
                tvTitle.setText(title);
                tvTitle.setTextSize(18);
                tvTitle.setTextColor(Color.BLACK);
                tvTitle.setMaxEms(10);
                tvTitle.setMaxLines(1);
                tvTitle.setEllipsize(TextUtils.TruncateAt.END);//超过部分 ... 展示

                RelativeLayout.LayoutParams mTvLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                mTvLP.addRule(RelativeLayout.CENTER_IN_PARENT);

                mTitleLayout.addView(tvTitle, mTvLP);

                // The title bar is as tall as mMarginTop, 100 pixels here, matching the web view's
                // top margin so the two do not overlap.
                RelativeLayout.LayoutParams mTitleLayoutLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mMarginTop);
                parent.addView(mTitleLayout, mTitleLayoutLP);
            }
        }
    }

    /**
     * 初始化WebView
     *
     * @param parent        父容器
     * @param url           地址.
     */
    private void initWebView(ViewGroup parent, String url) {

        WebView webView = new WebView(this);
        webView.clearCache(true);
        webView.clearHistory();
        webView.requestFocus();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Mixed content mode is set only when the SDK level is above Lollipop (API 21), that is
        // from API 22 up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.getSettings().setBlockNetworkImage(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // Cached copies are used whenever present, even if stale, and the network is used only
        // when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);

        webView.clearCache(true);
        webView.clearHistory();
        webView.requestFocus();

        webSettings.setDatabaseEnabled(true);

        String dir = getApplicationContext().getCacheDir().getAbsolutePath() + "/webcache";
        webSettings.setAppCachePath(dir);
        webSettings.setDatabasePath(dir);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            // Every link followed in the page is loaded in this same web view rather than being
            // handed to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.loadUrl(url);

        RelativeLayout.LayoutParams mWebViewLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mWebViewLP.topMargin = mMarginTop;
        parent.addView(webView, mWebViewLP);
    }

    /**
     * 初始化窗体大小验证
     *
     * @param window        窗口.
     * @param intWidth      窗口宽度.
     * @param intHeight     窗口高度.
     */
    private void initWindowWithConfig(Window window, int intWidth, int intHeight) {

        try {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);

            // The requested size is in dp. Both values must be positive and, as raw numbers, below
            // the screen's pixel size; after scaling by density they must still fit. For example,
            // 300 by 400 at density 3 gives 900 by 1200 pixels, which is accepted on a 1080 by
            // 2340 screen. Any size that fails these checks leaves the window at full-screen size.
            if (intWidth > 0 && intHeight > 0 && intWidth < dm.widthPixels && intHeight < dm.heightPixels) {//判断大小

                if (intWidth * dm.density > dm.widthPixels || intHeight * dm.density > dm.heightPixels) {//匹配屏幕大小
                    return;
                }

                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = (int) (intWidth * dm.density);
                lp.height = (int) (intHeight * dm.density);
                // Centers the smaller window on the screen, with the pixel size computed just
                // above.
                lp.gravity = Gravity.CENTER;
                window.setAttributes(lp);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
