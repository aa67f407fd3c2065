/*
 * Hosts a merchant web page in a WebView built in code, and shows each page's title in the top
 * bar. When a page on ShopLogin.aspx finishes loading without a "&code=" parameter, the user token
 * is appended as "&code=" and the page is reloaded. If MyApplication.initialized is false, the URL
 * is saved instead and LoginActivity is opened; onResume completes the saved URL once the flag is
 * true. Every exit path (back with no history, the exit button, the finish broadcast) goes through
 * clearWebDataAndExit, which wipes WebView databases, cache folders, cookies and history before
 * finishing.
 */
package com.prileto.lifetaste.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.webview.AppWebView;

import java.io.File;

public class MerchantActivity extends BaseAppCompatActivity {

    @Bind(R.id.layout_web)
    LinearLayout layout_web;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_exit)
    ImageView ivExit;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    /**
     * Created in initWebView rather than bound from the layout, then added into layout_web;
     * initListeners and onDestroy dereference it, so it must exist before they run.
     */
    AppWebView webView;
    private FinishReceiver receiver;

    /**
     * Login page URL saved while the user is sent to LoginActivity; the empty default makes the
     * contains checks false without a null check.
     */
    private String currentUrl = "";
    /**
     * Time in milliseconds of the last LoginActivity launch; zero lets the first redirect through.
     */
    private long lastRedirectTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // 检查是否有待处理的登录请求
        if (currentUrl.contains("ShopLogin.aspx") && MyApplication.initialized
                && !currentUrl.contains("&code=")) {
            currentUrl = currentUrl + "&code=" + BeanUser.get_instance().getToken();
            webView.stopLoading();
            webView.loadUrl(currentUrl);
        }

        // Page tracking started here is ended in onPause, so the two calls stay paired.
        MobclickAgent.onPageStart("MerchantActivity"); // 统计页面
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "MerchantActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MerchantActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);// 让图片透明
        setContentView(R.layout.activity_merchant);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        //注册关闭广播
        IntentFilter filter = new IntentFilter("Broadcast_finish_merchant");
        filter.setPriority(Integer.MAX_VALUE);
        receiver = new FinishReceiver();
        AppUtils.registerAppReceiver(this, receiver, filter);

        initWebView();
    }

    private void initWebView() {
        webView = new AppWebView(this);
        ViewGroup.LayoutParams mWebViewLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(mWebViewLayoutParams);

        webView.setVerticalScrollBarEnabled(false);// 垂直滚动条不显示
        webView.setHorizontalScrollBarEnabled(false);// 水平滚动条不显示
        webView.setWebUrl(true);
        // The start address comes from the "url" extra of the launching intent.
        webView.loadUrl(getIntent().getStringExtra("url"));
        layout_web.addView(webView);
        webView.requestFocus();
    }

    @Override
    protected void initListeners() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tvTitle.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    String url = view.getUrl();
                    // After the reload the URL contains "&code=", so the next completed load does
                    // not trigger another reload.
                    if (url != null && url.contains("ShopLogin.aspx") && !url.contains("&code=")) {
                        if (MyApplication.initialized) {
                            // 登录已就绪，直接拼接code
                            url = url + "&code=" + BeanUser.get_instance().getToken();
                            view.stopLoading();
                            view.loadUrl(url);
                        } else {
                            // 保存URL，跳转到登录页
                            currentUrl = url;
                            // 防抖动，避免重复跳转
                            long currentTime = System.currentTimeMillis();
                            // Debounce: loads completing at t and t+600 ms open LoginActivity
                            // once, while one at t+1200 ms opens it again.
                            if (currentTime - lastRedirectTime > 1000) {
                                lastRedirectTime = currentTime;
                                Intent intent = new Intent(MerchantActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // 解除注册广播接收器
        if (receiver != null) {
            // receiver is only non-null after initData has registered it.
            unregisterReceiver(receiver);
        }
        // Child views are removed before destroy so the WebView is torn down with nothing
        // attached.
        webView.removeAllViews();
        webView.destroy();
        //去掉变量引用
        ivBack = null;
        ivExit = null;

        System.gc();//通知系统回收
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.iv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back walks the WebView history first and only leaves the page, with cleanup,
                // when there is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    clearWebDataAndExit();
                }
                break;
            case R.id.iv_exit:
                clearWebDataAndExit();
                break;
        }
    }

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            clearWebDataAndExit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the back icon; in the exit case the call still
        // falls through to the default key handling.
        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            clearWebDataAndExit();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void clearWebDataAndExit() {
        try {
            // Failures here are printed and ignored so that the remaining cleanup and finish still
            // run.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        File file = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        // This is the whole application cache folder, which also contains the webviewCache folder
        // handled just above.
        File webviewCacheDir = new File(getApplicationContext().getCacheDir().getAbsolutePath());
        File webviewDatabase = new File(getApplicationContext().getDir("database", 0).getPath());
        if (file.exists()) {
            deleteRecursively(file);
        }
        if (webviewCacheDir.exists()) {
            deleteRecursively(webviewCacheDir);
        }
        if (webviewDatabase.exists()) {
            deleteRecursively(webviewDatabase);
        }

        // The sync manager is created before the cookie calls, as the older cookie API requires.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearFormData();
        webView.clearCache(true);
        webView.clearHistory();
        // Loading an empty document blanks the page that was shown before finish.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

        finish();
    }


    /**
     * 递归删除文件及文件夹
     */
    public void deleteRecursively(File file) {
        // Contents are deleted before their folder, because a folder that still holds files cannot
        // be deleted; e.g. cache/a/b.txt removes b.txt, then a, then cache.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteRecursively(files[i]);
                }
            }
            file.delete();
        }
    }

}
