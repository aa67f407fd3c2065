/*
 * Shows the lessons of one class as a playlist and drives the shared MusicService from it. The
 * list comes either from the launching intent's "list" extra or from a POST request keyed by the
 * "classId" extra, and pull-to-refresh clears the adapter and requests it again. Tapping a row
 * saves the lesson to preferences, broadcasts that the floating player should show, and hands the
 * whole adapter list and the tapped position to the bound service. A 200 ms loop started in
 * onResume copies the service's current lesson id into the adapter so the playing row stays
 * highlighted, until onDestroy removes it.
 */
package com.prileto.lifetaste.activity.home;

import android.content.ComponentName;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.PlayListClassAdapter;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.base.NewBaseAppCompatActivity;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.ClassBean;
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

public class PlayListClassActivity extends NewBaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private DisplayImageOptions imageOptions5;
    private MyApplication application;
    private LoadingDialog loadingDialog;
    private List<ClassBean> classList;
    private PlayListClassAdapter adapter;
    private PreferenceHelper playerPrefs;
    /**
     * Defaults to 0 when the intent carries no "classId" extra, and is sent as the request's
     * "ClassId".
     */
    private int classId;

    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;

    @Override
    protected void onResume() {
        // Posting starts the self-repeating sync loop; each resume posts another copy, and only
        // onDestroy removes the callbacks.
        handler2.post(syncRunnable);
        super.onResume();
        MobclickAgent.onPageStart("PlayListClassActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this,"PlayListClassActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PlayListClassActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_play_list_class);
    }

    @Override
    protected void initListeners() {
        // The @Bind fields are null until this runs, so initTopbar, which uses topbar,
        // refreshLayout and recyclerview, depends on it having run first.
        ButterKnife.bind(this);
    }

    @Override
    protected void initTopbar() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.play_list));

        loadingDialog=new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        application = (MyApplication) getApplication();
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory at the
        // cost of alpha.
        imageOptions5 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.image_no)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.image_error)  //设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(true)  //设置图片在下载前是否重置，复位
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();//构建完成

        playerPrefs= PreferenceHelper.getInstance(getApplicationContext());

        // Must come before the intent list is read, because the adapter it creates receives that
        // list.
        initViews();

        // Gives musicService3 a non-null placeholder until onServiceConnected replaces it with the
        // bound instance.
        musicService3 = new MusicService();
        bindMusicService();

        classId = getIntent().getIntExtra("classId",0);

        classList = (List<ClassBean>) getIntent().getSerializableExtra("list");
        // A non-empty list passed in is shown as is with no request; otherwise an empty list is
        // created for the response to fill and the request runs with the loading dialog.
        if (classList != null && classList.size() != 0) {
            adapter.addMoreData(classList);
        }else {
            classList = new ArrayList<>();
            setTranslucentStatus(true);
        }
    }

    // 绑定音频播放服务
    private MusicService musicService3;
    /**
     * The service is both started and bound, so it keeps running after this activity unbinds in
     * onDestroy.
     */
    private void bindMusicService() {
        Intent musicIntent = new Intent(this, MusicService.class);
        this.startService(musicIntent);
        this.bindService(musicIntent, serviceConnection, this.BIND_AUTO_CREATE);
    }

    // 音频播放服务连接
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to MusicService.LocalBinder, so this works only when the service
            // runs in this process.
            musicService3 = ((MusicService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService3 = null;
        }
    };

    private void initViews() {
        refreshLayout.setDelegate(this);
        //添加适配器
        adapter=new PlayListClassAdapter(recyclerview,imageOptions5);
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener)this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener)this);

        //滑动时显示隐藏浮动按钮
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down (dy > 0) hides the floating player; scrolling up or a
                // zero-distance callback shows it.
                if(dy > 0) {
                    hideFloat();
                } else {
                    showFloat();
                }
            }
        });
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this,false));
        recyclerview.addItemDecoration(new RecyclerDividerDecoration(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        // The wrapping header-and-footer adapter is what the RecyclerView displays, so item
        // changes go through notifyDataSetChangedWrapper.
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    protected void initRequest() {

    }

    @Override
    public void goBack() {
        finish();
    }


    @Override
    protected void onDestroy() {
        if (application!=null){
            // Cancels every queued request tagged "PlayListClassActivity", which includes the one
            // setTranslucentStatus adds.
            application.cancelAll("PlayListClassActivity");
        }

        // Stops the sync loop; without this it would keep reposting itself every 200 ms.
        handler2.removeCallbacksAndMessages(null);
        if (serviceConnection != null) {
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
        // Position -1 is the value the click handler gets when no adapter row matches and is
        // ignored.
        if (position != -1) {
            ClassBean classBean2 = adapter.getItem(position);
            //判断选择的是否同一个文件
            int clickId = classBean2.getId();
            // Despite its name, this ends up false only when the service is in class mode with a
            // non-empty list, its index is in range, and the lesson at that index has the tapped
            // id. Example: the service plays index 2 with id 57 and the tapped row also has id 57,
            // so it becomes false and togglePlay is skipped. Tapping id 60 leaves it true and
            // toggles.
            boolean isSameFile = true;

            if (musicService3.isClassMode()) {
                if (musicService3.getClassList() != null && musicService3.getClassList().size() > 0) {
                    if (musicService3.getIndex() >= musicService3.getClassList().size()) {
                        isSameFile = true;
                    } else if (musicService3.getClassList().get(musicService3.getIndex()).getId() == clickId) {
                        isSameFile = false;
                    } else {
                        isSameFile = true;
                    }
                }
            }

            //显示浮动按钮
            playerPrefs.putBoolean("showFloat",true,true);
            playerPrefs.putBoolean("isClass",true,true);
            playerPrefs.putInt("audioId",clickId,true);
            playerPrefs.putString("audioUrl",classBean2.getAudioUrl(),true);
            playerPrefs.putString("audioTitle",classBean2.getTitle(),true);
            playerPrefs.putString("audioSummary",classBean2.getSubTitle(),true);
            playerPrefs.putString("audioImg",classBean2.getPhotoUrl(),true);
            //发送广播显示浮动布局
            Intent intentFoating = new Intent("Broadcast_float_layout");
            sendBroadcast(intentFoating);

            // Auto-play is turned off and the list and index are replaced before togglePlay, so
            // the toggle acts on the newly tapped lesson.
            musicService3.setClassMode(true);
            musicService3.setAutoPlay(false);
            // The service receives adapter.getData() itself, so its list and the displayed rows
            // are the same data the sync loop compares.
            musicService3.setClassList(adapter.getData());
            musicService3.setIndex(position);

            if (isSameFile){
                musicService3.togglePlay(isSameFile);
            }
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Empties the rows before reloading; the request then adds fresh ones and hides no dialog
        // because false is passed.
        adapter.clear();
        setTranslucentStatus(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false tells the refresh layout there is nothing more to load, so paging never
        // starts.
        return false;
    }

    //---------------------------------音频同步相关性-----------------------------------
    public Handler handler2 = new Handler();
    public Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {

            // 同步当前课程信息
            if (musicService3.isClassMode() && musicService3.getClassList() != null && musicService3.getClassList().size() > 0){
                int i=musicService3.getClassList().get(musicService3.getIndex()).getId();
                // Redraws only when the playing id changes, not on every 200 ms tick.
                if (i!=adapter.getPlayingId()){
                    adapter.setPlayingId(musicService3.getClassList().get(musicService3.getIndex()).getId());
                    adapter.notifyDataSetChangedWrapper();
                }
            }

            // Re-posting itself makes this a loop at 200 ms intervals until the callbacks are
            // removed.
            handler2.postDelayed(syncRunnable, 200);
        }
    };

    /**
     * Despite its name, this requests the class's lesson list; the flag only decides whether the
     * loading dialog is shown first.
     */
    private void setTranslucentStatus(boolean showLoading) {
        if (showLoading){
            loadingDialog.show();
        }

        JSONObject requestData = null;
        try {
            requestData = new JSONObject();
            requestData.put("ClassId",classId);
            // The member token is added only when MyApplication reports it is initialized;
            // otherwise the body carries just "ClassId".
            if (MyApplication.initialized){
                requestData.put("MmemberAccount",BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //声明一个请求对象
        JsonObjectRequest json = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/api/Special/GetClassListForPlayer", requestData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取歌单："+response.toString());
                    // The dialog and refresh indicators are cleared before parsing, so they close
                    // whether the response is a success, an error code, or malformed JSON.
                    if (loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    if (refreshLayout!=null){
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }

                    //请求成功
                    int errorCode = response.getInt("ErrorCode");
                    // ErrorCode 0 means success; any other value shows the server's "ErrorMessage"
                    // as a toast.
                    if (errorCode==0){

                        JSONObject dataJason = response.getJSONObject("Data");
                        JSONArray classJason = dataJason.getJSONArray("ClassList");

                        // Clears the shared list before refilling it. Every get call throws
                        // JSONException when its key is missing, which ends the loop and skips
                        // adding the list to the adapter.
                        classList.clear();
                        for (int i = 0; i < classJason.length(); i++) {
                            JSONObject jsonObject = classJason.getJSONObject(i);
                            ClassBean bannerBean = new ClassBean();
                            bannerBean.setId(jsonObject.getInt("Id"));
                            bannerBean.setPhotoUrl(jsonObject.getString("PhotoUrl"));
                            bannerBean.setLongPhotoUrl(jsonObject.getString("LongPhotoUrl"));
                            bannerBean.setTitle(jsonObject.getString("ClassName"));
                            bannerBean.setSubTitle(jsonObject.getString("ClassSubTitle"));
                            bannerBean.setAuthor(jsonObject.getString("Author"));
                            bannerBean.setSeeNum(jsonObject.getInt("SeeNum"));
                            bannerBean.setFee(jsonObject.getDouble("Fee"));
                            bannerBean.setSpecialId(jsonObject.getInt("SpecialId"));
                            bannerBean.setClassDescription(jsonObject.getString("ClassDescription"));
                            bannerBean.setVideoUrl(jsonObject.getString("VideoUrl"));
                            bannerBean.setAudioUrl(jsonObject.getString("AudioUrl"));
                            bannerBean.setCommentNum(jsonObject.getInt("CommentNum"));
                            bannerBean.setPraiseNum(jsonObject.getInt("PraiseNum"));
                            bannerBean.setPayNum(jsonObject.getInt("PayNum"));
                            bannerBean.setTotalPayFee(jsonObject.getDouble("TotalPayFee"));
                            bannerBean.setSort(jsonObject.getInt("Sort"));
                            bannerBean.setInviteBackgroundUrl(jsonObject.getString("InviteBackgroundUrl"));
                            bannerBean.setInviteQRCodeUrl(jsonObject.getString("InviteQRCodeUrl"));
                            bannerBean.setInviteComposeUrl(jsonObject.getString("InviteComposeUrl"));
                            bannerBean.setTotalTime(jsonObject.getLong("TotalTime"));
                            bannerBean.setShareUrl(jsonObject.getString("ShareUrl"));
                            bannerBean.setPraise(jsonObject.getBoolean("IsPraise"));
                            bannerBean.setBuy(jsonObject.getBoolean("IsBuy"));
                            bannerBean.setAudition(jsonObject.getBoolean("IsAudition"));
                            bannerBean.setExistDescription(jsonObject.getBoolean("IsExistDescription"));

                            classList.add(bannerBean);
                        }
                        // All parsed lessons are appended in one call after the loop, in the order
                        // the server sent them.
                        adapter.addMoreData(classList);
                    }else {
                        String erroeMessage = response.getString("ErrorMessage");
                        showToast(erroeMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                // A network or HTTP failure closes the same indicators as success but leaves the
                // displayed list unchanged.
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                if (refreshLayout!=null){
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                }
            }
        });

        // The tag links the request to the cancelAll call in onDestroy.
        application.addToRequestQueue(json,"PlayListClassActivity");
    }
}
