/*
 * Shows the signed-in member's notes as a paged list with pull-to-refresh and load-more. initData
 * sets up the top bar, the loading dialog, the image options and the recycler view, then fetches
 * page 1. The refresh delegate methods move pageIndex and hasMore and call loadNotes again, whose
 * callbacks append rows to the adapter. Tapping a row opens the note details, tapping its class
 * opens the class page, and the delete button posts a delete and removes the row. Both requests
 * are queued under the tag that onDestroy passes to cancelAll.
 */
package com.prileto.lifetaste.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.MyNoteAdapter;
import com.prileto.lifetaste.activity.NoteDetailActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.NoteBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的笔记
 */
public class MyNoteActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;

    /**
     * Holds the loaded notes; the recycler view shows its header-and-footer wrapper, so rows are
     * read and removed through this adapter by position.
     */
    private MyNoteAdapter adapter;

    /**
     * Shown only for the first load and for deletes; every callback that ends a request dismisses
     * it.
     */
    private LoadingDialog loadingDialog;
    private MyApplication app;
    /**
     * 1-based page to request next. Refresh resets it to 1 and load-more advances it, while a
     * failed request steps it back.
     */
    private int pageIndex = 1;
    /**
     * Cleared once a page returns fewer than 10 notes; while it is false, load-more sends no
     * request.
     */
    private boolean hasMore = true;

    private DisplayImageOptions imageOptions;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyNoteActivity"); //统计页面
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "MyNoteActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyNoteActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_note);
    }

    @Override
    protected void bindViews() {
        // Fills topbar, recyclerview and refreshLayout. initData dereferences them, so this
        // binding has to happen before initData.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(MyNoteActivity.this);
        topbar.setTitleName(getResources().getString(R.string.my_note));

        // loadNotes and onDestroy use app for queuing and cancelling, so it is set before the
        // first load at the end of this method.
        app = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));

        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)        //加载中时的显示的图片
                .showImageForEmptyUri(R.drawable.image_no)    //加载图片的Uri为空（即图片为空）时候的显示的图片
                .showImageOnFail(R.drawable.image_error)             //图片加载失败时候显示的图片
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)    //设置下载的图片是否在内存中缓存
                .cacheOnDisk(true)    //设置下载的图片是否在本地sd卡中缓存
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565) //图片解析方式
                .build();                //创建DisplayImageOption对象

        // The adapter is created here and loadNotes appends to it on response, so this call must
        // come before the first load.
        setupRecyclerView();

        // true shows the loading dialog, because no pull indicator is running on the first fetch.
        loadNotes(true);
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
        // app is set only in initData; the check keeps onDestroy from failing if the activity ends
        // before initData ran.
        if (app != null) {
            // Uses the same tag that loadNotes and deleteNote queue their requests under.
            app.cancelAll("MyNoteActivity");
        }
        super.onDestroy();
    }

    /**
     * 初始化recyclerview视图的设置
     */
    private void setupRecyclerView() {
        // 设置刷新代理
        refreshLayout.setDelegate(this);
        // 设置数据源
        adapter = new MyNoteAdapter(recyclerview, imageOptions);
        // The casts select the listener interfaces this activity implements, so clicks come back
        // to onRVItemClick and onItemChildClick.
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
        // Both scroll callbacks are empty, so this listener changes nothing; paging is driven by
        // the refresh layout instead.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        recyclerview.addItemDecoration(new RecyclerDividerDecoration(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // 设置适配器
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {

        // A negative position (RecyclerView reports -1 when a view has no adapter position) is
        // ignored, so getItem never receives it.
        if (position >= 0) {
            if (itemView.getId() == R.id.tv_delete) {
                // The position is handed to deleteNote, which uses it both to read the note and to
                // remove the row on success.
                deleteNote(position);
            } else if (itemView.getId() == R.id.layout_class) {
                Intent intent = new Intent(MyNoteActivity.this, ClassIntroductionActivity.class);
                // Only the class id is passed, under the key classId.
                intent.putExtra("classId", adapter.getItem(position).getClassId());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        if (position >= 0) {
            Intent intent = new Intent(MyNoteActivity.this, NoteDetailActivity.class);
            // The whole NoteBean travels in the intent, so the cast needs NoteBean to be
            // Serializable or it throws ClassCastException here.
            intent.putExtra("noteBean", (Serializable) adapter.getItem(position));
            startActivity(intent);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Paging is reset before clearing, so the reload asks for page 1 and load-more works again
        // even after the last page was reached. No dialog is shown because the pull indicator is
        // already visible.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        loadNotes(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout there is nothing more to load. With 25 notes,
        // pages 1 and 2 return 10 each and page 3 returns 5, which clears hasMore, so the next
        // pull-up returns false without sending a request.
        if (hasMore) {
            pageIndex++;
            loadNotes(false);
            return true;
        }
        return false;
    }

    /**
     * 加载笔记列表
     */
    private void loadNotes(boolean needShowProDialog) {

        // needShowProDialog is true only for the first load from initData.
        if (needShowProDialog) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        JSONObject params = null;
        try {
            params = new JSONObject();
            // The request identifies the member by the token stored in BeanUser.
            params.put("MemberAccount", BeanUser.get_instance().getToken());
            params.put("PageIndex", pageIndex);
            // PageSize 10 matches the size check in onResponse that decides hasMore.
            params.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonRequest11 = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/api/Cms/GetMyNoteBookList", params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("笔记列表：" + response.toString());
                    // The dialog and both refresh indicators stop before parsing, so a
                    // JSONException further down still leaves the screen idle. Both end calls are
                    // made because this callback does not know whether a refresh or a load-more
                    // started it.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (refreshLayout != null) {
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }
                    int ErrorCode = response.getInt("ErrorCode"); // 获取错误号
                    // Only ErrorCode 0 carries Data; any other code shows the server's
                    // ErrorMessage as a toast and leaves the list unchanged.
                    if (ErrorCode == 0) {
                        // 获取返回数据
                        JSONObject object = response.getJSONObject("Data");
                        JSONArray jsonArray = object.getJSONArray("MyNoteBookList");
                        // 笔记列表
                        List<NoteBean> NoteBeans = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            NoteBean NoteBean = new NoteBean();
                            NoteBean.setId(object1.getInt("Id"));
                            NoteBean.setContent(object1.getString("Content"));
                            NoteBean.setSee(object1.getBoolean("IsSee"));
                            NoteBean.setTime(object1.getString("Time"));
                            // Author name and photo come from the signed-in user in BeanUser
                            // rather than from the response, since the list is requested for that
                            // member.
                            NoteBean.setName(BeanUser.get_instance().getNickName());
                            NoteBean.setPhotoUrl(BeanUser.get_instance().getPhotoUrl());
                            NoteBean.setClassId(object1.getInt("ClassId"));
                            NoteBean.setClassTitle(object1.getString("ClassTitle"));
                            NoteBean.setClassPhotoUrl(object1.getString("ClassPhotoUrl"));
                            NoteBeans.add(NoteBean);
                        }
                        // A short page marks the end: 7 notes on page 3 set hasMore to false.
                        // Exactly 10 keep it true, so a list whose size is a multiple of 10 ends
                        // only on a later empty page.
                        if (NoteBeans.size() < 10) {
                            hasMore = false;
                        }
                        // Appends rather than replaces; refresh has already cleared the adapter,
                        // so page 1 after a refresh starts from an empty list.
                        adapter.addMoreData(NoteBeans);

                    } else {
                        String ErrorMessage = response.getString("ErrorMessage"); //错误信息
                        showToast(ErrorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                // Steps back the page that failed so the next load-more retries it: if page 3
                // fails, pageIndex returns to 2 and the next pull-up asks for 3 again. Page 1
                // stays at 1.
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

        // The tag ties this request to the cancelAll call in onDestroy.
        app.addToRequestQueue(jsonRequest11, "MyNoteActivity");
    }

    /**
     * 删除笔记
     */
    private void deleteNote(final int tag) {
        // The dialog is always shown here, since no refresh indicator covers a delete.
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        JSONObject params = null;
        try {
            params = new JSONObject();
            // Only the note's Id is sent, read from the row at tag when the request is built.
            params.put("Id", adapter.getItem(tag).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonRequest11 = new JsonObjectRequest(Request.Method.POST,
                "http://api.example/api/Cms/DeleteNoteBook", params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("笔记删除：" + response.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    int ErrorCode = response.getInt("ErrorCode"); // 获取错误号
                    if (ErrorCode == 0) {
                        // Removes the row by the position captured when delete was tapped; the
                        // list is not reloaded.
                        adapter.removeItem(tag);

                    } else {
                        String ErrorMessage = response.getString("ErrorMessage"); //错误信息
                        showToast(ErrorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                // On failure only the dialog is closed and the row stays in the list.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

        app.addToRequestQueue(jsonRequest11, "MyNoteActivity");
    }
}
