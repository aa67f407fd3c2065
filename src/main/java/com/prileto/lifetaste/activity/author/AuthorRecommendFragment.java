/*
 * Shows an author's paged recommendation list of specials and classes inside an AuthorHomeActivity
 * host, which it casts to for the author id and for ending the host's refresh and load-more
 * indicators. The first page loads with a blocking dialog when the fragment is lazily shown;
 * pull-to-refresh resets paging and clears the adapter, and load-more advances the page while
 * hasMore holds. Every request is a POST tagged "AuthorClassFragment" on the application's queue,
 * and onDestroy cancels that tag. Each successful page is parsed into AuthorRecommendBean items
 * and appended, and a tap opens a special or a class screen depending on the item's type.
 */
package com.prileto.lifetaste.activity.author;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.adapter.AuthorRecommendAdapter;
import com.prileto.lifetaste.base.BaseLazyFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.AuthorRecommendBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorRecommendFragment extends BaseLazyFragment implements BGAOnItemChildClickListener, BGAOnItemChildLongClickListener, BGAOnRVItemClickListener,
        BGAOnRVItemLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    RecyclerView recyclerView;
    private LoadingDialog loadingDialog;
    private AuthorRecommendAdapter adapter;

    private MyApplication application;
    /**
     * Cleared once a page returns fewer than 10 items; load-more then declines until a refresh
     * sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * 1-based page number sent as PageIndex; advanced before a load-more request and stepped back
     * when that request fails on the network.
     */
    private int pageIndex = 1;

    @Override
    public void onPause() {
        super.onPause();
        // The page name is the same string used as the request tag in loadData and onDestroy, not
        // the class name.
        MobclickAgent.onPageEnd("AuthorClassFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AuthorClassFragment");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_author_recommend);
        recyclerView = (RecyclerView) getViewById(R.id.recycler_view);
    }

    @Override
    protected void setListener() {
        // Created here but only attached to the RecyclerView in processLogic, so processLogic
        // depends on this having run first.
        adapter = new AuthorRecommendAdapter(recyclerView);
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener)this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener)this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The application serves both as the Context for the divider and layout manager and as the
        // owner of the request queue that loadData uses.
        application = (MyApplication) getActivity().getApplication();
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(application));
        recyclerView.setLayoutManager(new LinearLayoutManager(application,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onLazyLoad() {
        // Built before the first load because loadData(true) shows it immediately.
        loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog,
                getString(R.string.dialog_doing));
        loadData(true);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onRVItemClick(ViewGroup viewGroup, View view, int i) {
        // Negative positions are ignored, so no item lookup happens for them.
        if (i >= 0) {
            // Items typed "SPECIAL" open SpecialActivity with specialId; every other type opens
            // ClassIntroductionActivity with classId.
            if (adapter.getItem(i).getType().equals("SPECIAL")) {
                Intent intent = new Intent(getActivity().getApplicationContext(),
                        SpecialActivity.class);
                intent.putExtra("specialId", adapter.getItem(i).getId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity().getApplicationContext(),
                        ClassIntroductionActivity.class);
                intent.putExtra("classId", adapter.getItem(i).getId());
                startActivity(intent);
            }
        }

    }

    @Override
    public boolean onRVItemLongClick(ViewGroup viewGroup, View view, int i) {
        // Returning true consumes the long press without doing anything.
        return true;
    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View itemView, int position) {
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Reset before clearing so the reloaded first page can re-enable load-more.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        loadData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout there is nothing more to load; true means a
        // request for the next page is now in flight.
        if (hasMore) {
            pageIndex++;
            loadData(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * isShowDialog is true only for the first lazy load; refresh and load-more rely on the host's
     * indicators instead.
     */
    private void loadData(boolean isShowDialog) {
        if (isShowDialog) {
            loadingDialog.show();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", 10);
            // The host activity must be an AuthorHomeActivity, since this cast supplies the author
            // account.
            jsonObject.put("AuthorMemberAccount", ((AuthorHomeActivity) getActivity()).getAuthorId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest likeJsonRequest = new JsonObjectRequest(Request.Method.POST,
                "http://api.example/api/Author/GetSpecialClassList", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取推荐：" + response.toString());
                    // The dialog is null after onDestroy, hence the check; the host's refresh and
                    // load-more indicators are then ended whatever the error code.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ((AuthorHomeActivity) getActivity()).endRefreshing();
                    ((AuthorHomeActivity) getActivity()).endLoadingMore();
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        // Expects Data.List; a missing key or item field throws JSONException,
                        // which is caught below, so nothing from that page is appended.
                        JSONArray array = response.getJSONObject("Data").getJSONArray("List");
                        List<AuthorRecommendBean> mDatas = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            AuthorRecommendBean authorRecommendBean = new AuthorRecommendBean();
                            authorRecommendBean.setId(jsonObject.getInt("Id"));
                            authorRecommendBean.setTitle(jsonObject.getString("Title"));
                            authorRecommendBean.setSubTitle(jsonObject.getString("SubTitle"));
                            authorRecommendBean.setPhotoUrl(jsonObject.getString("PhotoUrl"));
                            authorRecommendBean.setAuthorName(jsonObject.getString("AuthorName"));
                            authorRecommendBean.setCount(jsonObject.getInt("Count"));
                            authorRecommendBean.setOriginalFee(jsonObject.getDouble("OriginalFee"));
                            authorRecommendBean.setFee(jsonObject.getDouble("Fee"));
                            authorRecommendBean.setType(jsonObject.getString("Type"));
                            authorRecommendBean.setUpdateTime(jsonObject.getString("UpdateTime"));
                            mDatas.add(authorRecommendBean);
                        }
                        // A short page marks the end: with PageSize 10, a page of 7 items sets
                        // hasMore false, so the next load-more returns false without a request.
                        if (mDatas.size() < 10) {
                            hasMore = false;
                        }
                        adapter.addMoreData(mDatas);
                    } else {
                        // A nonzero ErrorCode shows the server's ErrorMessage as a toast and
                        // appends nothing.
                        String errorMessage = response.getString("ErrorMessage");
                        showToast(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the load-more advance so a retry asks for the same page: failing on page
                // 3 sets pageIndex back to 2 and the next load-more requests 3 again; page 1 is
                // never lowered.
                if (pageIndex > 1) pageIndex--;
                System.out.println(error.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ((AuthorHomeActivity) getActivity()).endRefreshing();
                ((AuthorHomeActivity) getActivity()).endLoadingMore();
            }
        });
        // The tag lets onDestroy cancel every request this fragment queued.
        application.addToRequestQueue(likeJsonRequest, "AuthorClassFragment");
    }

    @Override
    public void onDestroy() {
        // application is only assigned in processLogic, so it can still be null if the fragment is
        // destroyed before that.
        if (application != null) {
            application.cancelAll("AuthorClassFragment");
        }
        // Response callbacks null-check the dialog, so clearing it makes late ones skip
        // dismissing.
        loadingDialog = null;
        super.onDestroy();
    }
}
