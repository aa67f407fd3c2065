/*
 * Shows one audio course inside ClassActivity and drives playback through the activity's
 * MusicService and its shared static MediaPlayer. initData reads the course id from the arguments
 * created by newInstance, matches the play button and progress bar to whatever the service is
 * already playing, and starts progressUpdater. progressUpdater reposts itself every 200 ms to
 * refresh times, progress, the speed label and the download indicators until onDestroyView removes
 * it. Clicks funnel into onViewClicked, which seeks, switches course, toggles play, cycles speed
 * or opens notes; course switches and play also persist the now-playing details to preferences and
 * send the floating-layout broadcast. showClass, called for each new course, re-arms the
 * once-per-course play-time upload.
 */
package com.prileto.lifetaste.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.NoteActivity;
import com.prileto.lifetaste.base.AppPaths;
import com.prileto.lifetaste.base.LazyFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.ClassBean;
import com.prileto.lifetaste.bean.CoursePreviewInfo;
import com.prileto.lifetaste.db.helper.DatabaseHelper;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.service.MusicService;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;

/**
 * Fields annotated with Bind are filled by the generated view binder and are null before binding
 * and after onDestroyView, which limits when the click handler and the updater can touch them.
 */
public class ClassAudioFragment extends LazyFragment {
    @Bind(R.id.iv_music_bg)
    ImageView ivMusicBg;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_note)
    TextView tvNote;
    @Bind(R.id.tv_time_left)
    TextView tvTimeLeft;
    @Bind(R.id.tv_time_right)
    TextView tvTimeRight;
    @Bind(R.id.layout_back_off)
    LinearLayout layoutBackOff;
    @Bind(R.id.layout_the_last)
    LinearLayout layoutTheLast;
    @Bind(R.id.layout_play)
    LinearLayout layoutPlay;
    @Bind(R.id.layout_the_next)
    LinearLayout layoutTheNext;
    @Bind(R.id.layout_fast_forward)
    LinearLayout layoutFastForward;
    @Bind(R.id.pb_play)
    ProgressBar pbPlay;
    @Bind(R.id.iv_play)
    ImageView ivPlay;
    @Bind(R.id.tv_play)
    TextView tvPlay;
    @Bind(R.id.blurView)
    ImageView mBlurView;      //模拟模糊效果图
    @Bind(R.id.tv_rate)
    TextView tvRate;

    /**
     * Starts from the "id" argument and moves when previous/next or showClass switches course.
     * Every now-playing check compares the service's current item against this id.
     */
    private int currentId;// 当前课程
    private ClassBean currentClass; // 当前课程Bean
    private DisplayImageOptions imageOptions;
    private MusicService musicService;
    private PreferenceHelper preferences;
    /**
     * In milliseconds, the unit of MediaPlayer positions used by both seek branches.
     */
    private int seekStep = 15 * 1000;//快进后退的步长（15秒）
    private MyApplication app;
    private LoadingDialog loadingDialog;
    /**
     * Formats a millisecond count as minutes and seconds of a date, e.g. 90,000 becomes "01:30";
     * used for both time labels.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page timing opened in onResume, under the same page name so that the
        // two calls pair up.
        MobclickAgent.onPageEnd("ClassAudioFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ClassAudioFragment");
    }

    /**
     * Create the fragment through this factory: initData reads the "id" argument back with
     * getArguments().getInt and relies on this bundle being present.
     */
    public static ClassAudioFragment newInstance(int courseId) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", courseId);
        ClassAudioFragment classFragment = new ClassAudioFragment();
        classFragment.setArguments(bundle);
        return classFragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_class_audio);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    /**
     * Uses bound views and casts the host to ClassActivity, so it needs both the inflated, bound
     * layout and a ClassActivity host.
     */
    @Override
    protected void initData() {
        app = (MyApplication) getActivity().getApplication();
        loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog, getString(R.string.dialog_doing));
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        currentId = getArguments().getInt("id");
        preferences = PreferenceHelper.getInstance(getActivity().getApplicationContext());

        // Speed switching is offered only from API level 23. Below that the rate button is hidden,
        // so its click case is not reached from the UI.
        if (Build.VERSION.SDK_INT >= 23) {
            tvRate.setVisibility(View.VISIBLE);
        } else {
            tvRate.setVisibility(View.GONE);
        }

        musicService = ((ClassActivity) getActivity()).getMusicService();
        // Syncs the controls with the service only when the service is in class mode with a
        // non-empty list and its current item is this course. Otherwise the controls keep their
        // layout defaults.
        if (musicService.isClassMode() && musicService.getClassList() != null && musicService.getClassList().size() > 0) {
            if (musicService.getClassList().get(musicService.getIndex()).getId() == currentId) {
                // 如果当前播放是该课程，检查播放状态。
                if (MusicService.mediaPlayer.isPlaying()) {
                    // 播放中。
                    tvPlay.setText(getString(R.string.pause));
                    ivPlay.setImageResource(R.mipmap.pause_camel);
                } else {
                    // 暂停中。
                    tvPlay.setText(getString(R.string.play));
                    ivPlay.setImageResource(R.mipmap.play_camel);
                }
                currentClass = ((ClassActivity) getActivity()).getCurrentClass();
                if (currentClass != null && currentClass.getTotalTime() != 0) {
                    // Progress is scaled to the bar's maximum, multiplying before dividing so
                    // whole-number division keeps precision. For example, max 100, position 30,000
                    // ms and total 120,000 ms give 3,000,000 / 120,000 = 25.
                    int progress = (int) (pbPlay.getMax() * MusicService.mediaPlayer.getCurrentPosition() / currentClass.getTotalTime());
                    pbPlay.setProgress(progress);
                } else {
                    // Falls back to the player's own duration when the course has no total time. A
                    // duration of 0 makes the integer division throw, and the catch then leaves
                    // the bar at 0.
                    try {
                        int progress = (int) ((pbPlay.getMax() * MusicService.mediaPlayer.getCurrentPosition()) / (MusicService.mediaPlayer.getDuration()));
                        pbPlay.setProgress(progress);
                    } catch (Exception e) {
                        pbPlay.setProgress(0);
                        e.printStackTrace();
                    }
                }
            }
        }
        // Starts the 200 ms refresh loop, which keeps reposting itself until onDestroyView clears
        // the handler.
        handler.post(progressUpdater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Removing every callback on the handler stops progressUpdater, which would otherwise keep
        // reposting itself and touch the views that unbind has just nulled.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        // Cancels any play-time upload still queued under this fragment's request tag. app is set
        // only in initData, hence the null check.
        if (app != null) {
            app.cancelAll("ClassAudioFragment");
        }
        super.onDetach();
    }

    @Override
    public void showClass(ClassBean classBean) {
        timeReported = false;

        currentClass = classBean;
        currentId = currentClass.getId();
        tvTimeLeft.setText("00:00");
        tvTimeRight.setText(timeFormat.format(currentClass.getTotalTime()));
        tvName.setText(currentClass.getAuthor());
        tvTitle.setText(currentClass.getTitle());
        ImageLoader.getInstance().displayImage(currentClass.getPhotoUrl(), ivMusicBg, imageOptions);
    }

    @Override
    public void refreshData() {

    }

    @OnClick({R.id.layout_back_off, R.id.layout_the_last, R.id.layout_play, R.id.layout_the_next,
            R.id.layout_fast_forward, R.id.tv_rate, R.id.tv_note})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_back_off:              // 快退
                // Back-off never seeks below 0: at 10,000 ms it goes to 0, and at 40,000 ms it
                // goes to 25,000 ms.
                if (MusicService.mediaPlayer.getCurrentPosition() < seekStep) {
                    MusicService.mediaPlayer.seekTo(0);
                } else {
                    MusicService.mediaPlayer.seekTo(MusicService.mediaPlayer.getCurrentPosition() - seekStep);
                }
                break;
            case R.id.layout_the_last:             //上一首
                System.out.println("上一首");
                // Switching to the previous course is refused when no course is shown or when the
                // shown course's isBuy() is false.
                if (currentClass == null) {
                    System.out.println("课程为空");
                    return;
                }
                if (!currentClass.isBuy()) {
                    System.out.println("不能点击");
                    return;
                }
                List<ClassBean> classList = ((ClassActivity) getActivity()).getClassList();
                if (classList == null || classList.size() <= 0) {
                    // 当前课程列表无效。
                    return;
                }
                // Finds the shown course's index in the activity's list. The loop does not stop at
                // a match, so with duplicate ids the last one wins. An id that is not in the list
                // leaves position at 0, which counts as the first course.
                int position = 0;
                for (int i = 0; i < classList.size(); i++) {
                    if (currentId == classList.get(i).getId()) {
                        position = i;
                    }
                }
                if (position > 0) {
                    // 可以播放上一课程。
                    currentId = classList.get(position - 1).getId();
                    ClassBean audioBean = classList.get(position - 1);

                    // Persists the target course as the now-playing item under the same keys the
                    // play case writes, then broadcasts so the floating player layout is shown.
                    preferences.putBoolean("showFloat", true, true);
                    preferences.putBoolean("isClass", true, true);
                    preferences.putInt("audioId", currentId, true);
                    preferences.putString("audioUrl", audioBean.getAudioUrl(), true);
                    preferences.putString("audioTitle", audioBean.getTitle(), true);
                    preferences.putString("audioSummary", audioBean.getSubTitle(), true);
                    preferences.putString("audioImg", audioBean.getPhotoUrl(), true);
                    // 发送显示播放的广播
                    Intent intent = new Intent("Broadcast_float_layout");
                    getActivity().sendBroadcast(intent);

                    // The index given to the service is the current course's position, while the
                    // activity is told to select position - 1; the move itself is left to
                    // playPrevious.
                    musicService.setClassMode(true);
                    musicService.setAutoPlay(false);
                    musicService.setClassList(classList);
                    musicService.setIndex(position);
                    musicService.playPrevious();
                    ((ClassActivity) getActivity()).selectClass(position - 1);
                } else {
                    System.out.println("----没有上一首");
                }
                break;
            case R.id.layout_the_next:             //下一首
                System.out.println("下一首");
                if (currentClass == null) {
                    System.out.println("课程为空");
                    return;
                }
                if (!currentClass.isBuy()) {
                    System.out.println("不能点击");
                    return;
                }
                classList = ((ClassActivity) getActivity()).getClassList();
                if (classList == null || classList.size() <= 0) {
                    // 当前课程列表无效。
                    return;
                }
                // Same lookup as in the previous-course case, with the same last-match and
                // not-found-as-0 rules.
                position = 0;
                for (int i = 0; i < classList.size(); i++) {
                    if (currentId == classList.get(i).getId()) {
                        position = i;
                    }
                }
                // A next course exists only below the last index. With 5 courses, position 4 only
                // prints a message.
                if (position < classList.size() - 1) {
                    // 可以播放下一课程。
                    currentId = classList.get(position + 1).getId();
                    ClassBean audioBean = classList.get(position + 1);

                    preferences.putBoolean("showFloat", true, true);
                    preferences.putBoolean("isClass", true, true);
                    preferences.putInt("audioId", currentId, true);
                    preferences.putString("audioUrl", audioBean.getAudioUrl(), true);
                    preferences.putString("audioTitle", audioBean.getTitle(), true);
                    preferences.putString("audioSummary", audioBean.getSubTitle(), true);
                    preferences.putString("audioImg", audioBean.getPhotoUrl(), true);
                    // 发送显示播放的广播
                    Intent intent = new Intent("Broadcast_float_layout");
                    getActivity().sendBroadcast(intent);

                    musicService.setClassMode(true);
                    musicService.setAutoPlay(false);
                    musicService.setClassList(classList);
                    // As with previous, the service gets the current position and playNext makes
                    // the move, while the activity selects position + 1.
                    musicService.setIndex(position);
                    musicService.playNext();
                    ((ClassActivity) getActivity()).selectClass(position + 1);
                } else {
                    System.out.println("----当前已是最后一首");
                }
                break;
            case R.id.layout_fast_forward:          // 快进
                System.out.println("测试");
                // Forward seeks are capped at the duration. At 50,000 of 60,000 ms, 65,000 is not
                // below 60,000, so the player seeks to 60,000.
                if (MusicService.mediaPlayer.getCurrentPosition() + seekStep < MusicService.mediaPlayer.getDuration()) {
                    MusicService.mediaPlayer.seekTo(MusicService.mediaPlayer.getCurrentPosition() + seekStep);
                } else {
                    MusicService.mediaPlayer.seekTo(MusicService.mediaPlayer.getDuration());
                }
                break;
            case R.id.layout_play:
                if (musicService != null) {
                    // False only when the service's current class-mode item already is this
                    // course, so togglePlay receives whether the playing course differs from the
                    // shown one.
                    boolean isNeedChangData = true;
                    if (musicService.isClassMode()) {
                        if (musicService.getClassList() != null && musicService.getClassList().size() > 0) {
                            if (musicService.getClassList().get(musicService.getIndex()).getId() == currentId) {
                                isNeedChangData = false;
                            }
                        }
                    }
                    // Reads currentClass directly, so this case needs a course already set by
                    // initData, showClass or the updater.
                    preferences.putBoolean("showFloat", true, true);
                    preferences.putBoolean("isClass", true, true);
                    preferences.putInt("audioId", currentId, true);
                    preferences.putString("audioUrl", currentClass.getAudioUrl(), true);
                    preferences.putString("audioTitle", currentClass.getTitle(), true);
                    preferences.putString("audioSummary", currentClass.getSubTitle(), true);
                    preferences.putString("audioImg", currentClass.getPhotoUrl(), true);
                    // 发送显示播放的广播
                    Intent intent = new Intent("Broadcast_float_layout");
                    getActivity().sendBroadcast(intent);
                    List<ClassBean> classSoundList = ((ClassActivity) getActivity()).getClassList();
                    // With a non-empty list, the service gets it together with the shown course's
                    // index (0 if not found, the last match if repeated). With an empty list, the
                    // shown course is appended to it and becomes index 0.
                    if (classSoundList != null && classSoundList.size() != 0) {
                        int index = 0;
                        for (int i = 0; i < classSoundList.size(); i++) {
                            if (currentId == classSoundList.get(i).getId()) {
                                index = i;
                            }
                        }
                        musicService.setClassMode(true);
                        musicService.setAutoPlay(false);
                        musicService.setClassList(classSoundList);
                        musicService.setIndex(index);
                        musicService.togglePlay(isNeedChangData);
                    } else {
                        classSoundList.add(currentClass);
                        musicService.setClassMode(true);
                        musicService.setAutoPlay(false);
                        musicService.setClassList(classSoundList);
                        musicService.setIndex(0);
                        musicService.togglePlay(isNeedChangData);
                    }
                }
                break;

            case R.id.tv_rate: // 切换倍速。
                float speedNow = musicService.getSpeed();

                // Cycles through AppPaths.speeds. It finds the entry equal to the current speed
                // (index 0 if none matches), then moves to the next entry, wrapping from the last
                // back to the first.
                int indexSpeed = 0;
                for (int i = 0; i < AppPaths.speeds.length; i++) {
                    if (speedNow == AppPaths.speeds[i]) {
                        indexSpeed = i;
                    }
                }
                // Wrapping writes the fixed normal-speed label instead of the numeric one. Either
                // way the chosen speed is also stored as "audioRate" in preferences.
                if (indexSpeed == AppPaths.speeds.length - 1) {
                    preferences.putFloat("audioRate", AppPaths.speeds[0], true);
                    musicService.setSpeed2(AppPaths.speeds[0]);
                    tvRate.setText("正常倍速");
                } else {
                    preferences.putFloat("audioRate", AppPaths.speeds[indexSpeed + 1], true);
                    musicService.setSpeed2(AppPaths.speeds[indexSpeed + 1]);
                    // The label is the float's string form followed by the speed suffix, e.g. 1.5
                    // becomes "1.5倍速".
                    tvRate.setText(AppPaths.speeds[indexSpeed + 1] + "倍速");
                }
                break;

            case R.id.tv_note:
                // Opens notes for the shown course, passing its id as "objectId".
                Intent intent = new Intent(getActivity().getApplicationContext(), NoteActivity.class);
                intent.putExtra("objectId", currentId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment.
     */
    public Handler handler = new Handler();
    /**
     * Runs every 200 ms on the handler. View updates happen only when the service's current
     * class-mode item is this course, but the repost at the end happens on every run.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (musicService.isClassMode() && musicService.getClassList() != null && musicService.getClassList().size() > 0) {
                if (musicService.getClassList().get(musicService.getIndex()).getId() == currentId) {
                    // 当前播放正常且当前是该课程，更新播放按钮状态。
                    if (MusicService.mediaPlayer != null) {
                        if (MusicService.mediaPlayer.isPlaying()) {
                            // isAdded guards the getString calls, which need the fragment to be
                            // attached to an activity.
                            if (isAdded()) {
                                tvPlay.setText(getString(R.string.pause));
                                ivPlay.setImageResource(R.mipmap.pause_camel);
                            }
                        } else {
                            if (isAdded()) {
                                tvPlay.setText(getString(R.string.play));
                                ivPlay.setImageResource(R.mipmap.play_camel);
                            }
                        }
                        // The elapsed label shows the player position when the active list has
                        // entries (the class list in class mode, otherwise the information list),
                        // and 00:00 when it is empty.
                        if (musicService.isClassMode()) {
                            if (musicService.getClassList() != null && musicService.getClassList().size() != 0) {
                                tvTimeLeft.setText(timeFormat.format(MusicService.mediaPlayer.getCurrentPosition()));
                            } else {
                                tvTimeLeft.setText("00:00");
                            }
                        } else {
                            if (musicService.getInformationList() != null && musicService.getInformationList().size() != 0) {
                                tvTimeLeft.setText(timeFormat.format(MusicService.mediaPlayer.getCurrentPosition()));
                            } else {
                                tvTimeLeft.setText("00:00");
                            }
                        }
                        // Re-reads the activity's current class on each run, so a null or
                        // zero-length course sends this run into the player-duration fallback
                        // below.
                        currentClass = ((ClassActivity) getActivity()).getCurrentClass();
                        if (currentClass != null && currentClass.getTotalTime() != 0) {
                            int progress = (int) (pbPlay.getMax() * MusicService.mediaPlayer.getCurrentPosition() / currentClass.getTotalTime());
                            pbPlay.setProgress(progress);
                            tvTimeRight.setText(timeFormat.format(currentClass.getTotalTime()));
                        } else {
                            try {
                                // currentClass 可能为空，出错时进度归零。
                                tvTimeRight.setText(timeFormat.format(MusicService.mediaPlayer.getDuration()));
                                int progress = (int) ((pbPlay.getMax() * MusicService.mediaPlayer.getCurrentPosition()) / (MusicService.mediaPlayer.getDuration()));
                                pbPlay.setProgress(progress);

                                // The play-time upload fires at most once per shown course. It
                                // needs isChangeTime on the course and timeReported false, flips
                                // both flags first, and then sends the player's duration.
                                if (currentClass.isChangeTime() && !timeReported) {
                                    currentClass.setChangeTime(false);
                                    timeReported = true;
                                    uploadPlayTime((long) MusicService.mediaPlayer.getDuration());
                                }
                            } catch (Exception e) {
                                pbPlay.setProgress(0);
                                e.printStackTrace();
                            }
                        }
                    }
                    if (musicService.getSpeed() == 1.0f) {
                        tvRate.setText("正常倍速");
                    } else {
                        tvRate.setText(musicService.getSpeed() + "倍速");
                    }

                    // 检查下载状态
                    if (System.currentTimeMillis() / 1000 % 2 == 0) {
                        syncDownloadStatus();
                    }
                }
            }
            handler.postDelayed(progressUpdater, 200);
        }
    };

    /**
     * Recomputes the two download indicators. Both are hidden first, then each stored preview
     * record whose course URL occurs in the current audio URL sets them from the downloader's
     * status for that URL.
     */
    private void syncDownloadStatus() {
        ((ClassActivity) getActivity()).showCacheProgress(false);
        ((ClassActivity) getActivity()).showCacheStatus(false);
        List<CoursePreviewInfo> courses = null;
        try {
            courses = DatabaseHelper.getHelper(getActivity()).getDao(CoursePreviewInfo.class).queryForAll();
            // The return still runs the finally block, which does nothing for a null list. On
            // SQLException the list also stays null, so both indicators stay hidden.
            if (courses == null) {
                return;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (courses != null)
                for (CoursePreviewInfo course : courses) {
                    if (course == null)
                        continue;

                    // Matching is by substring, so a record counts when its course URL is any part
                    // of the current audio URL. If several records match, the last one processed
                    // decides the indicators.
                    if (!TextUtils.isEmpty(currentClass.getAudioUrl()) && currentClass.getAudioUrl().contains(course.getCourseUrl())) {
                        // 下载记录对应。
                        DownloadFileInfo task = FileDownloader.getDownloadFile(course.getCourseUrl());
                        // Status 5 alone shows the cached indicator, and statuses 1 to 4 show the
                        // progress indicator. With no task, the cached indicator is hidden and the
                        // progress indicator keeps whatever an earlier record or the initial hide
                        // left.
                        if (task != null && task.getStatus() == 5) {
                            ((ClassActivity) getActivity()).showCacheStatus(true);
                        } else {
                            ((ClassActivity) getActivity()).showCacheStatus(false);
                        }
                        if (task != null) {
                            if (task.getStatus() == 4 || task.getStatus() == 1
                                    || task.getStatus() == 2 || task.getStatus() == 3) {
                                ((ClassActivity) getActivity()).showCacheProgress(true);
                            } else {
                                ((ClassActivity) getActivity()).showCacheProgress(false);
                            }
                        }
                    }
                }
        }
    }

    /**
     * Guards uploadPlayTime. It is written only by the updater and by showClass.
     */
    private boolean timeReported = false; // 达到课程要求播放时长。

    // 上传时间。
    private void uploadPlayTime(final long time) {
        // The body carries the object type CLASS, the shown course id and the given time, which
        // the updater passes in milliseconds.
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("ObjectType", "CLASS");
            object.put("ObjectId", currentId);
            object.put("Time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // POSTs the body with Volley. The response and any error are only printed; a non-zero
        // ErrorCode reads ErrorMessage but nothing else follows.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.example/api/Unit/ChangeTime", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("发送时间：" + response.toString());
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode != 0) {
                        response.getString("ErrorMessage");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
            }
        });

        // Tagged with the fragment name so that onDetach's cancelAll drops the request if it is
        // still pending.
        app.addToRequestQueue(jsonObjectRequest, "ClassAudioFragment");
    }
}
