/*
 * Builds the home screen as a horizontal, snapping row of recommendation cards loaded from the
 * server, and sends taps on each card to the matching detail screen or to the player in
 * MainActivity. initData sets up the top bar, image options, adapter and snap helper, registers a
 * refresh receiver and starts loadRecommendList. A successful recommend response refills the
 * shared cards list and then calls loadLoopRecommend, which appends more cards to it. The cards
 * list, clickedPosition, docRecyclerView and regimenPosition are shared between the request
 * callbacks and the adapter's click listener. Every request is queued under TAG, so reloads,
 * refresh broadcasts and onDetach can cancel all pending ones with app.cancelAll(TAG).
 */
package com.prileto.lifetaste.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.g.h;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.CardListAdapter;
import com.prileto.lifetaste.adapter.DocListAdapter;
import com.prileto.lifetaste.activity.ActivityActivity;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.MainActivity;
import com.prileto.lifetaste.activity.classes.SearchActivity;
import com.prileto.lifetaste.activity.dining.DiningDetailActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.activity.home.TopicActivity;
import com.prileto.lifetaste.activity.science.NewsDetailActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.CardBean;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.view.CardGallery.GallerySnapHelper;
import com.prileto.lifetaste.view.CardGallery.SpeedRecyclerView;
import com.prileto.lifetaste.widget.AlertDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页新版
 */
public class HomeNewFragment extends BaseFragment {

    /**
     * Tag under which every request from this fragment is queued, so that one cancelAll(TAG) call
     * drops all of them before a reload, before a change request or when the fragment detaches.
     */
    private static final String TAG = HomeNewFragment.class.getSimpleName();

