/*
 * Provides a base activity that puts each subclass's layout inside a shared frame with a floating
 * mini-player bar for the track held by MusicService. onCreate runs the subclass hooks in a fixed
 * order, builds the image options, registers a receiver that shows or hides the bar from the
 * "showFloat" preference, and then starts and binds the service. From onResume onward, a
 * Handler-driven Runnable reads the service every 100 ms to refresh the play icon, title, summary
 * and cover image. When the active list is empty, it falls back to the "audio*" values saved in
 * preferences. Clicks on the bar close it, toggle playback (first building a one-item playlist
 * from preferences when needed) or open the matching detail screen.
 */
package com.prileto.lifetaste.base;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.classes.HealthKnowledgeDetailActivity;
import com.prileto.lifetaste.activity.home.ClassActivity;
import com.prileto.lifetaste.bean.ClassBean;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.service.MusicService;
import com.prileto.lifetaste.util.AppContextHolder;
import com.prileto.lifetaste.util.StatusBarHelper;
import com.prileto.lifetaste.view.GlobalTopbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类
 */
public abstract class NewBaseAppCompatActivity extends AppCompatActivity implements View.OnClickListener, GlobalTopbar.TopbarListener {

	/**
	 * Created in initStatusBar, which runs after initData inside onCreate, so setStatusBarColor
	 * and setStatusBarAlpha work only once that point is reached.
	 */
	private StatusBarHelper systemBar;

    /** Toast对象 */
    private static Toast toast;

    /** frameLayout-Activity内容布局 */
    FrameLayout contentLayout;
    /** imageView-BG imageView-playPause imageView-closePlay */
    ImageView bgImage, playButton, closePlayButton;
    /** textView-Title textView-Content */
    TextView titleText, contentText;
    /** linearLayout-Float linearLayout-float-content */
    LinearLayout floatAllLayout, floatContentLayout, floatLayout, bottomFloatLayout;

    /**
     * Built after the subclass hooks have run, and read only by the bar refresh code in onResume
     * and progressRunnable, both of which run later.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Registered in onCreate and unregistered in onDestroy; the null check there covers an
     * onCreate that failed before registering it.
     */
    private FloatReceiver floatReceiver;

    /**
     * Assigned only after the subclass hooks and registerFloatReceiver, so it is still null while
     * initData, initListeners, initTopbar and initRequest run.
     */
    private PreferenceHelper preferences;

    /**
     * Starts as a directly constructed instance in onCreate, is replaced by the bound instance in
     * onServiceConnected and is set to null on disconnect; every reader null-checks it.
     */
    private MusicService musicService;

