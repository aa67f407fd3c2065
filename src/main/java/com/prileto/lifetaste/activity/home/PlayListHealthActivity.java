/*
 * Shows a list of health audio items with pull-to-refresh and load-more, and hands a tapped item
 * to the background MusicService for playback. initTopbar picks the data source: a list passed in
 * the intent, the paged GetCmsListV2 feed when no healthId is given, or the day list for a
 * healthId. Both network paths parse each entry into an InformationBean, append it to beanList and
 * the adapter, and update hasMore for the refresh layout. A tap writes the track to preferences,
 * broadcasts to the float layout and points the service at the adapter's data, while syncRunnable
 * polls the service to mark the playing row.
 */
package com.prileto.lifetaste.activity.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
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
import com.lidroid.xutils.db.sqlite.Selector;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.PlayListHealthAdapter;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.base.NewBaseAppCompatActivity;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.bean.LikeBean;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.service.MusicService;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 养生音频播放列表界面
 */
public class PlayListHealthActivity extends NewBaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Owns the Volley request queue used by both request methods; onDestroy also uses it to cancel
     * this screen's tagged requests.
     */
    private MyApplication app;
    /**
     * Built in initTopbar before initViews runs, because initViews passes it to the adapter's
     * constructor.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Created in initTopbar and shown only when the first load passes true; every response and
     * error callback dismisses it after a null check.
     */
    private LoadingDialog loadingDialog;

    // 每次请求的条数
    private static final int PAGE_SIZE = 10;
    // 顶部栏
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    // RecyclerView
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    // RecyclerView 下拉刷新+上拉加载
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;
    // RecyclerView 适配器
    private PlayListHealthAdapter adapter;
    // 列表数据
    private List<InformationBean> beanList;
    // 是否上拉加载有更多
    private boolean hasMore = true;
    // 当前页数
    private int pageIndex = 1;
    // docType搜索类型
    private String docType = "REGIMEN";
    // 场景id，未传入时为-1
    private int healthId;

    /**
     * Set to a local MusicService in initTopbar, replaced by the bound instance in
     * onServiceConnected and nulled on disconnect, so every reader checks for null.
     */
    private MusicService musicService;
    /**
     * Receives the selected track's details in onRVItemClick; it is set in initTopbar and used
     * there without a null check.
     */
    private PreferenceHelper preferenceHelper;

    /**
     * 与后台播放服务的连接
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder must be a MusicService.LocalBinder, or this cast throws.
            musicService = ((MusicService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With null here, onRVItemClick and syncRunnable skip every service call until the
            // service connects again.
            musicService = null;
        }
    };

    /**
     * 设置界面可见
     */
    @Override
    protected void onResume() {
        //运用同步Handler延时两百毫秒刷新列表的播放状态图片,避免不同步的现象
        handler.removeCallbacks(syncRunnable);
        // Posting runs the first sync at once, and syncRunnable then reschedules itself. The
        // removeCallbacks call before it stops a second loop from starting on each resume. onPause
        // does not stop the loop; only onDestroy does.
        handler.post(syncRunnable);
        // 友盟统计
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause, so that each start has
        // a matching end.
        MobclickAgent.onPageStart("PlayListHealthActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "PlayListHealthActivity");
    }

    /**
     * 设置页面暂停
     */
    @Override
    protected void onPause() {
        // 友盟统计
        super.onPause();
        MobclickAgent.onPageEnd("PlayListHealthActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {
        // Only sets the layout here; the @Bind fields stay null until initListeners runs.
        setContentView(R.layout.activity_play_list_health);
    }

    @Override
    protected void initListeners() {
        // Fills topbar, recyclerview and refreshLayout through the ViewBinder. initTopbar and
        // initViews read these fields, so they need this call to run first.
        ButterKnife.bind(this);
    }

    @Override
    protected void initTopbar() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.play_list));
        loadingDialog = new LoadingDialog(PlayListHealthActivity.this, R.style.MyDialog, getString(R.string.dialog_doing));
        // Must be set before loadDocList or setTranslucentStatus runs below, since both queue
        // their request through app.
        app = (MyApplication) getApplication();
        // RGB_565 stores two bytes per pixel with no alpha, half of ARGB_8888; images are cached
        // both in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        preferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
        // Builds the adapter, which the intent list below is added to, so it has to exist first.
        initViews();
        // Until onServiceConnected fires, the null checks in onRVItemClick and syncRunnable pass
        // on this locally built object instead of the bound one.
        musicService = new MusicService();
        bindMusicService();
        Intent intent = getIntent();
        // -1 means the intent had no healthId. That choice selects GetCmsListV2 paging instead of
        // the day list, both here and on refresh.
        healthId = intent.getIntExtra("healthId", -1);
        // Unchecked cast; a non-empty list is shown as given and no request is sent.
        beanList = (List<InformationBean>) intent.getSerializableExtra("list");
        if (beanList != null && beanList.size() != 0) {
            adapter.addMoreData(beanList);
            // A passed-in list counts as complete, so load-more returns false. A pull-to-refresh
            // still clears it and fetches from the network.
            hasMore = false;
        } else {
            // A fresh list so that the response handlers can addAll into it and refresh can clear
            // it.
            beanList = new ArrayList<>();
            if (healthId == -1) {
                // First page with the loading dialog; pageIndex is still 1 here.
                loadDocList(true);
            } else {
                // Fetches the day list for healthId with the loading dialog shown.
                setTranslucentStatus(true);
            }
        }
    }

    /**
     * 绑定后台播放服务
     */
    private void bindMusicService() {
        // Starting the service before binding keeps it running after onDestroy unbinds;
        // BIND_AUTO_CREATE creates it if it is not running yet.
        Intent intent = new Intent(this, MusicService.class);
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initViews() {
        // 为BGARefreshLayout设置代理
        refreshLayout.setDelegate(this);
        // The list shows the adapter's header-and-footer wrapper, set at the end of this method,
        // not the adapter itself.
        adapter = new PlayListHealthAdapter(recyclerview, imageOptions);
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A positive dy means the list moved toward later rows, which hides the floating
                // layout; any other value, zero included, shows it.
                if (dy > 0) {
                    hideFloat();
                } else {
                    showFloat();
                }
            }
        });
        // 设置下拉刷新和上拉加载的风格
        BGANormalRefreshViewHolder stickyNavLayoutRefreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(stickyNavLayoutRefreshViewHolder);
        // 设置列表间隔
        recyclerview.addItemDecoration(new RecyclerDividerDecoration(PlayListHealthActivity.this));
        // 设置列表的布局管理器
        recyclerview.setLayoutManager(new LinearLayoutManager(PlayListHealthActivity.this, LinearLayoutManager.VERTICAL, false));
        // 绑定适配器
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    /**
     * Left empty; the first request is sent from initTopbar once the intent has been read.
     */
    @Override
    protected void initRequest() {
    }

    @Override
    public void goBack() {
        // Closing the screen leads to onDestroy, which cancels requests and unbinds the service.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (app != null) {
            // Cancels queued requests that carry this class name, the tag both request methods
            // use; Volley skips the callbacks of cancelled requests.
            app.cancelAll("PlayListHealthActivity");
        }
        // A null token removes every pending callback, which ends the syncRunnable loop started in
        // onResume.
        handler.removeCallbacksAndMessages(null);
        if (serviceConnection != null) {
            // Unbinding does not stop the service, because it was also started with startService.
            unbindService(serviceConnection);
        }
        loadingDialog = null;
        topbar = null;
        System.gc();
        super.onDestroy();
    }

    /**
     * Child views trigger no action here; taps on a whole row go to onRVItemClick.
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View childView, int position) {
        // -1 is RecyclerView's no-position value, returned when the row is no longer in the
        // adapter.
        if (position != -1 && musicService != null) {
            InformationBean bean = adapter.getItem(position);
            int audioId = ((InformationBean) adapter.getItem(position)).getId();
            // Stays true, meaning togglePlay runs below, unless the service is in information mode
            // and its current item has the tapped id. Example: the service is at index 2, which
            // holds id 57. Tapping id 57 sets this to false, so the list and index are still
            // replaced but togglePlay is skipped. Tapping id 60 keeps it true.
            boolean isPlaying = true;
            // 当音频列表为课程模式的时候直接覆盖为资讯的列表
            if (musicService.isClassMode()) {
            }
            // 检测当前播放列表跟选中的列表的id是否一致跟大小是否一致
            else {
                if (musicService.getInformationList() != null && musicService.getInformationList().size() > 0) {
                    // An index at or past the list end keeps isPlaying true instead of reading out
                    // of range.
                    if (musicService.getIndex() >= musicService.getInformationList().size()) {
                    } else {
                        if (musicService.getInformationList().get(musicService.getIndex()).getId() != audioId) {
                        } else {
                            isPlaying = false;
                        }
                    }
                }
            }
            // 保存之前，说明是音频模式，不是课程模式
            preferenceHelper.putBoolean("showFloat", true, true);
            // isClass false records audio mode for whoever reads these keys; the keys after it
            // describe the tapped track.
            preferenceHelper.putBoolean("isClass", false, true);
            preferenceHelper.putInt("audioId", audioId, true);
            // Only the first audio URL is saved. An empty string is written when there is none, so
            // the previous track's URL is not left behind.
            if (bean.getAudioUrl() != null && bean.getAudioUrl().size() > 0) {
                preferenceHelper.putString("audioUrl", bean.getAudioUrl().get(0), true);
            } else {
                preferenceHelper.putString("audioUrl", "", true);
            }
            preferenceHelper.putString("audioTitle", bean.getTitle(), true);
            preferenceHelper.putString("audioSummary", bean.getSummary(), true);
            // Only the first thumbnail is saved, with an empty string when there is none, as with
            // audioUrl.
            if (bean.getThumbnailUrl() != null && bean.getThumbnailUrl().size() > 0) {
                preferenceHelper.putString("audioImg", bean.getThumbnailUrl().get(0), true);
            } else {
                preferenceHelper.putString("audioImg", "", true);
            }
            // 调用该广播，让底部小布局显示出来
            sendBroadcast(new Intent("Broadcast_float_layout"));
            musicService.setClassMode(false);
            // The service receives the adapter's current data and the tapped position, even when
            // the same track was tapped again.
            musicService.setInformationList(adapter.getData());
            musicService.setIndex(position);
            // 告诉服务是否需要立即播放
            if (isPlaying) {
                // Both calls are skipped when the tapped track is already the service's current
                // one.
                musicService.setAutoPlay(false);
                musicService.togglePlay(isPlaying);
            }
        }
    }

    // --------------------------RecyclerView下拉刷新+上拉加载更多------------------------------------------
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 加载数据时重置加载状态
        hasMore = true;
        // 重置加载页数
        pageIndex = 1;
        // The adapter and beanList are emptied before the request, so a failed refresh leaves the
        // list empty.
        adapter.clear();
        // 清空列表数据
        beanList.clear();
        // 加载数据
        if (healthId == -1) {
            // No dialog on pull-to-refresh; the layout's own header shows progress.
            loadDocList(false);
        } else {
            // With a healthId, refresh fetches the whole day list again, and a successful response
            // sets hasMore back to false.
            setTranslucentStatus(false);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells the layout a load is under way, and the response or error callback
        // ends it with endLoadingMore; false ends the footer at once. Example with PAGE_SIZE 10:
        // page 1 returns 10 items and hasMore stays true, so this call asks for page 2. If page 2
        // returns 7, hasMore turns false and the next call returns false.
        if (hasMore) {
            pageIndex++;
            // 加载数据
            if (healthId == -1) {
                loadDocList(false);
                return true;
            }
        }
        return false;
    }
    // --------------------------RecyclerView下拉刷新+上拉加载更多------------------------------------------

    /**
     * 通过handler同步音频播放暂停时的状态
     */
    public  Handler handler = new Handler();

    /**
     * 同步播放状态
     */
    public  Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the service's current item only in information mode and only when the index
            // falls inside the list.
            if (musicService != null && !musicService.isClassMode()) {
                if (musicService.getInformationList() != null && musicService.getInformationList().size() > 0) {
                    if (musicService.getInformationList().size() > musicService.getIndex()) {
                        // Redraws only when the playing id has changed, so most polls skip
                        // notifyDataSetChangedWrapper.
                        if (musicService.getInformationList().get(musicService.getIndex()).getId() != adapter.getPlayingId()) {
                            adapter.setPlayingId(musicService.getInformationList().get(musicService.getIndex()).getId());
                            adapter.notifyDataSetChangedWrapper();
                        }
                    }
                }
            }
            // Reschedules itself every 200 ms whatever the checks above found. Only
            // removeCallbacks in onResume or removeCallbacksAndMessages in onDestroy stop it.
            handler.postDelayed(syncRunnable, 200);
        }
    };

    /**
     * 获取当天的养生列表
     *
     * @param dialogShow 是否显示等待框
     */
    private void setTranslucentStatus(boolean dialogShow) {
        // Only the first load from initTopbar passes true; refresh passes false.
        if (dialogShow) {
            loadingDialog.show();
        }
        JSONObject jsonRequest = null;
        try {
            jsonRequest = new JSONObject();
            // The body carries only the healthId; this list has no paging.
            jsonRequest.put("Id", healthId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley sends the request in the background and calls these listeners on the main thread,
        // so they can touch views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.example/api/Cms/GetRegimenListThatDay", jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            System.out.println("获取养生新知：" + jsonObject.toString());
                            // loading
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // 刷新
                            if (refreshLayout != null) {
                                refreshLayout.endRefreshing();
                                refreshLayout.endLoadingMore();
                            }
                            // Any ErrorCode other than 0 shows ErrorMessage as a toast and leaves
                            // the list unchanged.
                            if (jsonObject.getInt("ErrorCode") == 0) {
                                JSONObject Data = jsonObject.getJSONObject("Data");
                                // 解析
                                JSONArray DocList = Data.getJSONArray("RegimenList");
                                List<InformationBean> listTemp = new ArrayList<InformationBean>();
                                // Each getInt, getString or getJSONArray call throws on a missing
                                // or mistyped field. The catch at the end then drops the whole
                                // batch, because listTemp is added only after the loop.
                                for (int i = 0; i < DocList.length(); i++) {
                                    JSONObject object = DocList.getJSONObject(i);
                                    InformationBean bean = new InformationBean();
                                    bean.setTitleImgType(object.getInt("TitleImgType"));
                                    bean.setId(object.getInt("Id"));
                                    bean.setTitle(object.getString("Title"));
                                    bean.setSummary(object.getString("Summary"));
                                    bean.setContent(object.getString("Content"));
                                    bean.setUpdateTime(object.getString("UpdateDate"));
                                    bean.setHitCount(object.getInt("HitCount"));
                                    bean.setPraiseCount(object.getInt("PraiseCount"));
                                    bean.setCommentCount(object.getInt("CommentCount"));
                                    bean.setType(object.getString("Type"));
                                    bean.setNewType(object.getString("NewType"));
                                    bean.setDocType(object.getString("DocType"));
                                    bean.setPraise(object.getBoolean("IsPraise"));

                                    // ShareUrl is read only here; GetCmsListV2 entries leave it
                                    // unset.
                                    bean.setTotalTime(object.getLong("TotalTime"));
                                    bean.setShareUrl(object.getString("ShareUrl"));

                                    // 判断是否喜欢
                                    if (!MyApplication.initialized) {
                                        try {
                                            // 检查创建表
                                            MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                            // 判断是否喜欢
                                            LikeBean likeBean = MyApplication.getInstance().getDbUtils().findFirst(Selector
                                                    .from(LikeBean.class).where("likeId", "=", bean.getId())
                                                    .and("likeType", "=", docType).and("isComment", "=", false));
                                            if (likeBean != null) {
                                                bean.setPraise(true);
                                            }
                                        } catch (Exception e) {
                                            // Database errors are swallowed for each item, which
                                            // keeps the server's value.
                                            e.printStackTrace();
                                        }
                                    }

                                    // Each URL array is stored twice: as a list and as its JSON
                                    // text.
                                    ArrayList<String> listThumbnailUrl = new ArrayList<String>();
                                    JSONArray array_ThumbnailUrl = object.getJSONArray("ThumbnailUrl");
                                    for (int j = 0; j < array_ThumbnailUrl.length(); j++) {
                                        listThumbnailUrl.add(array_ThumbnailUrl.getString(j));
                                    }
                                    bean.setThumbnailUrl(listThumbnailUrl);
                                    bean.setThumbnailUrlString(array_ThumbnailUrl.toString());

                                    ArrayList<String> listLongPhotoUrl = new ArrayList<String>();
                                    JSONArray array_LongPhotoUrl = object.getJSONArray("LongPhotoUrl");
                                    for (int j = 0; j < array_LongPhotoUrl.length(); j++) {
                                        listLongPhotoUrl.add(array_LongPhotoUrl.getString(j));
                                    }
                                    bean.setLongPhotoUrl(listLongPhotoUrl);
                                    bean.setLongPhotoUrlString(array_LongPhotoUrl.toString());

                                    ArrayList<String> listAttachmentUrl = new ArrayList<String>();
                                    JSONArray array_AttachmentUrl = object.getJSONArray("AttachmentUrl");
                                    for (int j = 0; j < array_AttachmentUrl.length(); j++) {
                                        listAttachmentUrl.add(array_AttachmentUrl.getString(j));
                                    }
                                    bean.setAttachmentUrl(listAttachmentUrl);
                                    bean.setAttachmentUrlString(array_AttachmentUrl.toString());

                                    ArrayList<String> listAudioUrl = new ArrayList<String>();
                                    JSONArray array_AudioUrl = object.getJSONArray("AudioUrl");
                                    for (int j = 0; j < array_AudioUrl.length(); j++) {
                                        listAudioUrl.add(array_AudioUrl.getString(j));
                                    }
                                    bean.setAudioUrl(listAudioUrl);
                                    bean.setAudioUrlString(array_AudioUrl.toString());

                                    ArrayList<InformationBean.Pics> listPics = new ArrayList<InformationBean.Pics>();
                                    try {
                                        // PhotoList is read as text and parsed again. When it is a
                                        // native array, this parse and getJSONArray below both
                                        // succeed. When it is text holding an array, the pics
                                        // parse but getJSONArray throws, so the string ends up
                                        // empty while listPics keeps the pics.
                                        String string_PhotoList = object.getString("PhotoList");
                                        JSONArray array_PhotoList = new JSONArray(string_PhotoList);
                                        for (int j = 0; j < array_PhotoList.length(); j++) {
                                            JSONObject object_PhotoList = array_PhotoList.getJSONObject(j);
                                            InformationBean.Pics pics = new InformationBean.Pics();
                                            pics.setPicUrl(object_PhotoList.getString("PicUrl"));
                                            pics.setListContent(object_PhotoList.getString("ListContent"));
                                            listPics.add(pics);
                                        }
                                        bean.setPhotoListString((object.getJSONArray("PhotoList").toString()));
                                    } catch (Exception e) {
                                        // A missing or unparsable PhotoList gives an empty string,
                                        // and listPics keeps whatever was parsed before the
                                        // failure.
                                        bean.setPhotoListString("");
                                    }
                                    bean.setPhotoList(listPics);
                                    listTemp.add(bean);
                                }
                                // The day list arrives whole, so load-more is turned off after the
                                // first success.
                                hasMore = false;
                                adapter.addMoreData(listTemp);
                                beanList.addAll(listTemp);
                            } else {
                                String ErrorMessage = jsonObject.getString("ErrorMessage");
                                showToast(ErrorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Undoes the pageIndex increment made by a load-more; page 1 is never lowered.
                if (pageIndex > 1) pageIndex--;
                System.out.println(volleyError.toString());
                // loading
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // 刷新
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                }
            }
        });
        // The tag matches app.cancelAll in onDestroy.
        app.addToRequestQueue(jsonObjectRequest, "PlayListHealthActivity");
    }

    /**
     * 获取列表数据
     *
     * @param dialogShow 是否显示等待框，用于下拉刷新不显示，初始化显示
     */
    private void loadDocList(boolean dialogShow) {
        // The dialog shows only for the first page from initTopbar; refresh and load-more pass
        // false.
        if (dialogShow) {
            loadingDialog.show();
        }
        JSONObject jsonRequest = null;
        try {
            jsonRequest = new JSONObject();
            // Sends the current pageIndex: 1 on start and refresh, raised by one on each
            // load-more.
            jsonRequest.put("PageIndex", pageIndex);
            jsonRequest.put("PageSize", PAGE_SIZE);
            jsonRequest.put("DocType", docType);
            // Asks for the fixed docType with OrderType Time, PAGE_SIZE items per page.
            jsonRequest.put("OrderType", "Time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.example/api/Cms/GetCmsListV2", jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            System.out.println("获取养生新知：" + jsonObject.toString());
                            // loading
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // 刷新
                            if (refreshLayout != null) {
                                // As in the day-list handler, the spinners stop before parsing, so
                                // a parse failure cannot leave them running.
                                refreshLayout.endRefreshing();
                                refreshLayout.endLoadingMore();
                            }
                            if (jsonObject.getInt("ErrorCode") == 0) {
                                JSONObject Data = jsonObject.getJSONObject("Data");
                                // 解析
                                JSONArray DocList = Data.getJSONArray("DocList");
                                List<InformationBean> listTemp = new ArrayList<InformationBean>();
                                // Parsed the same way as the day list, except that ShareUrl is not
                                // read here.
                                for (int i = 0; i < DocList.length(); i++) {
                                    JSONObject object = DocList.getJSONObject(i);
                                    InformationBean bean = new InformationBean();
                                    bean.setTitleImgType(object.getInt("TitleImgType"));
                                    bean.setId(object.getInt("Id"));
                                    bean.setTitle(object.getString("Title"));
                                    bean.setSummary(object.getString("Summary"));
                                    bean.setContent(object.getString("Content"));
                                    bean.setUpdateTime(object.getString("UpdateDate"));
                                    bean.setHitCount(object.getInt("HitCount"));
                                    bean.setPraiseCount(object.getInt("PraiseCount"));
                                    bean.setCommentCount(object.getInt("CommentCount"));
                                    bean.setType(object.getString("Type"));
                                    bean.setNewType(object.getString("NewType"));
                                    bean.setDocType(object.getString("DocType"));
                                    bean.setPraise(object.getBoolean("IsPraise"));

                                    bean.setTotalTime(object.getLong("TotalTime"));

                                    // 判断是否喜欢
                                    if (!MyApplication.initialized) {
                                        try {
                                            // 检查创建表
                                            MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                            // 判断是否喜欢
                                            LikeBean likeBean = MyApplication.getInstance().getDbUtils().findFirst(Selector
                                                    .from(LikeBean.class).where("likeId", "=", bean.getId())
                                                    .and("likeType", "=", docType).and("isComment", "=", false));
                                            if (likeBean != null) {
                                                bean.setPraise(true);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    ArrayList<String> listThumbnailUrl = new ArrayList<String>();
                                    JSONArray array_ThumbnailUrl = object.getJSONArray("ThumbnailUrl");
                                    for (int j = 0; j < array_ThumbnailUrl.length(); j++) {
                                        listThumbnailUrl.add(array_ThumbnailUrl.getString(j));
                                    }
                                    bean.setThumbnailUrl(listThumbnailUrl);
                                    bean.setThumbnailUrlString(array_ThumbnailUrl.toString());

                                    ArrayList<String> listLongPhotoUrl = new ArrayList<String>();
                                    JSONArray array_LongPhotoUrl = object.getJSONArray("LongPhotoUrl");
                                    for (int j = 0; j < array_LongPhotoUrl.length(); j++) {
                                        listLongPhotoUrl.add(array_LongPhotoUrl.getString(j));
                                    }
                                    bean.setLongPhotoUrl(listLongPhotoUrl);
                                    bean.setLongPhotoUrlString(array_LongPhotoUrl.toString());

                                    ArrayList<String> listAttachmentUrl = new ArrayList<String>();
                                    JSONArray array_AttachmentUrl = object.getJSONArray("AttachmentUrl");
                                    for (int j = 0; j < array_AttachmentUrl.length(); j++) {
                                        listAttachmentUrl.add(array_AttachmentUrl.getString(j));
                                    }
                                    bean.setAttachmentUrl(listAttachmentUrl);
                                    bean.setAttachmentUrlString(array_AttachmentUrl.toString());

                                    ArrayList<String> listAudioUrl = new ArrayList<String>();
                                    JSONArray array_AudioUrl = object.getJSONArray("AudioUrl");
                                    for (int j = 0; j < array_AudioUrl.length(); j++) {
                                        listAudioUrl.add(array_AudioUrl.getString(j));
                                    }
                                    bean.setAudioUrl(listAudioUrl);
                                    bean.setAudioUrlString(array_AudioUrl.toString());

                                    ArrayList<InformationBean.Pics> listPics = new ArrayList<InformationBean.Pics>();
                                    // Same PhotoList handling as the day list: an empty string
                                    // when the text is missing, unparsable or not a native array.
                                    try {
                                        String string_PhotoList = object.getString("PhotoList");
                                        JSONArray array_PhotoList = new JSONArray(string_PhotoList);
                                        for (int j = 0; j < array_PhotoList.length(); j++) {
                                            JSONObject object_PhotoList = array_PhotoList.getJSONObject(j);
                                            InformationBean.Pics pics = new InformationBean.Pics();
                                            pics.setPicUrl(object_PhotoList.getString("PicUrl"));
                                            pics.setListContent(object_PhotoList.getString("ListContent"));
                                            listPics.add(pics);
                                        }
                                        bean.setPhotoListString((object.getJSONArray("PhotoList").toString()));
                                    } catch (Exception e) {
                                        bean.setPhotoListString("");
                                    }
                                    bean.setPhotoList(listPics);
                                    listTemp.add(bean);
                                }
                                // A short page marks the end. Example: 7 of 10 items sets hasMore
                                // false. If the last page holds exactly 10, hasMore stays true,
                                // the next page comes back empty, and 0 < 10 then sets it false.
                                if (listTemp.size() < PAGE_SIZE) {
                                    hasMore = false;
                                }
                                // Appended to both beanList and the adapter, which is why refresh
                                // clears both.
                                beanList.addAll(listTemp);
                                adapter.addMoreData(listTemp);
                            } else {
                                String ErrorMessage = jsonObject.getString("ErrorMessage");
                                showToast(ErrorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.toString());
                // loading
                if (loadingDialog != null) {
                    // On failure only the dialog and the spinners are ended; the items already
                    // shown stay in the list.
                    loadingDialog.dismiss();
                }
                // 刷新
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                }
            }
        });
        // Uses the same tag, so onDestroy cancels this request too.
        app.addToRequestQueue(jsonObjectRequest, "PlayListHealthActivity");
    }
}
