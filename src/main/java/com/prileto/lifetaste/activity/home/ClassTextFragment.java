/*
 * Shows one class's text page: a background image, a title, and an HTML description rendered in a
 * WebView that is rebuilt each time. initData reads the class id from the arguments and asks the
 * hosting ClassActivity for its current ClassBean. showClass renders that bean directly when it
 * carries a description, and otherwise calls loadClassDetail, whose network response builds the
 * WebView the same way. Every request uses the tag "ClassTextFragment", which onDetach cancels
 * after destroying the WebView.
 */
package com.prileto.lifetaste.activity.home;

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
import com.prileto.lifetaste.base.LazyFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.ClassBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.webview.AppWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassTextFragment extends LazyFragment {
    /**
     * Built in initData and used by showClass for the background image, so showClass must not run
     * before initData.
     */
    private DisplayImageOptions imageOptions;
    private MyApplication application;
    private LoadingDialog loadingDialog;
    private int imageWidth;
    private int classId;
    /**
     * Holds the only live WebView; each rendering destroys the previous one before it creates a
     * replacement.
     */
    AppWebView webView;
    @Bind(com.prileto.lifetaste.R.id.tv_title)
    TextView tvTitle;
    @Bind(com.prileto.lifetaste.R.id.iv_bg)
    ImageView ivBg;
    @Bind(com.prileto.lifetaste.R.id.fl_class_detail)
    FrameLayout flClassDetail;
    @Bind(com.prileto.lifetaste.R.id.tv_detail)
    TextView tvDetail;
    @Bind(com.prileto.lifetaste.R.id.layout_web)
    LinearLayout layoutWeb;

    /**
     * Paired with onResume, so the analytics page span for this fragment starts and ends with its
     * visibility.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("ClassTextFragment");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("ClassTextFragment");
    }

    public static ClassTextFragment newInstance(int id) {

        Bundle args = new Bundle();
        // The value stored under "id" is read back by initData into classId.
        args.putInt("id",id);
        ClassTextFragment fragment = new ClassTextFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(com.prileto.lifetaste.R.layout.fragment_class_text);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // The application is kept because loadClassDetail queues requests on it and onDetach
        // cancels them there.
        application = (MyApplication) getActivity().getApplication();
        loadingDialog=new LoadingDialog(getActivity(), R.style.MyDialog, getString(R.string.dialog_doing));
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.image_no)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.image_error)  //设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(true)  //设置图片在下载前是否重置，复位
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();//构建完成

        //获取屏幕宽度
        if (MyApplication.screenWidth==0){
            // Screen width is cached in a static field and measured only while it is still 0, so
            // only the first screen that needs it does the measurement.
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            MyApplication.screenWidth =dm.widthPixels;
        }
        // For example, a 1080-pixel screen gives an imageWidth of 1050.
        imageWidth=MyApplication.screenWidth -30;

        //获得课程id
        classId=getArguments().getInt("id");
        // The host must be a ClassActivity or this cast throws; a null current class leaves the
        // views empty until showClass is called again.
        ClassBean currentItem = ((ClassActivity) getActivity()).getCurrentClass();
        if (currentItem!=null){
            showClass(currentItem);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the generated unbind, so view fields read after this point are null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        // The WebView is destroyed here, after its child views are removed, rather than in
        // onDestroyView.
        if (webView!=null){
            webView.removeAllViews();
            webView.destroy();
        }
        if (application!=null){
            // Cancels every queued request with this fragment's tag, so a late response is not
            // delivered to a detached fragment.
            application.cancelAll("ClassTextFragment");
        }
        super.onDetach();
    }

    @Override
    public void showClass(ClassBean currentItem) {
        // Any exception, such as a null description or views that are no longer bound, is caught
        // and only printed, which leaves the page partly filled.
        try {
            //背景
            ImageLoader.getInstance().displayImage(currentItem.getLongPhotoUrl(),ivBg,imageOptions);
            //标题
            tvTitle.setText(currentItem.getTitle());
            //内容
            String description = currentItem.getClassDescription();
            // An empty description means the text must be fetched; the fetch uses the bean's own
            // id, not the classId argument.
            if (description.equals("")){
                loadClassDetail(currentItem.getId());
            }else {
                //移除旧的WebView控件
                if (webView!=null){
                    // The old WebView is destroyed and the container is emptied first, so at most
                    // one WebView exists at a time.
                    webView.removeAllViews();
                    webView.destroy();
                }
                layoutWeb.removeAllViews();

                //添加新的WebView控件
                webView = new AppWebView(getActivity());
                ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                webView.setLayoutParams(linearParams);
                // A null base URL renders the description as standalone HTML decoded as UTF-8.
                webView.loadDataWithBaseURL (null, description, "text/html", "utf-8", null);
                webView.setFocusableInTouchMode(false);
                webView.requestFocus();
                layoutWeb.addView(webView);
                //回收内存
                System.gc();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void refreshData() {

    }

    //获取课程文字详情
    private void loadClassDetail(int classId){

        // The POST body holds ClassId, and holds the user's token as MemberAccount only when
        // MyApplication.initialized is set.
        JSONObject requestData = null;
        try {
            requestData = new JSONObject();
            requestData.put("ClassId",classId);
            if (MyApplication.initialized){
                requestData.put("MemberAccount",BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //声明一个请求对象
        JsonObjectRequest json = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/api/Special/GetClassDetail", requestData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    System.out.println("获取课程详情："+response.toString());
                    if (loadingDialog!=null){
                        loadingDialog.dismiss();
                    }

                    //请求成功
                    int errorCode = response.getInt("ErrorCode");
                    // ErrorCode 0 means success; the description is then read from
                    // Data.SpecialClassInfo.ClassDescription and rendered with the same WebView
                    // steps as showClass, so a change to one must be mirrored in the other.
                    if (errorCode==0){

                        //详情
                        JSONObject dataJason = response.getJSONObject("Data");
                        JSONObject classJason = dataJason.getJSONObject("SpecialClassInfo");
                        // The fetched text is not written back into the ClassBean, so a later
                        // showClass of the same item fetches it again.
                        String description = classJason.getString("ClassDescription");
                        //移除旧的WebView控件
                        if (webView!=null){
                            webView.removeAllViews();
                            webView.destroy();
                        }
                        layoutWeb.removeAllViews();

                        //添加新的WebView控件
                        webView = new AppWebView(getActivity());
                        ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        webView.setLayoutParams(linearParams);
                        webView.loadDataWithBaseURL (null, description, "text/html", "utf-8", null);
                        webView.setFocusableInTouchMode(false);
                        webView.requestFocus();
                        layoutWeb.addView(webView);
                        //回收内存
                        System.gc();
                    }else {
                        // Any other code shows the server's ErrorMessage as a toast.
                        String erroeMessage = response.getString("ErrorMessage");
                        showToast(erroeMessage);
                    }
                } catch (JSONException e) {
                    // A missing key throws JSONException, which is printed, and the page stays
                    // unchanged.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                // A network failure only dismisses the dialog; no message is shown.
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });

        // This tag must match the one that onDetach cancels.
        application.addToRequestQueue(json,"ClassTextFragment");

    }
}
