/*
 * Hosts a web page in a WebView that is built in code and added to a container from the layout. A
 * signed-in user's nickname, avatar and token are sent as a form POST; otherwise the page opens
 * with a plain GET. A progress bar tracks loading, and navigations stay in the same WebView, while
 * the String callback hands weixin: links to the system as a view intent. The back icon and the
 * back key step back through web history before closing, and onDestroy destroys the WebView.
 */
package com.prileto.lifetaste.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;

public class TuCaoActivity extends BaseAppCompatActivity {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_exit)
    TextView tvExit;
    @Bind(R.id.fl_news_detail)
    FrameLayout flNewsDetail;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Created in initData rather than bound from the layout, which is why onDestroy destroys it
     * explicitly.
     */
    WebView webView;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TuCaoActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this,"TuCaoActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TuCaoActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_tu_cao);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        // 新建WebView对象
        webView = new WebView(this);
        // 使用JS
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript and DOM storage are switched on before the first load below.
        webView.getSettings().setDomStorageEnabled(true);
        // 设置WebView的客户端
        setupWebView();
        // 判断用户
        if (MyApplication.initialized) {
            // A null nickname or avatar becomes an empty string; for example, a user with no
            // avatar sends nickname=name&avatar=&openid=token.
            BeanUser bean_user = BeanUser.get_instance();
            String openid = bean_user.getToken();
            String postData = "nickname=" + (bean_user.getNickName() != null ? bean_user.getNickName() : "") + "&avatar=" + (bean_user.getPhotoUrl() != null ? bean_user.getPhotoUrl() : "") + "&openid=" + openid;
            // postUrl sends these bytes as the body of a form-encoded POST.
            webView.postUrl("https://support.qq.com/product/PRODUCT_ID?d-wx-push=1", postData.getBytes());
        } else {
            webView.loadUrl("https://support.qq.com/product/PRODUCT_ID?d-wx-push=1");
        }
        // The load starts before the view is attached to the container from the layout.
        flNewsDetail.addView(webView);
    }

    private void setupWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);//设置进度值
                // The bar hides at 100 and shows again for any lower value, so each new navigation
                // makes it reappear.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops loading any page whose certificate fails.
                handler.cancel(); //拒绝无效证书
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Loads the request's URL in this same WebView and returns true, so the navigation
                // is not passed on to another app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A weixin: URL is opened with an ACTION_VIEW intent. If starting it throws, false
                // is returned and the WebView loads the URL itself; a null URL also returns false.
                boolean handled = false;
                super.shouldOverrideUrlLoading(view, url);
                if (url != null) {
                    try {
                        if (url.startsWith("weixin://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            view.getContext().startActivity(intent);
                            return true;
                        }
                    } catch (Exception localException) {
                        return handled;
                    }
                    // Other URLs load in this WebView and are reported as handled.
                    view.loadUrl(url);
                    handled = true;
                }
                return handled;
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // removeAllViews and destroy release the WebView before the activity's own teardown.
        // System.gc only requests a collection.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        flNewsDetail = null;
        System.gc();
        super.onDestroy();
    }


    @OnClick({R.id.iv_back, R.id.tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back steps through web history first and closes only when there is none; exit
                // closes at once.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    closePage();
                }
                break;
            case R.id.tv_exit:
                closePage();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the WebView has history. Without history, closePage finishes
        // the activity and the key still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closePage() {
        finish();
    }

}
