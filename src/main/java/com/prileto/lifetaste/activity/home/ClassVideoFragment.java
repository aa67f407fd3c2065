/*
 * Shows one class's video inside a ClassActivity, together with a horizontal list of up to five
 * related classes fetched over the network. A cover image with a play overlay is swapped, on tap,
 * for a SurfaceView driven by an AliVcMediaPlayer. The player callbacks, the two seek bars and a
 * one-second Handler loop all read and write shared fields: player, videoUrl, completed and
 * seekPending. startPlayback builds a fresh player, bindPlayerControls and setPlayerListeners
 * attach the controls, and preparePlayer starts loading; actual playback begins in the prepared
 * callback. Full screen hands the same player to LandscapePlayActivity and takes it back in
 * onActivityResult.
 */
package com.prileto.lifetaste.activity.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.ClassListAdapter;
import com.prileto.lifetaste.activity.LandscapePlayActivity;
import com.prileto.lifetaste.base.LazyFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.ClassBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.service.MusicService;
import com.prileto.lifetaste.util.TimeFormatter;
import com.prileto.lifetaste.util.NetworkMonitor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassVideoFragment extends LazyFragment {
    @Bind(R.id.surfaceView)
    SurfaceView mSurfaceView;
    @Bind(R.id.iv_pause)
    ImageView iv_pause;
    @Bind(R.id.currentPosition)
    TextView currentPosition;
    @Bind(R.id.progress)
    SeekBar progressBar;
    @Bind(R.id.hide_seek_bar)
    SeekBar hideSeekBar;
    @Bind(R.id.totalDuration)
    TextView totalDuration;
    @Bind(R.id.iv_full_screen)
    ImageView ivFullScreen;
    @Bind(R.id.progress_layout)
    LinearLayout progressLayout;
    @Bind(R.id.pb_loading)
    ProgressBar pb_loading;
    @Bind(R.id.iv_play_bg)
    ImageView ivPlayBg;
    @Bind(R.id.iv_play)
    ImageView ivPlay;
    @Bind(R.id.layout_surfaceView)
    RelativeLayout layoutSurfaceView;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    /**
     * Set when the user releases a seek bar before completion, and cleared by the seek-complete or
     * frame-info callback. While it is set, updateProgress leaves the bars alone, so the periodic
     * refresh does not snap the thumb back to the old position.
     */
    private boolean seekPending = false;
    /**
     * True from the completion callback until the next prepared callback, or as restored from the
     * full-screen result. It makes the pause button restart instead of toggling, and keeps seeks
     * from marking a seek as pending.
     */
    private boolean completed = false;

    /**
     * Overwritten by showClass, startPlayback and onActivityResult; preparePlayer loads whatever
     * this holds at the moment it runs.
     */
    private String videoUrl = "";
    private AliVcMediaPlayer player;
    /**
     * Set only from the full-screen result and passed back on the next full-screen launch; until
     * then it is 0.
     */
    private int playType;
    private int classId;

    private MyApplication application;//网络请求队列
    private LoadingDialog loadingDialog;//圆形进度条
    private ClassListAdapter adapter;
    private List<ClassBean> classList;
    private DisplayImageOptions imageOptions;//图片显示设置
    private NetworkMonitor networkMonitor;//网络监听

    @Override
    public void onPause() {
        // Pausing here keeps video from running while the fragment is not in front; onStop and
        // refreshData do the same through pauseIfPlaying.
        pauseIfPlaying();
        super.onPause();
        MobclickAgent.onPageEnd("ClassVideoFragment"); //统计页面

    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ClassVideoFragment"); //统计页面
    }
    /**
     * The id stored here is read back in initData as classId and is sent with the class-list
     * request and the full-screen launch.
     */
    public static ClassVideoFragment newInstance(int id){
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        ClassVideoFragment fragment = new ClassVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_class_video);
    }

    @Override
    protected void initListener() {
        // The adapter holds this same list instance, so parseClassList refills it in place and
        // then only needs notifyDataSetChanged.
        classList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(mLayoutManager);
        // The adapter receives whatever imageOptions holds when this runs; that field is assigned
        // in initData.
        adapter = new ClassListAdapter(getActivity(), classList, imageOptions);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new ClassListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity().getApplicationContext(), ClassIntroductionActivity.class);
                // CLEAR_TOP means that if a ClassIntroductionActivity already exists in the task,
                // the activities above it are closed and that instance receives the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("classId", classList.get(position).getId());
                startActivity(intent);
            }
        });
    }
    @Override
    protected void restoreState(Bundle extras) {

    }
    @Override
    protected void initData() {
        application = (MyApplication) getActivity().getApplication();
        loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog, getString(R.string.dialog_doing));//创建dialog
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading) //图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.image_no)    //图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.image_error)      //图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(true)                 //在ImageView加载过程中是否重置imageview
                .cacheInMemory(true)                          //是否缓存至内存
                .cacheOnDisk(true)                            //是否缓存至SD卡
                .considerExifParams(true)                     //启用EXIF和JPEG图像格式
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        initNetworkMonitor();

        classId = getArguments().getInt("id");
        // The host must be a ClassActivity, or the cast fails. When the activity already has a
        // current class, its title, cover and URL are shown before the list request is sent.
        ClassBean classBean = ((ClassActivity)getActivity()).getCurrentClass();
        if (null != classBean){
            showClass(classBean);
        }
        // Passing true shows the loading dialog; the success listener and the error listener both
        // dismiss it.
        loadClassList(true);//加载精彩课程列表
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        // Uses the same tag that loadClassList passes to addToRequestQueue, so this fragment's
        // requests are cancelled as a group.
        if (application != null)
            application.cancelAll("ClassVideoFragment");
        super.onDetach();
    }

    private void loadClassList(boolean isNeedDialog){
        if (isNeedDialog)
            loadingDialog.show();

        JSONObject requestObj = null;
        try {
            requestObj = new JSONObject();
            // The request always asks for page 1 with five entries, and the response replaces the
            // whole list, so no further pages are requested.
            requestObj.put("PageIndex", 1);
            requestObj.put("PageSize", 5);//只显示5项
            // The member token is added only once MyApplication reports it is initialized;
            // otherwise the request is sent without MemberAccount.
            if (MyApplication.initialized)
                requestObj.put("MemberAccount", BeanUser.get_instance().getToken());
            requestObj.put("ClassId", classId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is POSTed with the JSON body built above. Both listeners dismiss the loading
        // dialog before doing anything else with the result.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                "https://app.example/api/Special/GetClassList",
                requestObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseClassList(response);
                    }
                    public void parseClassList(JSONObject jsonObject) {
                        try {
                            System.out.println("获取猜你喜欢：" + jsonObject.toString());
                            //dialog停止转动
                            if (loadingDialog != null)
                                loadingDialog.dismiss();

                            // ErrorCode 0 means success. Any other value shows the server's
                            // ErrorMessage as a toast and leaves the current list as it was.
                            int errorCode = jsonObject.getInt("ErrorCode");
                            if (errorCode == 0) {
                                JSONObject dataObj = jsonObject.getJSONObject("Data");
                                JSONArray classArray = dataObj.getJSONArray("ClassList");
                                // The list is cleared before parsing. If an entry lacks a field, a
                                // JSONException leaves the loop early and skips
                                // notifyDataSetChanged, so classList then holds only the entries
                                // parsed up to that point.
                                classList.clear();
                                for (int i = 0; i < classArray.length(); i++) {
                                    JSONObject obj = classArray.getJSONObject(i);

                                    ClassBean classBean = new ClassBean();
                                    classBean.setId(obj.getInt("Id"));
                                    classBean.setPhotoUrl(obj.getString("PhotoUrl"));
                                    classBean.setTitle(obj.getString("Title"));
                                    classBean.setSubTitle(obj.getString("SubTitle"));
                                    classBean.setAuthor(obj.getString("Author"));
                                    classBean.setSeeNum(obj.getInt("SeeNum"));
                                    classBean.setFee(obj.getDouble("Fee"));

                                    classList.add(classBean);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                String errorMsg = jsonObject.getString("ErrorMessage");
                                showToast(errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error.toString());
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                }
        );

        // The tag is what onDetach and onDestroy use to cancel this request.
        application.addToRequestQueue(request, "ClassVideoFragment");
    }
    //显示某课程
    @Override
    public void showClass(ClassBean classBean){
        // Only the title, the cover and the stored URL change here; the player is neither started
        // nor stopped.
        videoUrl = classBean.getVideoUrl();
        tvTitle.setText(classBean.getTitle());
        ImageLoader.getInstance().displayImage(classBean.getLongPhotoUrl(), ivPlayBg, imageOptions);
    }
    //暂停正在播放的视频
    @Override
    public void refreshData(){
        pauseIfPlaying();
    }

    //初始化网络监听
    private void initNetworkMonitor(){
        // Registered once from initData and unregistered in onDestroy.
        networkMonitor = new NetworkMonitor(getActivity());
        networkMonitor.setListener(new NetworkMonitor.NetworkListener() {
            @Override
            public void onMobileConnected() {
                // A switch to mobile data during playback pauses the video first and then asks the
                // user. OK re-prepares from videoUrl, after which the prepared callback plays; No
                // leaves the video paused. If the video was already paused, nothing happens.
                if (player != null && player.isPlaying()){
                    pausePlayer();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.net_change_to_4g));
                    builder.setMessage(getString(R.string.net_change_to_continue));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pauseBackgroundMusic();//关闭背景音乐
                            preparePlayer();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.no), null);
                    builder.create().show();
                    showToast(R.string.net_change_to_4g);
                }
            }
            @Override
            public void onWifiConnected() {
            }
            @Override
            public void onDisconnected() {
                // A lost connection only shows a toast; playback is left as it is.
                showToast(R.string.net_disconnect);
            }
        });
        networkMonitor.register();
    }

    @OnClick({R.id.iv_full_screen, R.id.layout_surfaceView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_full_screen:
                // Full screen works only once a player exists, that is, after startPlayback has
                // run at least once.
                if (null != player) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), LandscapePlayActivity.class);
                    // The player object itself goes to the landscape screen through a static
                    // WeakReference rather than the Intent. The extras carry the state that screen
                    // needs to continue from the same point.
                    LandscapePlayActivity.cachedPlayer = new WeakReference<>(player);

                    intent.putExtra("playType", playType);
                    intent.putExtra("objectId", classId);//播放的视频ID
                    intent.putExtra("objectType", "CLASS");//播放的视频类型
                    intent.putExtra("isPlaying", player.isPlaying()); //播放状态
                    intent.putExtra("mUrl", videoUrl);
                    intent.putExtra("curPosition", player.getCurrentPosition());
                    intent.putExtra("duration", player.getDuration());
                    intent.putExtra("bufferPosition", player.getBufferPosition());
                    intent.putExtra("isCompleted", completed);
                    // This extra carries the spinner's visibility constant, not a boolean.
                    // onActivityResult reads the returned value and treats 0, which is
                    // View.VISIBLE, as still loading.
                    intent.putExtra("isLoading", pb_loading.getVisibility());
                    pb_loading.setVisibility(View.GONE);//在主界面关闭加载按钮
                    // Request code 1001 is the one onActivityResult matches.
                    startActivityForResult(intent, 1001);
                }
                break;

            case R.id.layout_surfaceView:
                onVideoClick();
                break;

            default:
                break;
        }
    }
    public void onVideoClick() {
        // The error and completion callbacks make the overlay visible again, and starting playback
        // hides it, so taps on a running video are ignored here.
        if (ivPlay.getVisibility() == View.VISIBLE){
            startPlayback();
        }
    }
    /**
     * Pauses the app's background music through MusicService's static player so it does not mix
     * with the video. It is called before starts, seeks and the pause button's actions.
     */
    private void pauseBackgroundMusic(){
        ((ClassActivity)getActivity()).getMusicService();
        if (MusicService.mediaPlayer.isPlaying()) {
            MusicService.mediaPlayer.pause();
        }
    }
    //进入播放界面
    private void startPlayback(){
        pauseBackgroundMusic();
        // The URL is read again from the activity, so the video that plays belongs to the
        // activity's current class.
        videoUrl = ((ClassActivity)getActivity()).getCurrentClass().getVideoUrl();

        ivPlayBg.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        mSurfaceView.setVisibility(View.VISIBLE);
        hideSeekBar.setVisibility(View.VISIBLE);

        progressBar.setProgress(0);
        hideSeekBar.setProgress(0);
        currentPosition.setText("00:00");
        totalDuration.setText("00:00");
        // Any earlier player is torn down and its progress loop cancelled before a new player is
        // created, so each start works on a fresh AliVcMediaPlayer.
        if (player != null) {
            player.releaseVideoSurface();
            player.stop();
            player.destroy();
            cancelProgressUpdate();
        }
        // The controls are bound before the player exists. Their listeners read the player field
        // when they fire, not when they are bound.
        bindPlayerControls();//绑定控制器

        player = new AliVcMediaPlayer(getActivity().getApplicationContext(), mSurfaceView);
        player.setVideoSurface(mSurfaceView.getHolder().getSurface());
        setPlayerListeners();
        // prepareToPlay only begins loading; play is called later from the prepared listener.
        preparePlayer();
        player.setPlaySpeed(1.0f); //设置播放倍数
    }

    private void bindPlayerControls(){
        iv_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseBackgroundMusic();//关闭背景音乐
                // After completion the button restarts with a fresh prepare instead of resuming.
                // It also brings the surface back in place of the cover that the completion
                // callback showed.
                if (completed) { //已播放完毕，点击重新播放
                    ivPlayBg.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                    mSurfaceView.setVisibility(View.VISIBLE);
                    hideSeekBar.setVisibility(View.VISIBLE);
                    restartPlayer();
                } else {
                    if (player.isPlaying()) {
                        pausePlayer();
                        iv_pause.setImageResource(R.drawable.video_player_play);
                    } else {
                        resumePlayer();
                        iv_pause.setImageResource(R.drawable.video_player_pause);
                    }
                }
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    pauseBackgroundMusic();
                    // Bar progress is in the player's position units because updateProgress sets
                    // the bar's max to the duration. A seek made after completion does not mark a
                    // seek as pending.
                    player.seekTo(seekBar.getProgress());
                    if (completed)
                        seekPending = false;
                    else
                        seekPending = true;
                }
            }
        });
        hideSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the user's drags on the hidden bar are copied to the visible bar. Updates
                // made in code already set both bars themselves.
                if (fromUser)
                    progressBar.setProgress(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    pauseBackgroundMusic();

                    player.seekTo(seekBar.getProgress());
                    if (completed)
                        seekPending = false;
                    else
                        seekPending = true;
                }
            }
        });
        // When the surface is recreated, the new Surface is attached to the existing player and
        // the screen is kept on while it exists. A size change is passed on to the player.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                holder.setKeepScreenOn(true);
                if (player != null) {
                    player.setVideoSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.e("lfj0930", "surfaceChanged ");
                if (player != null) {
                    player.setSurfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.e("lfj0930", "surfaceDestroyed ");
            }
        });

    }
    private void setPlayerListeners() {
        player.setPreparedListener(new MediaPlayer.MediaPlayerPreparedListener() {
            @Override
            public void onPrepared() {
                // Each prepare ends here: the spinner hides, completed resets, playback starts and
                // the button shows its pause icon.
                pauseBackgroundMusic();
                pb_loading.setVisibility(View.GONE);
                completed = false;
                player.play();
                iv_pause.setImageResource(R.drawable.video_player_pause);
            }
        });
        player.setPcmDataListener(new MediaPlayer.MediaPlayerPcmDataListener() {
            @Override
            public void onPcmData(byte[] pcmData, int size) {

            }
        });
        // Frame info goes through a static holder that references this fragment only weakly.
        player.setFrameInfoListener(new ClassVideoFragment.FrameInfoHolder(this));
        player.setErrorListener(new MediaPlayer.MediaPlayerErrorListener() {
            @Override
            public void onError(int error, String errorMsg) {
                pb_loading.setVisibility(View.GONE);
                // On error the player is stopped and the cover and play overlay come back, so
                // tapping the overlay runs startPlayback again with a new player.
                player.stop();//失败后停止播放
                showToast(getString(R.string.play_errorinfo_resource_url) + errorMsg);
                System.out.println("-----" + videoUrl);
                ivPlayBg.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                mSurfaceView.setVisibility(View.GONE);
                hideSeekBar.setVisibility(View.GONE);
            }
        });
        player.setCompletedListener(new MediaPlayer.MediaPlayerCompletedListener() {
            @Override
            public void onCompleted() {
                // completed is set before showCompletedState, so the pause button switches to
                // restart mode.
                completed = true;
                showCompletedState();
                ivPlayBg.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                mSurfaceView.setVisibility(View.GONE);
                hideSeekBar.setVisibility(View.GONE);
            }
        });
        player.setSeekCompleteListener(new MediaPlayer.MediaPlayerSeekCompleteListener() {
            @Override
            public void onSeekCompleted() {
                // Clears the flag set when a seek bar is released, so updateProgress resumes
                // writing the bars.
                seekPending = false;
            }
        });
        player.setStoppedListener(new MediaPlayer.MediaPlayerStoppedListener() {
            @Override
            public void onStopped() {
            }
        });
        player.setBufferingUpdateListener(new MediaPlayer.MediaPlayerBufferingUpdateListener() {
            @Override
            public void onBufferingUpdateListener(int percent){
                updateSecondaryProgress(percent);
            }
        });
        player.enableNativeLog();
    }

    /**
     * Because the fragment is held weakly, a player that outlives the fragment drops frame
     * callbacks once the fragment is collected instead of keeping it reachable.
     */
    private static class FrameInfoHolder implements MediaPlayer.MediaPlayerFrameInfoListener {
        private WeakReference<ClassVideoFragment> fragmentRef;
        public FrameInfoHolder(ClassVideoFragment activity){
            this.fragmentRef = new WeakReference<ClassVideoFragment>(activity);
        }
        @Override
        public void onFrameInfoListener() {
            ClassVideoFragment fragment = this.fragmentRef.get();
            if (fragment != null)
                fragment.onFrameInfo();
        }
    }
    /**
     * Runs on frame info from the player. It clears any pending seek and starts the one-second
     * progress loop through updateProgress, which reschedules itself.
     */
    private void onFrameInfo() {
        seekPending = false;
        updateProgress();
    }

    private void updateSecondaryProgress(int percent){
        int duration = player.getDuration();
        // Converts the buffered percentage to a position on the bars' scale. For example, with
        // duration 200000 and percent 25, 25 * 200000 is 5000000, and divided by 100 that gives
        // 50000.
        int progress = (int)(percent * duration * 1.0f / 100);
        progressBar.setSecondaryProgress(progress);
        hideSeekBar.setSecondaryProgress(progress);
    }

    /**
     * Each message runs updateProgress, which posts the next one, so the loop continues until
     * cancelProgressUpdate removes the pending message.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateProgress();
        }
    };
    private void updateProgress() {
        int curPosition = player.getCurrentPosition();
        int duration = player.getDuration();
        int bufferPosition = player.getBufferPosition();
        // The UI is written only while the player reports playing and no seek is pending. The next
        // tick is scheduled either way, so the loop keeps running while paused.
        if (player.isPlaying() && !seekPending) {
            currentPosition.setText(TimeFormatter.format(curPosition));
            totalDuration.setText(TimeFormatter.format(duration));

            // Setting the max to the duration puts both bars in the player's position units, which
            // are the values the seek listeners pass to seekTo.
            progressBar.setMax(duration);
            hideSeekBar.setMax(duration);
            progressBar.setSecondaryProgress(bufferPosition);
            hideSeekBar.setSecondaryProgress(bufferPosition);
            progressBar.setProgress(curPosition);
            hideSeekBar.setProgress(curPosition);
        }
        scheduleProgressUpdate();

    }
    private void scheduleProgressUpdate() {
        // Removing the pending message first keeps at most one tick queued, even when frame info
        // also triggers updateProgress.
        progressHandler.removeMessages(0);//移除以前的
        progressHandler.sendEmptyMessageDelayed(0, 1000L);
    }
    private void cancelProgressUpdate() {
        progressHandler.removeMessages(0);
    }

    private void preparePlayer(){
        if (player != null) {
            // The spinner stays visible until the prepared or error callback hides it; without a
            // player this method does nothing.
            pb_loading.setVisibility(View.VISIBLE);
            player.prepareToPlay(videoUrl);
        }
    }
    private void pausePlayer(){
        if (player != null) {
            player.pause();
            iv_pause.setImageResource(R.drawable.video_player_play);
        }
    }
    private void stopPlayer(){
        if (player != null) {
            player.stop();
        }
    }
    private void resumePlayer(){
        if (player != null) {
            player.play();
            iv_pause.setImageResource(R.drawable.video_player_pause);
        }
    }
    private void releasePlayer(){
        if (player != null) {
            player.releaseVideoSurface();
            player.stop();
            player.destroy();
        }
    }
    private void restartPlayer(){
        // The player is stopped before it is prepared again with videoUrl; the prepared listener
        // then starts playback.
        stopPlayer();
        preparePlayer();
    }
    //暂停播放
    @Override
    public void onStop() {
        super.onStop();
        pauseIfPlaying();
    }
    private void pauseIfPlaying(){
        if (player != null && player.isPlaying()){
            pausePlayer();
        }
    }
    @Override
    public void onDestroy() {
        if (application != null)
            application.cancelAll("ClassVideoFragment");
        // Requests are cancelled, the player is stopped and released, and the progress loop is
        // cancelled before the handler field is nulled, so no queued tick is left to run.
        stopPlayer();
        releasePlayer();
        cancelProgressUpdate();
        progressHandler = null;
        if (networkMonitor != null){
            networkMonitor.unregister();
        }
        super.onDestroy();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1001){
            // Restores the state reported by the landscape screen. This uses the same player that
            // existed when full screen was opened.
            playType = data.getIntExtra("playType", 0);
            videoUrl = data.getStringExtra("mUrl");

            // The video surface moves back to this fragment's SurfaceView and the listeners are
            // set again, so player callbacks update this screen's views.
            player.releaseVideoSurface();
            player.setVideoSurface(mSurfaceView.getHolder().getSurface());
            setPlayerListeners();

            boolean isPlaying = data.getBooleanExtra("isPlaying", false);
            completed = data.getBooleanExtra("isCompleted", false);
            int currentPosition = data.getIntExtra("curPosition", 0);
            int duration = data.getIntExtra("duration", 0);
            int bufferPosition = data.getIntExtra("bufferPosition", 0);
            int isPreparing = data.getIntExtra("isLoading", 0);
            // 0 equals View.VISIBLE, meaning the player was still loading, or the extra was
            // absent. In that case loading starts over with the returned URL.
            if (isPreparing == 0){
                preparePlayer();
                player.setPlaySpeed(1.0f); //设置播放倍数
            }else {
                // Otherwise the bars and times are filled from the returned numbers at once and
                // the loop is restarted, and the player is then paused or resumed to match. For
                // example, curPosition 30000 with duration 120000 sets each bar's max to 120000
                // and its progress to 30000.
                if (!completed){
                    this.currentPosition.setText(TimeFormatter.format(currentPosition));
                    totalDuration.setText(TimeFormatter.format(duration));

                    progressBar.setMax(duration);
                    hideSeekBar.setMax(duration);
                    progressBar.setSecondaryProgress(bufferPosition);
                    hideSeekBar.setSecondaryProgress(bufferPosition);
                    progressBar.setProgress(currentPosition);
                    hideSeekBar.setProgress(currentPosition);
                    scheduleProgressUpdate();//定时刷新进度

                    if (!isPlaying){
                        pausePlayer();
                        iv_pause.setImageResource(R.drawable.video_player_play);
                    }else {
                        resumePlayer();
                        iv_pause.setImageResource(R.drawable.video_player_pause);
                    }
                }else {
                    showCompletedState();
                }
            }
        }
    }
    /**
     * One last update, then cancel: updateProgress queues a tick, and the cancel right after
     * removes it, so the loop ends. The update itself writes the bars only if the player still
     * reports playing.
     */
    private void showCompletedState(){
        iv_pause.setImageResource(R.drawable.video_player_play);
        updateProgress();
        cancelProgressUpdate();
    }
}
