/*
 * Shows a paged list of science items of one type and plays a video inside at most one row at a
 * time. The type, id and title come from the launching Intent. loadData sends a POST request for
 * ten items at a time and adds the parsed beans to the adapter; pull-to-refresh starts again at
 * page 1 and load-more asks for the next page. Tapping a video row's surface makes a new player
 * tied to that row's views, and a self-rescheduling one-second handler keeps its seek bar and
 * times current. Scrolling, refreshing or paging stop playback. Full screen hands the live player
 * to LandscapePlayActivity, and onActivityResult restores its state.
 */
package com.prileto.lifetaste.activity.science;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.ScienceTypeDetailAdapter;
import com.prileto.lifetaste.activity.LandscapePlayActivity;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.util.NetworkMonitor;
import com.prileto.lifetaste.util.TimeFormatter;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.DividerItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScienceTypeDetailActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;

    private NetworkMonitor networkMonitor;
    private ScienceTypeDetailAdapter informationAdapter;
    /**
     * One-based page number sent as PageIndex. It is raised before a load-more request and lowered
     * again when that request fails, so it always names the last page that loaded.
     */
    private int pageIndex = 1;
    /**
     * Set to false once a page returns fewer than 10 items; while it is false, load-more returns
     * false and sends no request. Only pull-to-refresh sets it back to true.
     */
    private boolean hasMore = true;
    private LoadingDialog loadingDialog;

    private MyApplication application;

    /**
     * Sent as DocType in every list request; it comes from the "type" extra and is null if the
     * extra is absent.
     */
    private String docType;
    /**
     * Sent as TypeId in every list request; it defaults to 0 when the "id" extra is missing.
     */
    private int typeId;
    //视频控件
    private int playingIndex = -1;
    /**
     * The one player shared by whichever row is playing. playVideo destroys any existing player
     * and builds a new one, so two rows never play at once.
     */
    private AliVcMediaPlayer player;
    /**
     * This field and the five view fields after it point at the controls inside the row that is
     * playing now. playVideo replaces all six, and every later progress, icon or spinner update
     * writes to them.
     */
    private ProgressBar progressBar;
    private ImageView playButton;
    private SurfaceView surfaceView;
    private SeekBar seekBar;
    private TextView currentPositionView;
    private TextView totalDurationView;
    /**
     * True from the end of a seek-bar drag until the player reports the seek is done or a frame
     * arrives. While it is true, updateProgress leaves the bar and times alone so the thumb does
     * not jump back to the old position.
     */
    private boolean seeking = false;
    /**
     * Set by the completed listener and cleared in onPrepared. While it is true, the play button
     * restarts the video from the URL instead of resuming it, and it is also handed to and back
     * from the full-screen view.
     */
    private boolean completed = false;
    /**
     * The URL that preparePlayer loads. Re-preparing after a network prompt, a restart or a return
     * from full screen all read it from here.
     */
    private String videoUrl = null;
    /**
     * Each message calls updateProgress, which posts the next message one second later. This forms
     * a loop that keeps running until cancelProgressUpdate removes the pending message.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateProgress();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ScienceTypeDetailActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onEvent(this, "ScienceTypeDetailActivity");
    }

    /**
     * Pausing before the superclass call stops the video as soon as the activity leaves the
     * foreground. A paused player is still kept, so it can be resumed later.
     */
    @Override
    protected void onPause() {
        pauseIfPlaying();
        super.onPause();
        MobclickAgent.onPageEnd("ScienceTypeDetailActivity"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_science_type);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    /**
     * The order matters: the views are bound before this runs, the list must be set up before data
     * arrives, and docType and typeId must be read before loadData builds the request body.
     * Passing true shows the loading dialog for the first page only.
     */
    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        application = (MyApplication) getApplication();
        initRecyclerView();
        docType = getIntent().getStringExtra("type");
        typeId = getIntent().getIntExtra("id", 0);
        topbar.setTitleName(getIntent().getStringExtra("name"));
        loadData(true);
    }

    /**
     * The network listener only acts when the connection changes to mobile while a video is
     * playing. It pauses the video and asks the user whether to continue. The monitor is
     * registered here and unregistered in onDestroy.
     */
    @Override
    protected void initListeners() {
        networkMonitor = new NetworkMonitor(this);
        networkMonitor.setListener(new NetworkMonitor.NetworkListener() {
            @Override
            public void onMobileConnected() {
                if (player != null && player.isPlaying()) {
                    pausePlayer();
                    AlertDialog.Builder builder = new AlertDialog.Builder(ScienceTypeDetailActivity.this);
                    builder.setTitle(getString(R.string.net_change_to_4g));
                    builder.setMessage(getString(R.string.net_change_to_continue));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Continuing prepares videoUrl again rather than resuming the paused
                            // player; onPrepared then starts playback. Choosing no leaves the
                            // video paused.
                            preparePlayer();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.no), null);
                    builder.create().show();
                    Toast.makeText(ScienceTypeDetailActivity.this, R.string.net_change_to_4g, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onWifiConnected() {

            }

            @Override
            public void onDisconnected() {
                Toast.makeText(ScienceTypeDetailActivity.this, R.string.net_disconnect, Toast.LENGTH_SHORT).show();
            }
        });
        networkMonitor.register();
    }

    @Override
    public void goBack() {
        finish();
    }

    /**
     * Gives the adapter the screen width, sets this activity as the handler for row and child
     * clicks and for refresh, and adds a scroll watcher that stops playback.
     */
    private void initRecyclerView() {
        refreshLayout.setDelegate(this);
        informationAdapter = new ScienceTypeDetailAdapter(recyclerview, MyApplication.screenWidth);
        //设置子条目点击事件
        informationAdapter.setOnItemChildClickListener(this);
        informationAdapter.setOnRVItemClickListener(this);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This cast holds because a vertical LinearLayoutManager is installed below.
                // Example: if row 2 is playing and rows 5 to 9 are visible, 2 is below the first
                // visible row, so playback is reset. A paused row that scrolls out of view is left
                // alone, because playing is false.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                boolean playing = player != null ? player.isPlaying() : false;
                // 正在播放的条目滑出可见范围时停止播放
                if ((playingIndex < layoutManager.findFirstVisibleItemPosition()
                        || playingIndex > layoutManager.findLastVisibleItemPosition())
                        && playing) {
                    resetPlaybackState();
                }
            }
        });

        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));

        recyclerview.addItemDecoration(new DividerItemDecoration(this));

        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter's header-and-footer wrapper is the one attached to the list, not the adapter
        // itself.
        recyclerview.setAdapter(informationAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * Setting the adapter's play position to -1 and refreshing every row returns them all to their
     * idle look. The player is then stopped but not destroyed; the next playVideo call destroys
     * it.
     */
    private void resetPlaybackState() {
        playingIndex = -1;
        informationAdapter.setPlayPosition(playingIndex);
        informationAdapter.notifyDataSetChanged();
        stopPlayer();
    }

    /**
     * Handles two child views: the video surface area, which starts playback in that row, and the
     * full-screen button, which opens the landscape player.
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        if (childView.getId() == R.id.layout_surfaceView) {
            try {
                // Only the first attachment URL is played. An item with a null or empty list gets
                // a toast instead, and any exception here is printed and ignored.
                if (informationAdapter.getItem(position).getAttachmentUrl() != null &&
                        informationAdapter.getItem(position).getAttachmentUrl().size() != 0) {
                    final ImageView play = (ImageView) childView.findViewById(R.id.iv_play);
                    final ImageView endplay = (ImageView) childView.findViewById(R.id.iv_pause);
                    SurfaceView surfaceView = (SurfaceView) childView.findViewById(R.id.surfaceView);
                    TextView currentPosition = (TextView) childView.findViewById(R.id.currentPosition);
                    TextView totalDuration = (TextView) childView.findViewById(R.id.totalDuration);
                    SeekBar progress = (SeekBar) childView.findViewById(R.id.progress);
                    ProgressBar progressBar = (ProgressBar) childView.findViewById(R.id.pb_loading);
                    //播放视频
                    if (play.getVisibility() == View.VISIBLE) {
                        //初始化播放
                        playingIndex = position;
                        // Refreshing every row lets the adapter show only this position as
                        // playing. The seek bar and both times are reset to zero before the new
                        // player reports any real values.
                        informationAdapter.setPlayPosition(playingIndex);
                        informationAdapter.notifyDataSetChanged();
                        progress.setProgress(0);
                        currentPosition.setText("00:00");
                        totalDuration.setText("00:00");
                        String videoPath = informationAdapter.getItem(position).getAttachmentUrl().get(0);
                        // The iv_pause view is passed in as playButton, so it becomes the
                        // play/pause toggle that bindPlayerControls sets up.
                        playVideo(videoPath, progressBar, endplay, surfaceView, currentPosition, totalDuration, progress);
                    }

                } else {
                    showToast("该视频不存在");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (childView.getId() == R.id.iv_full_screen) {
            // There is nothing to show full screen until a video has been started in some row.
            if (player == null) {
                return;
            }
            Intent intent = new Intent(getApplicationContext(), LandscapePlayActivity.class);
            // The landscape view takes over this same player through a static weak reference
            // instead of building its own. The extras carry the current state so it can display
            // the same position, buffer and completion status.
            LandscapePlayActivity.cachedPlayer = new WeakReference<>(player);
            intent.putExtra("isPlaying", player.isPlaying());
            intent.putExtra("mUrl", videoUrl);
            intent.putExtra("curPosition", player.getCurrentPosition());
            intent.putExtra("duration", player.getDuration());
            intent.putExtra("bufferPosition", player.getBufferPosition());
            intent.putExtra("isCompleted", completed);
            // This is the spinner's visibility constant, where View.VISIBLE is 0 and GONE is 8.
            // onActivityResult reads it back to tell whether the video was still loading when full
            // screen was opened.
            intent.putExtra("isLoading", progressBar.getVisibility());
            progressBar.setVisibility(View.GONE);
            startActivityForResult(intent, 1001);
        }

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // A NewType of "1" opens the picture preview. Any other value opens the article detail,
        // which also receives the update time and type name.
        if (informationAdapter.getItem(position).getNewType().equals("1")) {
            //点击图片
            Intent intent = new Intent(getApplicationContext(), SciencePicPreviewActivity.class);
            intent.putExtra("id", informationAdapter.getItem(position).getId());
            intent.putExtra("title", informationAdapter.getItem(position).getTitle());
            intent.putExtra("commentCount", informationAdapter.getItem(position).getCommentCount());
            intent.putExtra("praiseCount", informationAdapter.getItem(position).getPraiseCount());
            startActivity(intent);
        } else {
            //点击文章
            Intent intent = new Intent(getApplicationContext(), NewsDetailActivity.class);
            intent.putExtra("id", informationAdapter.getItem(position).getId());
            intent.putExtra("title", informationAdapter.getItem(position).getTitle());
            intent.putExtra("commentCount", informationAdapter.getItem(position).getCommentCount());
            intent.putExtra("praiseCount", informationAdapter.getItem(position).getPraiseCount());
            intent.putExtra("time", informationAdapter.getItem(position).getUpdateTime());
            intent.putExtra("typeName", informationAdapter.getItem(position).getType());
            startActivity(intent);
        }

    }


    /**
     * Stops playback, resets paging to page 1 and empties the list before the request, so the
     * response is added to an empty list. Passing false skips the loading dialog, since the
     * refresh header already shows progress.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        resetPlaybackState();
        hasMore = true;
        pageIndex = 1;
        informationAdapter.clear();
        loadData(false);
    }

    /**
     * Returning true tells the layout that a load has started; for example, pageIndex goes from 2
     * to 3 and page 3 is requested. Returning false ends load-more without sending any request.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (hasMore) {
            resetPlaybackState();
            pageIndex++;
            loadData(false);
            return true;
        }
        return false;
    }

    /**
     * 获取推荐列表
     *
     * @param isInit boolean
     */
    private void loadData(final boolean isInit) {
        // One method serves the first load, refresh and load-more; isInit only decides whether the
        // dialog is shown.
        if (isInit) {
            loadingDialog.show();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TypeId", typeId);
            jsonObject.put("PageIndex", pageIndex);
            // The page size of 10 must match the size check after parsing, which uses it to decide
            // that the last page has been reached.
            jsonObject.put("PageSize", 10);
            jsonObject.put("DocType", docType);
            jsonObject.put("OrderType", "Time");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://cms-api.example/api/Cms/GetCmsListV1";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取推荐" + response.toString());

                    // Both the refresh state and the load-more state are ended on every response,
                    // because this handler cannot tell which of them started the request.
                    refreshLayout.endLoadingMore();
                    refreshLayout.endRefreshing();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // An ErrorCode of 0 means success. Any other code shows the server's
                    // ErrorMessage and adds nothing to the list.
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONArray jsonArray = response.getJSONArray("Data");
                        List<InformationBean> infoList = new ArrayList<>();
                        // Each field is read with a get method that throws JSONException if the
                        // field is missing or has the wrong type. One bad item therefore abandons
                        // the whole page: nothing is added, and the catch below lowers pageIndex.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            InformationBean bean = new InformationBean();
                            JSONObject commonJsonObject = jsonArray.getJSONObject(i);
                            bean.setTitleImgType(commonJsonObject.getInt("TitleImgType"));
                            int id = commonJsonObject.getInt("Id");
                            bean.setId(id);

                            String title = commonJsonObject.getString("Title");
                            bean.setTitle(title);

                            String url = commonJsonObject.getString("Url");
                            bean.setUrl(url);

                            String summary = commonJsonObject.getString("Summary");
                            bean.setSummary(summary);

                            String content = commonJsonObject.getString("Content");
                            bean.setContent(content);

                            String updateDate = commonJsonObject.getString("UpdateDate");
                            bean.setUpdateTime(updateDate);

                            int hitCount = commonJsonObject.getInt("HitCount");
                            bean.setHitCount(hitCount);

                            int praiseCount = commonJsonObject.getInt("PraiseCount");
                            bean.setPraiseCount(praiseCount);

                            int commentCount = commonJsonObject.getInt("CommentCount");
                            bean.setCommentCount(commentCount);

                            String kindId = commonJsonObject.getString("KindId");
                            bean.setKindId(kindId);

                            String type = commonJsonObject.getString("Type");
                            bean.setType(type);

                            String newType = commonJsonObject.getString("NewType");
                            bean.setNewType(newType);

                            String docType = commonJsonObject.getString("DocType");
                            bean.setDocType(docType);

                            boolean isPraise = commonJsonObject.getBoolean("IsPraise");
                            bean.setPraise(isPraise);

                            ArrayList<String> thumbnailUrl = new ArrayList<>();
                            JSONArray thumbnailArray = commonJsonObject.getJSONArray("ThumbnailUrl");
                            for (int j = 0; j < thumbnailArray.length(); j++) {
                                String thumbnail = thumbnailArray.getString(j);
                                thumbnailUrl.add(thumbnail);
                            }
                            bean.setThumbnailUrl(thumbnailUrl);
                            // The raw JSON text of the array is stored next to the parsed list.
                            bean.setThumbnailUrlString(thumbnailArray.toString());

                            ArrayList<String> attachmentUrl = new ArrayList<>();
                            JSONArray attachmentArray = commonJsonObject.getJSONArray("AttachmentUrl");
                            for (int j = 0; j < attachmentArray.length(); j++) {
                                String attachment = attachmentArray.getString(j);
                                attachmentUrl.add(attachment);
                            }
                            bean.setAttachmentUrl(attachmentUrl);
                            bean.setAttachmentUrlString(attachmentArray.toString());



                            // A missing or unreadable PhotoList is caught here and does not fail
                            // the item. The item keeps any pictures already parsed and gets an
                            // empty photo-list string.
                            ArrayList<InformationBean.Pics> pics = new ArrayList<>();
                            try {
                                //解析图片列表
                                String string = commonJsonObject.getString("PhotoList");
                                JSONArray photoArray = new JSONArray(string);
                                for (int j = 0; j < photoArray.length(); j++) {
                                    JSONObject photo = photoArray.getJSONObject(j);
                                    InformationBean.Pics photos = new InformationBean.Pics();
                                    String picUrl = photo.getString("PicUrl");
                                    String listContent = photo.getString("ListContent");
                                    photos.setPicUrl(picUrl);
                                    photos.setListContent(listContent);
                                    pics.add(photos);
                                }
                                bean.setPhotoListString(commonJsonObject.getJSONArray("PhotoList").toString());
                            } catch (Exception e) {
                                bean.setPhotoListString("");
                            }
                            bean.setPhotoList(pics);

                            infoList.add(bean);
                        }
                        // A short page means the end of the data. For example, page 3 returning 4
                        // items sets hasMore to false. A final page of exactly 10 items keeps it
                        // true, so one more request may come back empty.
                        if (infoList.size() < 10) {
                            hasMore = false;
                        }
                        informationAdapter.addMoreData(infoList);

                    } else {
                        String errorMessage = response.getString("ErrorMessage");
                        showToast(errorMessage);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Lowering pageIndex means the next load-more asks for the same page again.
                    // Page 1 is never lowered below 1.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is undone the same way as a parse failure, and it also ends
                // both refresh states and closes the dialog so the screen does not stay stuck in a
                // loading state.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }
        });
        // The tag lets onDestroy cancel every request from this screen that is still waiting.
        application.addToRequestQueue(request, "ScienceTypeDetailActivity");
    }

    //播放代码

    public void playVideo(String url, ProgressBar progressBar,
                          ImageView playButton, SurfaceView surfaceView,
                          TextView currentPositionView,
                          TextView totalDurationView,
                          SeekBar seekBar) {
        // The earlier player, if any, is released and destroyed and its progress loop is stopped
        // before the new row's views take over.
        if (player != null) {
            player.releaseVideoSurface();
            player.stop();
            player.destroy();
            cancelProgressUpdate();
        }
        this.videoUrl = url;
        this.progressBar = progressBar;
        this.playButton = playButton;
        this.surfaceView = surfaceView;
        this.currentPositionView = currentPositionView;
        this.totalDurationView = totalDurationView;
        this.seekBar = seekBar;
        // The controls are bound before the player exists; their handlers read the player field
        // only when they are used.
        bindPlayerControls();
        // The new player draws on the tapped row's surface.
        player = new AliVcMediaPlayer(getApplicationContext(), this.surfaceView);
        player.setVideoSurface(this.surfaceView.getHolder().getSurface());
        setPlayerListeners();
        // prepareToPlay runs 200 ms after setup rather than right away; the spinner shown by
        // preparePlayer stays up until onPrepared or onError hides it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                preparePlayer();
                player.setPlaySpeed(1.0f);
            }
        }, 200);
    }

    private void bindPlayerControls() {
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single button has three states. After completion it reloads the URL from the
                // start; while playing it pauses; otherwise it resumes.
                if (completed) {
                    // 重头开始播放
                    restartPlayer();
                } else if (player.isPlaying()) {
                    pausePlayer();
                    playButton.setImageResource(R.drawable.video_player_play);
                } else {
                    resumePlayer();
                    playButton.setImageResource(R.drawable.video_player_pause);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    // The seek bar's maximum is set to the duration, so its progress is a position
                    // in the same units and can be passed straight to seekTo.
                    player.seekTo(seekBar.getProgress());
                    // After completion the progress loop has been cancelled, so there are no
                    // updates to hold back and seeking is not raised.
                    if (completed) {
                        seeking = false;
                    } else {
                        seeking = true;
                    }
                }
            }
        });

        // When the surface is created again, for example after returning to this screen, the new
        // Surface is attached to the player so the video keeps showing.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // 设置保持屏幕高亮
                holder.setKeepScreenOn(true);
                if (player != null) {
                    player.setVideoSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (player != null) {
                    player.setSurfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder arg0) {

            }
        });
    }

    /**
     * The listener is a static class with a weak reference, so the player's frame callback does
     * not keep the activity alive. Once the activity has been collected, frames are ignored.
     */
    private static class PlayerFrameListener implements MediaPlayer.MediaPlayerFrameInfoListener {
        private WeakReference<ScienceTypeDetailActivity> activityRef;

        public PlayerFrameListener(ScienceTypeDetailActivity activity) {
            activityRef = new WeakReference<ScienceTypeDetailActivity>(activity);
        }

        @Override
        public void onFrameInfoListener() {
            ScienceTypeDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.onFrameUpdate();
            }
        }
    }

    /**
     * This runs for each new player and again after returning from full screen, so every callback
     * points at this activity's current row views.
     */
    private void setPlayerListeners() {
        player.setPreparedListener(new MediaPlayer.MediaPlayerPreparedListener() {
            @Override
            public void onPrepared() {
                // On prepare, the spinner is hidden, the completed flag is cleared and playback
                // starts. The one-second progress loop starts when the first frame callback
                // reaches onFrameUpdate.
                progressBar.setVisibility(View.GONE);
                completed = false;
                player.play();
                playButton.setImageResource(R.drawable.video_player_pause);
                System.out.println("--------------RecommendFragment准备好了");
            }
        });
        player.setPcmDataListener(new MediaPlayer.MediaPlayerPcmDataListener() {
            @Override
            public void onPcmData(byte[] bytes, int i) {

            }
        });

        player.setFrameInfoListener(new PlayerFrameListener(this));
        player.setErrorListener(new MediaPlayer.MediaPlayerErrorListener() {
            @Override
            public void onError(int i, String s) {
                // A playback error hides the spinner, stops the player and shows the player's
                // message in a toast.
                progressBar.setVisibility(View.GONE);
                player.stop();
                Toast.makeText(ScienceTypeDetailActivity.this,
                        getString(R.string.toast_fail_msg) + s, Toast.LENGTH_SHORT).show();
            }
        });
        player.setCompletedListener(new MediaPlayer.MediaPlayerCompletedListener() {
            @Override
            public void onCompleted() {
                // completed must be set before onPlaybackCompleted, because the button and seek
                // handlers check it from then on.
                completed = true;
                onPlaybackCompleted();
            }
        });
        player.setSeekCompleteListener(new MediaPlayer.MediaPlayerSeekCompleteListener() {
            @Override
            public void onSeekCompleted() {
                seeking = false;
            }
        });

        player.setStoppedListener(new MediaPlayer.MediaPlayerStoppedListener() {
            @Override
            public void onStopped() {
            }
        });
        player.setBufferingUpdateListener(new MediaPlayer.MediaPlayerBufferingUpdateListener() {
            @Override
            public void onBufferingUpdateListener(int percent) {
                // The player reports buffering as a percentage, which is turned into a position
                // for the seek bar's secondary progress.
                updateBufferProgress(percent);
            }
        });
        // 打开调试log
        player.enableNativeLog();
    }

    /**
     * 当视频播放完毕，更新相关信息
     */
    private void onPlaybackCompleted() {
        // Shows the play icon and does one last progress update. The loop is cancelled after
        // updateProgress because updateProgress itself posts the next tick, and cancelling first
        // would leave that tick pending.
        playButton.setImageResource(R.drawable.video_player_play);
        updateProgress();
        cancelProgressUpdate();
    }


    private void updateBufferProgress(int progress) {
        // Turns the percentage into a position on the duration scale. For example, a duration of
        // 120000 at 25 percent gives 30000.
        int bufferProgress = (int) (player.getDuration() * progress * 1.0f / 100);
        seekBar.setSecondaryProgress(bufferProgress);
    }

    /**
     * 更新拖动条的当前位置以及缓存位置
     */
    private void updateProgress() {
        // Every tick reads the current position, the duration and the buffer position from the
        // player. The views change only while the video is playing and no seek is pending, but the
        // next tick is always scheduled, so the loop keeps running while the video is paused.
        int currentProgress = player.getCurrentPosition();
        int durationProgress = player.getDuration();
        int bufferPosition = player.getBufferPosition();
        if (player.isPlaying() && !seeking) {
            currentPositionView.setText(TimeFormatter.format(currentProgress));
            totalDurationView.setText(TimeFormatter.format(durationProgress));
            // Setting the maximum to the duration on every tick keeps the bar correct even if the
            // duration was not known at first.
            seekBar.setMax(durationProgress);
            seekBar.setSecondaryProgress(bufferPosition);
            seekBar.setProgress(currentProgress);
        }
        scheduleProgressUpdate();
    }

    /**
     * 收到帧信息时刷新进度信息
     */
    private void onFrameUpdate() {
        // Each frame clears seeking and calls updateProgress, which also schedules the next tick.
        // This is how the one-second loop starts after onPrepared.
        seeking = false;
        updateProgress();
    }

    private void scheduleProgressUpdate() {
        // Removing the pending message first keeps at most one tick queued, even though frame
        // callbacks call this far more often than once a second.
        progressHandler.removeMessages(0);
        progressHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private void cancelProgressUpdate() {
        progressHandler.removeMessages(0);
    }

    /**
     * Loads videoUrl with the spinner showing. onPrepared or onError then hides the spinner, and
     * onPrepared starts playback.
     */
    private void preparePlayer() {
        if (player == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        player.prepareToPlay(videoUrl);
    }

    private void pausePlayer() {
        if (player == null) {
            return;
        }
        player.pause();
        playButton.setImageResource(R.drawable.video_player_play);
    }

    private void stopPlayer() {
        if (player == null) {
            return;
        }
        player.stop();
    }

    private void resumePlayer() {
        if (player == null) {
            return;
        }
        player.play();
        playButton.setImageResource(R.drawable.video_player_pause);
    }

    /**
     * The player field keeps its reference after release; only onDestroy calls this.
     */
    private void releasePlayer() {
        if (player == null) {
            return;
        }
        player.releaseVideoSurface();
        player.stop();
        player.destroy();
    }

    /**
     * Starts over by loading the URL again after stopping. onPrepared then clears completed and
     * plays.
     */
    private void restartPlayer() {
        stopPlayer();
        preparePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onPause has usually paused the video already; pauseIfPlaying does nothing when the
        // player is not playing.
        pauseIfPlaying();
    }

    /**
     * if video is playing, pause it.
     */
    private void pauseIfPlaying() {
        if (player != null && player.isPlaying()) {
            pausePlayer();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: stop and release the player, end the progress loop and drop its handler,
        // stop listening for network changes, then cancel this screen's waiting requests so no
        // response reaches destroyed views.
        stopPlayer();
        releasePlayer();
        cancelProgressUpdate();
        progressHandler = null;
        networkMonitor.unregister();

        if (application != null) {
            application.cancelAll("ScienceTypeDetailActivity");
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the full-screen request (1001) restores state; any other
        // result changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                // Gives the shared player this row's surface again and resets the listeners, so
                // callbacks update these views instead of the landscape ones.
                player.releaseVideoSurface();
                player.setVideoSurface(this.surfaceView.getHolder().getSurface());
                setPlayerListeners();
                boolean isPlaying = data.getBooleanExtra("isPlaying", false);
                completed = data.getBooleanExtra("isCompleted", false);
                int curPosition = data.getIntExtra("curPosition", 0);
                int duration = data.getIntExtra("duration", 0);
                int bufferProgress = data.getIntExtra("bufferPosition", 0);
                int isLoading = data.getIntExtra("isLoading", 0);
                // Zero is View.VISIBLE, meaning the video was still loading when it was handed
                // off, so it is prepared again here. A missing extra also defaults to 0 and takes
                // this path.
                if (isLoading == 0) {
                    preparePlayer();
                    player.setPlaySpeed(1.0f);
                } else {
                    // When not completed, the controls are restored from the returned position,
                    // duration and buffer, the tick loop is restarted, and playback is paused or
                    // resumed to match what the full-screen view reported. When completed, the
                    // finished state is shown instead.
                    if (!completed) {
                        currentPositionView.setText(TimeFormatter.format(curPosition));
                        totalDurationView.setText(TimeFormatter.format(duration));
                        seekBar.setMax(duration);
                        seekBar.setSecondaryProgress(bufferProgress);
                        seekBar.setProgress(curPosition);
                        scheduleProgressUpdate();
                        if (!isPlaying) {
                            pausePlayer();
                            playButton.setImageResource(R.drawable.video_player_play);
                        } else {
                            resumePlayer();
                            playButton.setImageResource(R.drawable.video_player_pause);
                        }
                    } else {
                        onPlaybackCompleted();
                    }
                }
            }

        }
    }
}
