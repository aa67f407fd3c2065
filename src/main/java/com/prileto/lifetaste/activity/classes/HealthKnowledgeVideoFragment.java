/*
 * Shows one information item as a video in a SurfaceView played by AliVcMediaPlayer, with a
 * horizontal strip of classes below it that is fetched by a POST request. initData builds the
 * image options, registers a network monitor, reads the id argument, fills the title and cover
 * from the host activity's bean, and loads the class list. Tapping the surface while the play icon
 * is visible runs startPlayback, which destroys any earlier player, wires listeners, creates a new
 * player and prepares it; the prepared listener starts playback. Progress is refreshed by a
 * handler that reposts itself every 1000 ms and by frame reports, guarded by the shared isSeeking
 * and isCompleted flags. Full screen hands the player over through a static weak reference and the
 * playback state through intent extras, and onActivityResult restores both. Lifecycle callbacks
 * pause playback on pause and stop, and release the player, the requests and the monitor on
 * destroy.
 */
package com.prileto.lifetaste.activity.classes;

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
import android.view.Surface;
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
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.base.LazyHealthFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.ClassBean;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.service.MusicService;
import com.prileto.lifetaste.util.NetworkMonitor;
import com.prileto.lifetaste.util.TimeFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthKnowledgeVideoFragment extends LazyHealthFragment {

    /**
     * Request code for the landscape activity. onActivityResult restores state only for this code
     * together with RESULT_OK.
     */
    private static final int REQUEST_CODE = 1001;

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
     * A new player is created by each startPlayback. It is null until the first play tap, which is
     * why most helpers check it before use.
     */
    private AliVcMediaPlayer player;
    /**
     * True from the end of a user drag until the seek-complete listener or the next frame clears
     * it. While it is true, updateProgress leaves the bars alone so they do not jump back to the
     * old position.
     */
    private boolean isSeeking = false;
    /**
     * Set by the completed listener and cleared in onPrepared. While it is set, the pause button
     * restarts playback instead of toggling it, and the end of a drag leaves isSeeking false.
     */
    private boolean isCompleted = false;
    /**
     * Holds the first attachment URL of the item, or empty when there is none. It is passed to
     * prepareToPlay and to the landscape activity, and is replaced by the URL that activity
     * returns.
     */
    private String videoUrl = "";

    /**
     * Only relayed: it is sent to the landscape activity and overwritten from its result.
     */
    private int playType;
    private NetworkMonitor networkMonitor;

    /**
     * Every message, whatever its what, runs updateProgress. That method reposts message 0 after
     * 1000 ms, so once started the refresh repeats every second until cancelProgressUpdate removes
     * the pending message.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            updateProgress();
        }
    };
    private List<ClassBean> classList;
    private ClassListAdapter adapter;
    private LoadingDialog loadingDialog;
    private MyApplication app;
    /**
     * Read from the "id" argument set by newInstance. It is only forwarded as objectId to the
     * landscape activity.
     */
    private int videoId;
    private DisplayImageOptions imageOptions;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_health_knowledge_video);
    }

    /**
     * Pausing happens before super so playback stops as soon as the page leaves the foreground.
     * The page-end event pairs with the page-start sent in onResume.
     */
    @Override
    public void onPause() {
        pauseIfPlaying();
        super.onPause();
        MobclickAgent.onPageEnd("HealthKnowledgeVideoFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HealthKnowledgeVideoFragment");
    }

    /**
     * The id is stored in the arguments Bundle rather than a field because arguments survive
     * fragment recreation, and initData reads it back from there.
     */
    public static HealthKnowledgeVideoFragment newInstance(int id) {

        Bundle args = new Bundle();
        args.putInt("id", id);
        HealthKnowledgeVideoFragment fragment = new HealthKnowledgeVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initListeners() {
        classList = new ArrayList<>();
        // The strip is horizontal, since orientation 0 is LinearLayoutManager.HORIZONTAL.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getApplicationContext());
        manager.setOrientation(0);
        recyclerview.setLayoutManager(manager);
        // The adapter keeps this same classList object, so loadClassList refills it in place and
        // only has to notify.
        adapter = new ClassListAdapter(getActivity(), classList, imageOptions);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new ClassListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity().getApplicationContext(), ClassIntroductionActivity.class);
                // The position indexes classList directly, so the list must only be cleared and
                // refilled, never swapped for a new object.
                intent.putExtra("classId", classList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initExtra(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // The application object owns the Volley queue. The tag used with it lets onDetach and
        // onDestroy cancel this fragment's pending requests.
        app = (MyApplication) getActivity().getApplication();
        loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog, getString(R.string.dialog_doing));
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)    //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.image_no)    //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.image_error)            //设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                            //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The monitor is registered here and unregistered in onDestroy.
        initNetworkMonitor();
        //数据初始化
        videoId = getArguments().getInt("id");

        // The host must be HealthKnowledgeDetailActivity, or this cast throws. A null bean leaves
        // the title and cover empty until showInformation is called later.
        InformationBean bean = ((HealthKnowledgeDetailActivity) getActivity()).getInformationBean();
        if (bean != null) {
            showInformation(bean);
        }
        // The first load shows the loading dialog; both the response listener and the error
        // listener dismiss it.
        loadClassList(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(HealthKnowledgeVideoFragment.this);
    }

    @Override
    public void onDetach() {
        if (app != null) {
            app.cancelAll("HealthKnowledgeVideoFragment");
        }
        super.onDetach();
    }

    private void loadClassList(boolean showLoading) {
        if (showLoading) {
            loadingDialog.show();
        }
        // The body requests page 1 with 5 entries and ClassId 0. MemberAccount carrying the user's
        // token is added only when the application reports it is initialized.
        JSONObject jsonObject2 = null;
        try {
            jsonObject2 = new JSONObject();
            jsonObject2.put("PageIndex", 1);
            jsonObject2.put("PageSize", 5);
            if (MyApplication.initialized) {
                jsonObject2.put("MemberAccount", BeanUser.get_instance().getToken());
            }
            jsonObject2.put("ClassId", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Special/GetClassList", jsonObject2, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseResponse(response);
            }

            // The dialog is dismissed before parsing so it closes even when the body is malformed.
            // An ErrorCode of 0 means success: the ClassList array replaces classList's contents
            // in order, so three entries become positions 0 to 2 of the strip. Any other code
            // shows the server's ErrorMessage as a toast. A JSONException is only logged.
            private void parseResponse(JSONObject response) {
                try {
                    System.out.println("获取猜你喜欢：" + response.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    int errorCode = response.getInt("ErrorCode");
                    String errorMessage;
                    if (errorCode == 0) {
                        JSONObject data = response.getJSONObject("Data");
                        JSONArray array = data.getJSONArray("ClassList");
                        classList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            ClassBean bean = new ClassBean();
                            bean.setId(jsonObject.getInt("Id"));
                            bean.setPhotoUrl(jsonObject.getString("PhotoUrl"));
                            bean.setTitle(jsonObject.getString("Title"));
                            bean.setSubTitle(jsonObject.getString("SubTitle"));
                            bean.setAuthor(jsonObject.getString("Author"));
                            bean.setSeeNum(jsonObject.getInt("SeeNum"));
                            bean.setFee(jsonObject.getDouble("Fee"));
                            classList.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        errorMessage = response.getString("ErrorMessage");
                        showToast(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        // The tag here must match the one passed to cancelAll in onDetach and onDestroy.
        app.addToRequestQueue(request, "HealthKnowledgeVideoFragment");

    }

    /**
     * 设置参数
     */
    @Override
    public void showInformation(InformationBean bean) {
        // videoUrl is updated even when the views are not bound, so a later play tap or
        // full-screen switch uses this bean's URL.
        if (bean.getAttachmentUrl() != null && bean.getAttachmentUrl().size() > 0) {
            videoUrl = bean.getAttachmentUrl().get(0);
        } else {
            videoUrl = "";
        }
        // tvTitle is null before binding and after unbind, so the title and cover are set only
        // while the view exists. The cover is loaded only when there is at least one long photo
        // URL.
        if (tvTitle != null) {
            tvTitle.setText(bean.getTitle());
            if (bean.getLongPhotoUrl() != null && bean.getLongPhotoUrl().size() > 0) {
                ImageLoader.getInstance().displayImage(bean.getLongPhotoUrl().get(0), ivPlayBg, imageOptions);
            }
        }
    }

    @Override
    public void stopPlayback() {
        // Only pauses; the player stays alive so playback can resume later.
        pauseIfPlaying();
    }

    private void initNetworkMonitor() {
        networkMonitor = new NetworkMonitor(getActivity());
        networkMonitor.setListener(new NetworkMonitor.NetworkListener() {

            @Override
            public void onMobileConnected() {
                // Reacts only while a video is playing. It pauses playback and asks whether to
                // continue on mobile data. On confirmation it pauses background music and prepares
                // videoUrl again, and the prepared listener then starts playback; declining leaves
                // the video paused.
                if (player != null && player.isPlaying()) {
                    pausePlayer();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.net_change_to_4g));
                    builder.setMessage(getString(R.string.net_change_to_continue));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pauseBackgroundMusic();
                            preparePlayer();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.no), null);
                    AlertDialog alerDialog = builder.create();
                    alerDialog.show();
                    showToast(R.string.net_change_to_4g);
                }

            }

            @Override
            public void onWifiConnected() {
            }

            @Override
            public void onDisconnected() {
                // Only a toast is shown; the player is not touched here.
                showToast(R.string.net_disconnect);
            }
        });
        networkMonitor.register();
    }

    @OnClick({R.id.layout_surfaceView, R.id.iv_full_screen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_surfaceView:
                onSurfaceClicked();
                break;
            case R.id.iv_full_screen:
                // Full screen works only once a player exists. The live player is handed over
                // through a static weak reference because an intent carries only parcelable data.
                // The extras snapshot position, duration, buffer, playing and completed state, so
                // the landscape screen can continue from the same point.
                if (player != null) {
                    Intent fullScreenIntent = new Intent(getActivity().getApplicationContext(), LandscapePlayActivity.class);
                    LandscapePlayActivity.cachedPlayer = new WeakReference<>(player);

                    fullScreenIntent.putExtra("playType", playType);
                    fullScreenIntent.putExtra("objectId", videoId);
                    fullScreenIntent.putExtra("objectType", "DOC");
                    //传递播放位置和播放状态到横屏播放界面
                    int curPosition = player.getCurrentPosition();
                    int duration = player.getDuration();
                    int bufferPosition = player.getBufferPosition();
                    boolean isPlaying = player.isPlaying();
                    fullScreenIntent.putExtra("isPlaying", isPlaying);
                    //传递播放地址url
                    fullScreenIntent.putExtra("mUrl", videoUrl);
                    //传递播放进度、缓冲进度和是否播放完毕
                    fullScreenIntent.putExtra("curPosition", curPosition);
                    fullScreenIntent.putExtra("duration", duration);
                    fullScreenIntent.putExtra("bufferPosition", bufferPosition);
                    fullScreenIntent.putExtra("isCompleted", isCompleted);
                    //传递播放器加载状态，得到传递横屏前的状态
                    int isLoading = pb_loading.getVisibility();
                    fullScreenIntent.putExtra("isLoading", isLoading);
                    pb_loading.setVisibility(View.GONE);
                    //开启横屏播放的页面
                    startActivityForResult(fullScreenIntent, REQUEST_CODE);
                }
                break;
            default:
                break;
        }
    }

    public void onSurfaceClicked() {
        // Taps start playback only while the play icon is shown, that is before the first play,
        // after completion or after an error. During playback a tap does nothing.
        if (ivPlay.getVisibility() == View.VISIBLE) {
            startPlayback();
        }
    }

    /**
     * 暂停背景音乐播放
     */
    private void pauseBackgroundMusic() {
        // 停止播放音乐
        ((HealthKnowledgeDetailActivity) getActivity()).getMusicService();
        // Pauses the static MusicService player when it is playing, so background audio and the
        // video never play together.
        if (MusicService.mediaPlayer.isPlaying()) {
            MusicService.mediaPlayer.pause();
        }
    }

    private void startPlayback() {
        pauseBackgroundMusic();
        // The URL is re-read from the host's bean on every start, so a bean that arrived after
        // showInformation is still used.
        InformationBean bean = ((HealthKnowledgeDetailActivity) getActivity()).getInformationBean();
        if (bean.getAttachmentUrl() != null && bean.getAttachmentUrl().size() > 0) {
            videoUrl = bean.getAttachmentUrl().get(0);
        } else {
            videoUrl = "";
        }
        ivPlayBg.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        mSurfaceView.setVisibility(View.VISIBLE);
        hideSeekBar.setVisibility(View.VISIBLE);

        // Bars and labels start from zero and are filled by updateProgress once frames arrive.
        progressBar.setProgress(0);
        hideSeekBar.setProgress(0);
        currentPosition.setText("00:00");
        totalDuration.setText("00:00");
        // Any earlier player is torn down and its pending refresh removed before a new instance
        // replaces it.
        if (player != null) {
            player.releaseVideoSurface();
            player.stop();
            player.destroy();
            cancelProgressUpdate();
        }
        // The listeners read the player field rather than capturing an instance, so they always
        // act on whichever player is current.
        bindListeners();
        player = new AliVcMediaPlayer(getActivity().getApplicationContext(), mSurfaceView);
        Surface surface = mSurfaceView.getHolder().getSurface();
        // The surface is attached right away for the case where it already exists; the holder
        // callback reattaches it when the surface is created later.
        player.setVideoSurface(surface);

        initPlayerListeners();
        // Preparation is asynchronous: the spinner shows until onPrepared or onError hides it.
        preparePlayer();
        player.setPlaySpeed(1.0f);
    }

    private void bindListeners() {
        iv_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //停止背景音乐
                pauseBackgroundMusic();
                // After completion the button restarts playback: stop, then prepare again, and
                // onPrepared plays from the start. Otherwise it toggles between pause and play and
                // swaps the icon to match.
                if (isCompleted) {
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
                    //停止背景音乐
                    pauseBackgroundMusic();
                    // updateProgress sets each bar's max to the duration, so progress is a
                    // position in the player's time units and goes straight to seekTo. For
                    // example, with max 200000 and the thumb at the middle, the call is
                    // seekTo(100000).
                    int position = seekBar.getProgress();
                    player.seekTo(position);
                    // After completion no refresh is blocked, so isSeeking stays false. Otherwise
                    // it holds updateProgress off until the seek-complete listener or the next
                    // frame clears it.
                    if (isCompleted) {
                        isSeeking = false;
                    } else {
                        isSeeking = true;
                    }
                }
            }
        });
        hideSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    //停止背景音乐
                    pauseBackgroundMusic();
                    int position = seekBar.getProgress();
                    player.seekTo(position);
                    if (isCompleted) {
                        isSeeking = false;
                    } else {
                        isSeeking = true;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are mirrored onto progressBar; programmatic updates already set
                // both bars together.
                if (fromUser) {
                    progressBar.setProgress(progress);
                }
            }
        });

        SurfaceHolder holder = mSurfaceView.getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The screen stays on while the video surface exists.
                holder.setKeepScreenOn(true);
                if (player != null) {
                    // Reattaching the surface on creation keeps the picture when the surface is
                    // rebuilt, for example after returning from the landscape screen.
                    player.setVideoSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                Log.e("SurfaceLog", "surfaceChanged ");
                if (player != null) {
                    player.setSurfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Log.e("SurfaceLog", "surfaceDestroyed ");
            }
        });
    }

    private void initPlayerListeners() {
        player.setPreparedListener(new MediaPlayer.MediaPlayerPreparedListener() {
            @Override
            public void onPrepared() {
                // Once prepared, the spinner is hidden and completion is cleared, so the pause
                // button toggles again instead of restarting.
                pb_loading.setVisibility(View.GONE);
                isCompleted = false;
                //加载完毕就开始播放
                player.play();
                iv_pause.setImageResource(R.drawable.video_player_pause);
                System.out.println("--------------RecommendFragment准备好了");
            }
        });

        player.setPcmDataListener(new MediaPlayer.MediaPlayerPcmDataListener() {
            @Override
            public void onPcmData(byte[] bytes, int i) {
            }
        });

        // The frame listener holds the fragment only through a weak reference, so a player that
        // outlives the fragment does not keep it reachable. Each frame report ends seeking and
        // refreshes progress, which also starts the one-second repeat.
        player.setFrameInfoListener(new FrameInfoListenerImpl(HealthKnowledgeVideoFragment.this));

        player.setErrorListener(new MediaPlayer.MediaPlayerErrorListener() {
            @Override
            public void onError(int i, String s) {
                pb_loading.setVisibility(View.GONE);
                player.stop();
                showToast("2131755510" + s);
                System.out.println("-----" + videoUrl);
                // On error the cover and play icon return, so a tap on the surface can start a
                // fresh player.
                ivPlayBg.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                mSurfaceView.setVisibility(View.GONE);
                hideSeekBar.setVisibility(View.GONE);
            }
        });

        player.setCompletedListener(new MediaPlayer.MediaPlayerCompletedListener() {
            @Override
            public void onCompleted() {
                // showCompletedState freezes the bars, and the cover and play icon return so the
                // surface tap or pause button can replay.
                isCompleted = true;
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
                isSeeking = false;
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
                // Buffering is reported as a percentage and is converted to the duration scale
                // used by the bars.
                updateBufferProgress(percent);
            }
        });
        player.enableNativeLog();
    }

    private void refreshFrame() {
        // A new frame means any pending seek has landed, so updates are allowed again before
        // refreshing.
        isSeeking = false;

        updateProgress();
    }

    private void updateBufferProgress(int percent) {
        int duration = player.getDuration();
        // Float scaling converts the percentage to the bars' units; for example, duration 200000
        // at 25 percent gives 50000 as the secondary progress.
        int secondaryProgress = (int) (duration * percent * 1.0f / 100.0f);
        progressBar.setSecondaryProgress(secondaryProgress);
        hideSeekBar.setSecondaryProgress(secondaryProgress);
    }

    private void updateProgress() {
        int curPosition = player.getCurrentPosition();
        int duration = player.getDuration();
        int bufferPosition = player.getBufferPosition();

        // Bars and labels change only while playing and not seeking. The next refresh is scheduled
        // in every case, so a paused video keeps polling each second.
        if (player.isPlaying() && !isSeeking) {

            currentPosition.setText(TimeFormatter.format(curPosition));
            totalDuration.setText(TimeFormatter.format(duration));

            // The max is set before the progress because SeekBar clamps progress to its max, and
            // an older, smaller max would cut the position short.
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
        // Removing first keeps at most one pending message, so calls from frame reports and from
        // the handler itself do not pile up.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    private void cancelProgressUpdate() {
        handler.removeMessages(0);
    }

    private void preparePlayer() {
        if (player != null) {
            pb_loading.setVisibility(View.VISIBLE);
            player.prepareToPlay(videoUrl);
        }
    }

    private void pausePlayer() {
        if (player != null) {
            player.pause();
            iv_pause.setImageResource(R.drawable.video_player_play);
        }
    }

    private void stopPlayer() {
        if (player != null) {
            player.stop();
        }
    }

    private void resumePlayer() {
        if (player != null) {
            player.play();
            iv_pause.setImageResource(R.drawable.video_player_pause);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            // The surface is released before stop and destroy so the player is detached from the
            // view before it is torn down.
            player.releaseVideoSurface();
            player.stop();
            player.destroy();
        }
    }

    /**
     * The class is static so it holds no implicit reference to the fragment, only the weak one.
     */
    private static class FrameInfoListenerImpl implements MediaPlayer.MediaPlayerFrameInfoListener {
        private WeakReference<HealthKnowledgeVideoFragment> videoPlayViewActivityWeakReference;

        public FrameInfoListenerImpl(HealthKnowledgeVideoFragment videoPlayViewActivity) {
            super();
            videoPlayViewActivityWeakReference = new WeakReference<>(videoPlayViewActivity);
        }

        @Override
        public void onFrameInfoListener() {
            HealthKnowledgeVideoFragment videoPlayViewActivity = videoPlayViewActivityWeakReference.get();
            if (videoPlayViewActivity != null) {
                videoPlayViewActivity.refreshFrame();
            }
        }
    }

    private void restartPlayer() {
        // Stopping before preparing makes the player load videoUrl again from the start; playback
        // resumes in onPrepared.
        stopPlayer();
        preparePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing again on stop covers cases where playback resumed between onPause and onStop.
        pauseIfPlaying();
    }

    private void pauseIfPlaying() {
        if (player != null && player.isPlaying()) {
            pausePlayer();
        }
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled first so no response reaches a destroyed fragment. The
        // player is then stopped and released, the progress refresh removed, and the network
        // monitor unregistered.
        if (app != null) {
            app.cancelAll("HealthKnowledgeVideoFragment");
        }
        stopPlayer();
        releasePlayer();
        cancelProgressUpdate();
        handler = null;

        if (networkMonitor != null) {
            networkMonitor.unregister();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The player is still the instance handed to the landscape screen, so its surface is moved
        // back to this SurfaceView and the listeners are registered again, letting this fragment's
        // callbacks receive its events.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                //得到横屏前播放的类型
                playType = data.getIntExtra("playType", 0);
                videoUrl = data.getStringExtra("mUrl");
                //重新绑定播放画面
                player.releaseVideoSurface();
                Surface surface = mSurfaceView.getHolder().getSurface();
                player.setVideoSurface(surface);
                initPlayerListeners();
                boolean isPlaying = data.getBooleanExtra("isPlaying", false);
                isCompleted = data.getBooleanExtra("isCompleted", false);
                // Missing extras fall back to 0 or false, so a bare result counts as loading
                // visible, not playing and not completed.
                int curPosition = data.getIntExtra("curPosition", 0);
                int duration = data.getIntExtra("duration", 0);
                int bufferPosition = data.getIntExtra("bufferPosition", 0);
                int isLoading = data.getIntExtra("isLoading", 0);
                if (isLoading == 0) {//isLoading＝0说明横屏时加载进度条可见，重新加载播放地址
                    preparePlayer();
                    player.setPlaySpeed(1.0f);
                } else {//加载进度条不可见，恢复横屏前的播放进度
                    // The saved state is applied directly so the bars show the right point at
                    // once, before the next one-second refresh.
                    if (!isCompleted) {
                        currentPosition.setText(TimeFormatter.format(curPosition));
                        totalDuration.setText(TimeFormatter.format(duration));
                        progressBar.setMax(duration);
                        hideSeekBar.setMax(duration);
                        progressBar.setSecondaryProgress(bufferPosition);
                        hideSeekBar.setSecondaryProgress(bufferPosition);
                        progressBar.setProgress(curPosition);
                        hideSeekBar.setProgress(curPosition);
                        scheduleProgressUpdate();
                        // The player is paused or resumed to match the state saved when leaving
                        // the landscape screen, and the icon is set to agree with it.
                        if (!isPlaying) {
                            pausePlayer();
                            iv_pause.setImageResource(R.drawable.video_player_play);
                        } else {
                            resumePlayer();
                            iv_pause.setImageResource(R.drawable.video_player_pause);
                        }
                    } else {
                        // A video that finished in landscape shows the completed state here too.
                        showCompletedState();
                    }
                }
            }
        }
    }

    private void showCompletedState() {
        iv_pause.setImageResource(R.drawable.video_player_play);
        // updateProgress schedules a refresh that the cancel right after removes, so after
        // completion the bars keep their last values and no polling continues.
        updateProgress();
        cancelProgressUpdate();
    }
}
