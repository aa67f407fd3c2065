/*
 * Plays a local video file. initData uses the VideoView found in bindViews, so it must run after
 * it. initData reads the path and starts playback at once, onPause pauses playback, and onDestroy
 * stops it.
 */
package com.prileto.lifetaste.activity;

import android.widget.MediaController;
import android.widget.VideoView;

import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;

/**
 * 播放本地视频（extra "path"：视频文件路径）
 */
public class PlayVedioActivity extends BaseAppCompatActivity {

    private VideoView videoView;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PlayVedioActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "PlayVedioActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PlayVedioActivity");
        MobclickAgent.onPause(this);
        // Playback is paused but never resumed here, so after returning it stays paused until
        // started again from the media controller.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_play_vedio);
    }

    @Override
    protected void bindViews() {
        videoView = (VideoView) findViewById(R.id.video_view);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.black);
        String path = getIntent().getStringExtra("path");
        // A missing or empty path closes the screen instead of showing an empty player.
        if (path == null || path.equals("")) {
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(path);
        videoView.start();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // stopPlayback releases the player before the activity is destroyed, which is why it
            // runs before super.onDestroy.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
