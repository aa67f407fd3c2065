/*
 * Shows the about page as HTML fetched from a content-module endpoint. initListener measures the
 * screen width, sets up the top bar and loading dialog, then calls loadAboutContent, which posts a
 * request tagged with the class name to the application's queue. On success the HTML is shown at
 * once without images. An HtmlParseTask then reparses it in the background with imageGetter, which
 * downloads each image and scales it to contentWidth, and its onPostExecute replaces the text.
 * onDestroy cancels queued requests by tag and any running parse task before releasing its
 * references.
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
 * 关于我们
 */

public class AboutOurActivity extends BaseActivity {

    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.tv_content)
    TextView tvContent;

    /**
     * Width for inline images: the screen width in pixels minus 30. It is set in initListener
     * before loadAboutContent runs, so it is ready before any image is fetched.
     */
    private int contentWidth;
    private MyApplication app;
    /**
     * Every request this screen queues carries this tag, so onDestroy can cancel them all at once.
     */
    private static final String TAG = AboutOurActivity.class.getSimpleName();
    private LoadingDialog loadingDialog;
    private HtmlParseTask htmlTask;

    /**
     * Html.fromHtml calls this for each img source. It opens a network stream, so it is only
     * passed to the parse that runs on the background task. Any exception or out-of-memory error
     * makes it return null for that image.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int imgWidth;
            int imgHeight;

            Drawable drawable = null;
            try {
                URL url = new URL(source);
                InputStream is = url.openStream();
                if (is != null) {
                    drawable = Drawable.createFromStream(is, null);
                }
                is.close();

                imgWidth = drawable.getIntrinsicWidth();
                imgHeight = drawable.getIntrinsicHeight();

                // Keeps the aspect ratio at contentWidth. A 600x400 image with contentWidth 1050
                // gets height 400*1050/600 = 700. A zero intrinsic width would divide by zero, so
                // the image keeps its own bounds instead.
                if (imgWidth != 0) {
                    int height = (int) imgHeight * contentWidth / imgWidth;
                    drawable.setBounds(0, 0, contentWidth, height);
                } else
                    drawable.setBounds(0, 0, imgWidth, imgHeight);

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                drawable = null;
                return drawable;
            } catch (Exception e) {
                e.printStackTrace();
                drawable = null;
                return drawable;
            }
            System.gc();
            return drawable;
        }
    };

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_about_our);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        // Installs the process-wide StrictMode policies before the rest of setup.
        initSystemBar();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        contentWidth = dm.widthPixels - 30;

        setTintColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getResources().getString(R.string.about_our));
        app = (MyApplication) application;
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));

        // The second call replaces the first. LinkMovementMethod also scrolls, and it is what
        // makes links in the HTML clickable.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        loadAboutContent();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (app != null) {
            app.cancelAll((Object) TAG);
        }

        // Cancels only a task that is still running. A cancelled AsyncTask does not call
        // onPostExecute, so the task will not set text on views cleared just below.
        if (htmlTask != null && !htmlTask.isCancelled() && htmlTask.getStatus() == AsyncTask.Status.RUNNING) {
            htmlTask.cancel(true);   //is interrupt thread
            htmlTask = null;
        }
        // Dropping these references lets the destroyed activity's views, dialog and image getter
        // be collected.
        loadingDialog = null;
        topbar = null;
        tvContent = null;
        imageGetter = null;
        System.gc();

        super.onDestroy();
    }

    /**
     * Posts the module code and, when ErrorCode is 0, shows Data.Content as HTML twice. The first
     * pass runs here on the main thread, without loading images. The second pass runs in
     * HtmlParseTask, and its result replaces the text. Any other ErrorCode shows ErrorMessage as a
     * toast.
     */
    private void loadAboutContent() {
        loadingDialog.show();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // Module code the server uses to select which content to return.
            jsonObject.put("Code", "SHOP_HELP_GYWM");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/api/Cms/GetModuleDetail", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responses) {
                try {
                    System.out.println("关于我们：" + responses.toString());

                    if (responses.getInt("ErrorCode") == 0) {
                        loadingDialog.dismiss();

                        JSONObject data = responses.getJSONObject("Data");
                        String content = data.getString("Content");
                        if (content == null) content = "";
                        tvContent.setText(Html.fromHtml(content, null, null));
                        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
                        tvContent.setMovementMethod(LinkMovementMethod.getInstance());


                        if (content != null) {
                            // htmlTask is kept in a field so onDestroy can cancel it. The task
                            // holds tvContent and the raw HTML string.
                            htmlTask = new HtmlParseTask(tvContent, content);
                            htmlTask.execute();
                        }
                        System.gc();
                    } else {
                        loadingDialog.dismiss();
                        String message = responses.getString("ErrorMessage");
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // On a network or HTTP failure the dialog closes and the error is only printed. The
            // text view keeps whatever it showed before.
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                System.out.println(error.toString());
            }
        });

        app.addToRequestQueue(jsonObjectRequest, TAG);
    }


    /**
     * Reparses the HTML with imageGetter off the main thread, so image downloads never block the
     * UI, then swaps the image-carrying text into the view. The parsed text travels through the
     * result field, not the AsyncTask return value, which is always null.
     */
    class HtmlParseTask extends AsyncTask<Object, Object, Object> {
        TextView textView;
        String text;
        Spanned result;

        private HtmlParseTask(TextView textView, String text) {
            this.textView = textView;
            this.text = text;
        }

        @Override
        protected Object doInBackground(Object... objects) {
            return parseHtml(objects);
        }

        protected Spanned parseHtml(Object[] params) {
            this.result = Html.fromHtml(text, imageGetter, null);
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            try {
                // Checked for null because onDestroy clears loadingDialog. Any exception from
                // dismissing is swallowed so the text is still set.
                if (loadingDialog != null) loadingDialog.dismiss();
            } catch (Exception e) {

            }
            textView.setText(result);
        }
    }

    /**
     * Sets StrictMode policies. On the calling thread, disk reads, disk writes and network access
     * are logged. For the whole VM, a leaked SQLite object is logged and then the process is
     * killed.
     */
    public static void initSystemBar() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                        .detectDiskReads()
                        .detectDiskWrites()
                        .detectNetwork()   // 这里可以替换为detectAll() 就包括了磁盘读写和网络I/O
                        .penaltyLog()      //打印logcat，当然也可以定位到dropbox，通过文件保存相应的log
                        .build()
        );
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                        .detectLeakedSqlLiteObjects()
                        .penaltyLog()
                        .penaltyDeath()
                        .build()
        );
    }
}