    /**
     * The same connection object is used for bindService and unbindService, and the cast requires
     * the service's onBind to return a MusicService.LocalBinder.
     */
    private ServiceConnection musicConnection = new ServiceConnection(){

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder hands back the running service, so later calls reach the instance that
            // owns the playlist rather than the one created in onCreate.
            MusicService.LocalBinder binder = (MusicService.LocalBinder)service;
            //get service
            musicService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }

    };

    private boolean initialized = false;

    /**
     * Created on the thread that builds the activity, the main thread, so the posted runnable may
     * touch views directly.
     */
    public Handler handler = new Handler();

    /**
     * Reschedules itself every 100 ms. onResume removes pending copies before posting so only one
     * chain runs, and only onDestroy clears it, so the loop keeps running while the activity is
     * paused.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // mediaPlayer is a static field on MusicService and is read directly, not through
                // the bound instance.
                if (musicService != null && MusicService.mediaPlayer != null) {
                    //播放状态
                    if (MusicService.mediaPlayer.isPlaying()) {
                        // While the player runs, the bar shows a pause icon and hides the close
                        // button, so the bar can be dismissed only when playback is not running.
                        playButton.setImageResource(R.mipmap.pause_camel);
                        closePlayButton.setVisibility(View.GONE);
                    } else {
                        playButton.setImageResource(R.mipmap.play_camel);
                        closePlayButton.setVisibility(View.VISIBLE);
                    }
                }

                //标题、内容更新
                if (musicService != null) {
                    // Class mode reads the class list and other modes read the information list;
                    // each uses its own title, subtitle or summary, and image getters.
                    if (musicService.isClassMode()) {
                        // With a null or empty list, the bar shows the last values saved under
                        // "audioTitle", "audioSummary" and "audioImg"; an empty image URI displays
                        // image_no through imageOptions.
                        if (musicService.getClassList() == null || musicService.getClassList().size() == 0) {
                            titleText.setText(preferences.getString("audioTitle", ""));
                            contentText.setText(preferences.getString("audioSummary", ""));
                            ImageLoader.getInstance().displayImage(preferences.getString("audioImg", ""), bgImage, imageOptions);
                        } else if (musicService.getClassList().size() > musicService.getIndex()){
                            titleText.setText(musicService.getClassList().get(musicService.getIndex()).getTitle());
                            contentText.setText(musicService.getClassList().get(musicService.getIndex()).getSubTitle());
                            ImageLoader.getInstance().displayImage(musicService.getClassList().get(musicService.getIndex()).getPhotoUrl(), bgImage, imageOptions);
                        }
                    } else {
                        if (musicService.getInformationList() == null || musicService.getInformationList().size() == 0) {
                            titleText.setText(preferences.getString("audioTitle", ""));
                            contentText.setText(preferences.getString("audioSummary", ""));
                            ImageLoader.getInstance().displayImage(preferences.getString("audioImg", ""), bgImage, imageOptions);
                        } else if (musicService.getInformationList().size() > musicService.getIndex()) {
                            titleText.setText(musicService.getInformationList().get(musicService.getIndex()).getTitle());
                            contentText.setText(musicService.getInformationList().get(musicService.getIndex()).getSummary());
                            // The thumbnail list may be null or empty; a failure here is only
                            // printed, and the title and summary set just above stay in place.
                            try {
                                ImageLoader.getInstance().displayImage(musicService.getInformationList().get(musicService.getIndex()).getThumbnailUrl().get(0), bgImage, imageOptions);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                reportError(e);
            }

            // A 100 ms delay gives about ten refreshes per second.
            handler.postDelayed(progressRunnable, 100);
        }
    };

    /**
     * Saves the line number of the top stack frame, or 0 when the trace is empty, together with a
     * fixed tag and e.toString(); its own try keeps a logging failure from escaping the runnable
     * or onResume.
     */
    private void reportError(Exception e) {
        try {
            AppUtils.saveErrorLog(e.getStackTrace().length > 0 ? e.getStackTrace()[0].getLineNumber() : 0, "NewBaseAppCompActivity", e.toString());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
	 * 初始化数据
	 */
    protected abstract void initData();

    /**
     * 初始化监听
     */
    protected abstract void initListeners();

    /**
     * 初始化顶部上标题栏
     */
    protected abstract void initTopbar();

    /**
     * 初始化请求
     */
    protected abstract void initRequest();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // initViews must come first because it installs the frame and finds contentLayout, which
        // the overridden setContentView needs before any subclass hook calls it.
        initViews(); // 初始化视图
        initData(); // 初始化数据
        // Status bar setup follows initData, so a subclass cannot set the status bar color from
        // initData because systemBar is still null there.
        initStatusBar(); // 初始化状态栏
        PushAgent.getInstance(this).onAppStart(); // 注册友盟推送服务
        initListeners(); // 初始化监听
        initTopbar(); // 初始化通用顶部标题栏
        initRequest(); // 初始化网络请求

        // Loading, empty-URI and failure placeholders keep the bar image filled, and RGB_565
        // decoding uses 2 bytes per pixel instead of 4.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.image_no)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.image_error)  //设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(true)  //设置图片在加载前是否重置、复位
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
                .build();

        // The receiver is registered before preferences is assigned; its onReceive reads
        // preferences, which is set before this method returns.
        registerFloatReceiver();

        preferences = PreferenceHelper.getInstance(getApplicationContext());
        // initViews hid the bar, so it appears only when "showFloat" is stored as true; the
        // default is false.
        if (preferences.getBoolean("showFloat", false)) {
            floatAllLayout.setVisibility(View.VISIBLE);
        }

        // Calls made before onServiceConnected go to this directly constructed instance; the bind
        // callback then replaces it.
        musicService = new MusicService();

        // The service is started as well as bound, so it is not tied only to this activity's
        // binding, which onDestroy releases.
        bindMusicService();
    }

    /**
     * Refreshes the bar once right away instead of waiting for the first runnable pass; any
     * exception is printed and reported, and the runnable is still posted afterwards.
     */
    @Override
    protected void onResume() {
        try {
            if (MusicService.mediaPlayer.isPlaying()) {
                playButton.setImageResource(R.mipmap.pause_camel);
                closePlayButton.setVisibility(View.GONE);
            } else {
                playButton.setImageResource(R.mipmap.play_camel);
                closePlayButton.setVisibility(View.VISIBLE);
            }

            if (musicService != null) {
                if (musicService.isClassMode()) {
                    if (musicService.getClassList() == null || musicService.getClassList().size() == 0) {
                        titleText.setText(preferences.getString("audioTitle", ""));
                        contentText.setText(preferences.getString("audioSummary", ""));
                        ImageLoader.getInstance().displayImage(preferences.getString("audioImg", ""), bgImage, imageOptions);
                    } else {
                        titleText.setText(musicService.getClassList().get(musicService.getIndex()).getTitle());
                        contentText.setText(musicService.getClassList().get(musicService.getIndex()).getSubTitle());
                        ImageLoader.getInstance().displayImage(musicService.getClassList().get(musicService.getIndex()).getPhotoUrl(), bgImage, imageOptions);
                    }
                } else {
                    if (musicService.getInformationList() == null || musicService.getInformationList().size() == 0) {
                        titleText.setText(preferences.getString("audioTitle", ""));
                        contentText.setText(preferences.getString("audioSummary", ""));
                        ImageLoader.getInstance().displayImage(preferences.getString("audioImg", ""), bgImage, imageOptions);
                    } else {
                        titleText.setText(musicService.getInformationList().get(musicService.getIndex()).getTitle());
                        contentText.setText(musicService.getInformationList().get(musicService.getIndex()).getSummary());
                        try {
                            ImageLoader.getInstance().displayImage(musicService.getInformationList().get(musicService.getIndex()).getThumbnailUrl().get(0), bgImage, imageOptions);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportError(e);
        }

        // 避免多次onResume叠加多个刷新任务
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);

        // super.onResume is called after the bar refresh and the runnable post.
        super.onResume();
    }

    /**
     * startService comes before bindService so the service is running as a started service;
     * BIND_AUTO_CREATE creates it if it is not already running.
     */
    private void bindMusicService() {
        Intent intent = new Intent(this, MusicService.class);
        startService(intent);
        bindService(intent, musicConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Calls super.setContentView because the override in this class fills contentLayout, which is
     * still null until it is looked up below.
     */
    private void initViews() {
        super.setContentView(R.layout.activity_new_base);

        contentLayout = (FrameLayout) findViewById(R.id.layout_content);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        playButton = (ImageView) findViewById(R.id.iv_play);
        closePlayButton = (ImageView) findViewById(R.id.iv_close_play);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        floatAllLayout = (LinearLayout) findViewById(R.id.layout_float_all);
        floatContentLayout = (LinearLayout) findViewById(R.id.layout_float_content);
        floatLayout = (LinearLayout) findViewById(R.id.layout_float);
        bottomFloatLayout = (LinearLayout) findViewById(R.id.layout_bottom_float);

        // 设置悬浮框默认隐藏
        floatAllLayout.setVisibility(View.GONE);

        // 播放按钮添加监听
        playButton.setOnClickListener(this);
        // 关闭按钮添加监听
        closePlayButton.setOnClickListener(this);
        // 只需要设置floatContentLayout有监听
        floatContentLayout.setOnClickListener(this);
    }

    /**
     * A subclass that overrides onClick for its own views must call through to this method, or the
     * bar's play, close and open actions stop working.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //关闭悬浮框
            case R.id.iv_close_play:
                // Clears "showFloat" before broadcasting, because FloatReceiver reads the
                // preference and not the intent; every activity that registered the receiver then
                // hides its bar.
                preferences.putBoolean("showFloat", false, true);
                sendBroadcast(new Intent("Broadcast_float_layout"));
                break;
            //播放/暂停
            case R.id.iv_play:
                if (musicService != null) {
                    if (musicService.isClassMode()) {
                        // An empty list in the current mode means nothing is loaded, so a one-item
                        // list is rebuilt from the saved "audio*" values and "isClass" chooses the
                        // mode, which may differ from the current one.
                        if (musicService.getClassList() == null || musicService.getClassList().size() == 0) {
                            //判断是课程 还是资讯
                            if (preferences.getBoolean("isClass")) {
                                ClassBean classBean = new ClassBean();
                                classBean.setId(preferences.getInt("audioId"));
                                classBean.setAudioUrl(preferences.getString("audioUrl"));
                                classBean.setTitle(preferences.getString("audioTitle"));
                                classBean.setSubTitle(preferences.getString("audioSummary"));
                                classBean.setPhotoUrl(preferences.getString("audioImg"));

                                List<ClassBean> classBeanList = new ArrayList<ClassBean>();
                                classBeanList.add(classBean);

                                // Mode, list and index are set before togglePlay(true) so the
                                // service starts with item 0 of the new list.
                                musicService.setClassMode(true);
                                musicService.setClassList(classBeanList);
                                musicService.setIndex(0);

                                musicService.togglePlay(true);
                            } else {
                                InformationBean informationBean = new InformationBean();
                                informationBean.setId(preferences.getInt("audioId"));
                                // InformationBean keeps audio and thumbnail URLs as lists, so each
                                // saved value is wrapped; the refresh code later reads the
                                // thumbnail with get(0).
                                ArrayList<String> audioUrlList = new ArrayList<String>();
                                audioUrlList.add(preferences.getString("audioUrl"));
                                informationBean.setAudioUrl(audioUrlList);
                                informationBean.setTitle(preferences.getString("audioTitle"));
                                informationBean.setSummary(preferences.getString("audioSummary"));
                                ArrayList<String> imgUrlList = new ArrayList<String>();
                                imgUrlList.add(preferences.getString("audioImg"));
                                informationBean.setThumbnailUrl(imgUrlList);

                                List<InformationBean> beanList = new ArrayList<InformationBean>();
                                beanList.add(informationBean);

                                musicService.setClassMode(false);
                                musicService.setInformationList(beanList);
                                musicService.setIndex(0);

                                musicService.togglePlay(true);
                            }
                        } else {
                            // When a list is already loaded, togglePlay(false) is called on it as
                            // it is.
                            musicService.togglePlay(false);
                        }
                    } else {
                        // Information mode repeats the same rebuild as class mode, with the same
                        // preference keys and both outcomes.
                        if (musicService.getInformationList() == null || musicService.getInformationList().size() == 0) {
                            //判断是课程 还是资讯
                            if (preferences.getBoolean("isClass")) {
                                ClassBean classBean = new ClassBean();
                                classBean.setId(preferences.getInt("audioId"));
                                classBean.setAudioUrl(preferences.getString("audioUrl"));
                                classBean.setTitle(preferences.getString("audioTitle"));
                                classBean.setSubTitle(preferences.getString("audioSummary"));
                                classBean.setPhotoUrl(preferences.getString("audioImg"));

                                List<ClassBean> classBeanList = new ArrayList<ClassBean>();
                                classBeanList.add(classBean);

                                musicService.setClassMode(true);
                                musicService.setClassList(classBeanList);
                                musicService.setIndex(0);

                                musicService.togglePlay(true);
                            } else {
                                InformationBean informationBean = new InformationBean();
                                informationBean.setId(preferences.getInt("audioId"));
                                ArrayList<String> audioUrlList = new ArrayList<String>();
                                audioUrlList.add(preferences.getString("audioUrl"));
                                informationBean.setAudioUrl(audioUrlList);
                                informationBean.setTitle(preferences.getString("audioTitle"));
                                informationBean.setSummary(preferences.getString("audioSummary"));
                                ArrayList<String> imgUrlList = new ArrayList<String>();
                                imgUrlList.add(preferences.getString("audioImg"));
                                informationBean.setThumbnailUrl(imgUrlList);

                                List<InformationBean> beanList = new ArrayList<InformationBean>();
                                beanList.add(informationBean);

                                musicService.setClassMode(false);
                                musicService.setInformationList(beanList);
                                musicService.setIndex(0);

                                musicService.togglePlay(true);
                            }
                        } else {
                            musicService.togglePlay(false);
                        }
                    }
                }
                break;
            //进入Activity
            case R.id.layout_float_content:
                // Opens the detail screen for the current item: class items go to ClassActivity
                // with "classId" and information items go to HealthKnowledgeDetailActivity with
                // "healthId".
                if (musicService != null) {
                    if (musicService.isClassMode()) {
                        if (musicService.getClassList() == null || musicService.getClassList().size() == 0) {
                            //判断是课程 还是资讯
                            if (preferences.getBoolean("isClass")) {
                                Intent intent = new Intent(NewBaseAppCompatActivity.this, ClassActivity.class);
                                intent.putExtra("classId", preferences.getInt("audioId"));
                                // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the
                                // target to the front and finishes the activities above it,
                                // instead of stacking another copy.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(NewBaseAppCompatActivity.this, HealthKnowledgeDetailActivity.class);
                                intent.putExtra("healthId", preferences.getInt("audioId"));
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        } else {
                            // With a loaded list, the id comes from the service's current item
                            // instead of from preferences.
                            Intent intent = new Intent(NewBaseAppCompatActivity.this, ClassActivity.class);
                            intent.putExtra("classId", musicService.getClassList().get(musicService.getIndex()).getId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    } else {
                        if (musicService.getInformationList() == null || musicService.getInformationList().size() == 0) {
                            //判断是课程 还是资讯
                            if (preferences.getBoolean("isClass")) {
                                Intent intent = new Intent(NewBaseAppCompatActivity.this, ClassActivity.class);
                                intent.putExtra("classId", preferences.getInt("audioId"));
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(NewBaseAppCompatActivity.this, HealthKnowledgeDetailActivity.class);
                                intent.putExtra("healthId", preferences.getInt("audioId"));
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(NewBaseAppCompatActivity.this, HealthKnowledgeDetailActivity.class);
                            intent.putExtra("healthId", musicService.getInformationList().get(musicService.getIndex()).getId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Replaces only the children of contentLayout, so the floating bar around it survives, and
     * calls onContentChanged as the framework does after a content change; this works only after
     * initViews has run.
     */
    @Override
	public void setContentView(int layoutResID) {
        contentLayout.removeAllViews();
        View.inflate(this, layoutResID, contentLayout);
        onContentChanged();
    }

    /**
     * Same behavior as the layout-id version, for a view that has already been built.
     */
    @Override
    public void setContentView(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        onContentChanged();
    }

    /**
     * GONE also removes the bottom bar from layout, so it takes up no space.
     */
    public void setBottomFloatVisible(boolean isvisible) {
        bottomFloatLayout.setVisibility(isvisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the bar only when the preference allows it, while hideFloat hides it without changing
     * the preference, so the next broadcast or showFloat call can show it again.
     */
    public void showFloat() {
        if (preferences.getBoolean("showFloat", false)) {
            floatAllLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideFloat() {
        floatAllLayout.setVisibility(View.GONE);
    }

    /**
     * The maximum priority only matters for ordered broadcasts; onClick sends a normal broadcast,
     * which every registered receiver gets.
     */
    private void registerFloatReceiver() {
        IntentFilter filter = new IntentFilter("Broadcast_float_layout");
        filter.setPriority(Integer.MAX_VALUE);
        floatReceiver = new FloatReceiver();
        AppUtils.registerAppReceiver(this, floatReceiver, filter);
    }

    /**
     * Unbinding and clearing every queued callback and message on the handler stops the 100 ms
     * refresh loop for this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (floatReceiver != null) {
            unregisterReceiver(floatReceiver);
        }
        unbindService(musicConnection);

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Takes no data from the intent; the bar's visibility follows the current "showFloat" value,
     * so senders must save that preference before they broadcast.
     */
    private class FloatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!preferences.getBoolean("showFloat", false)) {
                floatAllLayout.setVisibility(View.GONE);
            } else {
                floatAllLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On API 19 and above the status bar is made translucent before StatusBarHelper enables
     * tinting, so the tint can show through it.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        systemBar = new StatusBarHelper(this);
        systemBar.setTintEnabled(true);
    }

    protected void setStatusBarColor(int color) {//设置状态栏背景颜色
        systemBar.setTintColor(color);
    }

    public void setStatusBarAlpha(float alpha) {
        systemBar.setTintAlpha(alpha);
    }

    /**
     * Only the translucent-status bit changes: |= sets it and &= ~bits clears it, and all other
     * window flags stay as they were.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void showToast(String msg) {
        if (toast == null) {
            // One static Toast is shared by every activity, so rapid calls replace the text
            // instead of queueing. It keeps the application context. A null msg shows as
            // "null".
            toast = Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText("" + msg);
        }
        toast.show();
    }

    /**
     * Shares the same static Toast as the string version; "" + converts the resource CharSequence
     * to a String, which drops any styling.
     */
    public void showToast(int resId) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), "" + getResources().getText(resId), Toast.LENGTH_SHORT);
        } else {
            toast.setText("" + getResources().getText(resId));
        }
        toast.show();
    }
}
