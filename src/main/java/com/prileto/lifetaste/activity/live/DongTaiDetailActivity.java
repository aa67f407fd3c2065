/*
 * Shows one news post, whose id comes from the "id" intent extra. initData measures the screen,
 * sets up the top bar and loading dialog, and calls loadDetail. loadDetail posts {"Id": id}. On
 * success it hands the returned HTML "Content" to DongTaiDetailHtmlTask. That task parses the HTML
 * on a worker thread, where imageGetter downloads each image and scales it to screenWidth. Then it
 * shows the result in tvContent. onDestroy cancels tagged requests and a running task, and
 * releases a web view if one was created.
 */
package com.prileto.lifetaste.activity.live;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.webview.AppWebView;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/*
动态详情，参数：Id(int)
 */
public class DongTaiDetailActivity extends BaseAppCompatActivity {

    @Bind(R.id.topbar)
    GlobalTopbar topbar;

    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.fl_news_detail)
    FrameLayout flNewsDetail;
    @Bind(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Created only in the web-page branch of handleDetailResponse. onDestroy releases it when it
     * is present.
     */
    AppWebView webView;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DongTaiDetailActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this,"DongTaiDetailActivity");
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DongTaiDetailActivity");
        MobclickAgent.onPause(this);
    }


    private MyApplication app;
    /**
     * Defaults to 0 when the intent has no "id" extra, and 0 is still sent to the server.
     */
    private int newsId;
    /**
     * Display width minus 30 pixels. For example, a 1080-pixel display gives 1050, the width every
     * downloaded image is scaled to.
     */
    private int screenWidth;

    private LoadingDialog loadingDialog;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_dong_tai_detail);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Installs the StrictMode policies before any request or image load starts.
        setStrictMode();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels - 30;
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getResources().getString(R.string.dongtai_detail));
        app = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        // LinkMovementMethod extends ScrollingMovementMethod, so the second call replaces the
        // first and still keeps scrolling while making links tappable.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        newsId = getIntent().getIntExtra("id", 0);
        loadDetail();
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

        // removeAllViews before destroy detaches the web view's children first. The null check
        // covers the branch where no web view was made.
        if(webView!=null){
            webView.removeAllViews();
            webView.destroy();
        }
        if (app != null) {
            app.cancelAll("DongTaiDetailActivity");
        }
        // Only a task in RUNNING status is cancelled. cancel(true) interrupts the worker thread,
        // and a cancelled task gets no onPostExecute, so it will not call setText afterwards.
        if (loadTask != null && !loadTask.isCancelled()) {
            if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
                loadTask = null;
            }
        }
        loadingDialog=null;
        topbar=null;
        tvContent=null;
        imageGetter=null;
        System.gc();
        super.onDestroy();

    }

    /**
     * The thread policy applies to the calling thread and only logs disk and network access there.
     * The VM policy is process-wide, and penaltyDeath ends the process when a leaked SQLite object
     * is detected.
     */
    public static void setStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }

    /*
    获取更新动态详情
     */
    private void loadDetail() {
        // The dialog is closed by the success listener, the error listener, or the HTML task's
        // onPostExecute.
        loadingDialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("Id", newsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("获取动态详情" + jsonObject.toString());
        JsonObjectRequest detailRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Live/GetUpdateNewsDetail", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                handleDetailResponse(jsonObject);
            }

            // Closes the dialog first so a parse failure cannot leave it open. On ErrorCode 0 it
            // reads Data.Content. Any other code toasts ErrorMessage. A missing key throws
            // JSONException, which is printed and shows nothing.
            public void handleDetailResponse(JSONObject jsonObject) {
                try {
                    System.out.println("获取详情：" + jsonObject.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (jsonObject.getInt("ErrorCode") == 0) {
                        JSONObject data = jsonObject.getJSONObject("Data");
                        String content = data.getString("Content");
                        String str="";
                        // A non-empty str would hide the scroll view and load that address in a
                        // new AppWebView inside flNewsDetail. Otherwise the HTML content is
                        // rendered into tvContent.
                        if (!"".equals(str) && str != null) {
                            scrollView.setVisibility(View.GONE);
                            webView = new AppWebView(DongTaiDetailActivity.this);
                            webView.loadUrl(str);
                            flNewsDetail.addView(webView);

                        }else
                        {
                            scrollView.setVisibility(View.VISIBLE);
                            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
                            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                            if (content != null) {
                                // The task is kept in loadTask so onDestroy can cancel it. A null
                                // Content starts no task and leaves the text view empty.
                                loadTask = new DongTaiDetailHtmlTask(tvContent, content);
                                loadTask.execute();
                            }
                            System.gc();
                        }
                    } else {
                        String error_msg = jsonObject.getString("ErrorMessage");
                        showToast(error_msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the dialog closes with no message shown to the user.
                System.out.println(volleyError.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        // This tag matches the one passed to cancelAll in onDestroy.
        app.addToRequestQueue(detailRequest, "DongTaiDetailActivity");
    }

    /**
     * Html.fromHtml calls this once per img src during parsing, on the task's worker thread, so
     * the blocking download stays off the main thread. Each image is scaled to screenWidth while
     * keeping its aspect ratio. For example, a 600x400 image with screenWidth 1050 gets bounds
     * 1050x700 (400 * 1050 / 600 = 700). Any exception or OutOfMemoryError makes it return null
     * for that image.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
                InputStream is = url.openStream();
                // An undecodable image leaves drawable null. The NullPointerException from
                // getIntrinsicWidth is then caught below, and null is returned.
                if (is != null) {
                    drawable = Drawable.createFromStream(is, null);
                }
                is.close();
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                // A width of 0 would divide by zero in the scaling formula, so such a drawable
                // keeps its intrinsic bounds.
                if (width != 0) {
                    int desHeight = height * screenWidth / width;
                    drawable.setBounds(0, 0, screenWidth, desHeight);
                } else {
                    drawable.setBounds(0, 0, width, height);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            System.gc();
            return drawable;
        }
    };
    private DongTaiDetailHtmlTask loadTask;

    /**
     * Raw AsyncTask with no typed result. The parsed text travels in the spanned field from
     * doInBackground to onPostExecute, and the returned value is always null.
     */
    class DongTaiDetailHtmlTask extends AsyncTask {

        Spanned spanned;
        TextView textView;
        String html;

        public DongTaiDetailHtmlTask(TextView textView, String html) {
            this.textView = textView;
            this.html = html;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return parseHtml(params);
        }

        protected Spanned parseHtml(Object[] params) {
            // Runs on the worker thread and blocks until imageGetter has fetched every image in
            // the HTML.
            spanned = Html.fromHtml(html, imageGetter, null);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Errors from dismissing the dialog are swallowed, so the text is still set.
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {

            }
            textView.setText(spanned);
        }


    }
}
