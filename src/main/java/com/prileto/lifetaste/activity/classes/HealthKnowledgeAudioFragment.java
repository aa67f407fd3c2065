/*
 * The page has no player of its own: it reads and drives the music service exposed by
 * HealthKnowledgeDetailActivity, so it must be hosted by that activity. initData finds the views,
 * takes the service and the item to show, then starts progressUpdater, which reschedules itself
 * every 200 ms until onDestroyView removes it. A click stores the item's details in preferences,
 * sends the Broadcast_float_layout broadcast, loads the item into the service as a one-item list
 * when the service is on something else, and toggles playback. The play state and progress are
 * shown only while isCurrent finds the service on this item.
 */
package com.prileto.lifetaste.activity.classes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.LazyHealthFragment;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.service.MusicService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 养生新知详情：音频页（封面、标题、播放/暂停、进度）
 */
public class HealthKnowledgeAudioFragment extends LazyHealthFragment implements View.OnClickListener {

    private ImageView ivMusicBg;
    private TextView tvTitle;
    private TextView tvName;
    private TextView tvTimeLeft;
    private TextView tvTimeRight;
    private ProgressBar pbPlay;
    private ImageView ivPlay;
    private TextView tvPlay;

    /**
     * The id starts from the "id" argument and is replaced by the bean's id in showInformation;
     * isCurrent and the stored audioId both use it.
     */
    private int healthId;
    private InformationBean currentBean;
    private MusicService musicService;
    private PreferenceHelper preferences;
    private DisplayImageOptions imageOptions;
    /**
     * progressUpdater uses this formatter to show the player's position and duration, both in
     * milliseconds, as minutes and seconds.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    /**
     * The handler is created on the thread that constructs the fragment, so progressUpdater runs
     * there and can update views.
     */
    private Handler handler = new Handler();

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HealthKnowledgeAudioFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HealthKnowledgeAudioFragment");
    }

    public static HealthKnowledgeAudioFragment newInstance(int healthId) {
        Bundle args = new Bundle();
        args.putInt("id", healthId);
        HealthKnowledgeAudioFragment fragment = new HealthKnowledgeAudioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_health_knowledge_audio);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initExtra(Bundle savedInstanceState) {
        // The fragment must be created through newInstance, because the id is read from its
        // arguments.
        healthId = getArguments().getInt("id");
    }

    @Override
    protected void initData() {
        View view = getView();
        ivMusicBg = (ImageView) view.findViewById(R.id.iv_music_bg);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvTimeLeft = (TextView) view.findViewById(R.id.tv_time_left);
        tvTimeRight = (TextView) view.findViewById(R.id.tv_time_right);
        pbPlay = (ProgressBar) view.findViewById(R.id.pb_play);
        ivPlay = (ImageView) view.findViewById(R.id.iv_play);
        tvPlay = (TextView) view.findViewById(R.id.tv_play);
        view.findViewById(R.id.layout_play).setOnClickListener(this);

        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        preferences = PreferenceHelper.getInstance(getActivity().getApplicationContext());
        // The cast requires HealthKnowledgeDetailActivity as the host. The service can be null;
        // onClick and isCurrent check for that.
        musicService = ((HealthKnowledgeDetailActivity) getActivity()).getMusicService();

        // The inherited informationBean is used when set; otherwise the host activity's bean is
        // used. With neither, the views keep their layout text until showInformation is called.
        InformationBean bean = informationBean != null ? informationBean
                : ((HealthKnowledgeDetailActivity) getActivity()).getInformationBean();
        if (bean != null) {
            showInformation(bean);
        }
        // This single post starts the loop, since each run posts the next one.
        handler.post(progressUpdater);
    }

    @Override
    public void showInformation(InformationBean bean) {
        currentBean = bean;
        healthId = bean.getId();
        tvTitle.setText(bean.getTitle());
        tvName.setText(bean.getSummary());
        // Only the elapsed time is reset here; the total time and the progress bar are updated by
        // progressUpdater once this item is current.
        tvTimeLeft.setText("00:00");
        if (bean.getThumbnailUrl() != null && bean.getThumbnailUrl().size() > 0) {
            ImageLoader.getInstance().displayImage(bean.getThumbnailUrl().get(0), ivMusicBg, imageOptions);
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * 当前播放的是否是该资讯
     */
    private boolean isCurrent() {
        // True only when the service is not in class mode, its index lies inside its list, and the
        // item at that index has this page's id. The size check keeps get from going out of range.
        return musicService != null && !musicService.isClassMode()
                && musicService.getInformationList() != null
                && musicService.getInformationList().size() > musicService.getIndex()
                && musicService.getInformationList().get(musicService.getIndex()).getId() == healthId;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.layout_play || musicService == null || currentBean == null) {
            return;
        }
        // This is computed before the service is changed below, so clicking the item already
        // loaded only toggles play and pause, while in any other state this item is loaded.
        boolean isLoad = !isCurrent();
        preferences.putBoolean("showFloat", true, true);
        preferences.putBoolean("isClass", false, true);
        preferences.putInt("audioId", healthId, true);
        // Only the first audio URL and the first thumbnail URL are stored. Missing lists store
        // empty strings, so values from an earlier item are overwritten.
        if (currentBean.getAudioUrl() != null && currentBean.getAudioUrl().size() > 0) {
            preferences.putString("audioUrl", currentBean.getAudioUrl().get(0), true);
        } else {
            preferences.putString("audioUrl", "", true);
        }
        preferences.putString("audioTitle", currentBean.getTitle(), true);
        preferences.putString("audioSummary", currentBean.getSummary(), true);
        if (currentBean.getThumbnailUrl() != null && currentBean.getThumbnailUrl().size() > 0) {
            preferences.putString("audioImg", currentBean.getThumbnailUrl().get(0), true);
        } else {
            preferences.putString("audioImg", "", true);
        }
        getActivity().sendBroadcast(new Intent("Broadcast_float_layout"));
        // The service gets a new one-item list at index 0, which is exactly the state isCurrent
        // later matches.
        if (isLoad) {
            List<InformationBean> list = new ArrayList<>();
            list.add(currentBean);
            musicService.setClassMode(false);
            musicService.setInformationList(list);
            musicService.setIndex(0);
        }
        // Auto-play is switched off before toggling, and togglePlay is told whether a new item was
        // just loaded.
        musicService.setAutoPlay(false);
        musicService.togglePlay(isLoad);
    }

    /**
     * 每200毫秒刷新播放状态和进度
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // isAdded keeps getString and the view updates from running on a detached fragment,
            // while the loop still reposts on every run.
            if (isCurrent() && MusicService.mediaPlayer != null && isAdded()) {
                try {
                    if (MusicService.mediaPlayer.isPlaying()) {
                        tvPlay.setText(getString(R.string.pause));
                        ivPlay.setImageResource(R.mipmap.pause_camel);
                    } else {
                        tvPlay.setText(getString(R.string.play));
                        ivPlay.setImageResource(R.mipmap.play_camel);
                    }
                    int position = MusicService.mediaPlayer.getCurrentPosition();
                    int duration = MusicService.mediaPlayer.getDuration();
                    tvTimeLeft.setText(timeFormat.format(position));
                    if (duration > 0) {
                        tvTimeRight.setText(timeFormat.format(duration));
                        // The value is scaled to the bar's maximum in long arithmetic so the
                        // product cannot overflow int. With a max of 100, a position of 90000 ms
                        // and a duration of 180000 ms, the bar shows 50.
                        pbPlay.setProgress((int) ((long) pbPlay.getMax() * position / duration));
                    }
                } catch (Exception e) {
                    pbPlay.setProgress(0);
                    e.printStackTrace();
                }
            }
            // The next run is posted whatever happened above, so the display keeps checking every
            // 200 ms even when another item is playing.
            handler.postDelayed(progressUpdater, 200);
        }
    };
}
