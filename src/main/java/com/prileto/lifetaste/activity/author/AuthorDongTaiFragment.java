/*
 * Shows an author's feed as a paged vertical list inside AuthorHomeActivity and opens a detail
 * screen when an item is tapped. The lazy-fragment hooks set it up in order: initView finds the
 * RecyclerView, setListener builds the adapter, processLogic attaches the adapter, and onLazyLoad
 * fetches page 1 behind a loading dialog. Pull-to-refresh and load-more reach this fragment
 * through the host activity, which forwards its refresh-layout callbacks here. loadData posts a
 * page request, and its callbacks call back into the host to stop the refresh indicators.
 * pageIndex and hasMore are the paging state these callbacks share, and every request carries the
 * tag AuthorClassFragment so they can be cancelled together.
 */
package com.prileto.lifetaste.activity.author;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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
import com.prileto.lifetaste.activity.classes.HealthKnowledgeDetailActivity;
import com.prileto.lifetaste.activity.find.DoctorSayDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailVideoActivity;
import com.prileto.lifetaste.activity.science.SciencePicPreviewActivity;
import com.prileto.lifetaste.adapter.AuthorFeedAdapter;
import com.prileto.lifetaste.base.BaseLazyFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.AuthorDongTaiBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the refresh-layout delegate but never registers with a layout; AuthorHomeActivity
 * calls the two delegate methods directly for whichever page is showing.
 */
