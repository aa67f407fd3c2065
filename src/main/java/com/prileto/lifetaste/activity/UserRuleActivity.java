/*
 * Shows rich-text content fetched from a CMS endpoint in a scrolling TextView. Setup reads the
 * screen width into contentWidth, configures the top bar and the dialog, then posts one Volley
 * request tagged with TAG. A successful reply is shown at once as HTML without images.
 * HtmlLoadTask then reparses the same HTML on a background thread with imageGetter, which
 * downloads every image and scales it to contentWidth, and swaps the result into the view.
 * onDestroy cancels the tagged request and a running task before dropping its view references.
 */
package com.prileto.lifetaste.activity;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.view.GlobalTopbar;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用戶協議
 */
public class UserRuleActivity extends BaseActivity {
    /**
     * Every request from this screen is queued under this tag so onDestroy can cancel them
     * together.
     */
    private static final String TAG = UserRuleActivity.class.getSimpleName();

    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.tv_content)
    TextView tvContent;

    private MyApplication app;

    private LoadingDialog loadingDialog;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_user_rule);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        initSystemBar();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Images are scaled to this width; a 1080-pixel-wide screen gives 1050.
        contentWidth = (int) dm.widthPixels - 30;
        setTintColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getResources().getString(R.string.about_our));

        app = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));

        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Only the last setMovementMethod call takes effect; LinkMovementMethod extends
        // ScrollingMovementMethod, so links can be tapped and the text still scrolls.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        // Must stay after app and loadingDialog are assigned, because loadUserRule shows the
        // dialog and queues its request through app.
        loadUserRule();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void goBack() {

        finish();
    }

    private HtmlLoadTask htmlTask;
    private int contentWidth;
    /**
     * Html.fromHtml calls this once per img tag. It downloads the image with a blocking read, and
     * it is only passed to fromHtml inside HtmlLoadTask's background work.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            InputStream is = null;
            Drawable d = null;
            try {
                is = (InputStream) new URL(source).openStream();
                if (is != null) {
                    d = Drawable.createFromStream(is, null);
                }
                is.close();
                int w = d.getIntrinsicWidth();
                int h = d.getIntrinsicHeight();
                if (w != 0) {
                    // The height is scaled by the same factor as the width, multiplying before
                    // dividing: a 600x400 image with contentWidth 1050 gets height 400*1050/600 =
                    // 700 and bounds 0,0,1050,700.
                    h = h * contentWidth / w;
                    d.setBounds(0, 0, contentWidth, h);
                } else {
                    // A zero intrinsic width would divide by zero above, so the drawable keeps its
                    // own size here.
                    d.setBounds(0, 0, w, h);
                }
            } catch (OutOfMemoryError e) {
                // Running out of memory while decoding, or any other failure, makes this image
                // null instead of ending the whole parse.
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            System.gc();
            return d;
        }
    };

    @Override
    protected void onDestroy(){
        if (app != null) {
            // Cancelling the queued request keeps its listener from running after the views below
            // are set to null.
            app.cancelAll(TAG);
        }

        if(htmlTask!=null){
            // Only a task that is still running is cancelled; cancel(true) interrupts its thread,
            // and a cancelled AsyncTask skips onPostExecute, so it will not write into tvContent.
            if(!htmlTask.isCancelled() && htmlTask.getStatus() == AsyncTask.Status.RUNNING){
                htmlTask.cancel(true);
                htmlTask = null;
            }
        }
        loadingDialog = null;
        topbar = null;
        tvContent = null;
        imageGetter = null;
        System.gc();
        super.onDestroy();
    }

    private void loadUserRule() {
        loadingDialog.show();

        JSONObject map = null;
        try {
            map = new JSONObject();
            map.put("Code", "SHOP_HELP_YHXY");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "http://service.example/api/Cms/GetModuleDetail", map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                try {
                    System.out.println("关于我们：" + response.toString());
                    // ErrorCode 0 means success; any other code shows the server's ErrorMessage as
                    // a toast. A missing field throws JSONException, which is only printed.
                    int code = response.getInt("ErrorCode");
                    if (code == 0) {
                        loadingDialog.dismiss();
                        JSONObject data = response.getJSONObject("Data");

                        String content = data.getString("Content");
                        if (content == null) {
                            content = "";
                        }
                        // This first pass has no image getter, so the text appears at once; the
                        // images arrive when HtmlLoadTask finishes.
                        tvContent.setText(Html.fromHtml(content, null, null));
                        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
                        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

                        if(content!=null){
                            htmlTask = new HtmlLoadTask(tvContent, content);
                            htmlTask.execute();
                        }

                        System.gc();

                    } else {
                        loadingDialog.dismiss();
                        String errMessage = response.getString("ErrorMessage");
                        showToast(errMessage);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the dialog and logs the error; the text view stays
                // empty.
                loadingDialog.dismiss();
                System.out.println(error.toString());
            }
        });
        app.addToRequestQueue(request, TAG);
    }


    /**
     * doInBackground stores the parsed Spanned in htmlResult and returns null; onPostExecute then
     * reads that field on the main thread. The execute parameters are ignored, because the HTML
     * comes from the constructor.
     */
    class HtmlLoadTask extends AsyncTask<String, String, Object> {
        TextView textView;
        String htmlSource;
        Spanned htmlResult;

        public HtmlLoadTask(TextView textView,String htmlSource){
            this.textView = textView;
            this.htmlSource = htmlSource;
        }

        @Override
        protected Object doInBackground(String... params) {
            return parseHtml(params);
        }

        protected Spanned parseHtml(String... params){
            htmlResult = Html.fromHtml(htmlSource, imageGetter, null);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // onDestroy sets loadingDialog to null, hence the null check; any error while
            // dismissing is ignored.
            try{if(loadingDialog!=null){loadingDialog.dismiss();}}catch(Exception e){}

            textView.setText(htmlResult);
        }
    }

    /**
     * Sets StrictMode policies: disk reads, disk writes and network access on the calling thread
     * are logged, and a leaked SQLite object is logged and then ends the process.
     */
    public static void initSystemBar() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .penaltyLog().penaltyDeath().build());
    }
}
