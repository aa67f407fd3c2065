/*
 * Builds the course tab's home screen: a banner carousel, the first live broadcast, a
 * health-knowledge list, a column list and a featured-course list, filled by three POST requests
 * queued on the application's Volley queue under this fragment's tag. initData prepares the image
 * options, the backing lists and the banner adapter, registers a refresh broadcast receiver, then
 * fires the three loads; pull-to-refresh and the broadcast rerun the same three loads. Each
 * successful response clears its backing list and row container before rebuilding, and row click
 * handlers find their bean through an index kept in the view tag, so each list and its rows must
 * stay in the same order. Tapping the status of a live broadcast that has not started posts a
 * reminder and then resyncs push tags from the server.
 */
package com.prileto.lifetaste.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ab.g.f;
import com.ab.g.h;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.MainActivity;
import com.prileto.lifetaste.activity.classes.ClassListActivity;
import com.prileto.lifetaste.activity.classes.HealthKnowledgeActivity;
import com.prileto.lifetaste.activity.classes.SearchActivity;
import com.prileto.lifetaste.activity.classes.SpecialListActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.activity.live.LiveActivity;
import com.prileto.lifetaste.base.AppHelper;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.ClassBannerBean;
import com.prileto.lifetaste.bean.ClassBean;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.bean.LiveNewBean;
import com.prileto.lifetaste.bean.SpecialBean;
import com.prileto.lifetaste.view.MyScrollView;
import com.prileto.lifetaste.view.RoundCornerImageView;
import com.prileto.lifetaste.widget.AlertDialogBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the delegate of mRefreshLayout, which calls back into onBGARefreshLayoutBeginRefreshing
 * when the user pulls down or when beginRefreshing is called from RefreshReceiver.
 */
