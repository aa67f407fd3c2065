/*
 * Shows a list of message kinds fetched by POST, in a RecyclerView wrapped by a pull-to-refresh
 * layout. initView binds the views, and initListener then uses them: it sets up the topbar,
 * loading dialog and list, and requests the first page with the dialog shown. setTranslucentStatus
 * builds the request from pageIndex and the user token. Its callbacks end the refresh, parse the
 * Data array into MessageTypeBeans and append them to the adapter. Pull-to-refresh resets
 * pageIndex and clears the adapter before fetching again. Requests are queued under TAG so that
 * onDestroy can cancel them.
 */
package com.prileto.lifetaste.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.MessageTypeAdapter;
import com.prileto.lifetaste.base.BaseActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.MessageTypeBean;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageTypeActivity extends BaseActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout
        .BGARefreshLayoutDelegate {
    /**
     * Every request is queued with this tag, and onDestroy passes it to cancelAll, so pending
     * responses are not delivered to a destroyed activity.
     */
    private static final String TAG = MessageTypeActivity.class.getSimpleName();
    private MyApplication application;//全局数据

    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    //加载
    private LoadingDialog loadingDialog;

    /**
     * Sent as PageIndex. Only a refresh writes it, setting it back to 1, and load-more is
     * declined, so this screen always asks for page 1 with a page size of 10.
     */
    private int pageIndex = 1;

    //列表
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout refreshLayout;
    private MessageTypeAdapter adapter;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_message_type);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {

        setTintColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.message_type));
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string
                .dialog_doing));
        // loadingDialog and application must both exist before the request on the next lines,
        // because that request shows the dialog and is queued through application.
        application = (MyApplication) getApplication();

        initSystemBar();
        setTranslucentStatus(true);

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
        if (application != null) {
            application.cancelAll((Object) TAG);
        }
        super.onDestroy();
    }

    /**
     * 初始化列表与下拉刷新
     */
    private void initSystemBar() {
        // Makes this activity receive the begin-refreshing and begin-loading-more callbacks
        // further down.
        refreshLayout.setDelegate(this);
        adapter = new MessageTypeAdapter(recyclerview);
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
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true));
        recyclerview.addItemDecoration(new DividerItemDecoration(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The RecyclerView gets the wrapper from getHeaderAndFooterAdapter, while data changes
        // still go through adapter itself (clear and addMoreData).
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {
    }

    /**
     * Opens MessageActivity, passing the kind's KindCode as extra "type", only when UnReadMsgCnt
     * is nonzero. Tapping a kind with 0 unread messages does nothing.
     */
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        //进入到消息详情
        if (adapter.getItem(position).getUnReadMsgCount() != 0) {
            Intent intent = new Intent(MessageTypeActivity.this, MessageActivity.class);
            intent.putExtra("type",adapter.getItem(position).getKindCode());
            startActivity(intent);
        }

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The list is emptied before the fetch because onResponse appends with addMoreData;
        // without clear() every refresh would add the same kinds again. false keeps the blocking
        // dialog hidden, since the refresh header already shows progress.
        pageIndex = 1;
        adapter.clear();
        setTranslucentStatus(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more, so no page beyond the first is requested.
        return false;
    }

    /**
     * 获取消息类型列表，isShow为true时显示加载框
     */
    private void setTranslucentStatus(boolean isShow) {
        if (isShow) {
            loadingDialog.show();//显示dialog

        }
        // If a put throws, the exception is only printed, and the request still goes out with
        // whatever keys were added before it.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", 10);
            jsonObject.put("MemberToken", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, "https://api.example/api/Unit/GetMsgKindList", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            System.out.println("消息类型列表：" + jsonObject.toString());
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();//隐藏dialog

                            }

                            // Both end calls run for every parsed response, whatever its
                            // ErrorCode, so the refresh header always stops once data arrives.
                            refreshLayout.endRefreshing();
                            refreshLayout.endLoadingMore();
                            // Only ErrorCode 0 counts as success. Any other code shows
                            // ErrorMessage as a toast and leaves the list as it was. A missing key
                            // throws JSONException, which is only printed.
                            int code = jsonObject.getInt("ErrorCode");
                            if (code == 0) {
                                //请求数据成功
                                JSONArray data = jsonObject.getJSONArray("Data");
                                List<MessageTypeBean> listdata = new ArrayList<MessageTypeBean>();
                                // Each element needs all five keys. If, say, element 3 lacks
                                // Summary, the exception leaves the loop and addMoreData is never
                                // reached, so none of the page is shown.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject1 = data.getJSONObject(i);
                                    MessageTypeBean bean = new MessageTypeBean();
                                    bean.setKindCode(jsonObject1.getString("KindCode"));//消息类型ID
                                    bean.setKindName(jsonObject1.getString("KindName"));//消息类型名称
                                    bean.setImageUrl(jsonObject1.getString("ImageUrl"));//图片地址
                                    bean.setSummary(jsonObject1.getString("Summary"));//最近一条消息内容
                                    bean.setUnReadMsgCount(jsonObject1.getInt("UnReadMsgCnt"));//未读消息数
                                    listdata.add(bean);
                                }
                                adapter.addMoreData(listdata);
                            } else {
                                String msg = jsonObject.getString("ErrorMessage");
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network error the dialog and refresh header close, but no message
                        // is shown. After a refresh the list therefore stays empty, because
                        // onBGARefreshLayoutBeginRefreshing already cleared it.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();//隐藏dialog
                        }
                        refreshLayout.endRefreshing();
                        System.out.println(volleyError.toString());
                    }
                }

        );
        application.addToRequestQueue(request, TAG);
    }
}
