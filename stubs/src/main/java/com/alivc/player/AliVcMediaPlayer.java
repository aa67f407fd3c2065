// Stand-in for the Alivc player's com.alivc.player.AliVcMediaPlayer. There is no native player:
// it plays nothing and calls no listener, but keeps its state (url, playing, position, speed) so
// the code runs.
package com.alivc.player;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceView;

public class AliVcMediaPlayer implements MediaPlayer {
    private String url;
    private boolean playing;
    private int position;
    private float speed = 1f;
    private Surface surface;
    private MediaPlayerPreparedListener preparedListener;
    private MediaPlayerCompletedListener completedListener;
    private MediaPlayerErrorListener errorListener;
    private MediaPlayerStoppedListener stoppedListener;
    private MediaPlayerSeekCompleteListener seekCompleteListener;
    private MediaPlayerBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayerPcmDataListener pcmDataListener;
    private MediaPlayerFrameInfoListener frameInfoListener;

    /**
     * Both arguments are ignored and no native player is created, while the real AliVcMediaPlayer
     * renders into the given SurfaceView.
     */
    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
    }

    /**
     * Does nothing here, while the real static init sets up the player library for the app before
     * any player is created.
     */
    public static void init(Context context, String businessId) {
    }

    public void enableNativeLog() {
    }

    /**
     * Only the URL is stored. The real player opens the stream and then calls the prepared
     * listener, but this stub never calls any stored listener.
     */
    public void prepareToPlay(String url) {
        this.url = url;
        position = 0;
    }

    public void play() {
        playing = url != null;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        position = 0;
    }

    public void destroy() {
        stop();
        url = null;
        surface = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(int position) {
        this.position = position;
    }

    public int getCurrentPosition() {
        return position;
    }

    /**
     * Always 0 here, while the real player reports the length of the prepared media.
     */
    public int getDuration() {
        return 0;
    }

    public int getBufferPosition() {
        return 0;
    }

    public void setPlaySpeed(float speed) {
        this.speed = speed;
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    public void releaseVideoSurface() {
        surface = null;
    }

    public void setSurfaceChanged() {
    }

    public void setPreparedListener(MediaPlayerPreparedListener l) {
        preparedListener = l;
    }

    public void setCompletedListener(MediaPlayerCompletedListener l) {
        completedListener = l;
    }

    public void setErrorListener(MediaPlayerErrorListener l) {
        errorListener = l;
    }

    public void setStoppedListener(MediaPlayerStoppedListener l) {
        stoppedListener = l;
    }

    public void setSeekCompleteListener(MediaPlayerSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    public void setBufferingUpdateListener(MediaPlayerBufferingUpdateListener l) {
        bufferingUpdateListener = l;
    }

    public void setPcmDataListener(MediaPlayerPcmDataListener l) {
        pcmDataListener = l;
    }

    public void setFrameInfoListener(MediaPlayerFrameInfoListener l) {
        frameInfoListener = l;
    }
}
