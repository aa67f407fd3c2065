/*
 * Runs a search screen: a text box, saved history and server hot terms shown as tags, and a
 * two-tab ViewPager whose fragments show results, plus a bottom share sheet. searchContent holds
 * the current term; it comes from the intent, a restored MobLink scene, the search button or a
 * tapped tag. doSearch then saves it to the local history table, swaps to the results panel and
 * passes it to the visible tab. Pull-to-refresh and load-more go to the current page's fragment.
 * setShareData fills the share fields that the share methods read, and requests tagged
 * SearchFindActivity are cancelled on destroy and scene restore.
 */
package com.prileto.lifetaste.activity.find;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgaindicator.BGAFixedIndicator;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.WelcomeActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.HistoryGussBean;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.TagsLayout;
import com.prileto.lifetaste.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFindActivity extends BaseAppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, SceneRestorable, WbShareCallback {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.iv_clear)
    ImageView ivClear;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.indicator)
    BGAFixedIndicator indicator;
    @Bind(R.id.vp_viewpager_content)
    ViewPager mContentVp;
    @Bind(R.id.refreshLayout)
    BGARefreshLayout mRefreshLayout;
    @Bind(R.id.iv_clear_history)
    ImageView ivClearHistory;
    @Bind(R.id.layout_history)
    LinearLayout layoutHistory;
    @Bind(R.id.tags_layout_history)
    TagsLayout tagsLayoutHistory;
    @Bind(R.id.tags_layout_hot)
    TagsLayout tagsLayoutHot;
    @Bind(R.id.layout0)
    LinearLayout layout0;
    @Bind(R.id.layout1)
    LinearLayout layout1;
    @Bind(R.id.layout_header)
    LinearLayout layoutHeader;
    @Bind(R.id.view_top_share)
    View viewTopShare;
    @Bind(R.id.layout_share_wx_moments)
    LinearLayout layoutShareWxMoments;
    @Bind(R.id.layout_share_wx)
    LinearLayout layoutShareWx;
    @Bind(R.id.layout_share_qq)
    LinearLayout layoutShareQq;
    @Bind(R.id.layout_share_qq_zone)
    LinearLayout layoutShareQqZone;
    @Bind(R.id.layout_sina)
    LinearLayout layoutSina;
    @Bind(R.id.layout_invitation)
    LinearLayout layoutInvitation;
    @Bind(R.id.tv_cancel_share)
    TextView tvCancelShare;
    @Bind(R.id.layout_bottom_share)
    LinearLayout layoutBottomShare;
    @Bind(R.id.layout_share_show)
    LinearLayout layoutShareShow;
    @Bind(R.id.layout_card)
    RelativeLayout layoutCard;
    @Bind(R.id.iv_circle)
    ImageView ivCircle;

    /**
     * Shown by loadHotSearch and dismissed in both of its callbacks.
     */
    private LoadingDialog loadingDialog;
    /**
     * titles and fragments are parallel arrays indexed by page; getCount uses titles.length, so
     * both must keep the same length.
     */
    private String[] titles;
    private Fragment[] fragments;
    /**
     * These start as the instances created in initData but are replaced in instantiateItem by the
     * fragments actually attached, so calls reach the live pages after the FragmentManager
     * restores them.
     */
    private SearchDoctorSayFragment doctorSayFragment;
    private SearchClassFragment classFragment;
    private SearchDoctorFragment doctorFragment;
    /**
     * Both lists only hold the terms rendered as tags; the loaders append to them, so a reload
     * must clear first.
     */
    List<HistoryGussBean> hotList;
    List<HistoryGussBean> historyList;
    /**
     * Kept as "" rather than null wherever it is reset, so it can be passed to the fragments and
     * compared without a null check.
     */
    private String searchContent = "";

    private MyApplication app;
    private PreferenceHelper prefs;

    /**
     * 微信接口
     */
    private IWXAPI wxApi;
    /**
     * qq
     */
    public static Tencent qqApi;
    /**
     * 微博
     */
    private WbShareHandler weiboHandler;

    //share
    private String shareTitle = "";
    /**
     * The share fields are overwritten together by setShareData and read later by the share
     * methods; their "" defaults make the equals("") checks pick the fallback download page and
     * bundled image.
     */
    private String shareSummary = "";
    private String shareUrl = "";
    private String shareImage = "";
    private String cardUrl = "";
    /**
     * objectId and objectType are passed to CreateCardActivity and sent with
     * AppUtils.reportShareObject after a successful QQ or Weibo share.
     */
    private int objectId;
    private String objectType;
    /**
     * True while a hide animation runs, so a second hideShareLayer call, such as back pressed
     * during cancel, does nothing until the 500 ms delay resets it.
     */
    private boolean hiding = false;

    /**
     * Umeng MobclickAgent session timing; onResume and onPause must stay paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Returns "" instead of null, so callers can use the term directly.
     */
    public String getSearchContent() {
        if (searchContent == null) {
            searchContent = "";
        }
        return searchContent;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_search_find);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    /**
     * The order of steps matters: the fragments exist before the adapter is set, the lists are
     * created before loadHistory appends to them, and a term from the intent is searched before
     * the hot terms are requested.
     */
    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        app = (MyApplication) getApplication();
        prefs = PreferenceHelper.getInstance(getApplicationContext());
        weiboHandler = new WbShareHandler(this);
        weiboHandler.registerApp();
        weiboHandler.setProgressColor(0xff33b5e5);

        mRefreshLayout.setDelegate(this);
        // The true argument turns on the refresh layout's load-more footer, which is what makes
        // onBGARefreshLayoutBeginLoadingMore get called.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(app, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        // Fragment 数组
        fragments = new Fragment[2];
        doctorSayFragment = new SearchDoctorSayFragment();
        classFragment = new SearchClassFragment();
        fragments[0] = doctorSayFragment;
        fragments[1] = classFragment;

        // 栏目标题数据
        titles = new String[2];
        titles[0] = "太医说";
        titles[1] = "课程";

        // 设置内容界面的适配器
        mContentVp.setAdapter(new ContentPagerAdapter(getSupportFragmentManager()));
        indicator.a(0, mContentVp);

        // loadHistory calls historyList.addAll, so these lists must exist before it runs.
        historyList = new ArrayList<HistoryGussBean>();
        hotList = new ArrayList<HistoryGussBean>();
        loadHistory();

        // getStringExtra returns null when the extra is missing; the else branch turns that into
        // "", so no search runs and only hot terms load.
        searchContent = getIntent().getStringExtra("searchContent");
        if (searchContent != null && !searchContent.equals("")) {
            etContent.setText(searchContent);
            tvSearch.setTextColor(ContextCompat.getColor(this, R.color.text_blue));
            doSearch();
        } else {
            searchContent = "";
        }
        loadHotSearch();
    }

    /**
     * Reads every saved term ordered by time descending; time holds System.currentTimeMillis() as
     * text, so the most recent search comes first. Results are appended, so callers that reload
     * clear historyList first. On a database error the exception is printed and the list keeps
     * what it had. An empty list hides the whole history section.
     */
    private void loadHistory() {
        try {
            MyApplication.getInstance().getDbUtils().createTableIfNotExist(HistoryGussBean.class);
            List<HistoryGussBean> result = MyApplication.getInstance().getDbUtils().findAll(Selector.from(HistoryGussBean.class).orderBy("time", true));
            if (result != null) {
                historyList.addAll(result);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (historyList != null && historyList.size() != 0) {
            layoutHistory.setVisibility(View.VISIBLE);
            tagsLayoutHistory.setVisibility(View.VISIBLE);
            fillHistoryTags();
        } else {
            layoutHistory.setVisibility(View.GONE);
            tagsLayoutHistory.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        // Only afterTextChanged has work to do. Text counts as empty once spaces are removed, so "
        // " turns the button grey. Empty text also returns to the history panel and reloads
        // history, which shows terms saved by recent searches.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().replace(" ", "").length() > 0) {
                    tvSearch.setTextColor(ContextCompat.getColor(SearchFindActivity.this, R.color.text_blue));
                } else {
                    tvSearch.setTextColor(ContextCompat.getColor(SearchFindActivity.this, R.color.textColor9));
                    layout0.setVisibility(View.VISIBLE);
                    layout1.setVisibility(View.GONE);
                    // Cleared first because loadHistory appends; without this every reload would
                    // duplicate the tags.
                    historyList.clear();
                    loadHistory();
                }
            }
        });
        mContentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Passes the current term to the page just shown, even when it is "", and logs a Umeng
            // event for that page. Page 0 uses setKeyword and page 1 uses search.
            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    doctorSayFragment.setKeyword(searchContent);
                    MobclickAgent.onEvent(getApplicationContext(), "SearchDoctorSayFragment");
                } else if (i == 1) {
                    classFragment.search(searchContent);
                    MobclickAgent.onEvent(getApplicationContext(), "SearchClassFragment");
                } else {
                    doctorFragment.setKeyword(searchContent);
                    MobclickAgent.onEvent(getApplicationContext(), "SearchDoctorFragment");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        try {
            // If the scene has no searchContent entry, toString on the missing value throws, the
            // catch sets "" and only hot terms reload.
            searchContent = scene.params.get("searchContent").toString();
        } catch (Exception e) {
            searchContent = "";
            e.printStackTrace();
        }
        // Requests tagged with this class name are cancelled before the restored term is searched.
        // This includes a hot-term request that is still pending, so hot terms are requested again.
        app.cancelAll("SearchFindActivity");
        hotList.clear();
        loadHotSearch();
        if (searchContent != null && !searchContent.equals("")) {
            etContent.setText(searchContent);
            tvSearch.setTextColor(ContextCompat.getColor(SearchFindActivity.this, R.color.text_blue));
            doSearch();
        } else {
            searchContent = "";
        }
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    /**
     * Back first closes an open share sheet. Otherwise it finishes this screen and calls
     * WelcomeActivity.start.
     */
    @Override
    public void onBackPressed() {
        if (layoutShareShow.getVisibility() == View.VISIBLE) {
            hideShareLayer();
        } else {
            finish();
            WelcomeActivity.start(this);
        }
    }

    /**
     * app is set in initData, so the null check covers a destroy before initData ran. Cancelling
     * by tag stops pending hot-term responses from touching views after destroy.
     */
    @Override
    protected void onDestroy() {
        if (app != null) {
            app.cancelAll("SearchFindActivity");
        }
        super.onDestroy();
    }

    /**
     * 内容界面适配器
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {
        /**
         * FragmentPagerAdapter keeps each page attached once created, so both fragments keep their
         * results while the user switches tabs.
         */
        private ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        /**
         * super.instantiateItem may return a fragment that the FragmentManager already holds
         * rather than fragments[position], for example after recreation. Storing it in the array
         * and the typed fields keeps later calls on the fragment that is shown. With two pages,
         * any position other than 0 is the class tab.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            if (position == 0) {
                doctorSayFragment = (SearchDoctorSayFragment) fragment;
            } else {
                classFragment = (SearchClassFragment) fragment;
            }
            return fragment;
        }

        /**
         * Two pages, from the length of titles.
         */
        @Override
        public int getCount() {
            return titles.length;
        }
    }

    /**
     * Each fragment owns its own data, so a pull-to-refresh is handed to the fragment of the page
     * currently shown.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        switch (mContentVp.getCurrentItem()) {
            case 0: {
                doctorSayFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
            }
            case 1: {
                classFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
            }
            case 2: {
                doctorFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
            }
        }
    }

    /**
     * Returns the fragment's answer; false tells the refresh layout that nothing more is being
     * loaded.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        switch (mContentVp.getCurrentItem()) {
            case 0: {
                return doctorSayFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
            }
            case 1: {
                return classFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
            }
            case 2: {
                return doctorFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
            }
            default: {
                return false;
            }
        }
    }

    /**
     * endRefreshing closes the pull-to-refresh header.
     */
    public void endRefreshing() {
        mRefreshLayout.endRefreshing();
    }

    /**
     * Calls endLoadingMore, closing the load-more footer; it does not start a refresh.
     */
    public void beginRefreshing() {
        mRefreshLayout.endLoadingMore();
    }

    @OnClick({R.id.iv_back, R.id.layout_card, R.id.iv_clear, R.id.tv_cancel_share, R.id.iv_clear_history, R.id.tv_search, R.id.view_top_share, R.id.layout_share_wx_moments, R.id.layout_share_wx,
            R.id.layout_share_qq, R.id.layout_share_qq_zone, R.id.layout_sina, R.id.layout_invitation, R.id.layout_bottom_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_clear:
                // Setting "" fires afterTextChanged, which returns to the history panel and
                // reloads history.
                etContent.setText("");
                break;
            // Clears history in memory, on screen and in the database; a database error leaves the
            // rows stored while the tags are gone until the next reload.
            case R.id.iv_clear_history:
                historyList.clear();
                tagsLayoutHistory.removeAllViews();
                layoutHistory.setVisibility(View.GONE);
                tagsLayoutHistory.setVisibility(View.GONE);
                try {
                    MyApplication.getInstance().getDbUtils().deleteAll(HistoryGussBean.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_search:
                // The term is searched with every space removed, so typing "green tea" searches
                // "greentea". Whitespace-only input does nothing.
                if (!StringUtils.isEmpty(etContent.getText().toString().replace(" ", ""))) {
                    InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                    if (imm != null) {
                        // Hides the soft keyboard before the results appear.
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    searchContent = etContent.getText().toString().replace(" ", "");
                    doSearch();
                }
                break;
            case R.id.view_top_share:
                hideShareLayer();
                break;
            // setShareData makes the card button INVISIBLE when there is no card URL or the type
            // does not allow a card; this check keeps such a button from opening
            // CreateCardActivity.
            case R.id.layout_card:
                if (layoutCard.getVisibility() != View.INVISIBLE) {
                    // Saving showCardCircle as true marks the hint dot as seen, so setShareData
                    // keeps ivCircle hidden from then on.
                    prefs.putBoolean("showCardCircle", true, true);
                    ivCircle.setVisibility(View.GONE);
                    MobclickAgent.onEvent(this, "create_card");
                    Intent cardIntent = new Intent(this, CreateCardActivity.class);
                    cardIntent.putExtra("cardUrl", cardUrl);
                    cardIntent.putExtra("objectId", objectId);
                    cardIntent.putExtra("objectType", objectType);
                    startActivity(cardIntent);
                }
                break;
            case R.id.tv_cancel_share:
                hideShareLayer();
                break;
            // registerWeChat must run first because shareToWeChat sends through the wxApi it
            // creates.
            case R.id.layout_share_wx_moments:
                MobclickAgent.onEvent(this, "wx_moments");
                registerWeChat();
                shareToWeChat(true);
                break;
            case R.id.layout_share_wx:
                MobclickAgent.onEvent(this, "wx");
                registerWeChat();
                shareToWeChat(false);
                break;
            // initQq must run first because both QQ share methods call qqApi.
            case R.id.layout_share_qq:
                MobclickAgent.onEvent(this, "qq");
                initQq();
                shareQqMessage();
                break;
            case R.id.layout_share_qq_zone:
                MobclickAgent.onEvent(this, "qq_zone");
                initQq();
                shareQqZone();
                break;
            case R.id.layout_sina:
                MobclickAgent.onEvent(this, "sina");
                // Shares both text and image to Weibo.
                shareToWeibo(true, true);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the history tags from historyList. Each tag stores its text as the view tag, so the
     * click handler reads the term from the clicked view. A tap fills the box, which turns the
     * search button blue through afterTextChanged, and then searches that term.
     */
    private void fillHistoryTags() {
        tagsLayoutHistory.removeAllViews();
        for (int i = 0; i < historyList.size(); i++) {
            View tagView = View.inflate(this, R.layout.item_find_history, null);
            LinearLayout tagLayout = (LinearLayout) tagView.findViewById(R.id.layout_tag);
            ImageView ivTag = (ImageView) tagView.findViewById(R.id.iv_tag);
            TextView tvContent = (TextView) tagView.findViewById(R.id.tv_text);
            ivTag.setVisibility(View.GONE);

            tagLayout.setTag(historyList.get(i).getText());
            tvContent.setText(historyList.get(i).getText());
            //添加点击事件
            tagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etContent.setText(v.getTag().toString());
                    searchContent = v.getTag().toString();
                    doSearch();
                }
            });
            // TagsLayout is given margin layout params for each tag.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tagsLayoutHistory.addView(tagView, lp);
        }
    }

    private void fillHotTags() {
        tagsLayoutHot.removeAllViews();
        for (int i = 0; i < hotList.size(); i++) {
            View tagView = View.inflate(this, R.layout.item_find_history, null);
            LinearLayout tagLayout = (LinearLayout) tagView.findViewById(R.id.layout_tag);
            ImageView ivTag = (ImageView) tagView.findViewById(R.id.iv_tag);
            TextView tvContent = (TextView) tagView.findViewById(R.id.tv_text);
            // Only the first two hot terms show the iv_tag icon; with five terms, items 0 and 1
            // show it and 2 to 4 hide it.
            if (i == 0 || i == 1) {
                ivTag.setVisibility(View.VISIBLE);
            } else {
                ivTag.setVisibility(View.GONE);
            }
            //设置内容
            tagLayout.setTag(hotList.get(i).getText());
            tvContent.setText(hotList.get(i).getText());
            //添加点击事件
            tagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etContent.setText(v.getTag().toString());
                    searchContent = v.getTag().toString();
                    doSearch();
                }
            });
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tagsLayoutHot.addView(tagView, lp);
        }
    }

    /**
     * Requests page 1 with 10 hot terms. The dialog shown here is dismissed in both the success
     * and the error callback. Results are appended to hotList, so a caller that reloads must
     * clear the list before calling. The request is tagged so it can be cancelled.
     */
    private void loadHotSearch() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // data stays null only if a put throws, and then the request is sent with no body.
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("PageIndex", 1);
            data.put("PageSize", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String url = "http://app.example/api/Search/GetHotSearchList";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, data,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("获取热门：" + response.toString());
                            // The dialog is dismissed before parsing, so it closes even when the
                            // JSON has an unexpected shape and the catch below runs.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // ErrorCode 0 means success and the Data.HotSearchList strings become
                            // tags; any other code shows the server's ErrorMessage as a toast.
                            int errorCode = response.getInt("ErrorCode");
                            if (errorCode == 0) {
                                JSONArray jsonArray = response.getJSONObject("Data").getJSONArray("HotSearchList");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HistoryGussBean bean = new HistoryGussBean();
                                    bean.setText(jsonArray.getString(i));
                                    hotList.add(bean);
                                }
                                fillHotTags();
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
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        // The tag lets onDestroy and onReturnSceneData cancel this request.
        app.addToRequestQueue(request, "SearchFindActivity");
    }

    /**
     * Upserts the term into history. An existing row with the same text only gets a new time, so
     * searching "tea" twice leaves one row that now sorts first; a new term is inserted. It then
     * shows the results panel and passes the term to the current tab. The history tags are not
     * redrawn here; they reload when the text box is emptied.
     */
    private void doSearch() {
        //把搜索词存入数据库
        try {
            MyApplication.getInstance().getDbUtils().createTableIfNotExist(HistoryGussBean.class);
            HistoryGussBean historyGussBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(HistoryGussBean.class).where("text", "=", searchContent));
            if (historyGussBean != null) {
                historyGussBean.setTime(System.currentTimeMillis() + "");
                MyApplication.getInstance().getDbUtils().update(historyGussBean, "time");
            } else {
                HistoryGussBean bean = new HistoryGussBean();
                bean.setText(searchContent);
                bean.setTime(System.currentTimeMillis() + "");
                MyApplication.getInstance().getDbUtils().saveBindingId(bean);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        layout0.setVisibility(View.GONE);
        layout1.setVisibility(View.VISIBLE);
        if (mContentVp.getCurrentItem() == 0) {
            doctorSayFragment.setKeyword(searchContent);
        } else if (mContentVp.getCurrentItem() == 1) {
            classFragment.search(searchContent);
        } else if (mContentVp.getCurrentItem() == 2) {
            doctorFragment.setKeyword(searchContent);
        }

    }

    /**
     * share
     */
    public void setShareData(String _cardUrl, int _objectId, String _objectType, String _title, String _summary, String _url, String _image) {
        // Stores all share values, decides whether the card button and its hint dot show, and then
        // opens the sheet.
        objectId = _objectId;
        objectType = _objectType;
        shareTitle = _title;
        shareSummary = _summary;
        shareUrl = _url;
        shareImage = _image;
        cardUrl = _cardUrl;
        // Only NEWSLIST, VIDEOLIST and REGIMEN objects can offer a card, and only with a non-empty
        // cardUrl. VIDEOLIST with cardUrl "" gets an INVISIBLE button. INVISIBLE rather than GONE
        // keeps the button's space in the sheet.
        if (objectType.equals("NEWSLIST") || objectType.equals("VIDEOLIST") || objectType.equals("REGIMEN")) {
            if (cardUrl == null || cardUrl.equals("")) {
                layoutCard.setVisibility(View.INVISIBLE);
            } else {
                layoutCard.setVisibility(View.VISIBLE);
            }
            if (!prefs.getBoolean("showCardCircle", false)) {
                ivCircle.setVisibility(View.VISIBLE);
            } else {
                ivCircle.setVisibility(View.GONE);
            }
        } else {
            layoutCard.setVisibility(View.INVISIBLE);
        }
        showShareLayer();
    }

    /**
     * Slides the panel up from one full height below its place to its place in 500 ms. Visibility
     * is set right after the animation starts, so the sheet appears already moving.
     */
    private void showShareLayer() {
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(500);
        anim.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator));
        layoutBottomShare.startAnimation(anim);//开始动画
        layoutShareShow.setVisibility(View.VISIBLE);
    }

    /**
     * Runs the reverse slide and hides the sheet only after the same 500 ms. Hiding at once would
     * cut the animation off, since a GONE view is not drawn.
     */
    private void hideShareLayer() {
        if (!hiding) {
            hiding = true;
            TranslateAnimation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            anim.setDuration(500);
            anim.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator));
            layoutBottomShare.startAnimation(anim);
            layoutBottomShare.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hiding = false;
                    layoutShareShow.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    //微信相关
    private void registerWeChat() {
        // A new API object is made on each call. Without the WeChat client installed, only a toast
        // shows and registration is skipped.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(SearchFindActivity.this, "您还未安装微信客户端!", Toast.LENGTH_SHORT).show();
        } else {
            // 将该app注册到微信
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    //QQ相关
    private void initQq() {
        // Created once and kept in the static field, so later shares and other instances reuse it.
        if (qqApi == null) {
            qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
    }

    /**
     * Passed to both QQ share calls and to onActivityResult. Only onComplete acts: it reports the
     * shared object and shows a toast.
     */
    IUiListener qqListener = new IUiListener() {

        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object response) {
            AppUtils.reportShareObject(app, "SearchFindActivity", objectId, objectType);
            Toast.makeText(SearchFindActivity.this, "分享完成", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {

        }
    };

    /**
     * The QQ SDK returns share results through activity results, so they are forwarded here to
     * qqListener. For the request code checked below, the listed result codes are also passed to
     * handleResultData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, qqListener);
            }
        }
    }

    /**
     * 微信分享
     */
    private void shareToWeChat(final boolean circleOfFriends) {
        // Runs on a background thread because the thumbnail may be downloaded, and Android forbids
        // network access on the main thread. objectId and objectType are placed in
        // WXEntryActivity's static fields before sending.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXEntryActivity.action = "share";
                WXEntryActivity.pendingShareType = objectId;
                WXEntryActivity.pendingShareUrl = objectType;
                try {
                    WXWebpageObject localWXWebpageObject = new WXWebpageObject();
                    localWXWebpageObject.webpageUrl = shareUrl;
                    // An empty share URL falls back to the download page.
                    if (shareUrl.equals("")) {
                        localWXWebpageObject.webpageUrl = "http://share.example/Download.html";
                    }
                    // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
                    localWXMediaMessage.title = shareTitle;
                    localWXMediaMessage.description = shareSummary;
                    Bitmap localBitmap;
                    if (!shareImage.equals("")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        URL url = new URL(shareImage);
                        InputStream is = url.openStream();
                        localBitmap = BitmapFactory.decodeStream(is, null, options);
                    } else {
                        localBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                    }
                    // Scales the image to a 120 by 120 thumbnail and recycles the full bitmap. Any
                    // failure, such as an unreachable image URL, ends in the catch and nothing is
                    // sent.
                    Bitmap thumbBitmap = Bitmap.createScaledBitmap(localBitmap, 120, 120, true);
                    localBitmap.recycle();
                    localWXMediaMessage.thumbData = bitmapToBytes(thumbBitmap, true);
                    SendMessageToWX.Req localReq = new SendMessageToWX.Req();
                    localReq.transaction = buildTransaction("webpage");
                    localReq.message = localWXMediaMessage;
                    // true posts to the Moments timeline, false to a chat.
                    localReq.scene = circleOfFriends ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(localReq);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Builds the QQ share bundle from the share fields, using the download page when shareUrl is
     * empty, and sends it with qqListener as the callback.
     */
    private void shareQqMessage() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareSummary);
        if (!shareUrl.equals("")) {
            params.putString("targetUrl", shareUrl);
        } else {
            params.putString("targetUrl", "http://share.example/Download.html");
        }
        params.putString("imageUrl", shareImage);
        params.putString("appName", getString(R.string.app_name));
        params.putInt("cflag", 2);
        qqApi.shareToQQ(SearchFindActivity.this, params, qqListener);
    }

    /**
     * QQ zone takes the image as a list, so the single shareImage URL is wrapped in a one-element
     * list.
     */
    private void shareQqZone() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareSummary);
        if (!shareUrl.equals("")) {
            params.putString("targetUrl", shareUrl);
        } else {
            params.putString("targetUrl", "http://share.example/Download.html");
        }

        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(shareImage);
        params.putStringArrayList("imageUrl", imageUrls);

        qqApi.shareToQzone(SearchFindActivity.this, params, qqListener);
    }

    /**
     * Encodes the bitmap as PNG, where the quality value 100 has no effect because PNG is
     * lossless. It is compressed before it is recycled, so needRecycle frees it only after its
     * pixels are read.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Appends the current time in milliseconds to the type, such as "webpage" followed by the
     * digits, so each WeChat request gets its own transaction id.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //weibo
    @Override
    protected void onNewIntent(Intent intent) {
        // Weibo returns the share result by a new intent; doResultIntent dispatches it to the
        // onWbShare callbacks below.
        super.onNewIntent(intent);
        weiboHandler.doResultIntent(intent, SearchFindActivity.this);
    }

    /**
     * The parameter shareImage hides the field of the same name, so the field is read as
     * SearchFindActivity.this.shareImage.
     */
    private void shareToWeibo(boolean shareText, final boolean shareImage) {
        // The text object joins summary and URL directly, for example summary "Read this" and URL
        // "u" give "Read thisu".
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (shareText) {
            TextObject textObject = new TextObject();
            textObject.text = shareSummary + this.shareUrl;
            textObject.title = shareTitle;
            textObject.actionUrl = this.shareUrl;
            weiboMessage.textObject = textObject;
        }
        new Thread() {
            @Override
            public void run() {
                // The image part runs on this thread because it may be downloaded; a failure is
                // caught and the message goes out with text only.
                if (shareImage) {
                    try {
                        ImageObject imageObject = new ImageObject();
                        Bitmap localBitmap;
                        if (!SearchFindActivity.this.shareImage.equals("")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            URL url = new URL(SearchFindActivity.this.shareImage);
                            InputStream is = url.openStream();
                            localBitmap = BitmapFactory.decodeStream(is, null, options);
                        } else {
                            localBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                        }
                        // Weibo gets a 150 by 150 thumbnail, larger than the 120 by 120 one used
                        // for WeChat.
                        Bitmap thumbBitmap = Bitmap.createScaledBitmap(localBitmap, 150, 150, true);
                        localBitmap.recycle();
                        imageObject.setImageObject(thumbBitmap);
                        weiboMessage.imageObject = imageObject;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // shareMessage runs back on the UI thread after the image step, whether or not the
                // image was added.
                SearchFindActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        weiboHandler.shareMessage(weiboMessage, false);
                    }
                });
            }
        }.start();
    }

    /**
     * Success reports the shared object the same way the QQ listener does.
     */
    @Override
    public void onWbShareSuccess() {
        AppUtils.reportShareObject(app, "SearchFindActivity", objectId, objectType);
        Toast.makeText(this, "success", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareFail() {
        Toast.makeText(this, "error!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareCancel() {
        Toast.makeText(this, "cancel", Toast.LENGTH_LONG).show();
    }
}
