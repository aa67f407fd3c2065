/*
 * Full-screen landscape video screen that takes over a player handed in through a static weak
 * reference, with its state passed in the launch intent, and hands that state back when closed.
 * onCreate binds the views, reads position, duration, buffer, quality and play state from the
 * intent, registers listeners, then moves the cached player onto this screen's surface; without a
 * cached player it finishes at once. A self-rescheduling handler message refreshes the time labels
 * and seek bar every second. Player callbacks for frames, buffering, seeking and completion update
 * the same views and the shared seeking and completed flags. Choosing a quality requests a new
 * video URL and restarts playback with it, and going back returns the current state under the same
 * keys read at start.
 */
package com.prileto.lifetaste.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.util.NetworkMonitor;
import com.prileto.lifetaste.util.TimeFormatter;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class LandscapePlayActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The only source of a player for this screen: initPlayer reuses the object found here, and
     * onDestroy sets the reference to null. Because it is weak, it yields null once nothing else
     * holds the player strongly.
     */
    public static WeakReference<AliVcMediaPlayer> cachedPlayer;
    @Bind(R.id.surfaceView)
    SurfaceView surfaceView;
    @Bind(R.id.iv_pause)
    ImageView ivPause;
    @Bind(R.id.currentPosition)
    TextView currentPosition;
    @Bind(R.id.progress)
    SeekBar progress;
    @Bind(R.id.totalDuration)
    TextView totalDuration;
    @Bind(R.id.iv_full_screen)
    ImageView ivFullScreen;
    @Bind(R.id.progress_layout)
    RelativeLayout progressLayout;
    @Bind(R.id.progress_layout_bottom)
    LinearLayout progressLayoutBottom;
    @Bind(R.id.pb_loading)
    ProgressBar pbLoading;
    @Bind(R.id.iv_bg)
    ImageView ivBg;
    @Bind(R.id.iv_play)
    ImageView ivPlay;
    @Bind(R.id.layout_surfaceView)
    RelativeLayout layoutSurfaceView;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_play_type)
    TextView tvPlayType;
    @Bind(R.id.layout_topbar)
    LinearLayout layoutTopbar;
    @Bind(R.id.layout_left)
    LinearLayout layoutLeft;
    @Bind(R.id.tv_type0)
    TextView tvType0;
    @Bind(R.id.tv_type1)
    TextView tvType1;
    @Bind(R.id.tv_type2)
    TextView tvType2;
    @Bind(R.id.layout_right)
    LinearLayout layoutRight;
    @Bind(R.id.layout_play_type_show)
    LinearLayout layoutPlayTypeShow;
    /**
     * True from the end of a user drag on the seek bar until the seek completes or the next frame
     * arrives. While it is true, updateProgress leaves the bar and labels alone, so the thumb does
     * not jump back to the old position.
     */
    private boolean seeking = false;
    private AliVcMediaPlayer player;
    private String videoUrl;
    /**
     * Set when the player reports completion and cleared in onPrepared. While it is set, the pause
     * button restarts by preparing the URL again instead of resuming.
     */
    private boolean completed = false;
    /**
     * Quality index: 0, 1 and 2 match the request codes lld, lsd and best and the buttons tvType0
     * to tvType2.
     */
    private int playType = 0;
    private HideControlsTimer hideTimer;
    private MyApplication app;
    private LoadingDialog loadingDialog;
    /**
     * Guards hidePlayTypeMenu for the 500 ms of its slide-out, so repeated taps do not start a
     * second animation.
     */
    private boolean switchingType = false;
    //打开页面时是否正在播放
    private boolean wasPlaying;

    /**
     * Together with objectType, identifies the video in the quality-change request body.
     */
    private int objectId;
    private String objectType;
    private NetworkMonitor networkMonitor;
    /**
     * Each message with what 0 calls updateProgress, which posts the next message a second later,
     * forming a one-second refresh loop. onDestroy nulls this field so that scheduleProgressUpdate
     * stops adding messages.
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
        // Reports page start, resume and an event named after this screen to the analytics agent;
        // onPause reports the matching page end.
        MobclickAgent.onPageStart("LandscapePlayActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "LandscapePlayActivity");
    }

    @Override
    protected void onPause() {
        // Pauses before the activity leaves the foreground. pausePlayback also switches the button
        // to the play icon, so the state is correct when the screen returns.
        if (player != null && player.isPlaying()) {
            pausePlayback();
        }
        super.onPause();
        MobclickAgent.onPageEnd("LandscapePlayActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake and hides the status bar for as long as this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_landscape_play);
        // Must run before readIntentExtras, which writes to the bound views immediately.
        ButterKnife.bind(this);

        PushAgent.getInstance(this).onAppStart();
        // Also creates app and loadingDialog, which changeResolution relies on later.
        readIntentExtras();
        setupListeners();
        // initPlayer leaves player null when no cached player is available; the screen then
        // closes, because every control calls into the player.
        initPlayer();
        if (player == null) {
            finish();
            return;
        }
        // Starts the one-second refresh loop before playback is resumed or prepared.
        scheduleProgressUpdate();
        //在IsLoading为0的时候才首次播放
        int isLoading = getIntent().getIntExtra("isLoading", 0);
        if (isLoading == 0) {
            // Loads the URL from scratch; onPrepared then starts playback, hides the spinner and
            // restarts the hide timer.
            preparePlayback();
            player.setPlaySpeed((float) 1.0);
            if (hideTimer != null)
                hideTimer.cancel();
            // The controls hide 5 s after this unless a tap on the progress layout restarts the
            // timer.
            hideTimer = new HideControlsTimer(5000, 1000);
            hideTimer.start();
        } else {
            // For a video that was already loaded, waits 500 ms and then restores the caller's
            // state. A finished video keeps the play icon; otherwise playback resumes or stays
            // paused according to the isPlaying extra.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (completed) {
                        ivPause.setImageResource(R.drawable.video_player_play);
                    } else {
                        if (!wasPlaying) {
                            pausePlayback();
                            ivPause.setImageResource(R.drawable.video_player_play);
                        } else {
                            startPlayback();
                            ivPause.setImageResource(R.drawable.video_player_pause);
                        }
                    }
                }
            }, 500);
        }
    }


    /**
     * Shows the surface in place of the cover image and play icon, then fills the labels and seek
     * bar from the caller's values so the screen opens at the same point before the first refresh.
     * For example, curPosition 30000 with duration 120000 puts the thumb a quarter of the way
     * along, because the bar's maximum is the duration in the same units.
     */
    private void readIntentExtras() {
        ivBg.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);

        wasPlaying = getIntent().getBooleanExtra("isPlaying", false);
        videoUrl = getIntent().getStringExtra("mUrl");
        completed = getIntent().getBooleanExtra("isCompleted", false);
        int curPosition = getIntent().getIntExtra("curPosition", 0);
        int duration = getIntent().getIntExtra("duration", 0);
        int bufferPosition = getIntent().getIntExtra("bufferPosition", 0);
        currentPosition.setText(TimeFormatter.format(curPosition));
        totalDuration.setText(TimeFormatter.format(duration));
        // setMax is called before setProgress so that the position is not clamped to the bar's
        // previous maximum.
        progress.setMax(duration);
        progress.setSecondaryProgress(bufferPosition);
        progress.setProgress(curPosition);

        objectId = getIntent().getIntExtra("objectId", 0);
        objectType = getIntent().getStringExtra("objectType");
        playType = getIntent().getIntExtra("playType", 0);

        // Highlights only the current quality button in green; any playType other than 0 or 1
        // highlights the third button.
        resetTypeColors();
        if (playType == 0) {
            tvType0.setTextColor(ContextCompat.getColor(this, R.color.green));
            tvType0.setBackgroundResource(R.drawable.transparent_green_fill_90);
        } else if (playType == 1) {
            tvType1.setTextColor(ContextCompat.getColor(this, R.color.green));
            tvType1.setBackgroundResource(R.drawable.transparent_green_fill_90);
        } else {
            tvType2.setTextColor(ContextCompat.getColor(this, R.color.green));
            tvType2.setBackgroundResource(R.drawable.transparent_green_fill_90);
        }

        app = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
    }

    private void setupListeners() {
        ivBack.setOnClickListener(this);
        tvPlayType.setOnClickListener(this);
        layoutLeft.setOnClickListener(this);
        tvType0.setOnClickListener(this);
        tvType1.setOnClickListener(this);
        tvType2.setOnClickListener(this);
        ivFullScreen.setOnClickListener(this);
        ivPause.setOnClickListener(this);

        // Only the end of a drag acts; intermediate changes are ignored, so the player seeks once
        // per drag.
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    player.seekTo(seekBar.getProgress());
                    // After completion the flag stays false so later refreshes are not held back.
                    // Otherwise it stays true until onSeekCompleted or onFrameUpdate resets it.
                    if (completed) {
                        seeking = false;
                    } else {
                        seeking = true;
                    }
                }
            }
        });

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Gives each newly created surface to the player. Together with the
                // setVideoSurface call in initPlayer, this covers both orders of surface creation
                // and player setup.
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

        networkMonitor = new NetworkMonitor(this);
        networkMonitor.setListener(new NetworkMonitor.NetworkListener() {
            @Override
            public void onMobileConnected() {
                // Acts only while the video is playing. It pauses and asks whether to continue on
                // mobile data; yes calls preparePlayback, which reloads the current URL with the
                // spinner shown, and no leaves playback paused.
                if (player != null && player.isPlaying()) {
                    pausePlayback();

                    AlertDialog.Builder builder = new AlertDialog.Builder(LandscapePlayActivity.this);
                    builder.setTitle(getString(R.string.net_change_to_4g));
                    builder.setMessage(getString(R.string.net_change_to_continue));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            preparePlayback();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.no), null);
                    builder.create().show();

                    Toast.makeText(LandscapePlayActivity.this, R.string.net_change_to_4g, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDisconnected() {
                Toast.makeText(LandscapePlayActivity.this, R.string.net_disconnect, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWifiConnected() {
            }
        });
        // Registered here and unregistered in onDestroy.
        networkMonitor.register();

        // Tapping the video area toggles the top and bottom bars; see the progress_layout case in
        // onClick.
        progressLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_play_type:
                showPlayTypeMenu();
                break;
            case R.id.layout_left:
                hidePlayTypeMenu();
                break;
            case R.id.tv_type0:
                // Tapping the quality already in use does nothing. Otherwise a request is sent,
                // and playType changes only when the server accepts it.
                if (playType != 0)
                    changeResolution("lld");
                break;
            case R.id.tv_type1:
                if (playType != 1)
                    changeResolution("lsd");
                break;
            case R.id.tv_type2:
                if (playType != 2)
                    changeResolution("best");
                break;
            case R.id.iv_full_screen:
                // The full-screen button leaves the same way as back, so the state is still
                // returned to the caller.
                onBackPressed();
                break;
            case R.id.iv_pause:
                // A finished video restarts by stopping and preparing again; otherwise the button
                // toggles between play and pause and swaps its icon.
                if (completed) {
                    restartPlayback();
                } else {
                    if (player.isPlaying()) {
                        pausePlayback();
                        ivPause.setImageResource(R.drawable.video_player_play);
                    } else {
                        startPlayback();
                        ivPause.setImageResource(R.drawable.video_player_pause);
                    }
                }
                break;
            case R.id.progress_layout:
                // Hiding by tap cancels the pending auto-hide. Showing starts a fresh 5 s timer,
                // so the bars stay up for 5 s after each show.
                if (layoutTopbar.getVisibility() == View.VISIBLE) {
                    if (hideTimer != null) {
                        hideTimer.cancel();
                    }
                    layoutTopbar.setVisibility(View.GONE);
                    progressLayoutBottom.setVisibility(View.GONE);
                } else {
                    layoutTopbar.setVisibility(View.VISIBLE);
                    progressLayoutBottom.setVisibility(View.VISIBLE);

                    if (hideTimer != null) {
                        hideTimer.cancel();
                    }
                    hideTimer = new HideControlsTimer(5000, 1000);
                    hideTimer.start();
                }
                break;
        }
    }

    /**
     * Sets all three quality buttons back to white so that exactly one can then be turned green.
     */
    private void resetTypeColors() {
        tvType0.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvType0.setBackgroundResource(R.drawable.transparent_white_fill_90);
        tvType1.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvType1.setBackgroundResource(R.drawable.transparent_white_fill_90);
        tvType2.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvType2.setBackgroundResource(R.drawable.transparent_white_fill_90);
    }

    /**
     * 切换清晰度
     */
    private void changeResolution(final String type) {
        // Posts ObjectType, ObjectId and the quality code as JSON. On ErrorCode 0 it highlights
        // the chosen button, stores Data.VideoUrl and restarts playback with that URL; a non-zero
        // code shows the server's ErrorMessage. The loading dialog is dismissed both on a response
        // and on a network error.
        loadingDialog.show();

        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("ObjectType", objectType);
            params.put("ObjectId", objectId);
            params.put("Code", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://app.example/api/Unit/ChangeVideoResolution", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("获取新url：" + response.toString());
                            if (loadingDialog != null) loadingDialog.dismiss();

                            // Maps the code that was sent back to playType: lld to 0, lsd to 1,
                            // anything else to 2.
                            int errorcode = response.getInt("ErrorCode");
                            if (errorcode == 0) {
                                resetTypeColors();
                                if (type.equals("lld")) {
                                    playType = 0;
                                    tvType0.setTextColor(ContextCompat.getColor(LandscapePlayActivity.this, R.color.green));
                                    tvType0.setBackgroundResource(R.drawable.transparent_green_fill_90);
                                } else if (type.equals("lsd")) {
                                    playType = 1;
                                    tvType1.setTextColor(ContextCompat.getColor(LandscapePlayActivity.this, R.color.green));
                                    tvType1.setBackgroundResource(R.drawable.transparent_green_fill_90);
                                } else {
                                    playType = 2;
                                    tvType2.setTextColor(ContextCompat.getColor(LandscapePlayActivity.this, R.color.green));
                                    tvType2.setBackgroundResource(R.drawable.transparent_green_fill_90);
                                }

                                JSONObject object = response.getJSONObject("Data");
                                videoUrl = object.getString("VideoUrl");

                                // Restarts only when a non-empty URL came back.
                                if (videoUrl != null && !videoUrl.equals("")) {
                                    restartPlayback();
                                }
                            } else {
                                String errorMessage = response.getString("ErrorMessage");
                                Toast.makeText(LandscapePlayActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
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
        // The tag lets onDestroy cancel this request if the screen closes before it finishes.
        app.addToRequestQueue(jsonObjectRequest, "LandscapePlayActivity");
    }

    private void showPlayTypeMenu() {
        // Slides the right panel in from one panel-width to the right over 500 ms. The overlay is
        // made visible at the same moment so the animation can be seen.
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator));
        layoutRight.startAnimation(translateAnimation);
        layoutPlayTypeShow.setVisibility(View.VISIBLE);
    }

    private void hidePlayTypeMenu() {
        if (!switchingType) {
            switchingType = true;
            // Slides the panel out to the right by its own width, the reverse of showPlayTypeMenu.
            Animation mHiddenAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, +1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            mHiddenAction.setDuration(500);
            mHiddenAction.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator));
            layoutRight.startAnimation(mHiddenAction);
            // Hides the overlay only after the 500 ms slide has ended, to match the animation
            // length, and releases the guard at the same moment.
            layoutRight.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchingType = false;
                    layoutPlayTypeShow.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    private void initPlayer() {
        // Reuses the player held in cachedPlayer and moves its output from the previous surface to
        // this screen's surface. It then replaces the player's listeners so that callbacks update
        // this screen's views.
        if (cachedPlayer != null && cachedPlayer.get() != null) {
            player = cachedPlayer.get();
            player.releaseVideoSurface();
            player.setVideoSurface(surfaceView.getHolder().getSurface());
            player.setPreparedListener(new MediaPlayer.MediaPlayerPreparedListener() {
                @Override
                public void onPrepared() {
                    System.out.println("--------------LandscapePlayActivity准备好了");
                    pbLoading.setVisibility(View.GONE);
                    completed = false;

                    player.play();
                    ivPause.setImageResource(R.drawable.video_player_pause);
                    // Calls play again 500 ms after the first call; this also sets the pause icon
                    // again.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            startPlayback();
                        }
                    }, 500);
                    if (hideTimer != null)
                        hideTimer.cancel();

                    hideTimer = new HideControlsTimer(5000, 1000);
                    hideTimer.start();
                }
            });
            player.setPcmDataListener(new MediaPlayer.MediaPlayerPcmDataListener() {
                @Override
                public void onPcmData(byte[] pcmData, int size) {
                }
            });
            // The frame listener holds this activity only weakly, through WeakFrameInfoListener.
            player.setFrameInfoListener(new WeakFrameInfoListener(this));
            player.setErrorListener(new MediaPlayer.MediaPlayerErrorListener() {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    // Stops playback and shows the player's error message after a fixed prefix.
                    player.stop();
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_fail_msg) + errorMessage, Toast.LENGTH_SHORT).show();
                }
            });
            player.setCompletedListener(new MediaPlayer.MediaPlayerCompletedListener() {
                @Override
                public void onCompleted() {
                    // Draws the final position once and stops the refresh loop. The loop runs
                    // again only when updateProgress or scheduleProgressUpdate is called, for
                    // example from the next frame callback.
                    completed = true;

                    ivPause.setImageResource(R.drawable.video_player_play);
                    updateProgress();
                    cancelProgressUpdate();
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
                    updateBufferProgress(percent);
                }
            });
            player.enableNativeLog();
        }
    }

    private void onFrameUpdate() {
        // Each rendered frame ends any pending seek and refreshes the bar. Through updateProgress,
        // this also keeps the one-second loop alive.
        seeking = false;
        updateProgress();
    }

    private void updateBufferProgress(int percent) {
        // Converts a buffer percentage into the bar's units. For example, a duration of 200000 at
        // 45 percent gives 200000 * 45 / 100 = 90000.
        int bufferPosition = (int) (player.getDuration() * percent * 1.0f / 100);
        progress.setSecondaryProgress(bufferPosition);
    }

    private void updateProgress() {
        int curPosition = player.getCurrentPosition();
        int duration = player.getDuration();
        int bufferPosition = player.getBufferPosition();
        // Views change only while playing and not seeking, so a paused video or a drag in progress
        // keeps the bar where it is.
        if (player.isPlaying()) {
            if (!seeking) {
                currentPosition.setText(TimeFormatter.format(curPosition));
                totalDuration.setText(TimeFormatter.format(duration));
                progress.setMax(duration);
                progress.setSecondaryProgress(bufferPosition);
                progress.setProgress(curPosition);
            }
        }
        // Reschedules even when nothing was drawn, so the loop continues through pauses and seeks.
        scheduleProgressUpdate();
    }

    /**
     * Removing pending what-0 messages first leaves at most one refresh queued, so calls from
     * frames, the loop and onCreate do not pile up into several updates per second.
     */
    private void scheduleProgressUpdate() {
        if (progressHandler != null) {
            try {
                // 去除msg.what等于0的所有消息
                progressHandler.removeMessages(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private void cancelProgressUpdate() {
        try {
            progressHandler.removeMessages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void preparePlayback() {
        if (player != null) {
            // The spinner stays visible until onPrepared hides it.
            pbLoading.setVisibility(View.VISIBLE);
            player.prepareToPlay(videoUrl);
        }
    }

    private void pausePlayback() {
        if (player != null) {
            player.pause();
            ivPause.setImageResource(R.drawable.video_player_play);
        }
    }

    private void stopPlayback() {
        if (player != null) {
            player.stop();
        }
    }

    private void startPlayback() {
        if (player != null) {
            player.play();
            ivPause.setImageResource(R.drawable.video_player_pause);
        }
    }

    private void restartPlayback() {
        // Stops before preparing, so the player loads videoUrl afresh; both the restart after
        // completion and a quality change use this.
        stopPlayback();
        preparePlayback();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels tagged requests, the hide timer and the refresh loop, then nulls the handler so
        // later updateProgress calls cannot schedule again.
        if (app != null) app.cancelAll("LandscapePlayActivity");
        if (hideTimer != null) hideTimer.cancel();
        cancelProgressUpdate();
        progressHandler = null;
        networkMonitor.unregister();

        // Clears the static reference so the player is not picked up by a later instance of this
        // screen.
        cachedPlayer = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the quality menu if it is open; only a second press leaves the screen.
        if (layoutPlayTypeShow.getVisibility() == View.VISIBLE) {
            hidePlayTypeMenu();
        } else {
            Intent intent = new Intent();
            // Uses the same keys that readIntentExtras reads, so the caller can restore this
            // state.
            intent.putExtra("mUrl", videoUrl);
            intent.putExtra("playType", playType);
            intent.putExtra("curPosition", player.getCurrentPosition());
            intent.putExtra("duration", player.getDuration());
            intent.putExtra("bufferPosition", player.getBufferPosition());
            intent.putExtra("isCompleted", completed);
            intent.putExtra("isPlaying", player.isPlaying());
            // Sends the spinner's visibility; 0 (View.VISIBLE) means the video was still loading,
            // the same convention onCreate reads.
            intent.putExtra("isLoading", pbLoading.getVisibility());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


    /**
     * 画面信息监听，用弱引用持有Activity
     */
    private static class WeakFrameInfoListener implements MediaPlayer.MediaPlayerFrameInfoListener {
        /**
         * Static, with a weak reference, so the player's listener does not keep a destroyed
         * activity alive; frames that arrive after the activity has been collected are ignored.
         */
        private WeakReference<LandscapePlayActivity> activityRef;

        public WeakFrameInfoListener(LandscapePlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFrameInfoListener() {
            LandscapePlayActivity activity = activityRef.get();
            if (activity != null) {
                activity.onFrameUpdate();
            }
        }
    }

    /**
     * Counts down once, and only its finish has an effect: it hides the top bar and the bottom
     * progress bar. The 1 s ticks do nothing. As an inner class it accesses the activity's views
     * directly.
     */
    class HideControlsTimer extends CountDownTimer {

        private HideControlsTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            layoutTopbar.setVisibility(View.GONE);
            progressLayoutBottom.setVisibility(View.GONE);
        }
    }
}
