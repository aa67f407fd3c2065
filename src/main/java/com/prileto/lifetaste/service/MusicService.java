/*
 * Plays audio from one of two playlists over one static MediaPlayer: class items or information
 * items. classMode chooses the list, and index points into it. Bound clients reach the service
 * through LocalBinder, set a list, an index and the mode, then call togglePlay. The first start
 * goes through startPlayback; later calls reload or resume the current item. playNext and
 * playPrevious reset the player, move to the neighbouring item with wraparound, and store that
 * item's details in preferences before broadcasting. setDataSourceOrLocal plays a downloaded file
 * when the database and downloader report one, and a completion listener advances unless at the
 * end or just after an error.
 */
package com.prileto.lifetaste.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.prileto.lifetaste.db.helper.DatabaseHelper;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.ClassBean;
import com.prileto.lifetaste.bean.CoursePreviewInfo;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;

public class MusicService extends Service {

    private static final String TAG = MusicService.class.getSimpleName();

    /**
     * Static, so every instance of this service shares one player. onDestroy nulls it and onCreate
     * builds a new one, because this initializer runs only once per class load.
     */
    public static MediaPlayer mediaPlayer = new MediaPlayer();       //这里控制了MediaPlayer单例模式
    /**
     * Created lazily from the application context by the two showFloat methods and the onPrepared
     * listeners, each of which checks for null first.
     */
    private PreferenceHelper settings;       //全局变量
    /**
     * Only read through isAutoPlay; the completion listeners set it to false before advancing.
     */
    private boolean autoPlay;
    private List<ClassBean> classList = new ArrayList<>();
    private List<InformationBean> informationList = new ArrayList<>();
    /**
     * True makes index, playNext, playPrevious and the start methods use classList; false makes
     * them use informationList.
     */
    private boolean classMode = false;

    /**
     * One index serves both lists, so switching classMode or swapping a list leaves it wherever it
     * was; the setters never clamp it to a list size.
     */
    private int index = 0;//表示当前播放的位置
    /**
     * Stays false until togglePlay first runs startPlayback or playCurrentTrack; after that,
     * togglePlay only uses playCurrentTrack, pause or start.
     */
    private boolean started = false;
    private MyApplication application;

    /**
     * Kept in step with the player only through setSpeed2; the onPrepared listeners compare it
     * with the saved rate.
     */
    private float speed = 1.0f;  //默认1.0倍速

    private long lastErrorTime = 0L;  //记录上一次进入onError函数的时间


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<ClassBean> getClassList() {
        return classList;
    }

    /**
     * Replaces the list reference without touching index, so callers set a valid index for the new
     * list before playing.
     */
    public void setClassList(List<ClassBean> classList) {
        this.classList = classList;
    }

    public List<InformationBean> getInformationList() {
        return informationList;
    }

    public void setInformationList(List<InformationBean> informationList) {
        this.informationList = informationList;
    }

    public boolean isClassMode() {
        return classMode;
    }

    public void setClassMode(boolean classMode) {
        this.classMode = classMode;
    }


    /**
     * Writes the current class item's id, URL, title, subtitle and image under fixed preference
     * keys with isClass true, then broadcasts Broadcast_float_layout so a receiver can read them.
     * An index outside classList makes get throw; playNext and playPrevious call this inside their
     * try blocks.
     */
    private void showFloatForClass() {
        if (null == settings) {
            settings = PreferenceHelper.getInstance(this.getApplicationContext());
        }
        int courseId = classList.get(index).getId();
        ClassBean courseBean = classList.get(index);
        settings.putBoolean("showFloat", true, true);
        settings.putBoolean("isClass", true, true);
        settings.putInt("audioId", courseId, true);
        settings.putString("audioUrl", courseBean.getAudioUrl(), true);
        settings.putString("audioTitle", courseBean.getTitle(), true);
        settings.putString("audioSummary", courseBean.getSubTitle(), true);
        settings.putString("audioImg", courseBean.getPhotoUrl(), true);

        sendBroadcast(new Intent("Broadcast_float_layout"));
    }


