/*
 * Shows a paged list of recommended notes for one class id and lets the user like a note or open
 * its comments. Loading, refresh and load-more share pageIndex and hasMore with loadNotes, which
 * pages ten notes at a time and may also set a note's liked flag from a local database record. A
 * broadcast receiver keeps the list in step with other screens by removing notes by id or
 * prepending newly added visible ones. A like stores the tapped position in clickedPosition and
 * posts the like. On success it updates that row's flag and count and may save the local record
 * that later loads consult.
 */
package com.prileto.lifetaste.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.db.sqlite.Selector;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.NoteRecommendAdapter;
import com.prileto.lifetaste.activity.NoteDetailActivity;
import com.prileto.lifetaste.activity.NoteDianPingActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseLazyFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.LikeBean;
import com.prileto.lifetaste.bean.NoteBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteRecommendFragment extends BaseLazyFragment implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    RecyclerView recyclerView;
    BGARefreshLayout refreshLayout;
    private NoteRecommendAdapter adapter;
    private int classId;
    private boolean hasMore = true;
    private int pageIndex = 1;
    /**
     * Row whose like is in flight; set in onItemChildClick right before praiseNote and read again
     * by the request and its response, so a second tap before the response arrives moves it.
     */
    private int clickedPosition = 0;
    private LoadingDialog loadingDialog;
    private MyApplication app;
    /**
     * Sent as PraiseType and stored as likeType in local like records, so saved and queried
     * records use the same value.
     */
    private String likeType = "NOTEBOOK";//点赞类型
    /**
     * Ends the analytics page record started in onResume, keeping one start/end pair per visible
     * period.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NoteRecommendFragment");
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NoteRecommendFragment");
    }
    /**
     * Stores classId under the "id" key that onLazyLoad reads back through getArguments().
     */
    public static NoteRecommendFragment newInstance(int classId) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", classId);
        NoteRecommendFragment fragment = new NoteRecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_note_recommend);
        recyclerView = (RecyclerView) getViewById(R.id.rv_recyclerview);
        refreshLayout = (BGARefreshLayout) getViewById(R.id.rl_recyclerview_refresh);
    }

    @Override
    protected void setListener() {
        refreshLayout.setDelegate(this);

        // The adapter is created here, and processLogic attaches
        // adapter.getHeaderAndFooterAdapter(), so it depends on this method running first.
        adapter = new NoteRecommendAdapter(recyclerView);
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity().getApplicationContext(), true));
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(getActivity().getApplicationContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    protected void onLazyLoad() {
        // app and loadingDialog are only set here, so code that can run before the first lazy load
        // must tolerate them being null, as onDestroy does.
        app = (MyApplication) getActivity().getApplication();
        loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog, getString(R.string.dialog_doing));

        classId = getArguments().getInt("id");

        registerReceiver4();
        loadNotes(true);
    }

    /**
     * Kept so onDestroy can unregister it; null until onLazyLoad registers it.
     */
    RecommendReflashReceiver receiver;

    private void registerReceiver4() {
        // One action carries both delete and add events, told apart by the "type" extra; the
        // user's notes list sends the delete event after a successful delete.
        IntentFilter mFilter = new IntentFilter("Broadcast_reflash_note_recommend");
        mFilter.setPriority(Integer.MAX_VALUE);
        receiver = new RecommendReflashReceiver();
        AppUtils.registerAppReceiver(getActivity(), receiver, mFilter);
    }

    private class RecommendReflashReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            if ("delete".equals(type))//删除笔记
            {
                int deleteId = intent.getIntExtra("deleteNoteId", 0);
                // Walks from the end so removing a row does not shift the rows still to be
                // checked, and every row with the id is removed. A missing deleteNoteId reads as 0
                // and then matches only a note with id 0.
                for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
                    NoteBean bean = adapter.getItem(i);
                    if (bean.getId() == deleteId) {
                        adapter.removeItem(i);
                    }
                }
            } else if ("add".equals(type))//添加笔记
            {
                NoteBean bean = (NoteBean) intent.getSerializableExtra("noteBean");
                // Only notes whose IsSee flag is true are prepended; a missing note or one not
                // marked visible is ignored.
                if (bean != null && bean.isSee())
                    adapter.addFirstItem(bean);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both null checks cover a fragment destroyed before onLazyLoad ran; the tag matches the
        // one used in addToRequestQueue, so this fragment's pending requests are cancelled.
        if (app != null) {
            app.cancelAll("NoteRecommendFragment");
        }
        if(receiver!=null)
        {
            getActivity().unregisterReceiver(receiver);
        }
        loadingDialog = null;
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        // Negative positions, such as RecyclerView's NO_POSITION (-1), are skipped before the
        // adapter is indexed.
        if (position >= 0) {
            switch (view.getId()) {
                case R.id.layout_like:
                    // Taps on an already liked row do nothing, so this list never sends a request
                    // for a note it shows as liked.
                    if (!adapter.getItem(position).isPraise())
                    {
                        clickedPosition = position;
                        praiseNote();
                    }
                    break;
                case R.id.layout_comment:
                    Intent intent = new Intent(getActivity(), NoteDianPingActivity.class);
                    // The comment screen gets the class id as objectId and the tapped note's id as
                    // noteId.
                    intent.putExtra("objectId", classId);
                    intent.putExtra("noteId", adapter.getItem(position).getId());
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View view, int position) {
        if (position >= 0) {
            Intent intent = new Intent(getActivity(), NoteDetailActivity.class);
            // The whole NoteBean is passed as a Serializable extra, so the detail screen needs no
            // extra request for the row.
            intent.putExtra("noteBean", (Serializable) adapter.getItem(position));
            startActivity(intent);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting paging before reloading makes the next request ask for page 1 and re-enables
        // load-more.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        loadNotes(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout there is nothing to load; e.g. after a page of
        // 4 notes no request is sent.
        if (hasMore) {
            pageIndex++;
            loadNotes(false);
            return true;
        } else {
            return false;
        }
    }

    private void loadNotes(final boolean if_show_dialog) {
        if (if_show_dialog) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("ClassId", classId);
            jsonObject.put("Type", 0);
            jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            jsonObject.put("PageIndex", pageIndex);
            // PageSize 10 must match the hasMore threshold of 10 used below.
            jsonObject.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://app.example/api/Cms/GetNoteBookList",
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponse(response);
                    }

                    public void parseResponse(JSONObject response) {
                        try {
                            System.out.println("获取推荐笔记：" + response.toString());
                            // Indicators are closed before parsing, so they stop even when
                            // ErrorCode is not 0 or parsing throws.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            if (refreshLayout != null) {
                                refreshLayout.endRefreshing();
                                refreshLayout.endLoadingMore();
                            }
                            // ErrorCode 0 means success; any other value shows the server's
                            // ErrorMessage as a toast and leaves the list unchanged.
                            if (response.getInt("ErrorCode") == 0) {
                                JSONObject dataJsonObject = response
                                        .getJSONObject("Data");
                                JSONArray jsonArray = dataJsonObject
                                        .getJSONArray("NoteBookList");
                                List<NoteBean> list = new ArrayList<NoteBean>();
                                // Each field uses a strict getter, so one missing or mistyped
                                // field throws JSONException and the whole page is dropped.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    NoteBean bean = new NoteBean();
                                    bean.setId(jo.getInt("Id"));
                                    bean.setName(jo.getString("Name"));
                                    bean.setPhotoUrl(jo.getString("PhotoUrl"));
                                    bean.setContent(jo.getString("Content"));
                                    bean.setPraiseNum(jo.getInt("PraiseNum"));
                                    bean.setPraise(jo.getBoolean("IsPraise"));
                                    bean.setSee(jo.getBoolean("IsSee"));
                                    bean.setTime(jo.getString("Time"));
                                    bean.setShowCommentBtn(jo.getBoolean("IsShowCommentBtn"));
                                    //判断点赞信息
                                    if (!MyApplication.initialized)//从本地数据库读取点赞记录
                                    {
                                        // When MyApplication.initialized is false, a stored
                                        // LikeBean with this note id, likeType and isComment true
                                        // forces the flag on, never off. createTableIfNotExist
                                        // runs first so the query works on a fresh database. A
                                        // database error is printed and the server's IsPraise is
                                        // kept. This runs once per note, so a page of 10 makes 10
                                        // lookups.
                                        try {
                                            MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                            LikeBean likeBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).
                                                    where("likeId", "=", bean.getId()).
                                                    and("likeType", "=", likeType).
                                                    and("isComment", "=", true));
                                            if (likeBean != null)//点赞过
                                            {
                                                bean.setPraise(true);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    list.add(bean);
                                }
                                // A short page ends paging: 10 notes keep hasMore true, 0 to 9 set
                                // it false.
                                if (list.size() < 10) {
                                    hasMore = false;
                                }
                                // Results are appended; a refresh has already cleared the adapter,
                                // so page 1 starts from an empty list.
                                adapter.addMoreData(list);
                            } else {
                                String error_str = response
                                        .getString("ErrorMessage");
                                showToast(error_str);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                System.out.println(arg0.toString());
                // Undoes the load-more increment so a retry asks for the same page; e.g. page 2
                // fails, pageIndex returns to 1, and the next load-more requests 2 again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                }
            }
        });
        // Queued under the fragment's tag so onDestroy can cancel it.
        app.addToRequestQueue(jsonObjectRequest, "NoteRecommendFragment");
    }

    /**
     * Likes the note at clickedPosition, which the caller must set first.
     */
    private void praiseNote() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("ObjectId", adapter.getItem(clickedPosition).getId());
            jsonObject.put("ParentId", 0);
            jsonObject.put("Type", "OBJECT");
            jsonObject.put("PraiseType", likeType);
            // The token is sent only when MyApplication.initialized is true; otherwise the request
            // goes without MemberAccount and the like is recorded locally after success.
            if (MyApplication.initialized)
            {
                jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, "https://app.example/api/Actions/PraiseObjectV1",
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponse(response);
                    }

                    public void parseResponse(JSONObject response) {
                        try {
                            System.out.println("点赞：" + response.toString());
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            if (response.getInt("ErrorCode") == 0) {
                                // The server's IsPraiseDoc decides the new state, not the tap, so
                                // the row follows whatever the server reports.
                                boolean isPraise = response.getJSONObject("Data").getBoolean("IsPraiseDoc");
                                adapter.getItem(clickedPosition).setPraise(isPraise);
                                int num = adapter.getItem(clickedPosition).getPraiseNum();
                                // The count moves by one toward the new state and is clamped at 0;
                                // e.g. a count of 0 with isPraise false gives -1, which is reset
                                // to 0.
                                if (isPraise) {
                                    adapter.getItem(clickedPosition).setPraiseNum(num + 1);
                                } else {
                                    adapter.getItem(clickedPosition).setPraiseNum(num - 1);
                                    if (num - 1 < 0) {
                                        adapter.getItem(clickedPosition).setPraiseNum(0);
                                    }
                                }
                                // Redraws the list so the changed flag and count show.
                                adapter.notifyDataSetChangedWrapper();

                                //判断点赞信息
                                if (!MyApplication.initialized)//记录到本地数据库
                                {
                                    // Saved at most once per note: findFirst skips the insert when
                                    // a matching record exists. The stored fields are the ones
                                    // loadNotes queries, so the like is still shown after a
                                    // reload. It is written after any successful response,
                                    // whatever IsPraiseDoc says.
                                    try {
                                        MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                        LikeBean likeBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).
                                                where("likeId", "=", adapter.getItem(clickedPosition).getId()).
                                                and("likeType", "=", likeType).
                                                and("isComment", "=", true));
                                        if (likeBean == null)//本地尚无点赞记录
                                        {
                                            LikeBean bean = new LikeBean();
                                            bean.setComment(true);
                                            bean.setLikeId(adapter.getItem(clickedPosition).getId());
                                            bean.setLikeType(likeType);
                                            MyApplication.getInstance().getDbUtils().saveOrUpdate(bean);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                String error_str = response
                                        .getString("ErrorMessage");
                                showToast(error_str);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // On failure the row keeps its old flag and count and only the dialog is closed.
                System.out.println(arg0.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        app.addToRequestQueue(jsonObjectRequest, "NoteRecommendFragment");
    }
}
