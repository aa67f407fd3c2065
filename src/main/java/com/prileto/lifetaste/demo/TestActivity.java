/*
 * Runs a debug screen that lists live sessions from a server page by page and lets the user start
 * or stop each one or fetch its push address. It also opens a news detail screen for an id typed
 * into a text field. initData builds the loading dialog, the image options and the list, then
 * requests the first page. The pull-to-refresh and load-more callbacks share pageIndex and hasMore
 * with the response listeners, which append parsed items to LiveListAdapter. Row buttons open a
 * confirm dialog or send requests whose replies show toasts or fill the push-address overlay, and
 * every request is queued under one tag that onDestroy cancels.
 */
package com.prileto.lifetaste.demo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.LiveNewBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.AlertDialogBuilder;
import com.prileto.lifetaste.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends BaseAppCompatActivity implements cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * The generated binder injects these nine views; the four listed in the OnClick annotation
     * forward their taps to onViewClicked.
     */
    @Bind(R.id.et_test_id)
    EditText etTestId;
    @Bind(R.id.tv_test_confirm)
    TextView tvTestConfirm;
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;
    @Bind(R.id.layout_dialog)
    LinearLayout layout_dialog;
    @Bind(R.id.et_url)
    EditText et_url;
    @Bind(R.id.btn_cancel)
    Button btn_cancel;
    @Bind(R.id.btn_copy)
    Button btn_copy;

    /**
     * Set in initData and used to queue every request under the "TestActivity" tag, which
     * onDestroy later cancels.
     */
    private MyApplication application;
    private LiveListAdapter adapter;
    private LoadingDialog loadingDialog;
    private DisplayImageOptions imageOptions;

    /**
     * A page number starting at 1, sent as PageIndex. Load-more raises it before its request, and
     * a failed or rejected page steps it back, so the next load-more asks for the same page again.
     * Example: page 3 fails, pageIndex drops to 2, and the next load-more requests page 3 again.
     */
    private int pageIndex = 1;
    /**
     * Cleared once a response holds fewer than 10 items, and while it is false load-more sends
     * nothing. Only a refresh sets it back to true.
     */
    private boolean hasMore = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking for the analytics agent; the page started here is ended under
        // the same name in onPause.
        MobclickAgent.onPageStart("TestActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "TestActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TestActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.zlan_test_webview);
    }

    @Override
    protected void bindViews() {
        // Fills the annotated fields through the generated TestActivity$$ViewBinder; initData
        // reads topbar and the list views, so it depends on this having run.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName("Test");

        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        application = (MyApplication) getApplication();
        // Built before initRecyclerView because the adapter keeps these options. Every image state
        // uses the same default square, views are reset before reuse, and RGB_565 uses 2 bytes per
        // pixel instead of the 4 of ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.class_square_default)
                .showImageForEmptyUri(R.mipmap.class_square_default)
                .showImageOnFail(R.mipmap.class_square_default)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        initRecyclerView();
        // Only the first page shows the blocking loading dialog; refresh and load-more pass false
        // and rely on the refresh layout's own indicators.
        loadLiveList(true);
    }

    private void initRecyclerView() {
        // The activity is the delegate, so pull-down and pull-up gestures reach the two
        // onBGARefreshLayout methods below.
        refreshLayout.setDelegate(this);
        adapter = new LiveListAdapter(recyclerview,imageOptions);
        // The activity implements both listener types. Whole-row taps go to onRVItemClick, and
        // taps on the row buttons registered in setItemChildListener go to onItemChildClick.
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        recyclerview.addItemDecoration(new DividerItemDecoration(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // The view shows the header-and-footer wrapper that getHeaderAndFooterAdapter returns,
        // while data still goes through adapter, whose positions the click callbacks use as
        // indexes.
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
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
        // Asks the application to cancel the requests queued under the "TestActivity" tag; the
        // null check covers a teardown that happens before initData assigned application.
        if(application != null){
            application.cancelAll("TestActivity");
        }
        // Once loadingDialog is null, the null checks in the response listeners skip the dialog if
        // a reply still arrives.
        loadingDialog = null;
        topbar = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, final int position) {
        // Negative positions are ignored; a valid position indexes the inner adapter's data.
        if(position >= 0){
            // Start and stop both ask for confirmation and then send the same status request with
            // 1 or 0; the get button skips the dialog.
            if(childView.getId() == R.id.btn_start){
                new AlertDialogBuilder(this)
                        .builder().setTitle("提示").setMessage("是否开启直播并且推送消息")
                        .setPositiveButton("是的", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is final so this listener can read the item when the
                                // user confirms, after the click callback has already returned.
                                changeLiveStatus(adapter.getItem(position).getId(),1);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
            }else if(childView.getId() == R.id.btn_stop){
                new AlertDialogBuilder(this)
                        .builder().setTitle("提示").setMessage("是否停止直播")
                        .setPositiveButton("是的", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeLiveStatus(adapter.getItem(position).getId(),0);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
            }else if(childView.getId() == R.id.btn_get){
                // The reply fills et_url and shows layout_dialog, where the copy and cancel
                // buttons act on that address.
                loadPushUrl(adapter.getItem(position).getId());
            }
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        if(position >=0 ){
            // Passes the row's live id to TestLiveActivity under the "liveId" extra.
            Intent intent = new Intent(this,TestLiveActivity.class);
            intent.putExtra("liveId",adapter.getItem(position).getId());
            startActivity(intent);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh restarts from page 1 and empties the list before it requests, because
        // responses are always appended with addMoreData.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        loadLiveList(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The return value reports whether a page request was started; with hasMore false nothing
        // is sent and false is returned.
        boolean hasLoading = false;
        if(hasMore){
            pageIndex++;
            loadLiveList(false);
            hasLoading = true;
        }
        return hasLoading;
    }

    private void loadLiveList(boolean showDialog){
        if(showDialog){
            loadingDialog.show();
        }
        // The object is created before any put, so if a put fails the request still goes out with
        // the keys set so far.
        JSONObject object = null;

        try {
            object= new JSONObject();
            object.put("PageIndex",pageIndex);
            // This page size must stay equal to the 10 that the response handler compares against
            // to decide hasMore.
            object.put("PageSize",10);
            // The member token is added only once the app reports that it has initialised, so an
            // earlier request goes without it.
            if(MyApplication.initialized){

                object.put("MemberAccount",BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The listener is a raw Response.Listener, so onResponse receives an Object and casts it;
        // a JsonObjectRequest delivers a JSONObject.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://app.service.example/api/Live/GetLiveNow", object, new Response.Listener() {

            public void onResponse(Object object) {
                handleResponse((JSONObject) object);
            }
            public void handleResponse(JSONObject response) {

                try {
                    System.out.println("获取直播列表：" + response.toString());
                    // The dialog and both refresh indicators are stopped before parsing, so a
                    // JSONException later in this block still leaves the screen idle.
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                    // ErrorCode 0 is the only success value; any other code shows the server's
                    // ErrorMessage as a toast.
                    if (response.getInt("ErrorCode") == 0) {
                        JSONObject innerObject = response.getJSONObject("Data");
                        JSONArray array = innerObject.getJSONArray("LiveInfo");
                        List<LiveNewBean> liveNewBeanList = new ArrayList<>();
                        // Every field is read with a get method, so a missing or mistyped field in
                        // any item throws JSONException and the whole page is dropped, including
                        // items already parsed.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            LiveNewBean liveNewBean = new LiveNewBean();
                            liveNewBean.setId(jsonObject.getInt("Id"));
                            liveNewBean.setGuid(jsonObject.getString("Guid"));
                            liveNewBean.setLiveTitle(jsonObject.getString("LiveTitle"));
                            liveNewBean.setPhotoUrl(jsonObject.getString("PhotoUrl"));
                            liveNewBean.setHorizontalPhotoUrl(jsonObject.getString("HorizontalPhotoUrl"));
                            liveNewBean.setVerticalPhotoUrl(jsonObject.getString("VerticalPhotoUrl"));
                            liveNewBean.setLiveDescription(jsonObject.getString("LiveDescription"));
                            liveNewBean.setLiveMember(jsonObject.getString("LiveMember"));
                            liveNewBean.setType(jsonObject.getInt("Type"));
                            liveNewBean.setStatus(jsonObject.getInt("Status"));
                            liveNewBean.setSeeNum(jsonObject.getInt("SeeNum"));
                            liveNewBean.setStartTime(jsonObject.getString("StartTime"));
                            liveNewBean.setFee(jsonObject.getDouble("Fee"));
                            liveNewBean.setDuties(jsonObject.getString("Duties"));
                            liveNewBean.setPosition(jsonObject.getString("Position"));
                            liveNewBean.setReplayUrl(jsonObject.getString("ReplayUrl"));
                            liveNewBean.setRemind(jsonObject.getBoolean("IsRemind"));
                            // The stream addresses come from the nested LiveUrl object.
                            JSONObject obj = jsonObject.getJSONObject("LiveUrl");
                            liveNewBean.setRtmpUrl(obj.getString("RTMP"));
                            liveNewBean.setFlvUrl(obj.getString("FLV"));
                            liveNewBeanList.add(liveNewBean);
                        }
                        // a short page means there is nothing more to load
                        if(liveNewBeanList.size() < 10){
                            // Example: a page of 7 items clears the flag, and the next load-more
                            // returns false without a request. A last page of exactly 10 keeps the
                            // flag true, so one more request follows it.
                            hasMore = false;
                        }
                        // addMoreData appends to the end; a refresh relies on the clear done
                        // before its request.
                        adapter.addMoreData(liveNewBeanList);
                    }else{
                        // Undoes the step made by load-more so the same page is requested next
                        // time; page 1 is never lowered.
                        if(pageIndex > 1){
                            pageIndex--;
                        }
                        String msg = response.getString("ErrorMessage");
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // The same rollback as for a rejected reply; after a failed refresh pageIndex
                // stays at 1 and the cleared list stays empty.
                if(pageIndex > 1){
                    pageIndex--;
                }
            }
        });
        //将网络请求添加到请求队列中
        application.addToRequestQueue(request, "TestActivity");
    }

    /**
     * Asks for the push address of one live session and shows it in the overlay for copying;
     * unlike the list request it touches neither pageIndex nor the refresh layout.
     */
    private void loadPushUrl(int id){
        if(loadingDialog!=null){
            loadingDialog.show();
        }
        JSONObject object = null;

        try {
            object= new JSONObject();
            object.put("LiveId",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "http://app.service.example/api/Live/GetLivePushUrl", object, new Response.Listener() {

            public void onResponse(Object object) {
                handleResponse((JSONObject) object);
            }
            public void handleResponse(JSONObject response) {

                try {
                    System.out.println("获取：" + response.toString());
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }

                    if (response.getInt("ErrorCode") == 0) {
                        JSONObject jsonObject = response.getJSONObject("Data");
                        // Only a successful reply shows the overlay; on an error code it stays
                        // hidden and a toast carries the server message.
                        et_url.setText(jsonObject.getString("LivePushUrl"));
                        layout_dialog.setVisibility(View.VISIBLE);
                    }else{
                        String msg = response.getString("ErrorMessage");
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
        //将网络请求添加到请求队列中
        application.addToRequestQueue(request, "TestActivity");
    }

    /**
     * Sends the new status for one live session, 1 from the start button and 0 from stop, and
     * reports the status echoed back in Data rather than the one requested.
     */
    private void changeLiveStatus(int id,int status){
        if(loadingDialog!=null){
            loadingDialog.show();
        }
        JSONObject object = null;

        try {
            object= new JSONObject();
            object.put("LiveId",id);
            object.put("Status",status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "http://app.service.example/api/Live/ChangeLiveStatus", object, new Response.Listener() {

            public void onResponse(Object object) {
                handleResponse((JSONObject) object);
            }
            public void handleResponse(JSONObject response) {

                try {
                    System.out.println("获取：" + response.toString());
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }

                    if (response.getInt("ErrorCode") == 0) {
                        JSONObject jsonObject = response.getJSONObject("Data");
                        // Status 1 in the reply picks the started message, and any other value
                        // picks the ended one.
                        if(jsonObject.getInt("Status") == 1){
                            showToast("直播已开始");
                        }else{
                            showToast("直播已结束");
                        }
                    }else{
                        String msg = response.getString("ErrorMessage");
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
        //将网络请求添加到请求队列中
        application.addToRequestQueue(request, "TestActivity");
    }

    @OnClick({R.id.tv_test_confirm, R.id.layout_dialog, R.id.btn_cancel, R.id.btn_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_test_confirm:

                // Empty input is skipped. Text that is not an int, such as "12a" or a number past
                // Integer.MAX_VALUE, throws NumberFormatException and is only logged, so nothing
                // opens.
                if(!etTestId.getText().toString().equals("")){
                    try {
                        int id = Integer.parseInt(etTestId.getText().toString());
                        Intent intent = new Intent(this, NewsDetailActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // A tap on the overlay background closes it, the same as the cancel button.
            case R.id.layout_dialog:
                layout_dialog.setVisibility(View.GONE);
                break;
            case R.id.btn_cancel:
                layout_dialog.setVisibility(View.GONE);
                break;
            case R.id.btn_copy:
                // Copies the current text of et_url, including any edits the user made, as plain
                // text. The toast appears only when the clipboard service was obtained, but the
                // overlay closes either way.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", et_url.getText().toString());
                if (cmb != null){
                    cmb.setPrimaryClip(clip);
                    showToast("已复制");
                }
                layout_dialog.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Non-static inner adapter, created once in initRecyclerView with the shared image options,
     * that binds LiveNewBean items to rows of zlan_test_live_item.
     */
    class LiveListAdapter extends BGARecyclerViewAdapter<LiveNewBean> {

        private DisplayImageOptions displayOptions;

        private LiveListAdapter(RecyclerView recyclerView, DisplayImageOptions displayImageOptions) {
            super(recyclerView, R.layout.zlan_test_live_item);
            displayOptions = displayImageOptions;
        }

        @Override
        public void setItemChildListener(BGAViewHolderHelper viewHolderHelper, int position) {
            // Registers the three row buttons so their taps reach the item-child listener, which
            // is the activity's onItemChildClick.
            viewHolderHelper.setItemChildClickListener(R.id.btn_get);
            viewHolderHelper.setItemChildClickListener(R.id.btn_start);
            viewHolderHelper.setItemChildClickListener(R.id.btn_stop);
        }

        @Override
        public void fillData(BGAViewHolderHelper viewHolderHelper, int position, LiveNewBean itemModel) {
            viewHolderHelper.setText(R.id.tv_title, itemModel.getLiveTitle())
                    .setText(R.id.tv_name, itemModel.getLiveMember())
                    .setText(R.id.tv_see_number, itemModel.getSeeNum() + "人观看")
                    .setText(R.id.tv_comment_size, itemModel.getLiveMember() + "人评论");

            // Status -1 maps to the first label and 1 to the second; every other value, including
            // the 0 sent by the stop button, maps to the third.
            if(itemModel.getStatus() == -1){
                viewHolderHelper.getTextView(R.id.tv_status).setText("预告");
            }else if(itemModel.getStatus() == 1){
                viewHolderHelper.getTextView(R.id.tv_status).setText("直播中");
            }else{
                viewHolderHelper.getTextView(R.id.tv_status).setText("已结束");
            }
        }
    }

}
