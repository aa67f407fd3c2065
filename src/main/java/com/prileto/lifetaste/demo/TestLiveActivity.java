/*
 * Plays a live stream in a surface view. On creation it posts the live id from the launching
 * intent to a server and keeps the returned stream URL in rtmpUrl. Playback starts from the play
 * button, which prepares that URL; the player then starts playing from its prepared callback. A
 * one-second handler loop, first started by the player's frame-info callback, refreshes the time
 * labels and seek bar, and the inSeek and playCompleted flags hold it back during a seek. A
 * network monitor pauses playback on a switch to mobile data and asks before starting again, and
 * lifecycle callbacks pause, then stop and release, the player.
 */
package com.prileto.lifetaste.demo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.alivc.player.VcPlayerLog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.util.NetworkMonitor;
import com.prileto.lifetaste.util.TimeFormatter;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class TestLiveActivity extends AppCompatActivity {
    private SurfaceView surfaceView;
    private Button playButton, pauseButton, stopButton, replayButton;
    private TextView currentPositionView, totalDurationView;
    private SeekBar progressBar;

    /**
     * Created in initPlayer with every listener registered before any prepare call; stopped,
     * released and destroyed in onDestroy.
     */
    private AliVcMediaPlayer player;
    /**
     * Set when the user lets go of the seek bar and cleared by the seek-complete or frame-info
     * callbacks; while true, updateProgress skips writing to the labels and bar, so they keep the
     * position the user chose.
     */
    private boolean inSeek = false;
    /**
     * Set when playback completes and cleared by replay; while set, releasing the seek bar leaves
     * inSeek false.
     */
    private boolean playCompleted = false;

    private NetworkMonitor networkMonitor;
    private MyApplication app;
    private LoadingDialog loadingDialog;

    /**
     * Filled only by a successful requestLiveUrl response; startPlayback prepares whatever it
     * holds at the moment it is called.
     */
    private String rtmpUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.zlan_test_live);

        // Views must be looked up first because bindListeners and initPlayer use the buttons, seek
        // bar and surface view.
        initViews();
        // Both app and loadingDialog are used inside requestLiveUrl, so they must be set before
        // that call.
        app=(MyApplication)getApplication();
        loadingDialog=new LoadingDialog(this,R.style.MyDialog,getString(R.string.dialog_doing));
        bindListeners();
        initPlayer();
        requestLiveUrl();

        networkMonitor = new NetworkMonitor(this);
        networkMonitor.setListener(new NetworkMonitor.NetworkListener() {
            @Override
            public void onMobileConnected() {
                if (player.isPlaying()) {
                    pausePlayback();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(TestLiveActivity.this);
                builder.setTitle(getString(R.string.net_change_to_4g));
                builder.setMessage(getString(R.string.net_change_to_continue));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startPlayback();
                    }
                });
                builder.setNegativeButton(getString(R.string.no), null);
                builder.create().show();
                Toast.makeText(TestLiveActivity.this,R.string.net_change_to_4g,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onWifiConnected() {
                Toast.makeText(TestLiveActivity.this,R.string.net_change_to_wifi,Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onDisconnected() {
                Toast.makeText(TestLiveActivity.this,R.string.net_disconnect,Toast.LENGTH_SHORT).show();
            }
        });
        // Stays registered until onDestroy unregisters it.
        networkMonitor.register();
    }

    private void initViews(){
        surfaceView=(SurfaceView) findViewById(R.id.surfaceView);
        playButton=(Button) findViewById(R.id.play);
        stopButton=(Button) findViewById(R.id.stop);
        pauseButton=(Button) findViewById(R.id.pause);
        replayButton=(Button) findViewById(R.id.replay);
        currentPositionView=(TextView) findViewById(R.id.currentPosition);
        totalDurationView=(TextView) findViewById(R.id.totalDuration);
        progressBar=(SeekBar)findViewById(R.id.progress);
    }

    private void bindListeners(){
        findViewById(R.id.tv_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTestClicked();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preparing is enough to begin, since the prepared listener calls play; the speed
                // is then reset to normal.
                startPlayback();
                player.setPlaySpeed(1);
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayback();
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button toggles between pause and resume, its label naming the action the
                // next tap will take.
                if(player.isPlaying())
                {
                    pausePlayback();
                    pauseButton.setText("继续");
                }
                else
                {
                    resumePlayback();
                    pauseButton.setText("暂停");

                }
            }
        });

        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both flags so the progress loop updates normally again, then stops and
                // re-prepares the stream.
                playCompleted = false;
                inSeek = false;
                replay2();
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (null != player) {
                    // The bar's progress goes straight to seekTo, which works because
                    // updateProgress sets the bar's max to the player's duration, keeping both on
                    // the same scale.
                    player.seekTo(seekBar.getProgress());
                    // After completion the progress loop is already cancelled, so inSeek stays
                    // false; otherwise it holds updateProgress off until onSeekCompleted clears
                    // it.
                    if (playCompleted) {
                        inSeek = false;
                    } else {
                        inSeek = true;
                    }
                }
            }
        });

        Log.e("lfj0930", "VodmodeAtivity onCreate()");

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                holder.setKeepScreenOn(true);
                Log.e("lfj0930", "surfaceCreated ");
                if(player != null)
                {
                    // Hands each newly created surface to the player; surfaceDestroyed below only
                    // logs.
                    player.setVideoSurface(holder.getSurface());
                }

            }
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.e("lfj0930", "surfaceChanged ");
                if(player != null)
                {
                    player.setSurfaceChanged();
                }
            }
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.e("lfj0930", "surfaceDestroyed ");
            }
        });


    }

    private void initPlayer(){
        player = new AliVcMediaPlayer(getApplicationContext(), surfaceView);
        player.setPreparedListener(new MediaPlayer.MediaPlayerPreparedListener() {
            @Override
            public void onPrepared() {
                Toast.makeText(getApplicationContext(), R.string.toast_prepare_success, Toast.LENGTH_SHORT).show();
                player.play();
                pauseButton.setText("暂停");
            }
        });
        player.setPcmDataListener(new MediaPlayer.MediaPlayerPcmDataListener() {

            @Override
            public void onPcmData(byte[] pcmData, int size) {

            }
        });
        // The listener holds the activity through a weak reference; its callback is what first
        // starts the progress loop.
        player.setFrameInfoListener(new WeakFrameInfoListener(this));
        player.setErrorListener(new MediaPlayer.MediaPlayerErrorListener() {

            @Override
            public void onError(int arg0, String arg1) {
                // Playback is stopped and the player's message is appended to the failure toast.
                player.stop();
                Toast.makeText(getApplicationContext(), getString(R.string.toast_fail_msg) + arg1,
                        Toast.LENGTH_SHORT).show();
            }
        });

        player.setCompletedListener(new MediaPlayer.MediaPlayerCompletedListener() {

            @Override
            public void onCompleted() {
                // updateProgress reschedules itself, so the cancel has to come after it; reversed,
                // the final refresh would restart the loop.
                playCompleted = true;
                updateProgress();
                cancelProgressUpdate();

            }
        });

        player.setSeekCompleteListener(new MediaPlayer.MediaPlayerSeekCompleteListener() {

            @Override
            public void onSeekCompleted() {
                inSeek = false;
                Log.d("lfj0929", "MediaPlayerSeekCompleteListener inSeek = " + inSeek);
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
                // The percentage is turned into a seek-bar position by updateBufferProgress.
                updateBufferProgress(percent);
            }
        });
        player.enableNativeLog();

    }

    /**
     * Static nested class, so the player holds no strong reference to the activity through it;
     * once the activity is collected, the callback does nothing.
     */
    private static class WeakFrameInfoListener implements MediaPlayer.MediaPlayerFrameInfoListener {
        private WeakReference<TestLiveActivity> activityRef;
        public WeakFrameInfoListener(TestLiveActivity activity) {
            activityRef = new WeakReference<TestLiveActivity>(activity);
        }
        @Override
        public void onFrameInfoListener() {
            TestLiveActivity activity = activityRef.get();
            if (activity != null) {
                activity.resetPlayback();
            }
        }
    }

    /**
     * Drops any pending seek flag and runs updateProgress, which also starts or restarts the
     * one-second loop.
     */
    private void resetPlayback() {
        inSeek = false;
        updateProgress();
    }



    /**
     * Posts a JSON body with LiveId set to the intent's liveId extra, or -1 when absent, through
     * the application's Volley queue tagged with the activity name. ErrorCode 0 stores
     * Data.RTMPUrl in rtmpUrl without starting playback; any other code toasts ErrorMessage. Both
     * the success and error listeners dismiss the loading dialog before anything else, so a
     * response that fails to parse still closes it.
     */
    private void requestLiveUrl(){
        loadingDialog.show();
        JSONObject paramsObject=null;
        try {
            paramsObject=new JSONObject();
            paramsObject.put("LiveId",getIntent().getIntExtra("liveId",-1));
        }catch (JSONException e){
            e.printStackTrace();
        }
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, "http://live-api.example/api/Live/GetLivePlayUrl", paramsObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取直播地址："+response.toString());
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    int errorCode=response.getInt("ErrorCode");
                    if(errorCode==0){
                        JSONObject dataObject=response.getJSONObject("Data");
                        rtmpUrl=dataObject.getString("RTMPUrl");

                    }else {
                        String errorMsg=response.getString("ErrorMessage");
                        Toast.makeText(TestLiveActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
        app.addToRequestQueue(request,"TestLiveActivity");
    }



    private  void updateBufferProgress(int percent){
        // Scales a percentage onto the bar's duration scale, e.g. duration 200000 and percent 30
        // give 200000 * 30 * 1.0f / 100 = 60000.
        int bufferProgress = (int) (player.getDuration() * percent * 1.0f / 100);
        progressBar.setSecondaryProgress(bufferProgress);
    }

    /**
     * Reads position, duration and buffer position, writes them to the labels and bar only while
     * playing and not seeking, and in every case schedules itself one second later, forming a loop
     * that runs until cancelProgressUpdate removes the pending message.
     */
    private  void updateProgress() {
        int curPosition = player.getCurrentPosition();		// 当前视频的位置
        int duration = player.getDuration(); 				// 视频的总时长
        int bufferPosition = player.getBufferPosition();

        Log.d("lfj0929", "curPosition = " + curPosition + " , duration = " + duration  + " ， inSeek = " + inSeek);

        	if (player.isPlaying() && !inSeek) {
                currentPositionView.setText(TimeFormatter.format(curPosition));
                totalDurationView.setText(TimeFormatter.format(duration));
                // The max is reset to the duration on each tick, so bar progress values are player
                // positions.
                progressBar.setMax(duration);
                progressBar.setSecondaryProgress(bufferPosition);
                progressBar.setProgress(curPosition);
            }

        scheduleProgressUpdate();
    }

    private  void scheduleProgressUpdate() {
        // Removing message 0 first keeps at most one tick pending, so repeated calls never stack
        // parallel loops.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    private  void cancelProgressUpdate() {
        handler.removeMessages(0);
    }

    /**
     * Built with the no-argument constructor during activity construction, so it uses that
     * thread's looper and each tick runs where views may be touched.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            updateProgress();
        };
    };

    private  void startPlayback() {
        Log.e("lfj0929", "VodmodeAtivity start() mPlayer  =  " + player);
        if(null != player)
        {
            // Prepares rtmpUrl from scratch each time; playback itself begins in the prepared
            // listener.
            player.prepareToPlay(rtmpUrl);
        }
    }

    private void pausePlayback(){
        if(null != player)
        {
            player.pause();
            pauseButton.setText("继续");
        }
    }

    private  void stopPlayback() {
        if(null != player)
        {
            player.stop();
        }
    }

    private void resumePlayback(){
        if(null != player)
        {
            VcPlayerLog.d("lfj0927", "mPlayer.play");
            player.play();
            pauseButton.setText("暂停");
        }
    }

    private  void releasePlayer() {
        if (null != player) {
            // The surface is detached before stop and destroy; the player must not be used
            // afterwards.
            player.releaseVideoSurface();
            player.stop();
            player.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 999) {
            player.releaseVideoSurface();
            player.setVideoSurface(surfaceView.getHolder().getSurface());
            int curPosition=data.getIntExtra("curPosition",0);
            int duration=data.getIntExtra("duration",0);
            int bufferPosition=data.getIntExtra("bufferPosition",0);
            currentPositionView.setText(TimeFormatter.format(curPosition));
            totalDurationView.setText(TimeFormatter.format(duration));
            progressBar.setMax(duration);
            progressBar.setSecondaryProgress(bufferPosition);
            progressBar.setProgress(curPosition);
            // Flips the current state: a playing stream is paused, a paused one is resumed.
            if (player.isPlaying()) {
                pausePlayback();
                pauseButton.setText("继续");
            } else {
                resumePlayback();
                pauseButton.setText("暂停");
            }
            player.seekTo(curPosition);
            scheduleProgressUpdate();
        }
    }

    private  void replay2() {
        Log.d("lfj0929", "VodmodeAtivity replay()");
        // Restarts by stopping and then preparing the same rtmpUrl again.
        stopPlayback();
        startPlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses if still playing once the activity is no longer visible.
        pauseIfPlaying();
    }

    private  void pauseIfPlaying()
    {
        if(player.isPlaying())
        {
            pausePlayback();
        }
    }

    @Override
    protected void onPause()
    {
        // Pausing happens before super.onPause, as the activity leaves the foreground.
        if (player != null && player.isPlaying())
        {
            pausePlayback();
        }
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Player shutdown comes first, then the pending tick is removed so updateProgress cannot
        // run against a destroyed player, then the network listener is unregistered.
        stopPlayback();
        releasePlayer();
        cancelProgressUpdate();
        handler = null;
        networkMonitor.unregister();
        Log.e("lfj0930", "VodmodeAtivity onDestroy()");
        super.onDestroy();
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mOrientation = getResources().getConfiguration().orientation;
        if(mOrientation == Configuration.ORIENTATION_PORTRAIT)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            surfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            int height = (int) (getScreenWidth(this) * 9.0f / 16);
            ViewGroup.LayoutParams layout = surfaceView.getLayoutParams();
            layout.height = height;
            layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        else if(mOrientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            surfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            ViewGroup.LayoutParams layout = surfaceView.getLayoutParams();
            layout.height =  ViewGroup.LayoutParams.MATCH_PARENT;
            layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }


    /**
     * Returns the default display's width in pixels; the context must be an Activity, or the cast
     * throws ClassCastException.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    private void onTestClicked(){
    }
}
