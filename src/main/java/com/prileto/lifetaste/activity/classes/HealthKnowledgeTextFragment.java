/*
 * Shows one health-knowledge article inside its detail activity: a header image, a title and a
 * body rendered in a freshly built web view. initData prepares the shared helpers and takes the
 * article bean from the host activity. If the bean carries content, showInformation fills the
 * views directly; otherwise loadDetail fetches the body by id through a tagged POST request and
 * builds the web view from the reply. The web view is rebuilt on every display. onDetach destroys
 * it and cancels any pending request with the same tag.
 */
package com.prileto.lifetaste.activity.classes;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.LazyHealthFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.webview.AppWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 养生新知详情Fragment
 */

public class HealthKnowledgeTextFragment extends LazyHealthFragment
{
    @Bind(R.id.fl_class_detail)
    FrameLayout flClassDetail;
    @Bind(R.id.iv_bg)
    ImageView ivBg;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_detail)
    TextView tvDetail;
    @Bind(R.id.layout_web)
    LinearLayout layoutWeb;
    /**
     * Created on demand by showInformation or by the detail response, and replaced each time new
     * content arrives, after the old one has had removeAllViews and destroy called. It is
     * destroyed in onDetach and stays null until content is first shown.
     */
    AppWebView webView;

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume so the analytics library records the time spent on
        // this page; the page name must match in both calls.
        MobclickAgent.onPageEnd("HealthKnowledgeTextFragment");

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HealthKnowledgeTextFragment");

    }

    private MyApplication application;
    private LoadingDialog loadingDialog;
    private DisplayImageOptions imageOptions;

    /**
     * Stores the id under the key "id", which initData reads back with getArguments().getInt.
     * Creating the fragment any other way leaves getArguments() null, and initData then throws.
     */
    public static HealthKnowledgeTextFragment newInstance(int id)
    {
        Bundle args = new Bundle();
        args.putInt("id", id);
        HealthKnowledgeTextFragment fragment = new HealthKnowledgeTextFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState)
    {
        setContentView(R.layout.fragment_health_knowledge_text);
    }

    @Override
    protected void initListeners()
    {

    }

    @Override
    protected void initExtra(Bundle savedInstanceState)
    {

    }

    private int contentWidth;

    @Override
    protected void initData()
    {
        // The application object owns the request queue. loadDetail adds to it and onDetach
        // cancels through it, both under the tag "HealthKnowledgeTextFragment".
        application = (MyApplication) getActivity().getApplication();
        loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog, getString(R.string.dialog_doing));
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The screen width is kept in a static shared across screens and is measured only while it
        // is still zero. For example, a 1080-pixel-wide display stores 1080 and gives a
        // contentWidth of 1050.
        if (MyApplication.screenWidth == 0)
        {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            MyApplication.screenWidth = dm.widthPixels;
        }
        contentWidth = MyApplication.screenWidth - 30;
        id = getArguments().getInt("id");
        // The host must be a HealthKnowledgeDetailActivity, or this cast throws
        // ClassCastException. A null bean skips display here and leaves the views empty.
        InformationBean bean = ((HealthKnowledgeDetailActivity) getActivity()).getInformationBean();
        if (bean != null)
        {
            showInformation(bean);
        }
    }

    @Override
    public void stopPlayback()
    {

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach()
    {
        if (webView != null)
        {
            webView.removeAllViews();
            webView.destroy();
        }
        // Cancels any detail request still queued or in flight under the same tag that loadDetail
        // used, so Volley delivers none of its callbacks after detach.
        if (application != null)
            application.cancelAll("HealthKnowledgeTextFragment");
        super.onDetach();
    }

    /**
     * 显示数据
     */
    @Override
    public void showInformation(InformationBean bean)
    {
        try
        {
            // Only the first long photo is shown, and a null or empty list leaves ivBg as it was.
            // Any loader failure is caught here, so the title and body are still set.
            if (bean.getLongPhotoUrl() != null && bean.getLongPhotoUrl().size() > 0)
                ImageLoader.getInstance().displayImage(bean.getLongPhotoUrl().get(0), ivBg, imageOptions);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            tvTitle.setText(bean.getTitle());
            String content = bean.getContent();

            // With an empty content string, the body is fetched by the bean's id and the web view
            // is built in the response instead. The title has already been set by this point.
            if (content.equals(""))
            {
                loadDetail(bean.getId());
                return;
            }

            // The old web view is torn down and the container emptied before the new one is added,
            // so layoutWeb never holds more than one web view.
            if (webView != null)
            {
                webView.removeAllViews();
                webView.destroy();
            }
            //创建webview
            layoutWeb.removeAllViews();
            webView = new AppWebView(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            webView.setLayoutParams(params);
            webView.setWebUrl(true);
            webView.loadUrl(content);
            webView.setFocusableInTouchMode(false);
            webView.requestFocus();
            layoutWeb.addView(webView);
            System.gc();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private int id;

    //获取详情
    private void loadDetail(int id)
    {
        // Builds the POST body. The MemberToken is added only while MyApplication.initialized is
        // set, so an anonymous request carries just the id, e.g. {"Id": 42}.
        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject();
            jsonObject.put("Id", id);
            if (MyApplication.initialized)
            {
                jsonObject.put("MemberToken", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Volley delivers both listeners on the main thread. The request is tagged below so that
        // onDetach can cancel it.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Cms/GetCmsDetailV2", jsonObject,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        onDetailParsed(response);
                    }

                    private void onDetailParsed(JSONObject response)
                    {
                        try
                        {
                            System.out.println("获取养生新知详情：" + response.toString());
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                            // An ErrorCode of 0 means success, with the body in Data.Content; any
                            // other code shows ErrorMessage as a toast. A missing key throws
                            // JSONException, which is only logged, so the previous content stays
                            // in place.
                            if (response.getInt("ErrorCode") == 0)
                            {
                                JSONObject data = response.getJSONObject("Data");
                                String content = data.getString("Content");
                                //加载详情
                                if (webView != null)
                                {
                                    // These are the same teardown and rebuild steps as the
                                    // non-empty branch of showInformation.
                                    webView.removeAllViews();
                                    webView.destroy();
                                }
                                //创建webview
                                layoutWeb.removeAllViews();
                                webView = new AppWebView(getActivity());
                                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                webView.setLayoutParams(params);
                                webView.setWebUrl(true);
                                webView.loadUrl(content);
                                webView.setFocusableInTouchMode(false);
                                webView.requestFocus();
                                layoutWeb.addView(webView);
                                System.gc();
                            } else
                            {
                                String msg = response.getString("ErrorMessage");
                                showToast(msg);
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // A network or HTTP failure is only logged and the dialog dismissed. No
                        // retry is made, and the body stays empty.
                        System.out.println(error.toString());
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                    }
                }
        );
        // This tag must stay identical to the one cancelled in onDetach.
        application.addToRequestQueue(jsonObjectRequest, "HealthKnowledgeTextFragment");
    }
}