    /**
     * Same as showFloatForClass but for informationList with isClass false. Audio and thumbnail
     * URLs are lists, so only the first entry is stored, or an empty string when the list is null
     * or empty.
     */
    private void showFloatForInformation() {
        if (null == settings) {
            settings = PreferenceHelper.getInstance(this.getApplicationContext());
        }
        int courseId = informationList.get(index).getId();
        InformationBean information = informationList.get(index);
        settings.putBoolean("showFloat", true, true);
        settings.putBoolean("isClass", false, true);
        settings.putInt("audioId", courseId, true);
        if (null != information.getAudioUrl() && information.getAudioUrl().size() > 0) {
            settings.putString("audioUrl", information.getAudioUrl().get(0), true);

        } else {

            settings.putString("audioUrl", "", true);
        }


        settings.putString("audioTitle", information.getTitle(), true);
        settings.putString("audioSummary", information.getSummary(), true);
        if (null != information.getThumbnailUrl() && information.getThumbnailUrl().size() > 0) {
            settings.putString("audioImg", information.getThumbnailUrl().get(0), true);

        } else {
            settings.putString("audioImg", "", true);
        }

        sendBroadcast(new Intent("Broadcast_float_layout"));
    }


    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }


    /**
     * Stores the rate before applying it, so getSpeed reflects it even when applySpeed returns
     * early below API 23 or fails.
     */
    public void setSpeed2(float speed){
        this.speed=speed;
        applySpeed(speed);
    }

    public float getSpeed(){
        return speed;
    }

    /**
     * Playback params need API 23, so older devices skip this and keep normal speed. Any
     * exception, such as an illegal state from an unprepared player, is printed and ignored.
     */
    private void applySpeed(float speed) {
        try {
            if (null == mediaPlayer || (Build.VERSION.SDK_INT < 23)) {
                return;
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            } else {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 音频播放器切换到下一首
     */
    public void playNext() {
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            if (classMode) {
                try {
                    mediaPlayer.reset();
                    // The source is set before index moves. If get throws, for example on an empty
                    // list where get(0) fails, the catch leaves index unchanged.
                    if (index < classList.size() - 1) {  //index没有到达底部
                        setDataSourceSafely(classList.get(index + 1).getAudioUrl());
                        index++;
                    } else {
                        setDataSourceSafely(classList.get(0).getAudioUrl());
                        index = 0;
                    }
                    showFloatForClass();
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    Log.d("hint", "can't jump next music");
                    e.printStackTrace();
                }


            } else {
                try {
                    mediaPlayer.reset();
                    if (index < informationList.size() - 1) {
                        if (null != informationList.get(index + 1).getAudioUrl() && informationList.get(index + 1).getAudioUrl().size() > 0) {
                            setDataSourceSafely(informationList.get(index + 1).getAudioUrl().get(0));

                        } else {

                            // Items with no audio URL still get a source; any failure is caught
                            // there, so index++ and the float update still run.
                            setDataSourceSafely("");

                        }
                        index++;
                    } else {

                        if (null != informationList.get(0).getAudioUrl() && informationList.get(0).getAudioUrl().size() > 0) {
                            setDataSourceSafely(informationList.get(0).getAudioUrl().get(0));

                        } else {
                            setDataSourceSafely("");

                        }
                        index = 0;
                    }
                    showFloatForInformation();
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {

                    e.printStackTrace();

                }
            }

        }


    }

    /**
     * Mirror of playNext: index 0 wraps to the last item (size 3 gives index 2), and any other
     * index steps back by one. On an empty list get(-1) throws, which is logged with index
     * unchanged.
     */
    public void playPrevious() {
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            if (classMode) {
                try {
                    mediaPlayer.reset();
                    if (index > 0) {  //index没有到达顶部
                        setDataSourceSafely(classList.get(index - 1).getAudioUrl());
                        index--;
                    } else {
                        setDataSourceSafely(classList.get(classList.size()-1 ).getAudioUrl());
                        index = classList.size() - 1;
                    }
                    showFloatForClass();
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    Log.d("hint", "can't jump next music");
                    e.printStackTrace();
                }


            } else {
                try {
                    mediaPlayer.reset();
                    if (index > 0) {
                        if (null != informationList.get(index - 1).getAudioUrl() && informationList.get(index - 1).getAudioUrl().size() > 0) {
                            setDataSourceSafely(informationList.get(index - 1).getAudioUrl().get(0));
                        } else {
                            setDataSourceSafely("");

                        }
                        index--;
                    } else {

                        if (null != informationList.get(informationList.size() - 1).getAudioUrl() && informationList.get(informationList.size() - 1).getAudioUrl().size() > 0) {
                            setDataSourceSafely(informationList.get(informationList.size() - 1).getAudioUrl().get(0));
                        } else {

                            setDataSourceSafely("");

                        }
                        index = informationList.size() - 1;
                    }
                    showFloatForInformation();
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    Log.d("hint", "can't jump next music");
                    e.printStackTrace();
                }
            }

        }


    }


    /**
     * Four cases. Playing with reset replays the current item from the start, and playing without
     * reset pauses. Not playing before any start goes through startPlayback whatever reset is. Not
     * playing after a start either reloads the current item (reset) or resumes from the paused
     * position.
     */
    public void togglePlay(boolean reset) {
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            if (reset) {
                started = true;
                playCurrentTrack();
            } else {
                mediaPlayer.pause();

            }
        } else {
            if (!started) {
                started = true;
                startPlayback();
            } else {
                if (reset) {
                    playCurrentTrack();
                } else {
                    mediaPlayer.start();
                }
            }

        }

    }

    /**
     * Reloads the item at index from scratch and registers the prepared, error and completion
     * listeners that playNext and playPrevious rely on to start and chain playback.
     */
    private void playCurrentTrack() {
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            try {
                mediaPlayer.reset();
                if (classMode) {
                    setDataSourceSafely(classList.get(index).getAudioUrl());

                } else {
                    if (null != informationList.get(index).getAudioUrl() && informationList.get(index).getAudioUrl().size() > 0) {
                        setDataSourceSafely(informationList.get(index).getAudioUrl().get(0));


                    } else {
                        // This call is not wrapped like setDataSourceSafely, so if the player
                        // rejects the empty path, the outer catch skips prepareAsync and all
                        // listener registration below.
                        mediaPlayer.setDataSource("");

                    }
                }
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();

                        if (null == settings) {
                            settings = PreferenceHelper.getInstance(MusicService.this.getApplicationContext());
                        }

                        // Applies the rate saved under "audioRate" once playback has begun;
                        // setSpeed2 also updates the speed field, and a non-default rate is
                        // applied again on every new track, since reset clears it.
                        if (settings.getFloat("audioRate", 1.0f) != speed || speed != 1.0f) {
                            setSpeed2(settings.getFloat("audioRate", 1.0f));
                        }
                    }
                });

                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {

                    }
                });

                // Returning false makes MediaPlayer also call the completion listener, and
                // recording the time lets onCompletion tell that case apart.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        lastErrorTime = System.currentTimeMillis();
                        return false;
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // A completion within 3000 ms of the last error is taken as that error's
                        // follow-up and does not advance; for example, an error at t and a
                        // completion at t+200 ms return here.
                        long offset = System.currentTimeMillis() - lastErrorTime;
                        if (offset < 3000) {   //这里是不处理任何操作
                            return;
                        }

                        // Auto-advance stops at the end instead of wrapping: with 3 items and
                        // index 2 the flag is false and playback just ends, while playNext itself
                        // would wrap to 0.
                        boolean playNextFlag = true;
                        if (classMode) {
                            playNextFlag = index < classList.size() - 1;
                        } else {
                            playNextFlag = index < informationList.size() - 1;
                        }
                        if (playNextFlag) {
                            autoPlay = false;
                            if (classMode) {
                                playNext();
                            } else {
                                playNext();
                            }
                        }
                    }
                });

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

    }

    /**
     * Sets the source without stop or reset, so it expects a freshly created or reset player, as
     * on the first togglePlay. If setDataSource throws here, the catch skips preparing and all the
     * listeners.
     */
    public void startPlayback() {
        try {

            if (classMode) {
                setDataSourceSafely(classList.get(index).getAudioUrl());

            } else {
                if (null != informationList.get(index).getAudioUrl() && informationList.get(index).getAudioUrl().size() > 0) {
                    setDataSourceSafely(informationList.get(index).getAudioUrl().get(0));

                } else {
                    mediaPlayer.setDataSource("");

                }
            }

            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (null == settings) {
                        settings = PreferenceHelper.getInstance(MusicService.this.getApplicationContext());
                    }
                    // Same check as in playCurrentTrack. With saved 1.0 and speed 1.0 nothing is
                    // called; with saved 1.0 and speed 1.5, speed goes back to 1.0.
                    if (settings.getFloat("audioRate", 1.0f) != speed || speed != 1.0f) {
                        setSpeed2(settings.getFloat("audioRate", 1.0f));
                    }
                }
            });

            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(MediaPlayer mp, int percent) {

                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    lastErrorTime = System.currentTimeMillis();
                    return false;
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    long offset = System.currentTimeMillis() - lastErrorTime;
                    if (offset < 3000) {   //这里是不处理任何操作
                        return;
                    }

                    boolean playNextFlag = true;
                    if (classMode) {
                        playNextFlag = index < classList.size() - 1;
                    } else {
                        playNextFlag = index < informationList.size() - 1;
                    }
                    if (playNextFlag) {
                        autoPlay = false;
                        if (classMode) {
                            playNext();
                        } else {
                            playNext();
                        }
                    }
                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Returns the running instance, so clients bound in the same process call its methods directly
     * instead of through IPC.
     */
    public class LocalBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }

    }

    /**
     * Null or empty URLs go to the player as an empty path with any exception swallowed; other
     * URLs go through the local-file lookup.
     */
    private void setDataSourceSafely(String audioUrl) {
        if (audioUrl != null && !audioUrl.equals("")) {
            setDataSourceOrLocal(audioUrl);
        } else {
            try {
                mediaPlayer.setDataSource("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 如果本地已经存在，那么直接播放本地资源
     *
     * @param url 音频地址
     */
    private void setDataSourceOrLocal(String url) {
        // Looks for a stored course whose courseUrl is a substring of url. If the downloader knows
        // that course URL with status 5, the file of that name under the LifeTaste folder on
        // external storage is played; otherwise url itself is. Every setDataSource failure is
        // printed and not rethrown, so callers go on to prepareAsync.
        List<CoursePreviewInfo> coursePreviewInfoList = null;
        Dao<CoursePreviewInfo, Integer> dao = null;
        try {
            dao = DatabaseHelper.getHelper(getApplicationContext()).getDao(CoursePreviewInfo.class);
            coursePreviewInfoList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (coursePreviewInfoList != null) {
                boolean flag = false;
                CoursePreviewInfo stored = null;
                for (CoursePreviewInfo coursePreviewInfo : coursePreviewInfoList) {
                    if (coursePreviewInfo != null) {
                        // flag turns true once any row matches and stored keeps the first matching
                        // row, so whenever flag is true stored is not null.
                        flag = url.contains(coursePreviewInfo.getCourseUrl()) || flag;
                        if (stored == null && url.contains(coursePreviewInfo.getCourseUrl())) stored = coursePreviewInfo;
                    }
                }
                if (flag) { // 查看数据库中是否包含了相应的文件
                    DownloadFileInfo videoDownloaderInfo = FileDownloader.getDownloadFile(stored.getCourseUrl());
                    if (null != videoDownloaderInfo && videoDownloaderInfo.getStatus() == 5) {  // 查看下载状态,是否已经下载完成
                        try {
                            mediaPlayer.setDataSource(Environment.getExternalStorageDirectory() // 设定本地文件路径，实现本地播放
                                    .getAbsolutePath() + File.separator + "LifeTaste/" + videoDownloaderInfo.getFileName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            mediaPlayer.setDataSource(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        mediaPlayer.setDataSource(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                try {
                    mediaPlayer.setDataSource(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets this same binder, which holds a reference to this service.
        return binder;
    }

    public final IBinder binder = new LocalBinder();

    @Override
    public void onDestroy() {
        // A released player can't be reused; with the field null, the null checks in playNext,
        // playPrevious and playCurrentTrack skip their work until onCreate runs again.
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (null != application) {
            application.cancelAll((Object) TAG);

        }


        super.onDestroy();
    }



}
