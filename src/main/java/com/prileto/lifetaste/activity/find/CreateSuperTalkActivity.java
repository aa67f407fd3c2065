/*
 * Lets the user pick up to ten topics, shows them as removable tags, and returns them to the
 * caller. On start it restores the selection passed in the "listTalk" extra. It fills one list
 * with up to five locally stored history topics followed by server-recommended ones, and switches
 * to a paged server search whenever the search box has text. Each pick from either list is checked
 * for a duplicate title, written to the local history table, appended to selectedTalks and drawn
 * as a tag; confirm hands selectedTalks back under the same extra. Every network request is tagged
 * with the activity's name so that all of them can be cancelled together.
 */
package com.prileto.lifetaste.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.SuperTalkAdapter;
import com.prileto.lifetaste.adapter.SuperTalkSearchAdapter;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.SuperTalkBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.TagsLayout;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加话题界面
 */
public class CreateSuperTalkActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_confirm)
    TextView tvConfirm;
    @Bind(R.id.et_search_content)
    EditText etSearchContent;
    @Bind(R.id.tags_layout)
    TagsLayout tagsLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.recycler_view_search)
    RecyclerView recyclerViewSearch;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;

    private SuperTalkSearchAdapter searchAdapter;  //话题搜索适配器
    private SuperTalkAdapter talkAdapter;  //本地话题适配器
    private MyApplication application;
    private LoadingDialog loadingDialog;  //提示框样式

    /**
     * Backs talkAdapter: history rows are inserted at the front and recommended topics are
     * appended after them, with the adapter notified after each change.
     */
    private List<SuperTalkBean> talkList;  //获取的话题集合
    /**
     * Holds the selected topics in the same order as the tag views in tagsLayout. The delete
     * handler relies on that order, because it removes index i from both.
     */
    private List<SuperTalkBean> selectedTalks;  //选中的话题集合
    /**
     * Keyword of the current search with every space removed, sent again with each page request.
     */
    private String searchKeyword = "";
    /**
     * One-based page of search results. It is reset to 1 for each new keyword and incremented
     * before each load-more request.
     */
    private int pageIndex = 1;
    /**
     * Cleared when a search page returns fewer than 10 titles; from then on load-more is refused
     * until the keyword changes and resets it.
     */
    private boolean hasMore = true;
    /**
     * Caps how many topics can be selected, so once 10 are chosen further picks only show a toast.
     * The request bodies send a literal 10 rather than this field.
     */
    private int pageSize = 10;

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reports page start, resume and a named event to the analytics SDK; onPause
        // reports the matching page end and pause.
        MobclickAgent.onPageStart("CreateSuperTalkActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "CreateSuperTalkActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CreateSuperTalkActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_create_super_talk);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Order matters here. Adapters are attached before the selection is restored, and
        // loadLocalTalks runs synchronously before loadHotTalks queues its request. Because
        // history rows are added at index 0, they stay ahead of recommended ones: with 3 history
        // rows and 10 recommended results, talkList ends with the 3 rows followed by the 10.
        setStatusBarColor(R.color.global_topbar);
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));

        application = (MyApplication) getApplication();
        talkList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(CreateSuperTalkActivity.this,
                LinearLayoutManager.VERTICAL, false));
        talkAdapter = new SuperTalkAdapter(CreateSuperTalkActivity.this, talkList);
        recyclerView.setAdapter(talkAdapter);

        initSearchList();

        //获取传过来的话题选中集合
        selectedTalks = (List<SuperTalkBean>) getIntent().getSerializableExtra("listTalk");
        // getSerializableExtra returns null when the caller passed no "listTalk", and an empty
        // list is used in that case.
        if (selectedTalks == null)
            selectedTalks = new ArrayList<>();
        //添加之前选定的标签
        tagsLayout.setVisibility(View.GONE);
        // The tag area stays hidden unless at least one selected topic is restored. One tag view
        // is added per entry, in list order, which keeps the tags aligned index for index with
        // selectedTalks.
        tagsLayout.removeAllViews();
        if (selectedTalks.size() > 0) {
            tagsLayout.setVisibility(View.VISIBLE);
            for (SuperTalkBean superTalkBean : selectedTalks) {
                addTagView(superTalkBean);
            }
        }
        //加载本地话题历史记录
        loadLocalTalks();
        //加载最新热门话题
        loadHotTalks();
    }

    //动态添加标签
    private void addTagView(SuperTalkBean superTalkBean) {
        // Builds one pill: a horizontal LinearLayout holding the title text and a clear icon,
        // sized in dp through DensityUtil.dip2px, and appends it to tagsLayout with wrap-content
        // margin params. The icon's left margin of 20 is in raw pixels, not dp.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundResource(R.drawable.transparent_gray_fill_90);
        linearLayout.setPadding(DensityUtil.dip2px(this, 10),
                DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 10),
                DensityUtil.dip2px(this, 5));
        //添加标签内容
        TextView tvContent = new TextView(this);
        tvContent.setText(superTalkBean.getTitle());
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvContent.setTextColor(ContextCompat.getColor(CreateSuperTalkActivity.this, R.color.textColor6));
        linearLayout.addView(tvContent);
        //添加标签删除按钮
        ImageView ivDel = new ImageView(this);
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 20),
                DensityUtil.dip2px(this, 20));
        imgLayoutParams.setMargins(20, 0, 0, 0);
        ivDel.setLayoutParams(imgLayoutParams);
        ivDel.setPadding(DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 2),
                DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 2));
        ivDel.setImageResource(R.mipmap.icon_clear);
        // The stored title identifies which selection this delete button belongs to when it is
        // clicked.
        ivDel.setTag(superTalkBean.getTitle());
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks backwards so that removing index i does not shift entries not yet checked.
                // Every selection with the matching title is removed, together with the tag view
                // at the same index.
                for (int i = selectedTalks.size() - 1; i >= 0; i--) {
                    if (selectedTalks.get(i).getTitle().equals(v.getTag().toString())) {
                        selectedTalks.remove(i);
                        tagsLayout.removeViewAt(i);
                    }
                }
            }
        });
        linearLayout.addView(ivDel);
        tagsLayout.addView(linearLayout, layoutParams);
    }

    //初始化搜索列表
    private void initSearchList() {
        //通过 Display 获取屏幕的宽度
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Assigned from the display width and not used further in this method.
        int screenHeight = dm.widthPixels;
        //创建adapter
        refreshLayout.setDelegate(this);
        // Row clicks on the search adapter go to onRVItemClick, and child clicks go to the empty
        // onItemChildClick.
        searchAdapter = new SuperTalkSearchAdapter(recyclerViewSearch);
        searchAdapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        searchAdapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
        recyclerViewSearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        // Pull-down refresh is disabled, so the refresh layout only drives load-more paging
        // through onBGARefreshLayoutBeginLoadingMore.
        refreshLayout.setPullDownRefreshEnable(false);
        recyclerViewSearch.addItemDecoration(new RecyclerDividerDecoration(CreateSuperTalkActivity.this));
        recyclerViewSearch.setLayoutManager(new LinearLayoutManager(CreateSuperTalkActivity.this,
                LinearLayoutManager.VERTICAL, false));
        // The RecyclerView gets the adapter's header/footer wrapper rather than the adapter
        // itself.
        recyclerViewSearch.setAdapter(searchAdapter.getHeaderAndFooterAdapter());
    }

    @Override
    protected void initListeners() {
        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text starts a fresh search. Paging is reset, old results are
                // cleared, and the keyword itself becomes the first row, so it can be picked even
                // if the server returns nothing. For example, typing "a b" sets searchKeyword to
                // "ab" and requests page 1.
                if (!StringUtils.isEmpty(s.toString())) {  //搜索有值
                    // Asks the application to cancel requests tagged with this activity's name,
                    // which covers earlier searches and a still-pending recommended-topic request.
                    if (application != null)
                        application.cancelAll("CreateSuperTalkActivity");
                    searchKeyword = etSearchContent.getText().toString().replace(" ", "");
                    recyclerView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    hasMore = true;
                    pageIndex = 1;
                    //初始化搜索列表数据
                    searchAdapter.clear();
                    SuperTalkBean superTalkBean = new SuperTalkBean();
                    superTalkBean.setTitle(searchKeyword);
                    searchAdapter.addFirstItem(superTalkBean);

                    searchTalks();
                } else {  //搜索框无值
                    // An empty box brings back the history/recommended list and empties the search
                    // results. Paging state is left as it is and is reset on the next non-empty
                    // text.
                    recyclerView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    //初始化搜索列表数据
                    searchAdapter.clear();
                }
            }
        });
        talkAdapter.setOnItemClickListener(new SuperTalkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A pick from the local list is accepted only while fewer than pageSize topics are
                // selected, and an already selected title is ignored without notice. Otherwise the
                // topic is saved to history, added to selectedTalks and shown as a tag, in that
                // order.
                if (selectedTalks.size() < pageSize) {
                    boolean isHas = false;  //检查集合中是否存在
                    for (int i = 0; i < selectedTalks.size(); i++) {
                        if (selectedTalks.get(i).getTitle().equals(talkList.get(position).getTitle())) {
                            isHas = true;
                        }
                    }
                    if (!isHas) {  //不存在
                        tagsLayout.setVisibility(View.VISIBLE);
                        saveTalkHistory(talkList.get(position));
                        selectedTalks.add(talkList.get(position));
                        addTagView(talkList.get(position));
                    }
                } else {
                    showToast("新增话题不得超过" + pageSize + "个，请编辑删除一些");
                }
            }
        });
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels outstanding tagged requests before the tag views are emptied and the field is
        // released.
        if (application != null)
            application.cancelAll("CreateSuperTalkActivity");
        tagsLayout.removeAllViews();
        tagsLayout = null;
        System.gc();
        super.onDestroy();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // Both buttons hide the soft keyboard first. Cancel then finishes without setting a
        // result, while confirm returns selectedTalks under "listTalk" with RESULT_OK. That list
        // is the one restored in initData, so it holds the caller's original picks minus any
        // deleted tags plus any new ones.
        switch (view.getId()) {
            case R.id.tv_cancel:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_confirm:
                InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm2 != null)
                    imm2.hideSoftInputFromWindow(view.getWindowToken(), 0);

                Intent intent = new Intent();
                intent.putExtra("listTalk", (Serializable) selectedTalks);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View view, int position) {
        // Applies the same cap, duplicate-title check and save/add/tag order as the local list to
        // a pick from the search list. After each new search, position 0 is the typed-keyword row;
        // negative positions are ignored.
        if (position >= 0) {
            if (selectedTalks.size() < pageSize) {
                boolean isHas = false;  //检查集合中是否存在
                for (int i = 0; i < selectedTalks.size(); i++) {
                    if (selectedTalks.get(i).getTitle().equals(searchAdapter.getItem(position).getTitle())) {
                        isHas = true;
                    }
                }
                if (!isHas) {  //不存在
                    tagsLayout.setVisibility(View.VISIBLE);
                    saveTalkHistory(searchAdapter.getItem(position));
                    selectedTalks.add(searchAdapter.getItem(position));
                    addTagView(searchAdapter.getItem(position));
                }
            } else {
                showToast("新增话题不得超过" + pageSize + "个，请编辑删除一些");
            }
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout there is nothing more to load because the last
        // page was short. Otherwise it requests the next page and returns true, and the loading
        // state lasts until the searchTalks callback calls endLoadingMore. Example: page 1 yields
        // 10 titles and page 2 yields 4, so the following call returns false.
        if (!hasMore) {  //没有更多数据
            return false;
        } else {
            pageIndex++;
            searchTalks();
            return true;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    private void saveTalkHistory(SuperTalkBean superTalkBean) {
        // Upserts by title. An existing history row only has its time refreshed to the current
        // milliseconds, so it sorts as recent again. A new title is saved with saveType 0, marking
        // local history, while recommended topics carry 1. A database error is only printed, and
        // the caller still adds the selection.
        try {
            //查询是否存在此记录
            SuperTalkBean bean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(SuperTalkBean.class).where(
                    "Title", "=", superTalkBean.getTitle()));
            if (bean != null) {
                bean.setTime(System.currentTimeMillis() + "");
                MyApplication.getInstance().getDbUtils().update(bean, "time");
            } else {
                //存入数据库
                superTalkBean.setTime(System.currentTimeMillis() + "");
                superTalkBean.setSaveType(0);  //本地历史记录
                MyApplication.getInstance().getDbUtils().saveBindingId(superTalkBean);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //加载本地的话题历史记录
    private void loadLocalTalks() {
        try {
            // Creates the table on first use, then reads at most five rows ordered by time and
            // inserts them at the front of talkList, all on the calling thread.
            MyApplication.getInstance().getDbUtils().createTableIfNotExist(SuperTalkBean.class);
            List<SuperTalkBean> talks = MyApplication.getInstance().getDbUtils().findAll(
                    Selector.from(SuperTalkBean.class).orderBy("time", true).limit(5).offset(0));
            if (talks != null) {
                talkList.addAll(0, talks);
                talkAdapter.notifyDataSetChanged();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //加载网络热门话题
    private void loadHotTalks() {
        // Shows the loading dialog and requests the first page of recommended topics (IsRecommend
        // 1, ten per page). Both the success and the error callbacks dismiss the dialog.
        if (loadingDialog != null)
            loadingDialog.show();
        //准备数据
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("IsRecommend", 1);
            jsonObject.put("PageIndex", 1);
            jsonObject.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "http://api.host.example/api/Theme/GetThemeList",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取热门：" + response.toString());
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    // ErrorCode 0 means success, and any other code shows ErrorMessage as a toast.
                    // Each ThemeList entry becomes a bean marked saveType 1. Because the batch is
                    // collected before addAll, a missing field throws JSONException and leaves
                    // talkList unchanged.
                    if (response.getInt("ErrorCode") == 0) {
                        JSONObject data = response.getJSONObject("Data");
                        List<SuperTalkBean> listHotTheme = new ArrayList<>();
                        JSONArray jsonArray = data.getJSONArray("ThemeList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            SuperTalkBean talk = new SuperTalkBean();
                            talk.setId(jsonObject.getInt("Id"));
                            talk.setTitle(jsonObject.getString("Title"));
                            talk.setSummary(jsonObject.getString("Summary"));
                            talk.setType(jsonObject.getInt("Type"));
                            talk.setUrl(jsonObject.getString("Url"));
                            talk.setStatusType(jsonObject.getInt("StatusType"));
                            talk.setSaveType(1);  //服务器推荐话题
                            listHotTheme.add(talk);
                        }
                        talkList.addAll(listHotTheme);
                        talkAdapter.notifyDataSetChanged();
                    } else {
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
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
        // Tagging the request with the activity name lets cancelAll in the text watcher and in
        // onDestroy reach it.
        application.addToRequestQueue(jsonObjectRequest, "CreateSuperTalkActivity");
    }

    //搜索话题
    private void searchTalks() {
        //准备数据
        JSONObject jsonObject = null;
        try {
            // The body carries the current keyword and pageIndex, and its page size is a literal
            // 10, matching the short-page check in the response.
            jsonObject = new JSONObject();
            jsonObject.put("KeyWord", searchKeyword);
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "http://api.host.example/api/Theme/SerachTheme",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取搜索：" + response.toString());
                    // Both end calls run before parsing, so the refresh layout leaves its loading
                    // state even when the server returns an error code or parsing fails.
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                    if (response.getInt("ErrorCode") == 0) {
                        JSONObject data = response.getJSONObject("Data");
                        List<SuperTalkBean> listSearchTheme = new ArrayList<>();
                        // TitleList is an array of plain strings, so search beans carry only a
                        // title. A batch shorter than 10 marks the last page, and results are
                        // appended after the existing rows, including the keyword row.
                        JSONArray jsonArray = data.getJSONArray("TitleList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SuperTalkBean talk = new SuperTalkBean();
                            talk.setTitle(jsonArray.getString(i));
                            listSearchTheme.add(talk);
                        }
                        if (listSearchTheme.size() < 10)
                            hasMore = false;
                        searchAdapter.addMoreData(listSearchTheme);
                    } else {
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
                // On a network error only the loading state ends; hasMore and pageIndex are not
                // touched.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
        application.addToRequestQueue(jsonObjectRequest, "CreateSuperTalkActivity");
    }
}
