/*
 * Shows a paged list of the current user's notes for one class id. Notes are loaded ten at a time
 * by POST into a RecyclerView inside a pull-to-refresh layout. initView binds the views,
 * setListener creates the adapter and wires the click and refresh callbacks, processLogic attaches
 * the adapter, and onLazyLoad reads the class id, registers a broadcast receiver and loads the
 * first page with a loading dialog. Refresh and load-more share pageIndex and hasMore with
 * loadNotes, whose callbacks append results or step the page back on failure. Deleting a note
 * removes it on the server, tells the recommend list through a broadcast, then drops the row
 * locally.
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
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.NoteMyAdapter;
import com.prileto.lifetaste.activity.NoteDetailActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseLazyFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.NoteBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteMyFragment extends BaseLazyFragment implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate
{
    RecyclerView recyclerView;
    BGARefreshLayout refreshLayout;
    private NoteMyAdapter adapter;
    /**
     * Filled from the "id" argument in onLazyLoad and sent as ClassId with every list request.
     */
    private int classId;
    /**
     * Set to false once a page returns fewer than 10 notes; a refresh turns it back on.
     */
    private boolean hasMore = true;
    /**
     * 1-based page number sent as PageIndex; load-more increments it before the request and a
     * failed request steps it back.
     */
    private int pageIndex = 1;
    private LoadingDialog loadingDialog;
    private MyApplication app;
    /**
     * Kept so onDestroy can unregister it; stays null if onLazyLoad never ran.
     */
    private MyReflashReceiver receiver;
    /**
     * Ends the analytics page record started in onResume, so each visible period is one start/end
     * pair under the same page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NoteMyFragment");
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NoteMyFragment");
    }

    /**
     * Stores classId under the "id" key, which onLazyLoad reads back through getArguments(), so
     * the fragment should be built through this factory.
     */
    public static NoteMyFragment newInstance(int classId)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("id", classId);
        NoteMyFragment fragment = new NoteMyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        setContentView(R.layout.fragment_note_my);
        recyclerView = (RecyclerView) getViewById(R.id.rv_recyclerview);
        refreshLayout = (BGARefreshLayout) getViewById(R.id.rl_recyclerview_refresh);
    }

    @Override
    protected void setListener()
    {
        refreshLayout.setDelegate(this);

        // The adapter is created here, and processLogic hands adapter.getHeaderAndFooterAdapter()
        // to the RecyclerView, so it depends on this method running first.
        adapter = new NoteMyAdapter(recyclerView);
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState)
    {
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity().getApplicationContext(), true));
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(getActivity().getApplicationContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    protected void onLazyLoad()
    {
        // app and loadingDialog are only set here, so code that can run before the first lazy load
        // must tolerate them being null; onDestroy checks app for this reason.
        app=(MyApplication) getActivity().getApplication();
        loadingDialog=new LoadingDialog(getActivity(),R.style.MyDialog,getString(R.string.dialog_doing));

        classId = getArguments().getInt("id");
        registerReceiver3();
        // The first page shows the blocking dialog; refresh and load-more pass false because the
        // refresh layout shows its own progress.
        loadNotes(true);
    }
    private void registerReceiver3()
    {
        // Listens for this list's refresh action; the receiver acts only when the intent carries a
        // NoteBean under "noteBean".
        IntentFilter mFilter = new IntentFilter("Broadcast_reflash_note_my");
        mFilter.setPriority(Integer.MAX_VALUE);
        receiver= new MyReflashReceiver();
        AppUtils.registerAppReceiver(getActivity(), receiver, mFilter);
    }
    private class MyReflashReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Object extra=intent.getSerializableExtra("noteBean");
            // instanceof also rejects a missing extra (null), so a broadcast without a note is
            // ignored instead of adding an empty row.
            if (extra instanceof NoteBean)
            {
                adapter.addFirstItem((NoteBean) extra);
            }
        }
    }
    @Override
    public void onDestroy()
    {
        // Both null checks cover a fragment destroyed before onLazyLoad ran. The tag matches the
        // one given to addToRequestQueue, so this cancels this fragment's pending list and delete
        // requests.
        if (app!=null)
        {
            app.cancelAll("NoteMyFragment");
        }
        if (receiver!=null)
        {
            getActivity().unregisterReceiver(receiver);
        }
        // The response listeners test loadingDialog for null, so clearing it keeps any callback
        // that still arrives from touching the dialog.
        loadingDialog=null;
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position)
    {
        // Negative positions, such as RecyclerView's NO_POSITION (-1), are skipped before the
        // adapter is indexed.
        if (position>=0)
        {
            switch (view.getId())
            {
                // Only the delete view of a row is handled; clicks on other child views fall
                // through.
                case R.id.tv_delete:
                    deleteNote(position);
                    break;
            }
        }
    }
    @Override
    public void onRVItemClick(ViewGroup parent, View view, int position)
    {
        if (position>=0)
        {
            // The whole NoteBean is passed as a Serializable extra, so the detail screen gets the
            // row's data without another request.
            Intent intent=new Intent(getActivity(), NoteDetailActivity.class);
            intent.putExtra("noteBean",(Serializable)adapter.getItem(position));
            startActivity(intent);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout)
    {
        // Resetting paging before reloading makes the next request ask for page 1 and re-enables
        // load-more even if the previous list had ended.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();

        loadNotes(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout)
    {
        // Returning false tells the refresh layout there is nothing to load; e.g. after a page of
        // 7 notes hasMore is false and no request is sent.
        if (hasMore)
        {
            pageIndex++;
            loadNotes(false);
            return true;
        } else
        {
            return false;
        }
    }
    private void loadNotes(final boolean if_show_dialog)
    {
        if (if_show_dialog)
        {
            if (loadingDialog!=null)
            {
                loadingDialog.show();
            }
        }
        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject();
            jsonObject.put("ClassId", classId);
            jsonObject.put("Type", 1);
            jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            jsonObject.put("PageIndex", pageIndex);
            // PageSize 10 must match the threshold of 10 used below to decide hasMore.
            jsonObject.put("PageSize", 10);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://app.example/api/Cms/GetNoteBookList",
                jsonObject,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponse(response);
                    }

                    public void parseResponse(JSONObject response) {
                        try {
                            System.out.println("笔记列表："+response.toString());
                            // The dialog and refresh indicators are closed before parsing, so they
                            // stop even when ErrorCode is not 0 or a missing field makes parsing
                            // throw.
                            if (loadingDialog!=null)
                            {
                                loadingDialog.dismiss();
                            }
                            if(refreshLayout!=null)
                            {
                                refreshLayout.endRefreshing();
                                refreshLayout.endLoadingMore();
                            }
                            // ErrorCode 0 means success; any other value shows the server's
                            // ErrorMessage as a toast and leaves the list unchanged.
                            if (response.getInt("ErrorCode") == 0)
                            {
                                JSONObject dataJsonObject = response
                                        .getJSONObject("Data");
                                JSONArray jsonArray = dataJsonObject
                                        .getJSONArray("NoteBookList");
                                List<NoteBean> list = new ArrayList<NoteBean>();
                                // Every field is read with a strict getter, so one missing or
                                // mistyped field throws JSONException and the whole page is
                                // dropped, not just that note.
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
                                    list.add(bean);
                                }
                                // A short page ends paging: receiving 10 keeps hasMore true,
                                // receiving 0 to 9 sets it false, so a full last page needs one
                                // more, empty request before paging stops.
                                if (list.size() < 10) {
                                    hasMore = false;
                                }
                                // Results are appended; a refresh has already cleared the adapter,
                                // so page 1 starts from an empty list.
                                adapter.addMoreData(list);
                            } else
                            {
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
                // Undoes the load-more increment so the same page is asked for again; e.g. page 3
                // fails, pageIndex goes back to 2, and the next load-more requests 3 again. Page 1
                // is never stepped below 1.
                if (pageIndex > 1) pageIndex--;
                System.out.println(arg0.toString());
                if (loadingDialog!=null)
                {
                    loadingDialog.dismiss();
                }
                if(refreshLayout!=null)
                {
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                }
            }
        });
        // Queued under the fragment's tag so onDestroy can cancel it.
        app.addToRequestQueue(jsonObjectRequest,"NoteMyFragment");
    }
    /**
     * Deletes the note at an adapter position; the position captured at click time is reused in
     * the success callback.
     */
    private void deleteNote(final int position)
    {
        if (loadingDialog!=null)
        {
            loadingDialog.show();
        }
        JSONObject jsonObject=null;
        try
        {
            jsonObject=new JSONObject();
            // The id is read from the row at click time, and on success the same position is read
            // again, so the rows must keep their order until the response arrives.
            jsonObject.put("Id", adapter.getItem(position).getId());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, "http://app.example/api/Cms/DeleteNoteBook",
                jsonObject,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponse(response);
                    }
                    public void parseResponse(JSONObject response) {
                        try {
                            System.out.println("笔记删除："+response.toString());
                            if (loadingDialog!=null)
                            {
                                loadingDialog.dismiss();
                            }
                            if (response.getInt("ErrorCode") == 0)
                            {
                                //发送刷新广播
                                Intent it = new Intent("Broadcast_reflash_note_recommend");
                                // The recommend list removes its copy by this id. The broadcast is
                                // built before removeItem because the id is read from the row at
                                // position, which would hold another note after removal.
                                it.putExtra("type", "delete");
                                it.putExtra("deleteNoteId",adapter.getItem(position).getId());
                                getActivity().sendBroadcast(it);

                                adapter.removeItem(position);
                            } else
                            {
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
                // On failure the row stays in the list and only the dialog is closed.
                System.out.println(arg0.toString());
                if (loadingDialog!=null)
                {
                    loadingDialog.dismiss();
                }

            }
        });
        app.addToRequestQueue(jsonObjectRequest,"NoteMyFragment");
    }
}
