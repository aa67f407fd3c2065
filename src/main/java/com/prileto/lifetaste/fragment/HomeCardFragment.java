/*
 * Shows the home screen as a stack of swipeable cards, filled from a local database cache, a
 * recommendation request and a loop-recommendation request that is sent only after a successful
 * recommendation response. initData sets up the views and adapter, loads the cache and then
 * requests fresh data, so a non-empty cache keeps the placeholder card out of the list. Every
 * response handler works on the one shared cardList: it rewrites or prepends cards, notifies
 * cardAdapter and reruns assignRandomHeads. All network requests carry the tag HomeCardFragment,
 * so cancelAll can drop pending ones before a reload and on detach. A broadcast receiver,
 * registered in initData and unregistered in onDetach, triggers logged-in reloads and toggles the
 * unread-message dot.
 */
package com.prileto.lifetaste.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.mcxtzhang.layoutmanager.swipecard.CardConfig;
import com.mcxtzhang.layoutmanager.swipecard.OverLayCardLayoutManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.DocAdapter;
import com.prileto.lifetaste.adapter.HomeCardAdapter;
import com.prileto.lifetaste.activity.ActivityActivity;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.MainActivity;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailVideoActivity;
import com.prileto.lifetaste.activity.find.SearchFindActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.PrizeHistoryActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.activity.home.TeamActivityActivity;
import com.prileto.lifetaste.activity.home.TopicActivity;
import com.prileto.lifetaste.activity.user.MessageActivity;
import com.prileto.lifetaste.base.BaseFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.AttentionBean;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.CardBean;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.bean.TeamActivityBean;
import com.prileto.lifetaste.bean.TeamBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.util.CardItemTouchCallback;
import com.prileto.lifetaste.view.MyRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeCardFragment extends BaseFragment {

    /**
     * These seven view fields are filled by the generated binder when bindViews runs and set back
     * to null when onDestroyView unbinds them, so code that runs after the view is gone must check
     * them for null.
     */
    @Bind(R.id.topbar_view)
    RelativeLayout topbarView;
    @Bind(R.id.recyclerView)
    MyRecyclerView recyclerView;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.layout_reloading)
    LinearLayout layoutReloading;
    @Bind(R.id.tv_reloading)
    TextView tvReloading;
    @Bind(R.id.iv_message)
    ImageView ivMessage;
    @Bind(R.id.iv_circle)
    ImageView ivCircle;

    /**
     * Built once in initData and handed to HomeCardAdapter, so every card image shares the same
     * placeholder, empty-uri and failure drawables and the same caching settings.
     */
    private DisplayImageOptions imageOptions;
    private MyApplication application;
    private SimpleDateFormat dateFormat;
    /**
     * Backing list shared by cardAdapter and the swipe callback, which both hold this same
     * reference. It is created once in initData and then only changed in place (clear, add,
     * addAll), so those two always see the current contents.
     */
    private List<CardBean> cardList;
    private HomeCardAdapter cardAdapter;
    /**
     * Whitelist used by the recommendation handler: a parsed card whose Type string is not in this
     * list is discarded instead of being added to cardList.
     */
    private List<String> categoryTypes;
    /**
     * Held so onDetach can unregister the same receiver instance that registerReceiver2
     * registered; it stays null if initData never ran.
     */
    private CardReceiver receiver;
    /**
     * Set by assignRandomHeads to the index of the last REGIMEN card it finds, and -1 until one is
     * found. The recommendation handler compares it with the last index of cardList to choose the
     * status bar style.
     */
    private int regimenPosition = -1;//养生栏目在列表中的位置

    @Override
    public void onPause() {
        // Pairs with onPageStart in onResume under the same page name, so the analytics library
        // records how long the page was on screen.
        super.onPause();
        MobclickAgent.onPageEnd("HomeCardFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeCardFragment");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_card;
    }

    /**
     * ButterKnife.bind needs the inflated root, so this only works after the fragment's view
     * exists; the binder throws if a bound id is missing from fragment_home_card.
     */
    @Override
    protected void bindViews() {
        ButterKnife.bind(this, getView());
    }

    @Override
    protected void initData() {
        // The status bar call exists only on MainActivity, so other hosts skip it instead of
        // failing the cast.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setStatusBarColor(R.color.global_topbar);
        }
        //初始化状态栏布局
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The top bar is fixed at 50dp. From KitKat on, its top margin equals the status bar
            // height, so the bar starts below the status bar area. Older versions get no margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 50.0F));
            layoutParams.topMargin = AppUtils.getStatusBarHeight(getContext());
            topbarView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 50.0F));
            layoutParams.topMargin = 0;
            topbarView.setLayoutParams(layoutParams);
        }
        //初始化universalimageloader
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();//构建完成
        // Kept for the request queue: every request is added with the HomeCardFragment tag, and
        // cancelAll uses that tag to drop pending ones.
        application = (MyApplication) getActivity().getApplication();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
        // The screen width in pixels is read once here and passed to the adapter for laying out
        // the cards.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        //布局相关
        categoryTypes = new ArrayList<>();
        categoryTypes.add("CLASS");
        categoryTypes.add("SPECIAL");
        categoryTypes.add("DOC");
        categoryTypes.add("TOPIC");
        categoryTypes.add("REGIMEN");
        categoryTypes.add("ACTIVITY");
        categoryTypes.add("RANK");
        categoryTypes.add("MEMBER");
        categoryTypes.add("TEAM");
        categoryTypes.add("DEFAULT");
        cardList = new ArrayList<>();
        // The overlay layout manager draws the cards as a stack instead of a scrolling list.
        recyclerView.setLayoutManager(new OverLayCardLayoutManager());
        cardAdapter = new HomeCardAdapter(cardList, imageOptions, screenW);
        recyclerView.setAdapter(cardAdapter);
        //卡片滑动支持
        CardConfig.initConfig(getActivity());
        // The callback receives the same cardList and adapter the fragment uses, so a swiped-away
        // card changes the list that the network handlers later rewrite.
        CardItemTouchCallback cardItemTouchCallback = new CardItemTouchCallback(recyclerView, cardAdapter, cardList);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(cardItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        //检测是否有未读消息
        try {
            if (((MainActivity) getActivity()).getHasUnreadMsg()) {
                ivCircle.setVisibility(View.VISIBLE);
            } else {
                ivCircle.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //注册广播
        registerReceiver2();
        // The cache loads first. If it holds cards, cardList is no longer empty and
        // loadRecommendList(false) skips inserting the DEFAULT placeholder; if it is empty, the
        // placeholder shows until the network answers.
        loadLocalCards();
        loadRecommendList(false);
    }

    @Override
    protected void initListener() {
        // Every callback receives positions that index straight into cardList, so they are only
        // valid against the list the adapter is currently showing.
        cardAdapter.setListener(new HomeCardAdapter.CardListener() {


            @Override
            public void onCardClick(View target, int position) {
                // The play control on a card starts audio instead of opening a detail screen; any
                // other clicked view falls through to the type-based navigation below.
                if (target.getId() == R.id.layout_play_use) {
                    //播放音乐
                    CardBean cardBean = cardList.get(position);
                    // The card is copied into an InformationBean because the player takes that
                    // type. Audio and thumbnail URLs go into one-element lists and the summary is
                    // left empty.
                    InformationBean informationBean = new InformationBean();
                    informationBean.setId(cardBean.getId());
                    informationBean.setTotalTime(cardBean.getTotalTime());
                    ArrayList<String> list_url = new ArrayList<>();
                    list_url.add(cardBean.getAudioUrl());
                    informationBean.setAudioUrl(list_url);
                    informationBean.setTitle(cardBean.getTitle());
                    ArrayList<String> list_thumbnailUrl = new ArrayList<>();
                    list_thumbnailUrl.add(cardBean.getPhotoUrl());
                    informationBean.setThumbnailUrl(list_thumbnailUrl);
                    informationBean.setSummary("");
                    ((MainActivity) getActivity()).showMusicFloat(true, target, informationBean);
                } else {
                    // Each card type opens its own detail screen with the card id under a
                    // type-specific extra key, such as classId or specialId. A type not matched
                    // here, such as RANK, MEMBER or DEFAULT, opens nothing.
                    if (cardList.get(position).getType().equals("CLASS")) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), ClassIntroductionActivity.class);
                        intent.putExtra("classId", cardList.get(position).getId());
                        startActivity(intent);
                    } else if (cardList.get(position).getType().equals("SPECIAL")) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), SpecialActivity.class);
                        intent.putExtra("specialId", cardList.get(position).getId());
                        startActivity(intent);
                    } else if (cardList.get(position).getType().equals("DOC")) {
                        Intent intent;
                        // docType is only set for single DOC cards, so the null check keeps
                        // DOCLIST and cached cards from failing here. A value of VIDEOLIST opens
                        // the video detail screen; anything else opens the text detail screen.
                        if (cardList.get(position).getDocType() != null && cardList.get(position).getDocType().equals("VIDEOLIST")) {
                            intent = new Intent(getActivity().getApplicationContext(), NewsDetailVideoActivity.class);
                        } else {
                            intent = new Intent(getActivity().getApplicationContext(), NewsDetailActivity.class);
                        }
                        intent.putExtra("id", cardList.get(position).getId());
                        startActivity(intent);
                    } else if (cardList.get(position).getType().equals("TOPIC")) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), TopicActivity.class);
                        intent.putExtra("topicId", cardList.get(position).getId());
                        startActivity(intent);
                    } else if (cardList.get(position).getType().equals("REGIMEN")) {

                    } else if (cardList.get(position).getType().equals("ACTIVITY")) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), ActivityActivity.class);
                        intent.putExtra("activityId", cardList.get(position).getId());
                        startActivity(intent);
                    } else if (cardList.get(position).getType().equals("TEAM")) {
                        // The team screen is opened without an id, unlike the other card types.
                        startActivity(new Intent(getActivity().getApplicationContext(), TeamActivityActivity.class));
                    }
                }
            }

            @Override
            public void onListClick(RecyclerView target, int position) {
                // onListClick cancels every request tagged HomeCardFragment, including an
                // unfinished recommendation load, before requesting a new document list. It stores
                // the position and nested RecyclerView first because changeDocList's response
                // handler reads them from these fields.
                application.cancelAll("HomeCardFragment");
                currentPosition = position;
                currentRecyclerView = target;
                changeDocList();
            }

            @Override
            public void onButtonClick(View target, int position) {
                //点击了某项的按钮
                if (MyApplication.initialized) {
                    // Logged-in users whose button still shows the fixed text get a toast and a
                    // reload with login=true. The reload sends the token and does not insert the
                    // placeholder card.
                    if (((Button) target).getText().equals("\u767b\u5f55")) {
                        showToast("\u60a8\u5df2\u767b\u5f55\uff0c\u6b63\u5728\u4e3a\u60a8\u66f4\u65b0\u6570\u636e");
                        if (application != null) {
                            application.cancelAll("HomeCardFragment");
                            loadRecommendList(true);
                        }
                    } else {
                        // Other buttons belong to team cards: showNow, set during parsing, decides
                        // between the current team screen and the prize history for this card's
                        // activity id.
                        if (cardList.get(position).isShowNow()) {
                            startActivity(new Intent(getActivity().getApplicationContext(), TeamActivityActivity.class));
                        } else {
                            startActivity(new Intent(getActivity().getApplicationContext(), PrizeHistoryActivity.class)
                                    .putExtra("activityId", cardList.get(position).getId()));
                        }
                    }
                } else {
                    // Users who are not logged in are sent to login whatever button they tapped.
                    startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                }
            }

            @Override
            public void onRankClick(View target, int position, int rankPosition) {
                // The rank row is taken from getList(), which is the RegimenList parsed for RANK
                // cards, not from listRank. rankPosition therefore indexes that audio list.
                CardBean.Info bean = cardList.get(position).getList().get(rankPosition);
                InformationBean informationBean = new InformationBean();
                informationBean.setId(bean.getId());
                informationBean.setTotalTime(bean.getTotalTime());
                ArrayList<String> list_url = new ArrayList<>();
                list_url.add(bean.getAudioUrl());
                informationBean.setAudioUrl(list_url);
                informationBean.setTitle(bean.getTitle());
                ArrayList<String> list_thumbnailUrl = new ArrayList<>();
                list_thumbnailUrl.add(bean.getPhotoUrl());
                informationBean.setThumbnailUrl(list_thumbnailUrl);
                informationBean.setSummary("");
                ((MainActivity) getActivity()).playInformation(informationBean);
            }

            @Override
            public void onInfoClick(View target, int position, int infoPosition) {
                // Builds the same one-item InformationBean as onRankClick, but passes it to
                // showMusicFloat with false, whereas the card's own play button passes true.
                CardBean.Info bean = cardList.get(position).getList().get(infoPosition);
                InformationBean informationBean = new InformationBean();
                informationBean.setId(bean.getId());
                informationBean.setTotalTime(bean.getTotalTime());
                ArrayList<String> list_url = new ArrayList<>();
                list_url.add(bean.getAudioUrl());
                informationBean.setAudioUrl(list_url);
                informationBean.setTitle(bean.getTitle());
                ArrayList<String> list_thumbnailUrl = new ArrayList<>();
                list_thumbnailUrl.add(bean.getPhotoUrl());
                informationBean.setThumbnailUrl(list_thumbnailUrl);
                informationBean.setSummary("");
                ((MainActivity) getActivity()).showMusicFloat(false, target, informationBean);
            }

            @Override
            public void onMemberClick(View target, int position, int memberPosition) {

            }

            @Override
            public void setScrollEnabled(boolean childScrollEnabled) {
                recyclerView.setChildScroll(true);
            }
        });
    }

    /**
     * Written by onListClick just before changeDocList. The change handler reads them when the
     * response arrives, so it updates whichever card and nested list were clicked most recently.
     */
    private RecyclerView currentRecyclerView;
    private int currentPosition;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field, which is why the error listener and
        // loadLocalCards check layoutReloading for null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        // Cancelling tagged requests here stops responses from reaching this fragment after it
        // leaves its activity. The null check covers a detach before initData assigned
        // application.
        if (application != null) {
            application.cancelAll("HomeCardFragment");
        }
        if (receiver != null) {
            // Unregisters the receiver from registerReceiver2; receiver is null when initData
            // never ran.
            getActivity().unregisterReceiver(receiver);
        }
        super.onDetach();
    }

    /**
     * 隐藏后显示，转换状态栏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Acts only when the fragment becomes visible again. It re-applies the status bar color
        // and full alpha on MainActivity, and only on that host.
        if (!hidden) {
            if (getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.setStatusBarColor(R.color.line0);
                mainActivity.setStatusBarAlpha(1.0F);
            }
        }
        super.onHiddenChanged(hidden);
    }

    @OnClick({R.id.iv_search, R.id.tv_reloading, R.id.iv_message})
    public void onViewClicked(View view) {
        // The three ids match those wired by the binder. Any other id is ignored.
        switch (view.getId()) {
            case R.id.iv_search://搜索
                Intent intent = new Intent(getActivity().getApplicationContext(), SearchFindActivity.class);
                // The search screen is opened with an empty query.
                intent.putExtra("searchContent", "");
                startActivity(intent);
                break;
            case R.id.tv_reloading://点击重试
                // Retry cancels outstanding requests before loading again, so an old response
                // cannot overwrite the list after the new one.
                application.cancelAll("HomeCardFragment");
                loadRecommendList(false);
                break;
            case R.id.iv_message://消息
                // Messages need a logged-in user; otherwise the login screen opens.
                if (MyApplication.initialized) {
                    startActivity(new Intent(getActivity().getApplicationContext(), MessageActivity.class));
                } else {
                    startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                }
                break;
        }
    }

    /**
     * 获取推荐列表
     */
    private void loadRecommendList(final boolean login) {
        // On a normal, non-login load with nothing shown, one DEFAULT card is displayed while the
        // request runs. A login reload keeps the current cards on screen.
        if (!login && cardList.size() == 0) {
            cardList.clear();
            CardBean defaultCard = new CardBean();
            defaultCard.setType("DEFAULT");
            cardList.add(defaultCard);
            cardAdapter.notifyDataSetChanged();
        }
        // The body is an empty object for anonymous users. The MemberAccount token is added only
        // when MyApplication.initialized is true.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            if (MyApplication.initialized) {
                jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is a POST to the recommendation endpoint. Both listeners run later on
        // Volley's response thread, after this method has already returned.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Cms/GetRecommendListV3",
                jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                handleRecommendResponse(response);
            }

            // Every key read below is required: a missing one throws JSONException, which stops
            // parsing at that point and skips the adapter update, the cache save and the loop
            // request.
            public void handleRecommendResponse(JSONObject response) {
                try {
                    System.out.println("\u83b7\u53d6getRecommendList\uff1a" + response.toString());
                    int code = response.getInt("ErrorCode");
                    // ErrorCode 0 means success. Any other code shows the server's message and the
                    // retry layout.
                    if (code == 0) {
                        JSONArray list = response.getJSONObject("Data").getJSONArray("RecommendList");
                        // The list is rebuilt from scratch on success, so cached or placeholder
                        // cards are dropped.
                        cardList.clear();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject object = list.getJSONObject(i);
                            CardBean item = new CardBean();
                            // Type selects the parsing branch and the click behavior. CardType
                            // only matters for DOC, where it separates a list card from a single
                            // card.
                            String type = object.getString("Type");
                            String cardType = object.getString("CardType");
                            item.setType(type);
                            item.setCardType(cardType);
                            JSONArray data = object.getJSONArray("Data");
                            // For the single-item types here, every entry in Data writes into the
                            // same card, so when Data has several entries the last one's values
                            // remain. An empty Data leaves the card with only its types.
                            if (type.equals("CLASS")) {
                                //课程
                                for (int k = 0; k < data.length(); k++) {
                                    JSONObject json = data.getJSONObject(k);
                                    item.setId(json.getInt("Id"));
                                    item.setPhotoUrl(json.getString("PhotoUrl"));
                                    item.setTitle(json.getString("Title"));
                                    item.setSubTitle(json.getString("SubTitle"));
                                    item.setSeeNum(json.getInt("SeeNum"));
                                    item.setAuthor(json.getString("Author"));
                                }
                            } else if (type.equals("SPECIAL")) {
                                //专场
                                for (int k = 0; k < data.length(); k++) {
                                    JSONObject json = data.getJSONObject(k);
                                    item.setId(json.getInt("Id"));
                                    item.setPhotoUrl(json.getString("PhotoUrl"));
                                    item.setTitle(json.getString("Title"));
                                    item.setSubTitle(json.getString("SubTitle"));
                                    item.setSeeNum(json.getInt("SeeNum"));
                                    item.setAuthor(json.getString("Author"));
                                    item.setSpecialCount(json.getInt("SpecialCount"));
                                }
                            } else if (type.equals("DOC")) {
                                //文章
                                if (cardType.equals("DOCLIST")) {
                                    List<CardBean.DocList> docs = new ArrayList<>();
                                    for (int k = 0; k < data.length(); k++) {
                                        JSONObject json = data.getJSONObject(k);
                                        CardBean.DocList doc = new CardBean.DocList();
                                        doc.setId(json.getInt("Id"));
                                        doc.setPhotoUrl(json.getString("PhotoUrl"));
                                        doc.setTitle(json.getString("Title"));
                                        doc.setAuthor(json.getString("Author"));
                                        doc.setUpdateTime(json.getString("UpdateTime"));
                                        doc.setType(json.getString("Type"));
                                        doc.setHitCount(json.getInt("HitCount"));
                                        docs.add(doc);
                                    }
                                    item.setListDoc(docs);
                                    // The raw JSON text is kept beside the parsed list because the
                                    // cache stores the string. loadLocalCards rebuilds the list
                                    // from it.
                                    item.setListDocString(data.toString());
                                } else {
                                    for (int k = 0; k < data.length(); k++) {
                                        JSONObject json = data.getJSONObject(k);
                                        item.setId(json.getInt("Id"));
                                        item.setPhotoUrl(json.getString("PhotoUrl"));
                                        item.setTitle(json.getString("Title"));
                                        item.setAuthor(json.getString("Author"));
                                        item.setUpdateTime(json.getString("UpdateTime"));
                                        item.setDocType(json.getString("Type"));
                                    }
                                }
                            } else if (type.equals("TOPIC")) {
                                //话题
                                for (int k = 0; k < data.length(); k++) {
                                    JSONObject json = data.getJSONObject(k);
                                    item.setId(json.getInt("Id"));
                                    item.setPhotoUrl(json.getString("PhotoUrl"));
                                    item.setTitle(json.getString("Title"));
                                    item.setSubTitle(json.getString("SubTitle"));
                                    item.setSeeNum(json.getInt("SeeNum"));
                                }
                            } else if (type.equals("REGIMEN")) {
                                //养生
                                for (int k = 0; k < data.length(); k++) {
                                    JSONObject json = data.getJSONObject(k);
                                    item.setId(json.getInt("Id"));
                                    item.setPhotoUrl(json.getString("PhotoUrl"));
                                    item.setTitle(json.getString("Title"));
                                    item.setAudioUrl(json.getString("AudioUrl"));
                                    item.setTotalTime(json.getLong("TotalTime"));
                                    item.setUpdateTime(json.getString("UpdateTime"));
                                    // A REGIMEN card carries its own playable list. Each entry is
                                    // built the same way as the RANK list, so the click handlers
                                    // treat both alike.
                                    JSONArray array = json.getJSONArray("RegimenList");
                                    List<CardBean.Info> info = new ArrayList<>();
                                    for (int m = 0; m < array.length(); m++) {
                                        JSONObject jsonObject = array.getJSONObject(m);
                                        CardBean.Info bean = new CardBean.Info();
                                        bean.setId(jsonObject.getInt("Id"));
                                        bean.setAudioUrl(jsonObject.getString("AudioUrl"));
                                        bean.setTitle(jsonObject.getString("Title"));
                                        bean.setVideoUrl(jsonObject.getString("VideoUrl"));
                                        bean.setPhotoUrl(jsonObject.getString("PhotoUrl"));
                                        bean.setTotalTime(jsonObject.getLong("TotalTime"));
                                        info.add(bean);
                                    }
                                    item.setList(info);
                                    // The raw array text is stored so loadLocalCards can rebuild
                                    // this list from the cache.
                                    item.setListInfoString(array.toString());
                                }
                            } else if (type.equals("ACTIVITY")) {
                                //公告
                                for (int k = 0; k < data.length(); k++) {
                                    JSONObject json = data.getJSONObject(k);
                                    item.setId(json.getInt("Id"));
                                    item.setPhotoUrl(json.getString("PhotoUrl"));
                                    // ACTIVITY cards take their title from ActivityTitle rather
                                    // than Title. IsEmroll is read under exactly that key.
                                    item.setTitle(json.getString("ActivityTitle"));
                                    item.setActivitySummary(json.getString("ActivitySummary"));
                                    item.setActivityDescription(json.getString("ActivityDescription"));
                                    item.setActivityAddress(json.getString("ActivityAddress"));
                                    item.setActivityUrl(json.getString("ActivityUrl"));
                                    item.setActivityOpenUrl(json.getString("ActivityOpenUrl"));
                                    item.setActivityShareUrl(json.getString("ActivityShareUrl"));
                                    item.setStartTime(json.getString("StartTime"));
                                    item.setEndTime(json.getString("EndTime"));
                                    item.setEmroll(json.getBoolean("IsEmroll"));
                                    item.setEnrollNum(json.getInt("EnrollNum"));
                                }
                            } else if (type.equals("RANK")) {
                                //排行榜
                                for (int k = 0; k < data.length(); k++) {
                                    // A RANK card fills two lists from each entry: the top-three
                                    // readers in listRank and a RegimenList in list, which
                                    // onRankClick plays.
                                    JSONObject json = data.getJSONObject(k);
                                    item.setName(json.getString("Name"));
                                    item.setReadTime(json.getLong("ReadTime"));
                                    item.setReadNum(json.getInt("ReadNum"));
                                    item.setTime(json.getString("Time"));

                                    List<CardBean.RankBean> bean = new ArrayList<>();
                                    JSONArray array = json.getJSONArray("TopThreeList");
                                    for (int m = 0; m < array.length(); m++) {
                                        CardBean.RankBean rankBean = new CardBean.RankBean();
                                        JSONObject j = array.getJSONObject(m);
                                        rankBean.setName(j.getString("Name"));
                                        rankBean.setReadTime(j.getLong("ReadTime"));
                                        bean.add(rankBean);
                                    }
                                    item.setListRank(bean);
                                    item.setListRankString(array.toString());

                                    JSONArray array1 = json.getJSONArray("RegimenList");
                                    List<CardBean.Info> info = new ArrayList<>();
                                    for (int m = 0; m < array1.length(); m++) {
                                        JSONObject jsonObject = array1.getJSONObject(m);
                                        CardBean.Info bean1 = new CardBean.Info();
                                        bean1.setId(jsonObject.getInt("Id"));
                                        bean1.setAudioUrl(jsonObject.getString("AudioUrl"));
                                        bean1.setTitle(jsonObject.getString("Title"));
                                        bean1.setVideoUrl(jsonObject.getString("VideoUrl"));
                                        bean1.setPhotoUrl(jsonObject.getString("PhotoUrl"));
                                        bean1.setTotalTime(jsonObject.getLong("TotalTime"));
                                        info.add(bean1);
                                    }
                                    item.setList(info);
                                    item.setListInfoString(array1.toString());
                                }
                            } else if (type.equals("MEMBER")) {
                                //推荐用户
                                List<AttentionBean> bean = new ArrayList<>();
                                for (int k = 0; k < data.length(); k++) {
                                    JSONObject json = data.getJSONObject(k);
                                    AttentionBean attentionBean = new AttentionBean();
                                    attentionBean.setAuthorMemberAccount(json.getString("AuthorMemberAccount"));
                                    attentionBean.setName(json.getString("Name"));
                                    attentionBean.setPhotoUrl(json.getString("PhotoUrl"));
                                    attentionBean.setIntrodution(json.getString("Introdution"));
                                    attentionBean.setAttention(json.getBoolean("IsAttention"));
                                    attentionBean.setExpert(json.getBoolean("IsExpert"));
                                    bean.add(attentionBean);
                                }
                                item.setListAttention(bean);
                                item.setListAttentionString(data.toString());
                            } else if (type.equals("TEAM")) {
                                //组队活动
                                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getActivity());
                                for (int k = 0; k < data.length(); k++) {
                                    JSONObject json = data.getJSONObject(k);
                                    // The activity id goes into the card id, which the prize
                                    // history screen later receives as activityId.
                                    item.setId(json.getInt("ActivityId"));
                                    item.setCycle(json.getInt("Cycle"));
                                    //奖品列表
                                    List<TeamActivityBean> list_team = new ArrayList<>();
                                    JSONArray array = json.getJSONArray("PrizeList");
                                    for (int m = 0; m < array.length(); m++) {
                                        TeamActivityBean bean = new TeamActivityBean();
                                        JSONObject jsonObject = array.getJSONObject(m);
                                        bean.setPrizeLev(jsonObject.getInt("PrizeLev"));
                                        bean.setPrizeName(jsonObject.getString("PrizeName"));
                                        bean.setPrizePhotoUrl(jsonObject.getString("PrizePhotoUrl"));
                                        list_team.add(bean);
                                    }
                                    item.setListTeamActivityBean(list_team);
                                    item.setListTeamActivityBeanString(array.toString());
                                    //NowTeamInfo
                                    TeamBean teamBean = new TeamBean();
                                    // NowTeamInfo and LastTeamInfo are parsed the same way. Each
                                    // is also stored as raw text for the cache.
                                    JSONObject jsonObject = json.getJSONObject("NowTeamInfo");
                                    teamBean.setTeamId(jsonObject.getInt("TeamId"));
                                    teamBean.setCycle(jsonObject.getString("Cycle"));
                                    teamBean.setCycleTime(jsonObject.getString("CycleTime"));
                                    teamBean.setExplain(jsonObject.getString("Explain"));
                                    teamBean.setLuckyDrawTime(jsonObject.getString("LuckyDrawTime"));
                                    teamBean.setType(jsonObject.getString("Type"));
                                    List<TeamBean.TeamUser> list_user = new ArrayList<>();
                                    JSONArray jsonArray = jsonObject.getJSONArray("TeamMembersList");
                                    for (int m = 0; m < jsonArray.length(); m++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(m);
                                        TeamBean.TeamUser user = new TeamBean.TeamUser();
                                        user.setName(jsonObject1.getString("Name"));
                                        user.setPhotoUrl(jsonObject1.getString("PhotoUrl"));
                                        user.setType(jsonObject1.getString("Type"));
                                        list_user.add(user);
                                    }
                                    teamBean.setList(list_user);
                                    item.setNowTeamInfo(teamBean);
                                    item.setNowTeamInfoString(jsonObject.toString());
                                    //LastTeamInfo
                                    TeamBean teamBean1 = new TeamBean();
                                    JSONObject jsonObject1 = json.getJSONObject("LastTeamInfo");
                                    teamBean1.setTeamId(jsonObject1.getInt("TeamId"));
                                    teamBean1.setCycle(jsonObject1.getString("Cycle"));
                                    teamBean1.setCycleTime(jsonObject1.getString("CycleTime"));
                                    teamBean1.setExplain(jsonObject1.getString("Explain"));
                                    teamBean1.setLuckyDrawTime(jsonObject1.getString("LuckyDrawTime"));
                                    teamBean1.setType(jsonObject1.getString("Type"));
                                    List<TeamBean.TeamUser> list_user1 = new ArrayList<>();
                                    JSONArray jsonArray1 = jsonObject1.getJSONArray("TeamMembersList");
                                    for (int m = 0; m < jsonArray1.length(); m++) {
                                        JSONObject jsonObject2 = jsonArray1.getJSONObject(m);
                                        TeamBean.TeamUser user = new TeamBean.TeamUser();
                                        user.setName(jsonObject2.getString("Name"));
                                        user.setPhotoUrl(jsonObject2.getString("PhotoUrl"));
                                        user.setType(jsonObject2.getString("Type"));
                                        list_user1.add(user);
                                    }
                                    teamBean1.setList(list_user1);
                                    item.setLastTeamInfo(teamBean1);
                                    item.setLastTeamInfoString(jsonObject1.toString());
                                    //设置目前显示的是NowTeamInfo还是LastTeamInfo
                                    if (preferenceHelper.getInt("currentLoadCycle", -1) == item.getCycle()) {
                                        item.setShowNow(true);
                                    } else if (teamBean1.getTeamId() < 0) {
                                        item.setShowNow(true);
                                    } else {
                                        item.setShowNow(false);
                                    }
                                    // The cycle just seen is stored after the comparison, so only
                                    // the first load of a new cycle can show the last team.
                                    preferenceHelper.putInt("currentLoadCycle", item.getCycle(), true);
                                }
                            }
                            // Every type is parsed before this check, so an unknown type costs
                            // parsing but never reaches the list. add(0, …) reverses server order:
                            // entries A, B, C become C, B, A.
                            if (categoryTypes.contains(type)) {
                                cardList.add(0, item);
                            }
                        }
                        // The retry layout is hidden once a successful response has been parsed,
                        // even if it produced no cards.
                        layoutReloading.setVisibility(View.GONE);
                        cardAdapter.notifyDataSetChanged();
                        // Called after notifyDataSetChanged, so the head indices and
                        // regimenPosition are set on the card objects after the adapter was told
                        // to redraw.
                        assignRandomHeads();
                        recyclerView.scrollToPosition(0);
                        // When the REGIMEN card sits at the last index, the status bar turns
                        // translucent and the floating player is hidden. Otherwise the opaque
                        // status bar comes back.
                        if (cardList.size() - 1 == regimenPosition) {
                            //将状态栏变透明
                            ((MainActivity) getActivity()).setTranslucentStatus(true);
                            ((MainActivity) getActivity()).hideFloat();
                        } else {
                            ((MainActivity) getActivity()).setTranslucentStatus(false);
                            ((MainActivity) getActivity()).initStatusBar();
                        }
                        //保存到本地
                        try {
                            // deleteAll followed by saveAll replaces the cache with exactly the
                            // list just built. An empty list leaves the cache empty. A database
                            // error is only printed and does not stop the loop request.
                            MyApplication.getInstance().getDbUtils().deleteAll(CardBean.class);
                            if (cardList.size() > 0) {
                                MyApplication.getInstance().getDbUtils().saveAll(cardList);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        // Loop recommendations are requested only after a successful
                        // recommendation response, so they are prepended to a freshly built list.
                        loadLoopRecommend();
                    } else {
                        layoutReloading.setVisibility(View.VISIBLE);
                        String msg = response.getString("ErrorMessage");
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
                , new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                System.out.println(arg0.toString());
                // The retry layout appears only when nothing real is on screen: an empty list or
                // the lone DEFAULT placeholder. Cached cards stay visible without it.
                boolean showReloading = false;
                if (cardList.size() == 0) {
                    showReloading = true;
                }
                if (cardList.size() == 1) {
                    if (cardList.get(0).getType().equals("DEFAULT")) {
                        showReloading = true;
                    }
                }
                // The view may already be unbound when a late error arrives, so layoutReloading is
                // checked for null first.
                if (layoutReloading != null) {
                    if (showReloading) {
                        layoutReloading.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        );
        // The request is tagged so the same cancelAll calls drop it.
        application.addToRequestQueue(request, "HomeCardFragment");
    }

    /**
     * Fetches loop cards and puts them in front of the existing list without clearing it. The same
     * tag applies, so a reload or onListClick can cancel it before it answers.
     */
    private void loadLoopRecommend() {
        JSONObject jsonObject = new JSONObject();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Cms/GetLoopRecommendV1",
                jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                handleLoopResponse(response);
            }

            public void handleLoopResponse(JSONObject response) {
                try {
                    System.out.println("\u83b7\u53d6getLoopRecommend\uff1a" + response.toString());
                    int code = response.getInt("ErrorCode");
                    if (code == 0) {
                        JSONArray list = response.getJSONObject("Data").getJSONArray("LoopRecommend");
                        // Cards are first collected in a separate list so they can be saved and
                        // inserted as one block.
                        List<CardBean> loopCardList = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject object = list.getJSONObject(i);
                            CardBean item = new CardBean();
                            String type = object.getString("Type");
                            String cardType = object.getString("CardType");
                            item.setType(type);
                            item.setCardType(cardType);
                            JSONArray data = object.getJSONArray("Data");
                            // Only CLASS and SPECIAL fields are read. CLASS here skips Author, and
                            // a card of any other type keeps only its types. Unlike the
                            // recommendation handler, no type is filtered out.
                            if (type.equals("CLASS")) {
                                //课程
                                for (int k = 0; k < data.length(); k++) {
                                    JSONObject json = data.getJSONObject(k);
                                    item.setId(json.getInt("Id"));
                                    item.setPhotoUrl(json.getString("PhotoUrl"));
                                    item.setTitle(json.getString("Title"));
                                    item.setSubTitle(json.getString("SubTitle"));
                                    item.setSeeNum(json.getInt("SeeNum"));
                                }
                            } else if (type.equals("SPECIAL")) {
                                //专场
                                for (int k = 0; k < data.length(); k++) {
                                    JSONObject json = data.getJSONObject(k);
                                    item.setId(json.getInt("Id"));
                                    item.setPhotoUrl(json.getString("PhotoUrl"));
                                    item.setTitle(json.getString("Title"));
                                    item.setSubTitle(json.getString("SubTitle"));
                                    item.setSeeNum(json.getInt("SeeNum"));
                                    item.setAuthor(json.getString("Author"));
                                    item.setSpecialCount(json.getInt("SpecialCount"));
                                }
                            }
                            // Inserting at index 0 reverses server order within the block, as in
                            // the recommendation handler.
                            loopCardList.add(0, item);
                        }
                        if (loopCardList.size() > 0) {
                            try {
                                // These cards are appended to the cache without deleteAll, after
                                // the recommendation handler's save, so the next cache load shows
                                // them together with the recommended cards.
                                MyApplication.getInstance().getDbUtils().saveAll(loopCardList);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            // addAll at index 0 places the block before the recommended cards,
                            // shifting their indices. assignRandomHeads then recomputes
                            // regimenPosition.
                            cardList.addAll(0, loopCardList);
                            cardAdapter.notifyDataSetChanged();
                            assignRandomHeads();
                        }
                    } else {
                        String msg = response.getString("ErrorMessage");
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
                , new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                System.out.println(arg0.toString());
            }
        }
        );
        application.addToRequestQueue(request, "HomeCardFragment");
    }

    /**
     * 换一换文章列表
     */
    private void changeDocList() {
        // Asks for a replacement document list for a DOCLIST card. The result replaces the
        // documents of the card at currentPosition and the contents of the nested list that
        // onListClick recorded.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("Type", "DOC");
            jsonObject.put("CardType", "DOCLIST");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Cms/RecommendChangeBtn",
                jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                handleChangeResponse(response);
            }

            public void handleChangeResponse(JSONObject response) {
                try {
                    System.out.println("\u6362\u4e00\u6362\uff1a" + response.toString());
                    int code = response.getInt("ErrorCode");
                    if (code == 0) {
                        // The card is read by index when the response arrives, so it is whichever
                        // card holds currentPosition in the list at that moment.
                        CardBean cardBean = cardList.get(currentPosition);
                        JSONArray list = response.getJSONObject("Data").getJSONArray("Data");
                        List<CardBean.DocList> item_list = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject json = list.getJSONObject(i);
                            CardBean.DocList item = new CardBean.DocList();
                            item.setId(json.getInt("Id"));
                            item.setPhotoUrl(json.getString("PhotoUrl"));
                            item.setTitle(json.getString("Title"));
                            item.setAuthor(json.getString("Author"));
                            item.setUpdateTime(json.getString("UpdateTime"));
                            item.setType(json.getString("Type"));
                            item.setHitCount(json.getInt("HitCount"));
                            item_list.add(item);
                        }
                        // An empty reply keeps the old documents. A non-empty one replaces them on
                        // the card and in the nested adapter, which the cast requires to be a
                        // DocAdapter.
                        if (item_list.size() > 0) {
                            cardBean.setListDoc(item_list);
                            ((DocAdapter) currentRecyclerView.getAdapter()).setDocs(item_list);
                            currentRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    } else {
                        String msg = response.getString("ErrorMessage");
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
                , new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                System.out.println(arg0.toString());
            }
        }
        );
        application.addToRequestQueue(request, "HomeCardFragment");
    }

    /**
     * 从本地加载
     */
    private void loadLocalCards() {
        // Runs only while nothing is shown, so it never overwrites cards that are already in the
        // list.
        if (cardList.size() <= 0) {
            try {
                // Creating the table first lets findAll work on a first run, when nothing has been
                // saved yet.
                MyApplication.getInstance().getDbUtils().createTableIfNotExist(CardBean.class);
                List<CardBean> list = MyApplication.getInstance().getDbUtils().findAll(Selector.from(CardBean.class));
                // A null result is treated as an empty cache, which leaves cardList empty and lets
                // loadRecommendList add the placeholder.
                if (list == null) {
                    list = new ArrayList<>();
                }
                //构建list
                for (int i = 0; i < list.size(); i++) {
                    CardBean bean = list.get(i);
                    //养生的list
                    try {
                        JSONArray array = new JSONArray(bean.getListInfoString());
                        List<CardBean.Info> bean_info = new ArrayList<>();
                        for (int m = 0; m < array.length(); m++) {
                            JSONObject jsonObject = array.getJSONObject(m);
                            CardBean.Info bean1 = new CardBean.Info();
                            bean1.setId(jsonObject.getInt("Id"));
                            bean1.setAudioUrl(jsonObject.getString("AudioUrl"));
                            bean1.setTitle(jsonObject.getString("Title"));
                            bean1.setVideoUrl(jsonObject.getString("VideoUrl"));
                            bean1.setPhotoUrl(jsonObject.getString("PhotoUrl"));
                            bean1.setTotalTime(jsonObject.getLong("TotalTime"));
                            bean_info.add(bean1);
                        }
                        bean.setList(bean_info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //排行的list
                    try {
                        // A missing rank string is turned into an empty array, so such a card ends
                        // with an empty listRank rather than an exception.
                        if (bean.getListRankString() == null) bean.setListRankString("[]");
                        JSONArray array = new JSONArray(bean.getListRankString());
                        List<CardBean.RankBean> bean_rank = new ArrayList<>();
                        for (int m = 0; m < array.length(); m++) {
                            CardBean.RankBean rankBean = new CardBean.RankBean();
                            JSONObject j = array.getJSONObject(m);
                            rankBean.setName(j.getString("Name"));
                            rankBean.setReadTime(j.getLong("ReadTime"));
                            bean_rank.add(rankBean);
                        }
                        bean.setListRank(bean_rank);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //文章数组
                    try {
                        JSONArray array = new JSONArray(bean.getListDocString());
                        List<CardBean.DocList> bean_doc = new ArrayList<>();
                        for (int m = 0; m < array.length(); m++) {
                            JSONObject json = array.getJSONObject(m);
                            CardBean.DocList item = new CardBean.DocList();
                            item.setId(json.getInt("Id"));
                            item.setPhotoUrl(json.getString("PhotoUrl"));
                            item.setTitle(json.getString("Title"));
                            item.setAuthor(json.getString("Author"));
                            item.setUpdateTime(json.getString("UpdateTime"));
                            item.setType(json.getString("Type"));
                            item.setHitCount(json.getInt("HitCount"));
                            bean_doc.add(item);
                        }
                        bean.setListDoc(bean_doc);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //关注的
                    try {
                        JSONArray array = new JSONArray(bean.getListAttentionString());
                        List<AttentionBean> list_attention = new ArrayList<>();
                        for (int m = 0; m < array.length(); m++) {
                            JSONObject j = array.getJSONObject(m);
                            AttentionBean bean1 = new AttentionBean();
                            bean1.setAuthorMemberAccount(j.getString("AuthorMemberAccount"));
                            bean1.setName(j.getString("Name"));
                            bean1.setPhotoUrl(j.getString("PhotoUrl"));
                            bean1.setIntrodution(j.getString("Introdution"));
                            bean1.setAttention(j.getBoolean("IsAttention"));
                            bean1.setExpert(j.getBoolean("IsExpert"));
                            list_attention.add(bean1);
                        }
                        bean.setListAttention(list_attention);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //组队奖品列表
                    try {
                        // The prize list and both team infos are rebuilt the same way as in the
                        // recommendation handler, from the strings it stored.
                        List<TeamActivityBean> list_team = new ArrayList<>();
                        JSONArray array = new JSONArray(bean.getListTeamActivityBeanString());
                        for (int m = 0; m < array.length(); m++) {
                            TeamActivityBean bean1 = new TeamActivityBean();
                            JSONObject jsonObject = array.getJSONObject(m);
                            bean1.setPrizeLev(jsonObject.getInt("PrizeLev"));
                            bean1.setPrizeName(jsonObject.getString("PrizeName"));
                            bean1.setPrizePhotoUrl(jsonObject.getString("PrizePhotoUrl"));
                            list_team.add(bean1);
                        }
                        bean.setListTeamActivityBean(list_team);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //NowTeamInfo
                    try {
                        TeamBean teamBean = new TeamBean();
                        JSONObject jsonObject = new JSONObject(bean.getNowTeamInfoString());
                        teamBean.setTeamId(jsonObject.getInt("TeamId"));
                        teamBean.setCycle(jsonObject.getString("Cycle"));
                        teamBean.setCycleTime(jsonObject.getString("CycleTime"));
                        teamBean.setExplain(jsonObject.getString("Explain"));
                        teamBean.setLuckyDrawTime(jsonObject.getString("LuckyDrawTime"));
                        teamBean.setType(jsonObject.getString("Type"));
                        List<TeamBean.TeamUser> list_user = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("TeamMembersList");
                        for (int m = 0; m < jsonArray.length(); m++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(m);
                            TeamBean.TeamUser user = new TeamBean.TeamUser();
                            user.setName(jsonObject1.getString("Name"));
                            user.setPhotoUrl(jsonObject1.getString("PhotoUrl"));
                            user.setType(jsonObject1.getString("Type"));
                            list_user.add(user);
                        }
                        teamBean.setList(list_user);
                        bean.setNowTeamInfo(teamBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //LastTeamInfo
                    try {
                        TeamBean teamBean1 = new TeamBean();
                        JSONObject jsonObject = new JSONObject(bean.getLastTeamInfoString());
                        teamBean1.setTeamId(jsonObject.getInt("TeamId"));
                        teamBean1.setCycle(jsonObject.getString("Cycle"));
                        teamBean1.setCycleTime(jsonObject.getString("CycleTime"));
                        teamBean1.setExplain(jsonObject.getString("Explain"));
                        teamBean1.setLuckyDrawTime(jsonObject.getString("LuckyDrawTime"));
                        teamBean1.setType(jsonObject.getString("Type"));
                        List<TeamBean.TeamUser> list_user1 = new ArrayList<>();
                        JSONArray jsonArray1 = jsonObject.getJSONArray("TeamMembersList");
                        for (int m = 0; m < jsonArray1.length(); m++) {
                            JSONObject jsonObject2 = jsonArray1.getJSONObject(m);
                            TeamBean.TeamUser user = new TeamBean.TeamUser();
                            user.setName(jsonObject2.getString("Name"));
                            user.setPhotoUrl(jsonObject2.getString("PhotoUrl"));
                            user.setType(jsonObject2.getString("Type"));
                            list_user1.add(user);
                        }
                        teamBean1.setList(list_user1);
                        bean.setLastTeamInfo(teamBean1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //清空，添加
                cardList.clear();
                for (int i = 0; i < list.size(); i++) {
                    // Inserting at index 0 reverses the order findAll returned.
                    cardList.add(0, list.get(i));
                }
                cardAdapter.notifyDataSetChanged();
                //随机生成头像
                assignRandomHeads();
                //是否加载网络失败隐藏布局
                if (cardList != null && cardList.size() > 1) {
                    if (layoutReloading != null) {
                        layoutReloading.setVisibility(View.GONE);
                    }
                }
                if (cardList != null && cardList.size() == 1) {
                    if (cardList.get(0).getType().equals("DEFAULT")) {
                        if (layoutReloading != null) {
                            layoutReloading.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    //初始化头像 随机数0-24
    private void assignRandomHeads() {
        // Every card is scanned, so regimenPosition ends at the highest REGIMEN index. It is not
        // reset when no REGIMEN card is present.
        for (int i = 0; i < cardList.size(); i++) {
            if (cardList.get(i).getType().equals("REGIMEN")) {
                regimenPosition = i;
            }
            // Only CLASS and SPECIAL cards get heads. Each gets a fresh list of distinct indices
            // in 0..24, one per viewer up to five.
            if (cardList.get(i).getType().equals("CLASS") || cardList.get(i).getType().equals("SPECIAL")) {
                List<Integer> list = new ArrayList<>();
                // Each step adds one more index when seeNum exceeds its threshold. For example,
                // seeNum 3 passes the checks for 0, 1 and 2 and yields three distinct values such
                // as [7, 19, 2]. seeNum 0 or less yields an empty list.
                if (cardList.get(i).getSeeNum() > 0) {
                    Random random = new Random();
                    int a = random.nextInt(25);
                    // Redrawing until the value is new ends quickly, because at most four of the
                    // 25 values are taken when a draw happens.
                    while (list.contains(a)) {
                        a = random.nextInt(25);
                    }
                    list.add(a);
                }
                if (cardList.get(i).getSeeNum() > 1) {
                    Random random = new Random();
                    int a = random.nextInt(25);
                    while (list.contains(a)) {
                        a = random.nextInt(25);
                    }
                    list.add(a);
                }
                if (cardList.get(i).getSeeNum() > 2) {
                    Random random = new Random();
                    int a = random.nextInt(25);
                    while (list.contains(a)) {
                        a = random.nextInt(25);
                    }
                    list.add(a);
                }
                if (cardList.get(i).getSeeNum() > 3) {
                    Random random = new Random();
                    int a = random.nextInt(25);
                    while (list.contains(a)) {
                        a = random.nextInt(25);
                    }
                    list.add(a);
                }
                if (cardList.get(i).getSeeNum() > 4) {
                    Random random = new Random();
                    int a = random.nextInt(25);
                    while (list.contains(a)) {
                        a = random.nextInt(25);
                    }
                    list.add(a);
                }
                // The list is replaced on each call, so heads change every time the cards are
                // rebuilt or extended.
                cardList.get(i).setListHead(list);
            }
        }
    }

    private void registerReceiver2() {
        // Listens for the app's home-refresh action. Senders choose the work through the int extra
        // type, which onReceive reads.
        IntentFilter filter = new IntentFilter("Broadcast_reflash_home");
        // Maximum priority puts this receiver first among receivers with lower priority when the
        // broadcast is delivered in order.
        filter.setPriority(Integer.MAX_VALUE);
        receiver = new CardReceiver();
        // Registration goes through AppUtils; onDetach unregisters the same instance through the
        // activity.
        AppUtils.registerAppReceiver(getActivity(), receiver, filter);
    }

    /**
     * 接受消息监听器
     */
    private class CardReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing type defaults to 0, which matches neither branch, so the broadcast is
            // ignored.
            int type = intent.getIntExtra("type", 0);
            // Type 1 reloads the cards as a logged-in user: pending requests are cancelled, the
            // token is sent and no placeholder is inserted. The null check skips this before
            // initData has run.
            if (type == 1) {
                if (application != null) {
                    application.cancelAll("HomeCardFragment");
                    loadRecommendList(true);
                }
            } else if (type == 2) {
                //刷新首页消息圆点，type==2，hasUnReadMsg是否有未读消息
                boolean hasUnReadMsg = intent.getBooleanExtra("hasUnReadMsg", false);
                // Type 2 only toggles the dot; INVISIBLE keeps its space in the layout. A missing
                // hasUnReadMsg extra counts as false and hides the dot.
                if (hasUnReadMsg) {
                    ivCircle.setVisibility(View.VISIBLE);
                } else {
                    ivCircle.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
