/*
 * Shows a paged list of health articles under a header with today's date and a play-all control,
 * and hands a chosen article to a music service for audio playback. Setup runs in steps: the
 * layout is set, views are bound, then the adapter, header and scroll handling are wired, and the
 * service is started and bound. Pages of ten are fetched by POST through the application's request
 * queue, and pageIndex and hasMore are shared between pull-down, load-more and the response
 * handlers. Playing an article writes its details to preferences, sends a broadcast, then passes
 * the adapter's list and an index to the service.
 */
package com.prileto.lifetaste.activity.classes;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.prileto.lifetaste.adapter.HealthKnowledgeAdapter;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.base.NewBaseAppCompatActivity;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.service.MusicService;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：健康科
 */
public class HealthKnowledgeActivity extends NewBaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * These are filled by ButterKnife.bind in initListeners and stay null before that, so any code
     * touching them must run after that call.
     */
    @Bind(R.id.topbar)
    GlobalTopbar topbar;// 头部标题栏
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;// 列表
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;// 刷新
    /**
     * Header views come from the inflated header layout in bindMusicService, not from binding;
     * playAllLayout must exist before initRequest attaches its click handler.
     */
    LinearLayout playAllLayout;// 播放全部
    ImageView bgImage2;// 头部图片
    TextView monthText;// 月份
    TextView dayText;// 几号

    private HealthKnowledgeAdapter infoAdapter;// 列表适配器
    /**
     * 1-based page number sent as PageIndex; reset to 1 on pull-down, raised by load-more, and
     * stepped back when a load-more request fails.
     */
    private int pageIndex = 1;// 页码
    /**
     * Cleared when a page returns fewer than 10 items; load-more then returns false until a
     * pull-down sets it to true again.
     */
    private boolean hasMore = true;
    private LoadingDialog loadingDialog;
    private MyApplication myApplication;// 全局变量
    private DisplayImageOptions displayOptions;// image加载配置
    private PreferenceHelper preferenceHelper;// 本地存储
    /**
     * Starts as a directly constructed instance, is replaced by the bound service in
     * onServiceConnected and set to null on disconnect; each use checks it for null.
     */
    private MusicService musicService2;// 音频播放服务

    /**
     * Page start and resume are reported here and matched by onPageEnd and onPause; every resume
     * also logs an event under the activity name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HealthKnowledgeActivity"); //统计页面(仅有Activity的应用中SDK自动调用，不需要单独写)
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onEvent(this, "" +
                "HealthKnowledgeActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HealthKnowledgeActivity"); // （仅有Activity的应用中SDK自动调用，不需要单独写）保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {
        // Only the layout is set here; the bound fields are still null until initListeners runs.
        setContentView(R.layout.activity_health);// 设置activity
    }

    @Override
    protected void initListeners() {
        // Binding fills topbar, recyclerview and refreshLayout, which initTopbar reads, so
        // initTopbar has to run after this.
        ButterKnife.bind(this);// 初始化View
    }

    @Override
    protected void initTopbar() {
        // Beyond the bar, this builds the dialog, image options and preferences, starts and binds
        // the service, wires the list, and finally requests page 1 with the loading dialog shown.
        setStatusBarColor(com.prileto.lifetaste.R.color.global_topbar);
        topbar.setTopbarListener(this);// 设置返回activity
        topbar.setTitleName(getString(com.prileto.lifetaste.R.string.health_knowledge));// 标题

        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));// 等待框
        myApplication = (MyApplication) getApplication();// 获取Application
        // RGB_565 takes two bytes per pixel instead of four, halving decoded bitmap memory; images
        // are cached in memory and on disk, and the view is reset before each load so a reused row
        // shows no stale picture.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)// 空paths地址显示图片
                .showImageOnFail(R.drawable.image_error)// 加载失败显示图片
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)// 缓存内存
                .cacheOnDisk(true)// 缓存磁盘
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();// 创建配置过得DisplayImageOption对象
        preferenceHelper = PreferenceHelper.getInstance(getApplicationContext());// 本地存储
        musicService2 = new MusicService();

        // initViews starts and binds the service; bindMusicService builds the adapter and header
        // that the request callback fills, so both run before the first request.
        initViews();
        bindMusicService();

        // Passing true shows the loading dialog for this first page; pull-down and load-more pass
        // false and rely on the refresh layout's own indicators.
        setTranslucentStatus(true);
    }

    /**
     * Sets up the list: refresh delegate, adapter with its two click listeners, scroll listener,
     * header view, divider, layout manager and adapter.
     */
    private void bindMusicService() {
        refreshLayout.setDelegate(this);
        // The adapter needs displayOptions, so it must be created after the options are built in
        // initTopbar.
        infoAdapter = new HealthKnowledgeAdapter(recyclerview, displayOptions);
        infoAdapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        infoAdapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A downward scroll (positive dy) hides the floating view; an upward or zero
                // scroll shows it again.
                if (dy > 0) {
                    hideFloat();
                } else {
                    showFloat();
                }
            }
        });

        View v = View.inflate(getApplicationContext(), R.layout.headview_health_knowledge, null);
        playAllLayout = (LinearLayout) v.findViewById(R.id.layout_play_all);
        bgImage2 = (ImageView) v.findViewById(R.id.iv_bg);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;// 当前分辨率的宽度
        // The header image keeps a width-to-height ratio of about 2.14; on a 1080-pixel-wide
        // screen the height is 1080 / 2.14 ≈ 504.67, truncated to 504.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth / 2.14));
        bgImage2.setLayoutParams(layoutParams);

        monthText = (TextView) v.findViewById(R.id.tv_month);
        dayText = (TextView) v.findViewById(R.id.tv_day);
        Calendar calendar = Calendar.getInstance();// 获取当前日期
        // Calendar.MONTH counts from 0, so one is added: in January it returns 0 and the text
        // becomes 1月. The date is set once when the header is built and is not refreshed later.
        monthText.setText((calendar.get(Calendar.MONTH) + 1) + "月");
        dayText.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");

        // Added as an adapter header, so it scrolls with the list above the articles.
        infoAdapter.addHeaderView(v);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));

        recyclerview.addItemDecoration(new RecyclerDividerDecoration(this));// 列表分割线
        // 1 is the vertical orientation constant, and false keeps normal top-to-bottom order.
        recyclerview.setLayoutManager(new LinearLayoutManager(this, 1, false));
        // The list gets the wrapping adapter that carries the header, not infoAdapter itself.
        recyclerview.setAdapter(infoAdapter.getHeaderAndFooterAdapter());
    }

    @Override
    protected void initRequest() {

        // Play-all always starts from the first loaded article and does nothing until the service
        // reference is set and at least one item is loaded.
        playAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (musicService2 != null && infoAdapter.getData() != null && infoAdapter.getItemCount() != 0) {
                    InformationBean informationBean = infoAdapter.getItem(0);
                    int id = informationBean.getId();

                    // The article's id, first audio URL, title, summary and first thumbnail are
                    // stored under fixed keys; an empty or null URL or image list stores an empty
                    // string instead.
                    preferenceHelper.putBoolean("showFloat", true, true);// 正在播放音乐，需要显示悬浮窗
                    preferenceHelper.putBoolean("isClass", false, true);//播放的不是课程
                    preferenceHelper.putInt("audioId", id, true);// 设置播放id
                    if (informationBean.getAudioUrl() != null && informationBean.getAudioUrl().size() > 0) {
                        preferenceHelper.putString("audioUrl", informationBean.getAudioUrl().get(0), true);// 设置播放url
                    } else {
                        preferenceHelper.putString("audioUrl", "", true);// 设置播放url
                    }
                    preferenceHelper.putString("audioTitle", informationBean.getTitle(), true);// 设置播放标题
                    preferenceHelper.putString("audioSummary", informationBean.getSummary(), true);// 设置视频简介
                    if (informationBean.getThumbnailUrl() != null && informationBean.getThumbnailUrl().size() > 0) {
                        preferenceHelper.putString("audioImg", informationBean.getThumbnailUrl().get(0), true);// 设置悬浮图标
                    } else {
                        preferenceHelper.putString("audioImg", "", true);// 设置悬浮图标
                    }
                    // Sent only after the preference writes, so the values are already stored when
                    // the broadcast goes out.
                    sendBroadcast(new Intent("Broadcast_float_layout"));// 发送是和播放视频的广播，显示对应的悬浮窗

                    musicService2.setClassMode(false);// 课程模式
                    musicService2.setAutoPlay(false);// 不自动播放
                    // The service gets the adapter's whole list with index 0; unlike a row click,
                    // togglePlay(true) is called here without checking what is already playing.
                    musicService2.setInformationList(infoAdapter.getData());// 设置列表
                    musicService2.setIndex(0);// 设置播放位置
                    musicService2.togglePlay(true);// 启动服务开启播放

                }
            }
        });

    }

    private void initViews() {
        // Starting the service before binding keeps it running after unbindService in onDestroy;
        // BIND_AUTO_CREATE creates it if it is not yet running.
        Intent intent = new Intent(this, MusicService.class);
        startService(intent);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to MusicService.LocalBinder, so any other binder type would throw
            // here.
            musicService2 = ((MusicService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService2 = null;
        }
    };

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels requests queued under the activity name, the same tag the list request is added
        // with.
        if (myApplication != null) {
            myApplication.cancelAll("HealthKnowledgeActivity");
        }
        if (serviceConnection != null) {
            // This undoes the bindService in initViews; the started service is not stopped here.
            unbindService(serviceConnection);
        }
        loadingDialog = null;
        topbar = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Clicks are ignored while the service reference is null.
        if (musicService2 != null) {// 播放视频
            InformationBean informationBean = infoAdapter.getItem(position);
            int id = infoAdapter.getItem(position).getId();
            boolean autoPlay = true;
            // autoPlay decides whether togglePlay runs: in class mode it stays true; otherwise it
            // turns false only when the service's current item has the clicked id. Example: the
            // service is on id 42 and row 42 is clicked, so nothing is toggled; clicking id 43
            // plays it. If the service's list is null or empty, autoPlay stays true.
            if (musicService2.isClassMode()) {// 当前播放的是课程
                autoPlay = true;
            } else {//播放的不是课程,判断是否是同一个视频
                if (musicService2.getInformationList() != null && musicService2.getInformationList().size() > 0) {//是否播放的同一个视频
                    if (musicService2.getInformationList().get(musicService2.getIndex()).getId() == id) {//播放的是同一个，只下一个
                        autoPlay = false;
                    } else {
                        autoPlay = true;
                    }
                }
            }
            // The same preference writes and broadcast as play-all, but for the clicked position.
            preferenceHelper.putBoolean("showFloat", true, true);// 正在播放音乐，需要显示悬浮窗
            preferenceHelper.putBoolean("isClass", false, true);//播放的不是课程
            preferenceHelper.putInt("audioId", id, true);// 设置播放id
            if (informationBean.getAudioUrl() != null && informationBean.getAudioUrl().size() > 0) {
                preferenceHelper.putString("audioUrl", informationBean.getAudioUrl().get(0), true);// 设置播放url
            } else {
                preferenceHelper.putString("audioUrl", "", true);// 设置播放url
            }
            preferenceHelper.putString("audioTitle", informationBean.getTitle(), true);// 设置播放标题
            preferenceHelper.putString("audioSummary", informationBean.getSummary(), true);// 设置视频简介
            if (informationBean.getThumbnailUrl() != null && informationBean.getThumbnailUrl().size() > 0) {
                preferenceHelper.putString("audioImg", informationBean.getThumbnailUrl().get(0), true);// 设置悬浮图标
            } else {
                preferenceHelper.putString("audioImg", "", true);// 设置悬浮图标
            }
            sendBroadcast(new Intent("Broadcast_float_layout"));// 发送是和播放视频的广播，显示对应的悬浮窗
            musicService2.setClassMode(false);// 课程模式
            musicService2.setAutoPlay(false);// 不自动播放
            musicService2.setInformationList(infoAdapter.getData());// 设置列表
            // The list and index are updated even when autoPlay is false, so the service's
            // position follows the clicked row either way.
            musicService2.setIndex(position);// 设置播放位置
            if (autoPlay) {
                musicService2.togglePlay(autoPlay);// 启动服务开开始播放
            }
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {// 下拉刷新
        // Pull-down resets paging and empties the adapter, then requests page 1 without the
        // dialog; the response appends into the emptied list.
        hasMore = true;
        pageIndex = 1;
        infoAdapter.clear();// 清空列表
        setTranslucentStatus(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {// 上拉刷新
        // With hasMore true, pageIndex goes for example from 1 to 2, that page is requested and
        // true is returned; otherwise false is returned and no request is made.
        boolean hasMore2 = false;
        if (hasMore == true) {
            pageIndex++;
            setTranslucentStatus(false);
            hasMore2 = true;
        }
        return hasMore2;
    }

    /**
     * 获取养生新知列表
     */
    private void setTranslucentStatus(boolean dialog) {
        // Only the first load passes true; the success and error handlers both dismiss the dialog.
        if (dialog == true) {
            loadingDialog.show();
        }
        // The page number is captured when the request is built so the error handler can tell
        // whether pageIndex has changed since then.
        final int requestedPage = pageIndex;
        final JSONObject params = new JSONObject();// 请求的JSON串
        try {
            params.put("PageIndex", pageIndex);
            // PageSize 10 is the same figure the response handler compares against to decide
            // hasMore.
            params.put("PageSize", 10);
            params.put("DocType", "REGIMEN");
            params.put("OrderType", "Time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, "http://app.example/api/Cms/GetCmsListV2", params,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        JSONObject response = (JSONObject) o;
                        try {
                            System.out.println("获取养生新知：" + response.toString());
                            // Indicators are ended before parsing, so a parse failure still leaves
                            // the list responsive.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            if (refreshLayout != null) {
                                refreshLayout.endRefreshing();
                                refreshLayout.endLoadingMore();
                            }

                            // ErrorCode 0 means success; any other value shows ErrorMessage and
                            // leaves the list, pageIndex and hasMore as they were.
                            int errorCode = response.getInt("ErrorCode");
                            if (errorCode == 0) {
                                JSONObject data = response.getJSONObject("Data");
                                JSONArray informationArray = data.getJSONArray("DocList");
                                List<InformationBean> informationBeans = new ArrayList<InformationBean>();
                                for (int i = 0; i < informationArray.length(); i++) {
                                    JSONObject informaiton = informationArray.getJSONObject(i);

                                    InformationBean infoData = new InformationBean();
                                    // Each get call throws JSONException if its key is missing or
                                    // of the wrong type, which aborts the whole page: the
                                    // exception is printed and nothing is added.
                                    infoData.setTitleImgType(informaiton.getInt("TitleImgType"));
                                    infoData.setId(informaiton.getInt("Id"));
                                    infoData.setTitle(informaiton.getString("Title"));
                                    infoData.setSummary(informaiton.getString("Summary"));
                                    infoData.setContent(informaiton.getString("Content"));
                                    infoData.setUpdateTime(informaiton.getString("UpdateDate"));
                                    infoData.setHitCount(informaiton.getInt("HitCount"));
                                    infoData.setPraiseCount(informaiton.getInt("PraiseCount"));
                                    infoData.setCommentCount(informaiton.getInt("CommentCount"));
                                    infoData.setType(informaiton.getString("Type"));
                                    infoData.setNewType(informaiton.getString("NewType"));
                                    infoData.setDocType(informaiton.getString("DocType"));
                                    infoData.setPraise(informaiton.getBoolean("IsPraise"));// 课程是否收藏
                                    infoData.setTotalTime(informaiton.getLong("TotalTime"));// 时长

                                    // Each URL array is stored twice, as a list of strings and as
                                    // the array's JSON text.
                                    ArrayList<String> thumbnailUrlList = new ArrayList<String>();
                                    JSONArray thumbnailUrlArray = informaiton.getJSONArray("ThumbnailUrl");
                                    for (int in = 0; in < thumbnailUrlArray.length(); in++) {
                                        String thumbnailUrl = thumbnailUrlArray.getString(in);
                                        thumbnailUrlList.add(thumbnailUrl);
                                    }
                                    infoData.setThumbnailUrl(thumbnailUrlList);// 封面图
                                    infoData.setThumbnailUrlString(thumbnailUrlArray.toString());

                                    ArrayList<String> attachmentUrlList = new ArrayList<String>();
                                    JSONArray attachmentUrlArray = informaiton.getJSONArray("AttachmentUrl");
                                    for (int j = 0; j < attachmentUrlArray.length(); j++) {
                                        String url = attachmentUrlArray.getString(j);
                                        attachmentUrlList.add(url);
                                    }
                                    infoData.setAttachmentUrl(attachmentUrlList);// 视频
                                    infoData.setAttachmentUrlString(attachmentUrlArray.toString());

                                    ArrayList<String> audioUrlList = new ArrayList<String>();
                                    JSONArray AudioUrlArray = informaiton.getJSONArray("AudioUrl");
                                    for (int a = 0; a < AudioUrlArray.length(); a++) {
                                        String dd = AudioUrlArray.getString(a);
                                        audioUrlList.add(dd);
                                    }
                                    infoData.setAudioUrl(audioUrlList);// 音频列表
                                    infoData.setAudioUrlString(AudioUrlArray.toString());

                                    ArrayList<InformationBean.Pics> pics = new ArrayList<InformationBean.Pics>();
                                    // PhotoList is read as a string and parsed separately; on any
                                    // failure the photo string becomes empty, but pictures parsed
                                    // before the failure stay in pics.
                                    try {
                                        String pic = informaiton.getString("PhotoList");
                                        JSONArray jsonArray = new JSONArray(pic);
                                        for (int p = 0; p < jsonArray.length(); p++) {
                                            JSONObject js = jsonArray.getJSONObject(p);
                                            InformationBean.Pics pics1 = new InformationBean.Pics();
                                            pics1.setPicUrl(js.getString("PicUrl"));
                                            pics1.setListContent(js.getString("ListContent"));
                                            pics.add(pics1);
                                        }
                                        JSONArray pp = informaiton.getJSONArray("PhotoList");
                                        infoData.setPhotoListString(pp.toString());
                                    } catch (Exception e) {
                                        infoData.setPhotoListString("");
                                    }
                                    infoData.setPhotoList(pics);

                                    informationBeans.add(infoData);
                                }
                                // A short page ends paging: 7 items set hasMore to false, while
                                // exactly 10 leave it true, so a final load-more may return an
                                // empty page.
                                if (informationBeans.size() < 10) {//没有更多数据
                                    hasMore = false;
                                }
                                // Appends after existing rows; for a pull-down the adapter was
                                // already cleared, so this becomes the new first page.
                                infoAdapter.addMoreData(informationBeans);
                            } else {
                                String errorMessage = response.getString("ErrorMessage");
                                showToast(errorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request ends the indicators and steps a load-more page back so
                        // it is requested again. hasMore keeps its value.
                        System.out.println(error.toString());
                        // Only load-more pages are stepped back. Example: load-more raised
                        // pageIndex to 3 and the request failed, so it drops to 2 and the next
                        // load-more asks for 3 again; if a pull-down has since reset pageIndex to
                        // 1, the check fails and nothing changes.
                        if (requestedPage > 1 && pageIndex == requestedPage) {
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
                }
        );
        // Tagged with the activity name so the cancelAll call in onDestroy reaches this request.
        myApplication.addToRequestQueue(jsonObjectRequest, "HealthKnowledgeActivity");
    }
}