public class ClassFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Every request this fragment queues is added under this tag, and onDetach cancels by the same
     * tag, so no listener registered here runs after the fragment is detached.
     */
    private static final String TAG = ClassFragment.class.getSimpleName();

    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.rl_topbar)
    RelativeLayout rlTopbar;
    @Bind(R.id.banner)
    BGABanner banner;
    @Bind(R.id.layout_health_knowledge)
    LinearLayout layoutHealthKnowledge;
    @Bind(R.id.layout_special)
    LinearLayout layoutSpecial;
    @Bind(R.id.layout_good_class)
    LinearLayout layoutGoodClass;
    @Bind(R.id.layout_merchant)
    LinearLayout layoutMerchant;
    @Bind(R.id.iv_live_bg)
    RoundCornerImageView ivLiveBg;
    @Bind(R.id.tv_live_introduction)
    TextView tvLiveIntroduction;
    @Bind(R.id.tv_live_status)
    TextView tvLiveStatus;
    @Bind(R.id.layout_live)
    RelativeLayout layoutLive;
    @Bind(R.id.layout_health_knowledge_list)
    LinearLayout layoutHealthKnowledgeList;
    @Bind(R.id.layout_more_health_knowledge)
    LinearLayout layoutMoreHealthKnowledge;
    @Bind(R.id.layout_special_list)
    LinearLayout layoutSpecialList;
    @Bind(R.id.layout_change_special)
    LinearLayout layoutChangeSpecial;
    @Bind(R.id.layout_good_class_list)
    LinearLayout layoutGoodClassList;
    @Bind(R.id.layout_change_class)
    LinearLayout layoutChangeClass;
    @Bind(R.id.scrollview)
    MyScrollView scrollview;
    @Bind(R.id.rl_scrollview_refresh)
    BGARefreshLayout mRefreshLayout;

    /**
     * Assigned in initData before any load runs, because every load method queues through it; the
     * null check in onDetach covers a detach that happens before initData.
     */
    private MyApplication app;
    /**
     * Created in registerRefreshReceiver and kept so onDetach can unregister the same instance.
     */
    private RefreshReceiver refreshReceiver;        //广播接收者
    /**
     * Positions here match the banner's item positions because picData is built in the same loop,
     * which lets onBannerItemClick index this list with the banner position.
     */
    private List<ClassBannerBean> bannerList;       // 轮播图
    /**
     * Only element 0 is displayed or acted on; the rest are parsed and kept but unused by this
     * screen.
     */
    private List<LiveNewBean> liveList;             // 直播

    /**
     * These three lists are rebuilt on each successful response; row click handlers read them at
     * click time by the index stored in the row's tag.
     */
    private List<InformationBean> healthKnowledgeList;      // 健康知识
    private List<SpecialBean> specialList;                  // 专栏
    private List<ClassBean> classList;                      // 精品课

    /**
     * Shown while a reminder request runs; remindLive checks isShowing so a second tap cannot
     * queue another reminder before the first one answers.
     */
    private LoadingDialog loadingDialog;
    private DisplayImageOptions liveImageOptions;
    private DisplayImageOptions squareImageOptions;

    /**
     * Pattern "#0.00" gives at least one integer digit and exactly two decimals, so a fee of 0.5
     * prints "0.50" and 12 prints "12.00".
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.00");

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class;
    }

    /**
     * Binds against getView(), so it only works once the fragment's view has been created.
     */
    @Override
    protected void bindViews() {
        ButterKnife.bind(this, getView());
    }

    /**
     * Order matters here: app and the lists must be set and the banner adapter installed before
     * the three loads start, since their response handlers use all of them.
     */
    @Override
    protected void initData() {
        // The cast is only attempted when the host really is MainActivity; on any other host the
        // status bar colour is left as it is.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setStatusBarColor(R.color.global_topbar);
        }

        // Both branches give the top bar the same height, computed by h.a from 50.0f; on KitKat
        // and above the top margin equals the status bar height so the bar starts below the status
        // bar, otherwise the margin is zero.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {// 4.4以上
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h.a(getContext(), 50.0f));
            layoutParams.topMargin = AppUtils.getStatusBarHeight(getContext());
            rlTopbar.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h.a(getContext(), 50.0f));
            layoutParams.topMargin = 0;
            rlTopbar.setLayoutParams(layoutParams);
        }

        // RGB_565 stores two bytes per pixel instead of four for ARGB_8888, halving memory for
        // these large images; resetViewBeforeLoading clears the old picture while a new one loads.
        liveImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // One default square image covers loading, empty URL and failure alike, used for the
        // column and course cards.
        squareImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.class_square_default)
                .showImageForEmptyUri(R.mipmap.class_square_default)
                .showImageOnFail(R.mipmap.class_square_default)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        loadingDialog = new LoadingDialog(getContext(), R.style.MyDialog, getString(R.string.dialog_doing));
        app = (MyApplication) getActivity().getApplication();

        // Created empty here so size checks in onViewClicked and the show methods never meet a
        // null list before the first response.
        bannerList = new ArrayList<>();
        liveList = new ArrayList<>();
        healthKnowledgeList = new ArrayList<>();
        specialList = new ArrayList<>();
        classList = new ArrayList<>();

        // Each banner model is a photo URL string from picData; thumbnail(0.1f) lets Glide show a
        // tenth-size preview first, and the same default image stands in while loading and on
        // error.
        banner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                Glide.with(banner.getContext())
                        .load(model)
                        .placeholder(R.mipmap.class_banner_default)
                        .error(R.mipmap.class_banner_default)
                        .dontAnimate()
                        .thumbnail(0.1f)
                        .into((ImageView) itemView);
            }
        });

        // 注册广播
        registerRefreshReceiver();

        // The three requests run independently and may answer in any order; each handler only
        // touches its own lists and views.
        loadBannerAndLive();
        loadSpecialList();
        loadClassList();
    }

    /**
     * 注册刷新广播
     */
    private void registerRefreshReceiver() {
        // Any broadcast carrying this action makes RefreshReceiver start a refresh; the maximum
        // priority only affects ordering among receivers of ordered broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction("Broadcast_reflash_class");
        filter.setPriority(Integer.MAX_VALUE);
        refreshReceiver = new RefreshReceiver();
        AppUtils.registerAppReceiver(getActivity(), refreshReceiver, filter);
    }

    /**
     * Registers this fragment as refresh delegate, then the scroll and banner listeners; all three
     * need the views bound beforehand.
     */
    @Override
    protected void initListener() {
        mRefreshLayout.setDelegate(this);
        // The false argument turns off the load-more footer, which agrees with
        // onBGARefreshLayoutBeginLoadingMore returning false.
        mRefreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(app, false));

        scrollview.setScrollListener(new MyScrollView.ScrollListener() {
            @Override
            public void onScroll(int action) {
                // One specific action value from MyScrollView restores the status bar through
                // MainActivity and every other value calls hideFloat; both paths cast the host to
                // MainActivity.
                if (action == 16) {
                    ((MainActivity) getActivity()).initStatusBar();
                } else {
                    ((MainActivity) getActivity()).hideFloat();
                }
            }
        });

        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                // position indexes bannerList, whose order matches the banner items; Kind
                // "SPECIAL" opens SpecialActivity with specialId, "CLASS" opens
                // ClassIntroductionActivity with classId, and any other kind does nothing.
                if (bannerList.get(position).getKind().equals("SPECIAL")) {            // 专栏
                    Intent intent = new Intent(getActivity().getApplicationContext(), SpecialActivity.class);
                    intent.putExtra("specialId", bannerList.get(position).getObjectId());
                    startActivity(intent);
                } else if (bannerList.get(position).getKind().equals("CLASS")) {       // 精品课
                    Intent intent = new Intent(getActivity().getApplicationContext(), ClassIntroductionActivity.class);
                    intent.putExtra("classId", bannerList.get(position).getObjectId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Only the banner-and-live handlers call endRefreshing, so the pull-down header closes
        // when that request finishes, whether or not the column and course requests have answered
        // yet.
        loadBannerAndLive();
        loadSpecialList();
        loadClassList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout mRefreshLayout) {
        // Returning false tells the layout there is no more data to load at the bottom.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields; later code that reaches a view must allow for them
        // being null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        // Cancelling by TAG drops every queued or in-flight request of this fragment, so their
        // listeners do not touch views after detach.
        if (app != null) app.cancelAll((Object) TAG);
        if (refreshReceiver != null) getActivity().unregisterReceiver(refreshReceiver);
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reapplies the same status bar colour initData sets each time the fragment is shown again
        // through hide/show.
        if (!hidden) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setStatusBarColor(R.color.global_topbar);
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * 轮播图及直播
     */
    private void loadBannerAndLive() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("PageIndex", 1);
            json.put("PageSize", 3);
            // MemberAccount is sent only when the application's logged-in flag is set; otherwise
            // the body carries paging alone.
            if (MyApplication.initialized) {
                json.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Special/GetBannerLiveRegimenList", json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("ClassFragment轮播图等：" + response.toString());
                    // The refresh header is closed before any parsing, so a JSONException further
                    // down still leaves it closed.
                    if (mRefreshLayout != null) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONObject data = response.getJSONObject("Data");

                        // 轮播图
                        JSONArray advertList = data.getJSONArray("AdvertList");
                        // The list is cleared only on a success code; on an error code the
                        // previous banner and list stay in place.
                        bannerList.clear();
                        // picData and titleData run parallel to bannerList, one entry per advert
                        // in the same order, which keeps click positions aligned.
                        List<String> picData = new ArrayList<String>();
                        List<String> titleData = new ArrayList<String>();
                        for (int i = 0; i < advertList.length(); i++) {
                            JSONObject advertListJsonObject = advertList.getJSONObject(i);
                            ClassBannerBean bean = new ClassBannerBean();
                            bean.setObjectId(advertListJsonObject.getInt("ObjectId"));
                            bean.setTitle(advertListJsonObject.getString("Title"));
                            bean.setPhotoUrl(advertListJsonObject.getString("PhotoUrl"));
                            bean.setDescription(advertListJsonObject.getString("Description"));
                            bean.setKind(advertListJsonObject.getString("Kind"));
                            bannerList.add(bean);
                            picData.add(advertListJsonObject.getString("PhotoUrl"));
                            titleData.add(advertListJsonObject.getString("Title"));
                        }

                        // No adverts hides the whole banner; exactly one turns auto-play off so a
                        // single image does not cycle onto itself.
                        if (bannerList.size() == 0) {
                            banner.setVisibility(View.GONE);
                        } else {
                            banner.setVisibility(View.VISIBLE);
                            if (bannerList.size() == 1) {
                                banner.setAutoPlayAble(false);
                            }
                            // Each item is inflated from view_image and handed to the adapter,
                            // which casts it to ImageView, so that layout's root must be an
                            // ImageView.
                            banner.setData(R.layout.view_image, picData, titleData);
                        }

                        // 直播
                        liveList.clear();
                        // Each getX call throws JSONException if its key is missing, which ends
                        // the whole handler; the health-knowledge section is then not rebuilt.
                        JSONArray liveJsonArray = data.getJSONArray("LiveList");
                        for (int i = 0; i < liveJsonArray.length(); i++) {
                            JSONObject live = liveJsonArray.getJSONObject(i);
                            LiveNewBean liveBean = new LiveNewBean();
                            liveBean.setId(live.getInt("Id"));
                            liveBean.setGuid(live.getString("Guid"));
                            liveBean.setLiveTitle(live.getString("LiveTitle"));
                            liveBean.setPhotoUrl(live.getString("PhotoUrl"));
                            liveBean.setLiveDescription(live.getString("LiveDescription"));
                            liveBean.setLiveMember(live.getString("LiveMember"));
                            liveBean.setType(live.getInt("Type"));
                            liveBean.setStatus(live.getInt("Status"));
                            liveBean.setSeeNum(live.getInt("SeeNum"));
                            liveBean.setStartTime(live.getString("StartTime"));
                            liveBean.setFee(live.getDouble("Fee"));
                            liveBean.setReplayUrl(live.getString("ReplayUrl"));
                            liveBean.setRemind(live.getBoolean("IsRemind"));

                            // Stream addresses come from a nested LiveUrl object holding the RTMP
                            // and FLV fields.
                            JSONObject liveUrl = live.getJSONObject("LiveUrl");
                            liveBean.setRtmpUrl(liveUrl.getString("RTMP"));
                            liveBean.setFlvUrl(liveUrl.getString("FLV"));
                            liveList.add(liveBean);
                        }

                        // Status -1 shows "已预约" or "预约" depending on isRemind, 0 shows replay, 1
                        // shows live now, and any other value hides the label; for example status
                        // -1 with IsRemind false shows "预约".
                        if (liveList.size() > 0) {
                            layoutLive.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(liveList.get(0).getPhotoUrl(), ivLiveBg, liveImageOptions);
                            tvLiveIntroduction.setText(liveList.get(0).getLiveTitle());
                            if (liveList.get(0).getStatus() == -1) {    // 未开始
                                tvLiveStatus.setVisibility(View.VISIBLE);
                                tvLiveStatus.setText(liveList.get(0).isRemind() ? "已预约" : "预约");
                            } else if (liveList.get(0).getStatus() == 0) {      // 已结束
                                tvLiveStatus.setVisibility(View.VISIBLE);
                                tvLiveStatus.setText("回放");
                            } else if (liveList.get(0).getStatus() == 1) {      // 进行中
                                tvLiveStatus.setVisibility(View.VISIBLE);
                                tvLiveStatus.setText("正在直播");
                            } else {
                                tvLiveStatus.setVisibility(View.GONE);
                            }
                        } else {
                            layoutLive.setVisibility(View.GONE);
                        }

                        // 健康知识
                        healthKnowledgeList.clear();
                        layoutHealthKnowledgeList.removeAllViews();
                        JSONArray RegimenList = data.getJSONArray("RegimenList");
                        for (int i = 0; i < RegimenList.length(); i++) {
                            JSONObject RegimenListObject = RegimenList.getJSONObject(i);
                            InformationBean bean = new InformationBean();
                            bean.setTitleImgType(RegimenListObject.getInt("TitleImgType"));
                            bean.setId(RegimenListObject.getInt("Id"));
                            bean.setTitle(RegimenListObject.getString("Title"));
                            bean.setSummary(RegimenListObject.getString("Summary"));
                            bean.setContent(RegimenListObject.getString("Content"));
                            bean.setUpdateTime(RegimenListObject.getString("UpdateDate"));
                            bean.setHitCount(RegimenListObject.getInt("HitCount"));
                            bean.setPraiseCount(RegimenListObject.getInt("PraiseCount"));
                            bean.setCommentCount(RegimenListObject.getInt("CommentCount"));
                            bean.setType(RegimenListObject.getString("Type"));
                            bean.setNewType(RegimenListObject.getString("NewType"));
                            bean.setDocType(RegimenListObject.getString("DocType"));
                            bean.setPraise(RegimenListObject.getBoolean("IsPraise"));
                            bean.setTotalTime(RegimenListObject.getLong("TotalTime"));
                            //缩略图
                            ArrayList<String> tempThumbnailUrl = new ArrayList<>();
                            JSONArray ThumbnailUrlArray = RegimenListObject.getJSONArray("ThumbnailUrl");
                            for (int j = 0; j < ThumbnailUrlArray.length(); j++) {
                                tempThumbnailUrl.add(ThumbnailUrlArray.getString(j));
                            }
                            bean.setThumbnailUrl(tempThumbnailUrl);
                            bean.setThumbnailUrlString(ThumbnailUrlArray.toString());
                            //文档类型
                            ArrayList<String> tempAttachmentUrl = new ArrayList<>();
                            JSONArray AttachmentUrlArray = RegimenListObject.getJSONArray("AttachmentUrl");
                            for (int j = 0; j < AttachmentUrlArray.length(); j++) {
                                tempAttachmentUrl.add(AttachmentUrlArray.getString(j));
                            }
                            bean.setAttachmentUrl(tempAttachmentUrl);
                            bean.setAttachmentUrlString(AttachmentUrlArray.toString());
                            //音频类型
                            ArrayList<String> tempAudioUrl = new ArrayList<>();
                            JSONArray AudioUrlArray = RegimenListObject.getJSONArray("AudioUrl");
                            for (int j = 0; j < AudioUrlArray.length(); j++) {
                                tempAudioUrl.add(AudioUrlArray.getString(j));
                            }
                            bean.setAudioUrl(tempAudioUrl);
                            bean.setAudioUrlString(AudioUrlArray.toString());

                            // PhotoList is read with getString and parsed again, so it works
                            // whether the server sends an array or a string holding one; any
                            // failure in this block is caught here, setting PhotoListString to
                            // empty while photos parsed before the failure are kept.
                            ArrayList<InformationBean.Pics> tempPhotoList = new ArrayList<>();
                            try {
                                String PhotoListString = RegimenListObject.getString("PhotoList");
                                JSONArray PhotoListArray = new JSONArray(PhotoListString);

                                for (int j = 0; j < PhotoListArray.length(); j++) {
                                    JSONObject PicsObject = PhotoListArray.getJSONObject(j);
                                    InformationBean.Pics p = new InformationBean.Pics();
                                    p.setPicUrl(PicsObject.getString("PicUrl"));
                                    p.setListContent(PicsObject.getString("ListContent"));
                                    tempPhotoList.add(p);
                                }
                                // This second read needs PhotoList to be a real JSON array; when
                                // it is sent as a string this throws, and the catch sets the
                                // string form to empty even though the parsed photos remain.
                                bean.setPhotoListString(RegimenListObject.getJSONArray("PhotoList").toString());
                            } catch (Exception ex) {
                                bean.setPhotoListString("");
                            }

                            bean.setPhotoList(tempPhotoList);

                            healthKnowledgeList.add(bean);
                        }

                        // Rows are appended to the container emptied above, one per bean in list
                        // order.
                        showHealthKnowledge();
                    } else {
                        // A non-zero ErrorCode shows the server's ErrorMessage through
                        // BaseFragment's showToast and leaves all sections untouched.
                        String errorMessage = response.getString("ErrorMessage");
                        showToast(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure also closes the refresh header, so a network error never leaves the
                // pull-down spinner running.
                System.out.println(error.toString());
                if (mRefreshLayout != null) {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
        app.addToRequestQueue(request, TAG);
    }

    /**
     * 专栏
     */
    private void loadSpecialList() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("PageSize", 5);
            if (MyApplication.initialized) {
                json.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Special/SpecialChangeBtn", json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("专栏：" + response.toString());
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONObject data = response.getJSONObject("Data");
                        JSONArray specialJsonArray = data.getJSONArray("SpecialList");
                        // Cleared only after a success code, so an error reply or a network
                        // failure keeps the columns already shown.
                        specialList.clear();
                        layoutSpecialList.removeAllViews();
                        for (int i = 0; i < specialJsonArray.length(); i++) {
                            JSONObject specialListObject = specialJsonArray.getJSONObject(i);
                            SpecialBean bean = new SpecialBean();
                            bean.setId(specialListObject.getInt("Id"));
                            bean.setPhotoUrl(specialListObject.getString("PhotoUrl"));
                            bean.setTitle(specialListObject.getString("Title"));
                            bean.setSubTitle(specialListObject.getString("SubTitle"));
                            bean.setDescription(specialListObject.getString("Description"));
                            bean.setAuthor(specialListObject.getString("Author"));
                            bean.setSpecialCount(specialListObject.getInt("SpecialCount"));
                            bean.setSeeNum(specialListObject.getInt("SeeNum"));
                            bean.setFee(specialListObject.getDouble("Fee"));
                            bean.setOriginalFee(specialListObject.getDouble("OriginalFee"));
                            bean.setBuy(specialListObject.getBoolean("IsBuy"));
                            specialList.add(bean);
                        }
                        // Builds one card per parsed column into the container emptied above.
                        showSpecialList();
                    } else {
                        String errorMessage = response.getString("ErrorMessage");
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
            }
        });
        app.addToRequestQueue(request, TAG);
    }

    /**
     * 精品课
     */
    private void loadClassList() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("PageSize", 5);
            if (MyApplication.initialized) {
                json.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Special/ClassChangeBtn", json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("精品课：" + response.toString());
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONObject data = response.getJSONObject("Data");
                        JSONArray classJsonArray = data.getJSONArray("ClassList");
                        // List and rows are cleared together so the click indexes stored in row
                        // tags match the fresh list.
                        classList.clear();
                        layoutGoodClassList.removeAllViews();
                        for (int i = 0; i < classJsonArray.length(); i++) {
                            JSONObject classListObject = classJsonArray.getJSONObject(i);
                            ClassBean bean = new ClassBean();
                            bean.setId(classListObject.getInt("Id"));
                            bean.setPhotoUrl(classListObject.getString("PhotoUrl"));
                            bean.setTitle(classListObject.getString("Title"));
                            bean.setSubTitle(classListObject.getString("SubTitle"));
                            bean.setAuthor(classListObject.getString("Author"));
                            bean.setSeeNum(classListObject.getInt("SeeNum"));
                            bean.setFee(classListObject.getDouble("Fee"));
                            bean.setOriginalFee(classListObject.getDouble("OriginalFee"));
                            bean.setBuy(classListObject.getBoolean("IsBuy"));
                            classList.add(bean);
                        }
                        showClassList();
                    } else {
                        String errorMessage = response.getString("ErrorMessage");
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
            }
        });
        app.addToRequestQueue(request, TAG);
    }

    /**
     * 健康知识
     */
    private void showHealthKnowledge() {
        for (int i = 0; i < healthKnowledgeList.size(); i++) {
            InformationBean bean = healthKnowledgeList.get(i);
            // Inflated with a null parent, so layout params from the item's root are not applied
            // until addView supplies the container's defaults.
            View view = View.inflate(getActivity().getApplicationContext(), R.layout.item_health_knowledge, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTitle.setText(bean.getTitle());
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the row's list index; the bean is looked up at click time and
                    // handed to MainActivity.playInformation, so the host must be MainActivity.
                    int caseId = Integer.parseInt(v.getTag().toString());
                    ((MainActivity) getActivity()).playInformation(healthKnowledgeList.get(caseId));
                }
            });
            layoutHealthKnowledgeList.addView(view);
        }
    }

    /**
     * 专栏
     */
    private void showSpecialList() {
        for (int i = 0; i < specialList.size(); i++) {
            SpecialBean bean = specialList.get(i);
            View view = View.inflate(getActivity().getApplicationContext(), R.layout.cardview_item_special, null);
            ImageView ivSpecialImg = (ImageView) view.findViewById(R.id.iv_special_img);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvClassSize = (TextView) view.findViewById(R.id.tv_class_size);
            TextView tvMoney = (TextView) view.findViewById(R.id.tv_money);
            TextView tvOldMoney = (TextView) view.findViewById(R.id.tv_old_money);
            TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);

            ImageLoader.getInstance().displayImage(bean.getPhotoUrl(), ivSpecialImg, squareImageOptions);
            tvTitle.setText(bean.getTitle());
            tvContent.setText(bean.getSubTitle());
            tvName.setText(bean.getAuthor());
            // Shows the lesson count in the pattern "共N课", e.g. 12 lessons gives "共12课".
            tvClassSize.setText("共" + bean.getSpecialCount() + "课");
            // The current price has no currency sign while the original price gets "¥": fee 19.9
            // and original 39 give "19.90" and "¥39.00".
            tvMoney.setText("" + priceFormat.format(bean.getFee()));
            tvOldMoney.setText("¥" + priceFormat.format(bean.getOriginalFee()));
            // setFlags replaces all paint flags with strike-through, which also drops
            // anti-aliasing, so the next line turns it back on.
            tvOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOldMoney.getPaint().setAntiAlias(true);
            // INVISIBLE keeps the space of the price views for bought items, while the free case
            // below uses GONE and lets the layout close the gap.
            if (bean.isBuy()) {
                tvMoney.setVisibility(View.INVISIBLE);
                tvOldMoney.setVisibility(View.INVISIBLE);
                tvTip.setVisibility(View.INVISIBLE);
            } else {
                tvMoney.setVisibility(View.VISIBLE);
                // An exact double comparison; a server fee of 0 or 0.0 parses to 0.0 and matches,
                // while any positive fee such as 0.01 counts as paid.
                if (bean.getFee() == 0) {
                    tvMoney.setText("限时免费");
                    tvOldMoney.setVisibility(View.GONE);
                    tvTip.setVisibility(View.GONE);
                } else {
                    tvOldMoney.setVisibility(View.VISIBLE);
                    tvTip.setVisibility(View.VISIBLE);
                }
            }

            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int caseId = Integer.parseInt(v.getTag().toString());
                    Intent intent = new Intent(getActivity().getApplicationContext(), SpecialActivity.class);
                    intent.putExtra("specialId", specialList.get(caseId).getId());
                    startActivity(intent);
                }
            });
            layoutSpecialList.addView(view);
        }
    }

    /**
     * 精品课
     */
    private void showClassList() {
        for (int i = 0; i < classList.size(); i++) {
            ClassBean bean = classList.get(i);
            View view = View.inflate(getActivity().getApplicationContext(), R.layout.cardview_item_class, null);
            ImageView ivClassImg = (ImageView) view.findViewById(R.id.iv_class_img);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
            TextView tvMoney = (TextView) view.findViewById(R.id.tv_money);
            TextView tvOldMoney = (TextView) view.findViewById(R.id.tv_old_money);
            TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);

            ImageLoader.getInstance().displayImage(bean.getPhotoUrl(), ivClassImg, squareImageOptions);
            tvTitle.setText(bean.getTitle());
            tvName.setText(bean.getAuthor());
            // The time field is blanked on every card; ClassBean supplies no value for it here.
            tvTime.setText("");
            tvMoney.setText("" + priceFormat.format(bean.getFee()));
            tvOldMoney.setText("¥" + priceFormat.format(bean.getOriginalFee()));
            tvOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOldMoney.getPaint().setAntiAlias(true);
            if (bean.isBuy()) {
                tvMoney.setVisibility(View.INVISIBLE);
                tvOldMoney.setVisibility(View.INVISIBLE);
                tvTip.setVisibility(View.INVISIBLE);
            } else {
                tvMoney.setVisibility(View.VISIBLE);
                if (bean.getFee() == 0) {
                    tvMoney.setText("限时免费");
                    tvOldMoney.setVisibility(View.GONE);
                    tvTip.setVisibility(View.GONE);
                } else {
                    tvOldMoney.setVisibility(View.VISIBLE);
                    tvTip.setVisibility(View.VISIBLE);
                }
            }

            // As in the other lists, the tag carries the index into classList used by the click
            // handler.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int caseId = Integer.parseInt(v.getTag().toString());
                    Intent intent = new Intent(getActivity().getApplicationContext(), ClassIntroductionActivity.class);
                    intent.putExtra("classId", classList.get(caseId).getId());
                    startActivity(intent);
                }
            });
            layoutGoodClassList.addView(view);
        }
    }

    /**
     * One handler for every clickable header, button and live view listed in the annotation,
     * dispatched on the view id.
     */
    @OnClick({R.id.layout_health_knowledge, R.id.layout_special, R.id.layout_good_class, R.id.iv_search,
            R.id.layout_merchant, R.id.iv_live_bg, R.id.tv_live_status, R.id.layout_more_health_knowledge,
            R.id.layout_change_special, R.id.layout_change_class})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:      // 搜索
                startActivity(new Intent(getActivity().getApplicationContext(), SearchActivity.class));
                break;
            case R.id.iv_live_bg:     // 直播背景
                // The live background opens LiveActivity for the first broadcast only when a live
                // list has been loaded.
                if (liveList.size() > 0) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), LiveActivity.class);
                    intent.putExtra("liveId", liveList.get(0).getId());
                    startActivity(intent);
                }
                break;
            case R.id.tv_live_status: // 直播状态
                // Only acts when the first broadcast has not started and is not yet reminded; taps
                // on any other status, or on an already reminded one, do nothing.
                if (liveList.size() > 0) {
                    if (liveList.get(0).getStatus() == -1) {    // 未开始
                        if (!liveList.get(0).isRemind()) {
                            remindLive();
                        }
                    }
                }
                break;
            case R.id.layout_health_knowledge:        // 健康知识
                startActivity(new Intent(getActivity().getApplicationContext(), HealthKnowledgeActivity.class));
                break;
            // Both the section header and the "more" row open the same health-knowledge screen.
            case R.id.layout_more_health_knowledge:   // 更多健康知识
                startActivity(new Intent(getActivity().getApplicationContext(), HealthKnowledgeActivity.class));
                break;
            case R.id.layout_special:                 // 专栏
                startActivity(new Intent(getActivity().getApplicationContext(), SpecialListActivity.class));
                break;
            // Reissues the same column request, and a success reply replaces the current cards.
            case R.id.layout_change_special:          // 换一换专栏
                loadSpecialList();
                break;
            case R.id.layout_good_class:              // 精品课
                startActivity(new Intent(getActivity().getApplicationContext(), ClassListActivity.class));
                break;
            case R.id.layout_change_class:            // 换一换精品课
                loadClassList();
                break;
            case R.id.layout_merchant:                // 商家入驻
                Snackbar.make(view, "该功能正在完善中！", Snackbar.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * 提醒直播
     */
    private void remindLive() {
        if (!MyApplication.initialized) {
            showLoginDialog();
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();

                JSONObject json = null;
                try {
                    json = new JSONObject();
                    json.put("MemberAccount", BeanUser.get_instance().getToken());
                    // The reminder targets the first broadcast's Guid, which is the one this
                    // screen shows.
                    json.put("LiveGuid", liveList.get(0).getGuid());
                    // Tag is f.a applied to the token followed by the live Guid, sent alongside
                    // the two values it is built from.
                    json.put("Tag", f.a(BeanUser.get_instance().getToken() + liveList.get(0).getGuid()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Actions/LiveRemind", json, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("提醒：" + response.toString());
                            // The dialog is closed before parsing so a JSONException cannot leave
                            // it showing and block later taps.
                            if (loadingDialog != null) loadingDialog.dismiss();
                            int errorCode = response.getInt("ErrorCode");
                            if (errorCode == 0) {
                                JSONObject data = response.getJSONObject("Data");
                                boolean isRemind = data.getBoolean("IsRemind");
                                // Both the label and the bean are updated, so a later tap on the
                                // status reads the new reminder state from liveList.
                                if (isRemind) {     // 提醒成功
                                    tvLiveStatus.setText(R.string.remind_true);
                                    liveList.get(0).setRemind(true);
                                } else {        // 取消提醒
                                    tvLiveStatus.setText(R.string.remind_false);
                                    liveList.get(0).setRemind(false);
                                }
                                // Push tags are resynced only after a success reply; an error code
                                // shows the message and skips the sync.
                                syncPushTags();
                            } else {
                                String errorMessage = response.getString("ErrorMessage");
                                showToast(errorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loadingDialog != null) loadingDialog.dismiss();
                        System.out.println(error.toString());
                    }
                });
                app.addToRequestQueue(request, TAG);
            }
        }
    }

    /**
     * 同步push标签
     */
    private void syncPushTags() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("MemberAccount", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Member/GetLiveRemindList", json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("push标签：" + response.toString());
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONObject data = response.getJSONObject("Data");
                        JSONArray tagList = data.getJSONArray("TagList");
                        // LinkedHashSet drops duplicate tags while keeping the server's order.
                        Set<String> tagSet = new LinkedHashSet<>();
                        for (int i = 0; i < tagList.length(); i++) {
                            tagSet.add(tagList.getString(i));
                        }
                        // When logged in, the token is added if missing, so the set is then never
                        // empty.
                        if (MyApplication.initialized) {  // 登录
                            if (!tagSet.contains(BeanUser.get_instance().getToken())) {
                                tagSet.add(BeanUser.get_instance().getToken());
                            }
                        }

                        // An empty set only happens when not logged in and the server returns no
                        // tags; it is passed with mode 4, any non-empty set with mode 2.
                        if (tagSet.isEmpty()) {
                            AppHelper.setPushTags(getActivity().getApplicationContext(), 4, tagSet);
                        } else {
                            AppHelper.setPushTags(getActivity().getApplicationContext(), 2, tagSet);
                        }
                    } else {
                        String errorMessage = response.getString("ErrorMessage");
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
            }
        });
        app.addToRequestQueue(request, TAG);
    }

    /**
     * 登录提示框
     */
    private void showLoginDialog() {
        new AlertDialogBuilder(getActivity()).builder().setTitle("提示").setMessage("您还未登录，请先登录！")
                .setPositiveButton("去登陆", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Starts the same refresh as a pull-down: beginRefreshing shows the header and calls
     * onBGARefreshLayoutBeginRefreshing, which reruns the three loads.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mRefreshLayout.beginRefreshing();
        }
    }
}
