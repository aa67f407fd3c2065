/*
 * Fragment that shows a live item's HTML description. newInstance stores the item id under "id".
 * initListeners reads that id and prepares the app reference, the loading dialog and the image
 * width. bindLiveNew first sets the raw description as text. It then starts LiveNewDetailHtmlTask,
 * which parses the HTML on a worker thread while imageGetter downloads and scales each image, and
 * replaces the text with the parsed result. ButterKnife is bound after the view exists and unbound
 * in onDestroyView.
 */
package com.prileto.lifetaste.activity.live;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.base.NewBaseFragment;
import com.prileto.lifetaste.bean.LiveNewBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;

import java.io.InputStream;
import java.net.URL;

public class LiveNewDetailFragment extends NewBaseFragment {
    private MyApplication app;

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LiveNewDetailFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LiveNewDetailFragment");
    }

    /**
     * The "id" key must match the one read with getArguments().getInt("id") in initListeners. A
     * fragment made without these arguments fails there with a NullPointerException.
     */
    public static LiveNewDetailFragment newInstance(int newsId) {
        Bundle args = new Bundle();
        args.putInt("id", newsId);
        LiveNewDetailFragment fragment = new LiveNewDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Bind(R.id.tv_detail)
    TextView tvDetail;

    /**
     * Copied from the "id" argument in initListeners.
     */
    private int liveId;
    private int screenWidth;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_new_detail;
    }

    @Override
    protected void initViews() {
        // Binds against getView(), so it must run after the fragment's view exists. onDestroyView
        // releases the binding.
        ButterKnife.bind(this, getView());
    }

    @Override
    protected void initListeners() {
        app = (MyApplication) getActivity().getApplication();
        loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog, getString(R.string.dialog_doing));
        // The screen width is measured only while it is 0. After that, every
        // instance reuses the first measured value.
        if (MyApplication.screenWidth == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            MyApplication.screenWidth = metrics.widthPixels;
        }
        setStrictMode();
        // Images are scaled to the shared width minus 30. For example, 1080 becomes 1050.
        screenWidth = MyApplication.screenWidth - 30;
        liveId = getArguments().getInt("id");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        if (app != null) {
            // Cancels any requests queued under this fragment's tag before it detaches from its
            // activity.
            app.cancelAll("LiveNewDetailFragment");
        }
        super.onDetach();
    }


    @Override
    public void bindLiveNew(LiveNewBean liveNewBean) {
        String detail = liveNewBean.getLiveDescription();
        // The raw description shows as plain text until the task finishes and replaces it with the
        // parsed HTML.
        tvDetail.setText(detail);
        tvDetail.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The second call replaces the first. LinkMovementMethod still scrolls and also makes
        // links tappable.
        tvDetail.setMovementMethod(LinkMovementMethod.getInstance());
        if (detail != null) {
            // Each call starts a new task and overwrites loadTask, holding only the latest one.
            loadTask = new LiveNewDetailHtmlTask(tvDetail, detail);
            loadTask.execute();
        }
        System.gc();
    }

    /**
     * Called by Html.fromHtml on the task's worker thread for each img src. It downloads the image
     * and scales it to screenWidth with the same aspect ratio. For example, 500x250 with
     * screenWidth 1050 gives 1050x525. A failed download or decode, or an OutOfMemoryError,
     * returns null for that image.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
                InputStream is = url.openStream();
                if (is != null) {
                    drawable = Drawable.createFromStream(is, null);
                }
                is.close();
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                // A width of 0 would divide by zero in the scaling formula, so such a drawable
                // keeps its intrinsic size.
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
    private LiveNewDetailHtmlTask loadTask;

    /**
     * The thread policy only logs disk and network use on the calling thread. The VM policy is
     * process-wide and kills the process on a leaked SQLite object.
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

    /**
     * The parsed result travels through the spanned field from the worker thread to onPostExecute
     * on the main thread, and the returned value is always null.
     */
    class LiveNewDetailHtmlTask extends AsyncTask {

        Spanned spanned;
        TextView textView;
        String html;

        public LiveNewDetailHtmlTask(TextView textView, String html) {
            this.textView = textView;
            this.html = html;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return parseHtml(params);
        }

        protected Spanned parseHtml(Object[] params) {
            spanned = Html.fromHtml(html, imageGetter, null);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {

            }
            // Sets the text on the view captured at construction, not on the fragment's current
            // tvDetail field.
            textView.setText(spanned);
        }


    }
}