    /**
     * Views bound by ButterKnife in bindViews and released in onDestroyView. initData sets
     * topbarView's height and top margin.
     */
    @Bind(R.id.topbar_view)
    RelativeLayout topbarView;
    /**
     * Horizontal card list. When its scrolling settles, snapHelper's position decides whether the
     * status bar is translucent and whether the player float shows.
     */
    @Bind(R.id.recyclerView)
    SpeedRecyclerView recyclerView;
    /**
     * Reload panel. It is shown when the recommend request fails or returns a nonzero ErrorCode,
     * and hidden after a successful load. tvReloading inside it starts another load.
     */
    @Bind(R.id.layout_reloading)
    LinearLayout layoutReloading;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.tv_reloading)
    TextView tvReloading;

    /**
     * Application object taken in initData. Every load and cancel in this fragment goes through
     * its request queue.
     */
    private MyApplication app;
    /**
     * Image options built once in initData and passed to CardListAdapter.
     */
    private DisplayImageOptions imageOptions;
    private SimpleDateFormat dateFormat;

    /**
     * List shared with cardAdapter. The recommend response clears and refills it, the loop
     * response appends to it, and the change response replaces one card's document list. Click
     * handlers read it by adapter position.
     */
    private List<CardBean> cards;
    private CardListAdapter cardAdapter;
    /**
     * Receiver for the Broadcast_reflash_home action. It is kept in a field so onDetach can
     * unregister it.
     */
    private HomeReflashReceiver reflashReceiver;
    /**
     * Inner document list of the DOC card whose change button was tapped last.
     * changeRecommendDocs's response writes the new documents into its adapter.
     */
    private RecyclerView docRecyclerView;
    /**
     * Set together with docRecyclerView in onChangeDocsClick. The change response reads
     * cards.get(clickedPosition), so a newer tap overwrites both values, and the pending request
     * is cancelled first.
     */
    private int clickedPosition;//标记网络请求刷新数据时 是哪一项

    //卡片居中helper
    private GallerySnapHelper snapHelper = null;
    /**
     * Index i of the REGIMEN entry in RecommendList. This equals its adapter position because each
     * entry adds exactly one card, in order, and loop cards are only appended after them. The
     * value is -1 until a REGIMEN card has been parsed.
     */
    private int regimenPosition = -1;//修身养性卡片的位置

    /**
     * Layout resource for this fragment's view.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this, getView());
    }

    /**
     * Sets up the views and adapter, then registers the refresh receiver and starts the first
     * load. The adapter and snapHelper have to exist before loadRecommendList, because its
     * response calls cardAdapter.notifyDataSetChanged and snapHelper.getPosition().
     */
    @Override
    protected void initData() {
        //初始化顶部栏颜色
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setStatusBarColor(R.color.global_topbar);
        }

        //沉浸式状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above, the top bar gets the height from h.a(getContext(), 50.0F) and a
            // top margin equal to the status bar height from AppUtils. This keeps it clear of the
            // status bar when that bar is made translucent.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h.a(getContext(), 50.0F));
            layoutParams.topMargin = AppUtils.getStatusBarHeight(getContext());
            topbarView.setLayoutParams(layoutParams);
        } else {
            // Below API 19 the same height is used with no top margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h.a(getContext(), 50.0F));
            layoutParams.topMargin = 0;
            topbarView.setLayoutParams(layoutParams);
        }

        // Sets placeholder, empty-URI and failure drawables, memory and disk caching, and EXIF
        // orientation. RGB_565 bitmaps take two bytes per pixel instead of four for ARGB_8888, so
        // a 1000x500 image uses about 1 MB instead of 2 MB.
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

        app = (MyApplication) getActivity().getApplication();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);

        // Starts empty. loadRecommendList fills this same instance in place and notifies
        // cardAdapter.
        cards = new ArrayList<>();
        // Horizontal and not reversed, so adapter position 0 is the leftmost card.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        cardAdapter = new CardListAdapter(cards, imageOptions);
        recyclerView.setAdapter(cardAdapter);

        // The snap helper starts at position 0 and keeps the centred card's position. The scroll
        // listener and the recommend response compare its getPosition() with regimenPosition.
        snapHelper = new GallerySnapHelper();
        snapHelper.setPosition(0);
        snapHelper.attachToRecyclerView(recyclerView);

        //注册刷新广播接收器
        registerReflashReceiver();

        // First load. On success it chains loadLoopRecommend.
        loadRecommendList();

    }

    /**
     * 注册刷新广播接收器
     */
    private void registerReflashReceiver() {
        // Listens for the Broadcast_reflash_home action. The priority Integer.MAX_VALUE only
        // affects the order among receivers of ordered broadcasts.
        IntentFilter filter = new IntentFilter("Broadcast_reflash_home");
        filter.setPriority(Integer.MAX_VALUE);
        reflashReceiver = new HomeReflashReceiver();
        AppUtils.registerAppReceiver(getActivity(), reflashReceiver, filter);
    }

    /**
     * Attaches the scroll listener and the adapter callbacks. It relies on cardAdapter and
     * snapHelper having been created in initData.
     */
    @Override
    protected void initListener() {


        //recyclerView的滚动监听，滚动停止后判断当前卡片是否修身养性
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            // When the list settles (SCROLL_STATE_IDLE), the centred card decides how the screen
            // edges look. On the REGIMEN card the status bar is made non-translucent and
            // initStatusBar brings up the bottom player. On any other card the status bar turns
            // translucent and hideFloat removes the player. The recommend response runs the same
            // check after each load.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //判断滚动完成后当前位置是否修身养性
                    if (snapHelper.getPosition() == regimenPosition) {
                        ((MainActivity) getActivity()).setTranslucentStatus(false);
                        ((MainActivity) getActivity()).initStatusBar();//显示底部播放栏
                    } else {
                        ((MainActivity) getActivity()).setTranslucentStatus(true);
                        ((MainActivity) getActivity()).hideFloat();//隐藏底部播放栏
                    }

                }
            }
        });

        // Adapter callbacks. Every position they receive indexes straight into cards.
        cardAdapter.setItemListener(new CardListAdapter.CardItemListener() {

            /**
             * 卡片点击事件 进入对应相关页
             * @param view 点击的控件
             * @param position 卡片的位置
             */
            @Override
            public void onItemClick(View view, int position) {
                //播放卡片
                if (view.getId() == R.id.layout_play_use) {
                    // The play area on a card skips navigation. An InformationBean is built from
                    // the card's id and duration, its single audio URL and single photo URL (each
                    // wrapped in a one-element list), and an empty summary. It goes to
                    // showMusicFloat with true, and the return skips the type dispatch below.
                    CardBean card = cards.get(position);
                    InformationBean information = new InformationBean();
                    information.setId(card.getId());
                    information.setTotalTime(card.getTotalTime());
                    ArrayList<String> audioUrls = new ArrayList<>();
                    audioUrls.add(card.getAudioUrl());
                    information.setAudioUrl(audioUrls);
                    information.setTitle(card.getTitle());
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(card.getPhotoUrl());
                    information.setThumbnailUrl(urls);
                    information.setSummary("");
                    ((MainActivity) getActivity()).showMusicFloat(true, view, information);
                    return;
                }

                // Dispatch on the card's Type string. CLASS, SPECIAL and TOPIC open their screens
                // with the card id under classId, specialId or topicId. DOC picks its screen by
                // docType, REGIMEN does nothing, and ACTIVITY needs login. Any other type, such as
                // RANK, falls through with no action.
                if (cards.get(position).getType().equals("CLASS")) {//课程
                    Intent intent = new Intent(getActivity().getApplicationContext(), ClassIntroductionActivity.class);
                    intent.putExtra("classId", cards.get(position).getId());
                    startActivity(intent);
                } else if (cards.get(position).getType().equals("SPECIAL")) {//专题
                    Intent intent = new Intent(getActivity().getApplicationContext(), SpecialActivity.class);
                    intent.putExtra("specialId", cards.get(position).getId());
                    startActivity(intent);
                } else if (cards.get(position).getType().equals("DOC")) {//资讯
                    Intent intent;
                    // A null docType opens NewsDetailActivity like any value other than VIDEOLIST.
                    // The parser sets docType only for DOC cards whose CardType is not DOCLIST.
                    if (cards.get(position).getDocType() != null && cards.get(position).getDocType().equals("VIDEOLIST")) {
                        intent = new Intent(getActivity().getApplicationContext(), DiningDetailActivity.class);//视频资讯
                    } else {
                        intent = new Intent(getActivity().getApplicationContext(), NewsDetailActivity.class);//其他资讯
                    }
                    intent.putExtra("id", cards.get(position).getId());
                    startActivity(intent);
                } else if (cards.get(position).getType().equals("TOPIC")) {//话题
                    Intent intent = new Intent(getActivity().getApplicationContext(), TopicActivity.class);
                    intent.putExtra("topicId", cards.get(position).getId());
                    startActivity(intent);
                } else if (cards.get(position).getType().equals("REGIMEN")) {//修身养性卡片不跳转
                } else if (cards.get(position).getType().equals("ACTIVITY")) {
                    // When MyApplication.initialized is false, the login prompt is shown instead
                    // of the activity page.
                    if (!MyApplication.initialized) {
                        showLoginDialog();
                    } else {
                        Intent intent = new Intent(getActivity().getApplicationContext(), ActivityActivity.class);
                        intent.putExtra("title", "活动");
                        intent.putExtra("shareTitle", cards.get(position).getTitle());
                        intent.putExtra("summary", cards.get(position).getActivitySummary());
                        intent.putExtra("shareImgUrl", cards.get(position).getPhotoUrl());
                        intent.putExtra("shareWebUrl", cards.get(position).getActivityShareUrl());
                        // The open URL gets the user's token appended as "&token=", which assumes
                        // ActivityOpenUrl already has a query string. For example, a URL ending in
                        // "?id=7" becomes "?id=7&token=" followed by the token.
                        intent.putExtra("url", cards.get(position).getActivityOpenUrl() + "&token=" + BeanUser.get_instance().getToken());
                        startActivity(intent);
                    }
                }
            }

            /**
             * 修身养性 点击事件
             * @param view 点击的控件
             * @param cardPos 修身养性列表所处卡片的位置
             * @param pos 修身养性itemview的位置
             */
            @Override
            public void onRegimenItemClick(View view, int cardPos, int pos) {
                // Tapping an item in a card's list plays it at once through
                // MainActivity.playInformation. cardPos picks the card, pos picks the Info entry
                // parsed from that card's RegimenList, and the bean is built the same way as for
                // the card play area.
                CardBean.Info info = cards.get(cardPos).getList().get(pos);
                InformationBean information = new InformationBean();
                information.setId(info.getId());
                information.setTotalTime(info.getTotalTime());
                ArrayList<String> audioUrls = new ArrayList<>();
                audioUrls.add(info.getAudioUrl());
                information.setAudioUrl(audioUrls);
                information.setTitle(info.getTitle());
                ArrayList<String> urls = new ArrayList<>();
                urls.add(info.getPhotoUrl());
                information.setThumbnailUrl(urls);
                information.setSummary("");
                ((MainActivity) getActivity()).playInformation(information);
            }

            /**
             * 播放修身养性 点击事件
             * @param view 点击的控件
             * @param cardPos 修身养性列表所处卡片的位置
             * @param pos 修身养性itemview的位置
             */
            @Override
            public void onPlayItemClick(View view, int cardPos, int pos) {
                // Builds the same InformationBean as onRegimenItemClick, but passes it with the
                // tapped view to showMusicFloat with false instead of playing directly.
                CardBean.Info info = cards.get(cardPos).getList().get(pos);
                InformationBean information = new InformationBean();
                information.setId(info.getId());
                information.setTotalTime(info.getTotalTime());
                ArrayList<String> audioUrls = new ArrayList<>();
                audioUrls.add(info.getAudioUrl());
                information.setAudioUrl(audioUrls);
                information.setTitle(info.getTitle());
                ArrayList<String> urls = new ArrayList<>();
                urls.add(info.getPhotoUrl());
                information.setThumbnailUrl(urls);
                information.setSummary("");
                ((MainActivity) getActivity()).showMusicFloat(false, view, information);
            }

            /**
             * 资讯卡片 换一换 点击事件
             * @param view 资讯列表控件
             * @param pos 卡片的位置
             */
            @Override
            public void onChangeDocsClick(RecyclerView view, int pos) {
                // Cancels every pending request under TAG first, including an earlier change
                // request and any running recommend or loop load. This stops an older response
                // from writing into the card and list view chosen here.
                app.cancelAll(TAG);
                clickedPosition = pos;
                docRecyclerView = view;
                changeRecommendDocs();
            }
        });
    }

    /**
     * Prompt for actions that need login. The positive button opens LoginActivity; the negative
     * button's handler does nothing itself.
     */
    private void showLoginDialog() {
        new AlertDialogBuilder(getActivity())
                .builder()
                .setTitle("提示")
                .setMessage("您还未登录，请先登录！")
                .setPositiveButton("去登陆", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .show();
    }

    /**
     * Releases the ButterKnife bindings. The recommend error listener checks layoutReloading for
     * null before using it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Cancels this fragment's pending requests and unregisters the refresh receiver, both before
     * super.onDetach. The app null check covers a fragment that detaches before initData has run.
     */
    @Override
    public void onDetach() {
        if (app != null) {
            app.cancelAll(TAG);
        }

        if (reflashReceiver != null) {
            getActivity().unregisterReceiver(reflashReceiver);
        }

        super.onDetach();
    }

    /**
     * When the fragment is shown again (hidden is false), restores the top bar status colour that
     * initData set.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setStatusBarColor(R.color.global_topbar);
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * The search icon opens SearchActivity. The reload text cancels pending requests and reloads
     * the recommend list, which also reloads the loop cards on success.
     */
    @OnClick({R.id.iv_search, R.id.tv_reloading})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(getActivity().getApplicationContext(), SearchActivity.class));
                break;
            case R.id.tv_reloading:
                app.cancelAll(TAG);
                loadRecommendList();
                break;
        }
    }

    /**
     * 广播接收器：刷新首页请求
     */
    private class HomeReflashReceiver extends BroadcastReceiver {
        /**
         * Refresh broadcast: cancels pending requests and reloads. The app null check skips the
         * reload if initData has not run yet.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (app != null) {
                app.cancelAll(TAG);
                loadRecommendList();
            }
        }
    }

    /**
     * 获取分类推荐数据
     */
    private void loadRecommendList() {
        // Request body: an empty object for guests, or MemberAccount set to the user's token when
        // MyApplication.initialized is true. If put throws, the exception is only logged and the
        // body stays an empty object.
        JSONObject object = null;
        try {
            object = new JSONObject();
            if (MyApplication.initialized) {
                object.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // POST to the recommend-list endpoint. Volley delivers both listeners on the main thread,
        // so they can change views and cards directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://app.host.example/api/Cms/GetRecommendListV1", object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleRecommendResponse(response);
                    }

                    // With ErrorCode 0, cards is rebuilt from Data.RecommendList, one CardBean per
                    // entry in order, so entry i becomes adapter position i. Any other code shows
                    // the reload panel and toasts ErrorMessage.
                    public void handleRecommendResponse(JSONObject object) {
                        try {
                            System.out.println("获取getRecommendList：" + object.toString());
                            if (object.getInt("ErrorCode") == 0) {
                                JSONArray array = object.getJSONObject("Data").getJSONArray("RecommendList");
                                // The old cards are cleared before parsing. A JSONException
                                // partway through therefore leaves only the entries parsed so far,
                                // and the catch notifies the adapter about that list and shows the
                                // reload panel.
                                cards.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    CardBean bean = new CardBean();
                                    String type = obj.getString("Type");
                                    String cardType = obj.getString("CardType");
                                    bean.setType(type);
                                    bean.setCardType(cardType);
                                    //卡片数据
                                    JSONArray data = obj.getJSONArray("Data");
                                    // CLASS and SPECIAL read the same fields, and SPECIAL also
                                    // reads SpecialCount. TOPIC below reads neither Author nor
                                    // SpecialCount.
                                    if (type.equals("CLASS")) {//课程
                                        for (int j = 0; j < data.length(); j++) {
                                            JSONObject d = data.getJSONObject(j);
                                            bean.setId(d.getInt("Id"));
                                            bean.setPhotoUrl(d.getString("PhotoUrl"));
                                            bean.setTitle(d.getString("Title"));
                                            bean.setSubTitle(d.getString("SubTitle"));
                                            bean.setSeeNum(d.getInt("SeeNum"));
                                            bean.setAuthor(d.getString("Author"));
                                        }
                                    } else if (type.equals("SPECIAL")) {//专题
                                        for (int j = 0; j < data.length(); j++) {
                                            JSONObject d = data.getJSONObject(j);
                                            bean.setId(d.getInt("Id"));
                                            bean.setPhotoUrl(d.getString("PhotoUrl"));
                                            bean.setTitle(d.getString("Title"));
                                            bean.setSubTitle(d.getString("SubTitle"));
                                            bean.setSeeNum(d.getInt("SeeNum"));
                                            bean.setAuthor(d.getString("Author"));
                                            bean.setSpecialCount(d.getInt("SpecialCount"));
                                        }
                                    } else if (type.equals("DOC")) {//资讯
                                        // A DOCLIST card keeps every Data object as a DocList item
                                        // in listDoc, which the change button later replaces. Any
                                        // other DOC card stores one document on the bean itself,
                                        // and its Type goes into docType, which onItemClick checks
                                        // for VIDEOLIST.
                                        if (cardType.equals("DOCLIST")) {
                                            List<CardBean.DocList> docLists = new ArrayList<CardBean.DocList>();
                                            for (int j = 0; j < data.length(); j++) {
                                                JSONObject d = data.getJSONObject(j);
                                                CardBean.DocList docList = new CardBean.DocList();
                                                docList.setId(d.getInt("Id"));
                                                docList.setPhotoUrl(d.getString("PhotoUrl"));
                                                docList.setTitle(d.getString("Title"));
                                                docList.setAuthor(d.getString("Author"));
                                                docList.setUpdateTime(d.getString("UpdateTime"));
                                                docList.setType(d.getString("Type"));
                                                docList.setHitCount(d.getInt("HitCount"));
                                                docLists.add(docList);
                                            }
                                            bean.setListDoc(docLists);
                                        } else {
                                            for (int j = 0; j < data.length(); j++) {
                                                JSONObject d = data.getJSONObject(j);
                                                bean.setId(d.getInt("Id"));
                                                bean.setPhotoUrl(d.getString("PhotoUrl"));
                                                bean.setTitle(d.getString("Title"));
                                                bean.setAuthor(d.getString("Author"));
                                                bean.setUpdateTime(d.getString("UpdateTime"));
                                                bean.setDocType(d.getString("Type"));
                                            }
                                        }
                                    } else if (type.equals("TOPIC")) {//话题
                                        for (int j = 0; j < data.length(); j++) {
                                            JSONObject d = data.getJSONObject(j);
                                            bean.setId(d.getInt("Id"));
                                            bean.setPhotoUrl(d.getString("PhotoUrl"));
                                            bean.setTitle(d.getString("Title"));
                                            bean.setSubTitle(d.getString("SubTitle"));
                                            bean.setSeeNum(d.getInt("SeeNum"));
                                        }
                                    } else if (type.equals("REGIMEN")) {//修身养性
                                        // Records this entry's index as the REGIMEN card's adapter
                                        // position. It stays valid after loadLoopRecommend,
                                        // because that method only appends.
                                        regimenPosition = i;
                                        for (int j = 0; j < data.length(); j++) {
                                            JSONObject d = data.getJSONObject(j);
                                            bean.setId(d.getInt("Id"));
                                            bean.setPhotoUrl(d.getString("PhotoUrl"));
                                            bean.setTitle(d.getString("Title"));
                                            bean.setAudioUrl(d.getString("AudioUrl"));
                                            bean.setTotalTime(d.getLong("TotalTime"));
                                            bean.setUpdateTime(d.getString("UpdateTime"));
                                            // Each Data object's RegimenList becomes the card's
                                            // list of Info items. onRegimenItemClick and
                                            // onPlayItemClick index this list with pos.
                                            JSONArray regimens = d.getJSONArray("RegimenList");
                                            List<CardBean.Info> list = new ArrayList<CardBean.Info>();
                                            for (int k = 0; k < regimens.length(); k++) {
                                                JSONObject o = regimens.getJSONObject(k);
                                                CardBean.Info info = new CardBean.Info();
                                                info.setId(o.getInt("Id"));
                                                info.setAudioUrl(o.getString("AudioUrl"));
                                                info.setTitle(o.getString("Title"));
                                                info.setVideoUrl(o.getString("VideoUrl"));
                                                info.setPhotoUrl(o.getString("PhotoUrl"));
                                                info.setTotalTime(o.getLong("TotalTime"));
                                                list.add(info);
                                            }
                                            bean.setList(list);
                                        }
                                    } else if (type.equals("ACTIVITY")) {//活动
                                        for (int j = 0; j < data.length(); j++) {
                                            JSONObject d = data.getJSONObject(j);
                                            bean.setId(d.getInt("Id"));
                                            bean.setPhotoUrl(d.getString("PhotoUrl"));
                                            // Activity cards take their title from ActivityTitle.
                                            // They also keep the summary, photo, share URL and
                                            // open URL that onItemClick passes to
                                            // ActivityActivity.
                                            bean.setTitle(d.getString("ActivityTitle"));
                                            bean.setActivitySummary(d.getString("ActivitySummary"));
                                            bean.setActivityDescription(d.getString("ActivityDescription"));
                                            bean.setActivityAddress(d.getString("ActivityAddress"));
                                            bean.setActivityUrl(d.getString("ActivityUrl"));
                                            bean.setActivityOpenUrl(d.getString("ActivityOpenUrl"));
                                            bean.setActivityShareUrl(d.getString("ActivityShareUrl"));
                                            bean.setStartTime(d.getString("StartTime"));
                                            bean.setEndTime(d.getString("EndTime"));
                                            bean.setEmroll(d.getBoolean("IsEmroll"));
                                            bean.setEnrollNum(d.getInt("EnrollNum"));
                                        }
                                    } else if (type.equals("RANK")) {//排行榜
                                        for (int j = 0; j < data.length(); j++) {
                                            JSONObject d = data.getJSONObject(j);
                                            bean.setName(d.getString("Name"));
                                            bean.setReadTime(d.getLong("ReadTime"));
                                            bean.setReadNum(d.getInt("ReadNum"));
                                            bean.setTime(d.getString("Time"));
                                            List<CardBean.RankBean> list = new ArrayList<CardBean.RankBean>();
                                            JSONArray top = d.getJSONArray("TopThreeList");
                                            for (int k = 0; k < top.length(); k++) {
                                                CardBean.RankBean rank = new CardBean.RankBean();
                                                JSONObject o = top.getJSONObject(k);
                                                rank.setName(o.getString("Name"));
                                                rank.setReadTime(o.getLong("ReadTime"));
                                                list.add(rank);
                                            }
                                            bean.setListRank(list);

                                            JSONArray regimens = d.getJSONArray("RegimenList");
                                            List<CardBean.Info> list1 = new ArrayList<CardBean.Info>();
                                            for (int k = 0; k < regimens.length(); k++) {
                                                JSONObject o = regimens.getJSONObject(k);
                                                CardBean.Info info = new CardBean.Info();
                                                info.setId(o.getInt("Id"));
                                                info.setAudioUrl(o.getString("AudioUrl"));
                                                info.setTitle(o.getString("Title"));
                                                info.setVideoUrl(o.getString("VideoUrl"));
                                                info.setPhotoUrl(o.getString("PhotoUrl"));
                                                info.setTotalTime(o.getLong("TotalTime"));
                                                list1.add(info);
                                            }
                                            bean.setList(list1);
                                        }
                                    }
                                    // An entry of any other Type is still added, holding only Type
                                    // and CardType, so the positions of later entries keep
                                    // matching their index.
                                    cards.add(bean);
                                }
                                // Hides the reload panel once the whole list has parsed.
                                layoutReloading.setVisibility(View.GONE);
                                // After the adapter is notified, the list jumps back to the first
                                // card, and scrollToPositionWithOffset(0, 0) puts that card's
                                // start at the left edge. The REGIMEN check from the scroll
                                // listener then sets the status bar and the player float.
                                // loadLoopRecommend is called last, so its cards are appended
                                // after all recommend cards.
                                cardAdapter.notifyDataSetChanged();
                                //滚动列表位置
                                recyclerView.scrollToPosition(0);
                                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                                //判断当前位置是否修身养性
                                if (snapHelper.getPosition() == regimenPosition) {
                                    ((MainActivity) getActivity()).setTranslucentStatus(false);
                                    ((MainActivity) getActivity()).initStatusBar();//显示底部播放栏
                                } else {
                                    ((MainActivity) getActivity()).setTranslucentStatus(true);
                                    ((MainActivity) getActivity()).hideFloat();//隐藏底部播放栏
                                }
                                //加载滚动推荐
                                loadLoopRecommend();
                            } else {
                                // Server-side error: the reload panel lets the user retry. cards
                                // keeps its previous contents, because it is cleared only when
                                // ErrorCode is 0.
                                layoutReloading.setVisibility(View.VISIBLE);
                                String error = object.getString("ErrorMessage");
                                showToast(error);
                            }
                        } catch (JSONException e) {
                            // notifyDataSetChanged keeps the adapter in step with cards, which may
                            // already be cleared or partly refilled at this point.
                            e.printStackTrace();
                            cardAdapter.notifyDataSetChanged();
                            layoutReloading.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failure: only the reload panel is shown. The null check
                        // covers a response that arrives after onDestroyView has unbound the
                        // views.
                        System.out.println(error.toString());
                        if (layoutReloading != null) {
                            layoutReloading.setVisibility(View.VISIBLE);
                        }
                    }
                });
        // Queued under TAG, so a reload, a refresh broadcast, a change tap or onDetach can cancel
        // it.
        app.addToRequestQueue(request, TAG);
    }

    /**
     * 获取滚动推荐数据
     */
    private void loadLoopRecommend() {
        // Empty request body, sent without the user's token.
        JSONObject object = new JSONObject();
        //首页滚动推荐
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "http://app.host.example/api/Cms/GetLoopRecommendV1", object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleLoopResponse(response);
                    }

                    // With ErrorCode 0, one card per LoopRecommend entry is appended after the
                    // recommend cards without clearing, so earlier positions, including
                    // regimenPosition, stay the same. Only CLASS and SPECIAL fill fields; other
                    // types are added with just Type and CardType.
                    public void handleLoopResponse(JSONObject object) {
                        try {
                            System.out.println("获取getLoopRecommend：" + object.toString());
                            if (object.getInt("ErrorCode") == 0) {
                                JSONArray array = object.getJSONObject("Data").getJSONArray("LoopRecommend");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    CardBean bean = new CardBean();
                                    String type = obj.getString("Type");
                                    String cardType = obj.getString("CardType");
                                    bean.setType(type);
                                    bean.setCardType(cardType);
                                    //卡片数据
                                    JSONArray data = obj.getJSONArray("Data");
                                    // Unlike the recommend parser, CLASS here reads no Author.
                                    // SPECIAL reads the same fields in both.
                                    if (type.equals("CLASS")) {//课程
                                        for (int j = 0; j < data.length(); j++) {
                                            JSONObject d = data.getJSONObject(j);
                                            bean.setId(d.getInt("Id"));
                                            bean.setPhotoUrl(d.getString("PhotoUrl"));
                                            bean.setTitle(d.getString("Title"));
                                            bean.setSubTitle(d.getString("SubTitle"));
                                            bean.setSeeNum(d.getInt("SeeNum"));
                                        }
                                    } else if (type.equals("SPECIAL")) {//专题
                                        for (int j = 0; j < data.length(); j++) {
                                            JSONObject d = data.getJSONObject(j);
                                            bean.setId(d.getInt("Id"));
                                            bean.setPhotoUrl(d.getString("PhotoUrl"));
                                            bean.setTitle(d.getString("Title"));
                                            bean.setSubTitle(d.getString("SubTitle"));
                                            bean.setSeeNum(d.getInt("SeeNum"));
                                            bean.setAuthor(d.getString("Author"));
                                            bean.setSpecialCount(d.getInt("SpecialCount"));
                                        }
                                    }

                                    cards.add(bean);
                                }
                                // Notified once, after all loop cards have been appended.
                                cardAdapter.notifyDataSetChanged();
                            } else {
                                // Server-side error: only a toast is shown, and the recommend
                                // cards already on screen stay.
                                String error = object.getString("ErrorMessage");
                                showToast(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures of the loop request are only logged. The cards from the
                        // recommend request remain.
                        System.out.println(error.toString());
                    }
                });
        app.addToRequestQueue(request, TAG);
    }

    /**
     * 资讯卡片 点击换一换
     */
    private void changeRecommendDocs() {
        // Body asks the server for a fresh set of documents for a DOC card with CardType DOCLIST.
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("Type", "DOC");
            object.put("CardType", "DOCLIST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "http://app.host.example/api/Cms/RecommendChangeBtn", object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleChangeResponse(response);
                    }

                    // With ErrorCode 0, the Data.Data array becomes a new DocList list, parsed
                    // like the DOCLIST branch of the recommend parser. It is stored on the card at
                    // clickedPosition, so later taps and rebinds see it. It is also pushed into
                    // the tapped card's DocListAdapter, which is notified directly instead of
                    // cardAdapter, so only the inner list redraws.
                    public void handleChangeResponse(JSONObject object) {
                        try {
                            System.out.println("换一换：" + object.toString());
                            if (object.getInt("ErrorCode") == 0) {
                                CardBean card = cards.get(clickedPosition);
                                JSONArray array = object.getJSONObject("Data").getJSONArray("Data");
                                List<CardBean.DocList> docLists = new ArrayList<CardBean.DocList>();
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject d = array.getJSONObject(j);
                                    CardBean.DocList docList = new CardBean.DocList();
                                    docList.setId(d.getInt("Id"));
                                    docList.setPhotoUrl(d.getString("PhotoUrl"));
                                    docList.setTitle(d.getString("Title"));
                                    docList.setAuthor(d.getString("Author"));
                                    docList.setUpdateTime(d.getString("UpdateTime"));
                                    docList.setType(d.getString("Type"));
                                    docList.setHitCount(d.getInt("HitCount"));
                                    docLists.add(docList);
                                }
                                card.setListDoc(docLists);
                                ((DocListAdapter) docRecyclerView.getAdapter()).setData(docLists);
                                docRecyclerView.getAdapter().notifyDataSetChanged();
                            } else {
                                // Server-side error: only a toast is shown, and the inner list
                                // keeps its previous documents.
                                String error = object.getString("ErrorMessage");
                                showToast(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged; the card and its inner list stay unchanged.
                        System.out.println(error.toString());
                    }
                });
        // Queued under TAG, so the next change tap, a reload or onDetach cancels it.
        app.addToRequestQueue(request, TAG);
    }
}