public class AuthorDongTaiFragment extends BaseLazyFragment implements BGAOnItemChildClickListener, BGAOnItemChildLongClickListener, BGAOnRVItemClickListener, BGAOnRVItemLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    RecyclerView recyclerView;

    /**
     * Holds the shared request queue; set in processLogic, so it is null before that, which is why
     * onDestroy checks it.
     */
    private MyApplication app;
    /**
     * Created in setListener, which must run before processLogic attaches it to the list.
     */
    private AuthorFeedAdapter adapter;
    /**
     * Becomes false once a page returns fewer than 10 items; only a pull-to-refresh sets it back
     * to true.
     */
    private boolean hasMore = true;
    /**
     * 1-based page number sent as PageIndex; load-more raises it before the request and the error
     * callback lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Built in onLazyLoad and shown only for the first load; onDestroy nulls it, which is why the
     * callbacks check it before dismissing.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page span that onResume opens under the same name, so the two strings must
        // stay identical.
        MobclickAgent.onPageEnd("AuthorClassFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AuthorClassFragment");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_author_dongtai);
        recyclerView = (RecyclerView) getViewById(R.id.recycler_view);

    }

    @Override
    protected void setListener() {
        // 初始化适配器
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics); // 获取分辨率
        int screenWidth = metrics.widthPixels;
        adapter = new AuthorFeedAdapter(recyclerView, screenWidth);
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // app also provides the request queue used by loadData, so it must be set before
        // onLazyLoad runs.
        app = (MyApplication) getActivity().getApplication();
        // 设置RecyclerView的分割线和布局管理器
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(app));
        recyclerView.setLayoutManager(new LinearLayoutManager(app, LinearLayoutManager.VERTICAL, false));
        // adapter comes from setListener; if that hook had not run first, this would attach null.
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onLazyLoad() {
        // 正在加载数据的dialog
        loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog, getString(R.string.dialog_doing));
        // Only this first load shows the blocking dialog; refresh and load-more pass false and
        // rely on the refresh layout's own indicator.
        loadData(true);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // A negative position, such as RecyclerView.NO_POSITION (-1), opens nothing.
        if (position >= 0) {
            // Cancels any page request still in flight before leaving, so its callback cannot
            // change the list or the host's refresh state while the detail screen is open.
            app.cancelAll("AuthorClassFragment");
            // Routes by the item's Type: TALK, VIDEOLIST and REGIMEN each open their own screen,
            // and any other type falls through to NewType, where "1" opens the picture preview and
            // anything else opens the news detail. Each screen gets the item Id, under the key
            // healthId for REGIMEN and id for all the others.
            if (adapter.getItem(position).getType().equals("TALK")) {
                Intent intent = new Intent(getActivity().getApplicationContext(), DoctorSayDetailActivity.class);
                intent.putExtra("id", adapter.getItem(position).getId());
                startActivity(intent);
            } else if (adapter.getItem(position).getType().equals("VIDEOLIST")) {
                Intent intent = new Intent(getActivity().getApplicationContext(), NewsDetailVideoActivity.class);
                intent.putExtra("id", adapter.getItem(position).getId());
                startActivity(intent);
            } else if (adapter.getItem(position).getType().equals("REGIMEN")) {
                Intent intent = new Intent(getActivity().getApplicationContext(), HealthKnowledgeDetailActivity.class);
                intent.putExtra("healthId", adapter.getItem(position).getId());
                startActivity(intent);
            } else {
                if (adapter.getItem(position).getNewType().equals("1")) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), SciencePicPreviewActivity.class);
                    intent.putExtra("id", adapter.getItem(position).getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity().getApplicationContext(), NewsDetailActivity.class);
                    intent.putExtra("id", adapter.getItem(position).getId());
                    startActivity(intent);
                }

            }
        }
    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        // Returning true reports the long click as handled.
        return true;
    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View itemView, int position) {
        // Returning false leaves the child long click unhandled.
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Cancels outstanding page requests first, so a late reply for an old page cannot append
        // to the list after it is cleared.
        app.cancelAll("AuthorClassFragment");
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        // Passes false because the pull-down indicator already shows progress, and endRefreshing
        // in the callback closes it.
        loadData(false);

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout that nothing more will load, for example after
        // a page came back with 6 items. On true, pageIndex moves ahead first so loadData requests
        // the next page, and onErrorResponse takes it back if that request fails.
        if (hasMore) {
            pageIndex++;
            loadData(false);
            return true;
        }
        return false;
    }

    private void loadData(final boolean isShowLoadingDialog) {
        if (isShowLoadingDialog)
            loadingDialog.show();
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("PageIndex", pageIndex);
            jsonObj.put("PageSize", 10);
            // The author id comes from the host, so this fragment works only inside
            // AuthorHomeActivity; the cast fails under any other activity.
            jsonObj.put("AuthorMemberAccount", ((AuthorHomeActivity) getActivity()).getAuthorId());
        } catch (JSONException e) {
            // A failed put is only logged, and the request is still sent with whatever was added.
            e.printStackTrace();
        }
        // Volley delivers both listeners on the main thread, which is why they can change the
        // adapter and the host's views directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "http://service.example/api/Author/GetCmsTalkList", jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    System.out.println("获取动态：" + jsonObject.toString());
                    // The dialog and both the refresh and load-more indicators are ended before
                    // the error code is checked, whichever one started this request, so the layout
                    // resets even when the server reports an error.
                    if (loadingDialog != null) loadingDialog.dismiss();

                    ((AuthorHomeActivity) getActivity()).endRefreshing();
                    ((AuthorHomeActivity) getActivity()).endLoadingMore();

                    // ErrorCode 0 means success; any other value shows the server's ErrorMessage
                    // as a toast and leaves the list and paging state unchanged.
                    int errorCode = jsonObject.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONArray array = jsonObject.getJSONObject("Data").getJSONArray("List");
                        List<AuthorDongTaiBean> list = new ArrayList<AuthorDongTaiBean>();
                        // Every field is read with a throwing getter. If one item lacks a key, the
                        // JSONException is caught by the outer catch and the whole page is
                        // dropped: nothing is appended and hasMore is not updated.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            final AuthorDongTaiBean authorBean = new AuthorDongTaiBean();
                            authorBean.setId(item.getInt("Id"));
                            authorBean.setTitle(item.getString("Title"));
                            authorBean.setContent(item.getString("Content"));
                            authorBean.setPhotoUrlStr(item.getString("PhotoUrlStr"));
                            List<String> photoUrlList = new ArrayList<String>();
                            JSONArray jsonArray = item.getJSONArray("PhotoUrlList");
                            for (int photoUrl = 0; photoUrl < jsonArray.length(); photoUrl++) {
                                String listPhotoUrl = jsonArray.getString(photoUrl);
                                photoUrlList.add(listPhotoUrl);
                            }
                            authorBean.setPhotoUrlList(photoUrlList);
                            authorBean.setUpdateTime(item.getString("UpdateTime"));
                            authorBean.setType(item.getString("Type"));
                            authorBean.setNewType(item.getString("NewType"));
                            authorBean.setCommentNum(item.getInt("CommentNum"));
                            list.add(authorBean);
                        }
                        // A short page marks the end. With PageSize 10, a page of 10 keeps hasMore
                        // true and a page of 7 sets it false. If the last page is exactly full,
                        // one more request returns an empty list, and only then does loading stop.
                        if (list.size() < 10) {
                            hasMore = false;
                        }
                        // Appends rather than replaces; refresh clears the adapter beforehand.
                        adapter.addMoreData(list);
                    } else {
                        String errorMessage = jsonObject.getString("ErrorMessage");
                        showToast(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.toString());
                // Undoes the load-more increment so the next attempt asks for the same page; a
                // failure on page 1 leaves it at 1.
                if (pageIndex > 1) pageIndex--;
                if (loadingDialog != null) loadingDialog.dismiss();
                ((AuthorHomeActivity) getActivity()).endRefreshing();
                ((AuthorHomeActivity) getActivity()).endLoadingMore();
            }
        });
        // Queued under the tag AuthorClassFragment, the tag that onRVItemClick, refresh and
        // onDestroy cancel by.
        app.addToRequestQueue(request, "AuthorClassFragment");
    }


    @Override
    public void onDestroy() {
        if (app != null) {
            // Cancelling here stops callbacks that would call getActivity() after the fragment is
            // gone.
            app.cancelAll("AuthorClassFragment");
        }
        // The callbacks check loadingDialog for null, so a reply arriving after this line does not
        // dismiss a released dialog.
        loadingDialog = null;
        super.onDestroy();
    }
}
