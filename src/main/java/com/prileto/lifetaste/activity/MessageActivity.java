/*
 * Shows the member's messages of one kind as a paged, swipeable list with pull-to-refresh and
 * load-more. initListener sets up the dialog and user. Then initSystemBar wires the adapter and
 * refresh layout, and setTranslucentStatus(true) fetches page 1 with the dialog showing. Refresh
 * resets pageIndex to 1 and clears the adapter, and load-more advances pageIndex; both refetch
 * without the dialog, and each response appends its items. A swipe-delete button posts the message
 * id and removes the row on success. Tapping a row opens its detail screen unless a swipe item is
 * open.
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
import com.prileto.lifetaste.adapter.MessageAdapter;
import com.prileto.lifetaste.base.BaseActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.MessageBean;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.CommentDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */

public class MessageActivity extends BaseActivity implements BGAOnItemChildClickListener,
        BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout refreshLayout;

    private MyApplication app;
    private static final String TAG = MessageActivity.class.getSimpleName();
    private LoadingDialog loadingDialog;
    private BeanUser user;
    /**
     * Page number sent with each list request, starting at 1. Load-more raises it before fetching,
     * and a failed request lowers it again but never below 1; for example, a failed load of page 3
     * leaves it at 2.
     */
    private int pageIndex = 1;
    /**
     * Message kind from the launching intent's "type" extra, sent as Kind. It is null when the
     * extra is absent.
     */
    private String type;
    private MessageAdapter adapter;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_message);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        setTintColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.message));
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        app = (MyApplication) application;
        user = BeanUser.get_instance();
        // Creates the adapter that the list response appends to, so it must run before the first
        // fetch below.
        initSystemBar();

        type = getIntent().getStringExtra("type");
        setTranslucentStatus(true);
    }

    /**
     * Requests page pageIndex, 10 items, for the current kind and user token, and appends the
     * parsed MessageBeans to the adapter. b true shows the loading dialog; the refresh and
     * load-more callbacks pass false.
     */
    private void setTranslucentStatus(boolean b) {
        if (b) loadingDialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", 10);
            jsonObject.put("Kind", type);
            jsonObject.put("MemberToken", user.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/api/Unit/GetMsgList", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responses) {
                try {
                    System.out.println("消息列表：" + responses.toString());
                    if (loadingDialog != null) loadingDialog.dismiss();
                    // Both indicators are ended on every response, whichever one started the
                    // request.
                    refreshLayout.endLoadingMore();
                    refreshLayout.endRefreshing();

                    if (responses.getInt("ErrorCode") == 0) {
                        JSONArray data = responses.getJSONArray("Data");
                        List<MessageBean> list = new ArrayList<MessageBean>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            MessageBean bean = new MessageBean();
                            bean.setId(object.getString("Id"));
                            bean.setTitle(object.getString("Title"));
                            bean.setContent(object.getString("Content"));
                            bean.setTime(object.getString("CreateTime"));
                            bean.setSender(object.getString("Sender"));
                            bean.setImageUrl(object.getString("ImageUrl"));
                            bean.setMsgUrl(object.getString("MsgUrl"));
                            list.add(bean);
                        }
                        // Appends rather than replaces. Refresh has already cleared the adapter,
                        // so page 1 starts fresh and later pages extend it. An empty Data array
                        // adds nothing.
                        adapter.addMoreData(list);
                    } else {
                        String message = responses.getString("ErrorMessage");
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null) loadingDialog.dismiss();
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                if (pageIndex > 1) pageIndex -= 1;
                System.out.println(error.toString());
            }
        });

        app.addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Posts the member token and the ids of the messages at the given adapter positions. On
     * ErrorCode 0 it closes open swipe items and removes those rows; any other code shows
     * ErrorMessage. Ids are read when the request is built, and the same positions are used for
     * removal when the response arrives.
     */
    private void deleteMessages(final List<Integer> adapterPositions) {
        loadingDialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("MemberToken", user.getToken());
            JSONArray ids = new JSONArray();
            for (int i : adapterPositions) {
                ids.put(adapter.getItem(i).getId()); // 选中的消息id
            }
            jsonObject.put("data", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responses) {
                try {
                    System.out.println("删除消息：" + responses.toString());
                    if (loadingDialog != null) loadingDialog.dismiss();

                    if (responses.getInt("ErrorCode") == 0) {
                        adapter.closeOpenedSwipeItems();
                        for (int i : adapterPositions) {
                            adapter.removeItem(i);
                        }
                    } else {
                        String message = responses.getString("ErrorMessage");
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null) loadingDialog.dismiss();
                System.out.println(error.toString());
            }
        });

        app.addToRequestQueue(jsonObjectRequest, TAG);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void goBack() {
        finish();
    }


    /**
     * Only list setup. It makes this activity the refresh delegate and the adapter's row and
     * child-click listener. It also gives the RecyclerView dividers, a vertical linear layout and
     * the adapter's header/footer wrapper.
     */
    private void initSystemBar() {
        refreshLayout.setDelegate(this);
        adapter = new MessageAdapter(recyclerview);
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);

        // Starting a drag closes any open swipe item. Every scroll step keeps the screen title.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    adapter.closeOpenedSwipeItems();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                topbar.setTitleName(getString(R.string.message));
            }
        });

        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(getApplicationContext(), true));
        recyclerview.addItemDecoration(new CommentDividerDecoration(getApplicationContext()));
        recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        pageIndex = 1;
        // Cleared before the request so that the appended page 1 does not follow the old rows. The
        // list stays empty if the request fails.
        adapter.clear();
        setTranslucentStatus(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advances to the next page before fetching. The error handler steps back, so a retry asks
        // for the same page.
        pageIndex += 1;
        setTranslucentStatus(false);
        return true;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {

        // Only the swipe delete button reacts. The single position is sent as a one-element list.
        if (view.getId() == R.id.tv_item_swipe_delete) {
            List<Integer> adapterPositions = new ArrayList<>();
            adapterPositions.add(position);
            deleteMessages(adapterPositions);
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View view, int position) {
        // While any row is swiped open, a tap only closes it instead of opening a message.
        if (adapter.getOpenedSwipeItems().size() > 0) {
            adapter.closeOpenedSwipeItems();
        } else {
            Intent intent = new Intent(getApplicationContext(), MessageDetailActivity.class);
            // Passes the message id under "id", which MessageDetailActivity reads to fetch the
            // message.
            intent.putExtra("id", adapter.getItem(position).getId());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels list and delete requests still queued under TAG, so Volley delivers none of
        // their responses after the activity is gone.
        if (app != null) {
            app.cancelAll((Object) TAG);
        }
        super.onDestroy();

    }
}
