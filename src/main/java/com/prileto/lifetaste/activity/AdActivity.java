/*
 * Shows a web page in a WebView under a top bar, taking the title and address from the launching
 * Intent's "title" and "url" extras. The base activity's hooks are overridden. initLayout sets the
 * layout, bindViews fills the @Bind fields through ButterKnife, and initData builds the WebView,
 * adds it to the frame and attaches a progress handler. initData relies on bindViews having filled
 * topbar, flNewsDetail and progressBar. onResume and onPause report page time to the Umeng
 * analytics agent, and onDestroy tears down the WebView.
 */
package com.prileto.lifetaste.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.webview.AppWebView;

/**
 * 广告页
 */
public class AdActivity extends BaseAppCompatActivity {

    @Bind(R.id.topbar)
    GlobalTopbar topbar;

    @Bind(R.id.fl_news_detail)
    FrameLayout flNewsDetail;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Not bound by ButterKnife; it is created in initData, so it stays null until then.
     */
    AppWebView webView;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AdActivity");
        MobclickAgent.onResume(this);       //统计时长
        MobclickAgent.onEvent(this, "AdActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AdActivity");      // onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_ad);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);       //设置标题栏,标题和链接由Intent传入
        topbar.setTitleName(getIntent().getStringExtra("title"));

        webView = new AppWebView(this);
        // A value of 200 shows page text at twice the default size.
        webView.getSettings().setTextZoom(200);     //文字缩放比例,默认100
        webView.setWebUrl(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
        flNewsDetail.addView(webView);

        //webView 监听上下滚动 回调
        webView.setOnScrollChangedCallback(new AppWebView.ScrollChangedCallback() {
            @Override
            public void onScrolled(int y) {
                if (y > DensityUtil.dip2px(AdActivity.this, 100.0F)) {
                }
            }
        });

        //处理progressBar
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100. The bar is hidden only at exactly 100, and it
                // reappears when a later load reports a lower value.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void goBack() {
        finish();
    }


    @Override
    protected void onDestroy() {

        // Guards against onDestroy running before initData has created the WebView.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();      //释放WebView占用的资源
        }
        // Dropping these references keeps the destroyed activity from holding on to its views.
        topbar = null;
        flNewsDetail = null;
        System.gc();
        super.onDestroy();
    }

}
