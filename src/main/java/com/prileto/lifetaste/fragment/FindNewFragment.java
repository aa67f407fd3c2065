/*
 * Builds a feed screen with a header and a paginated article list: the header has two column cards
 * and up to four topic rows, and the list can show a live-course block on one item. Startup first
 * shows rows cached in the local database, then sends separate requests for columns, topics and
 * live courses. The live-course response in turn starts the first network page of the recommend
 * feed. Pull-to-refresh fetches items relative to the top item's date, while load-more advances
 * pageIndex and appends. All requests are queued under the tag "FindNewFragment", so click,
 * refresh and detach handlers can cancel outstanding work through app.cancelAll with that same
 * tag.
 */
package com.prileto.lifetaste.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.FindHomeAdapter2;
import com.prileto.lifetaste.activity.AdActivity;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.MainActivity;
import com.prileto.lifetaste.activity.author.AuthorHomeActivity;
import com.prileto.lifetaste.activity.classes.HealthKnowledgeDetailActivity;
import com.prileto.lifetaste.activity.classes.LiveListActivity;
import com.prileto.lifetaste.activity.find.DoctorSayDetailActivity;
import com.prileto.lifetaste.activity.find.FindSSJActivity;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailVideoActivity;
import com.prileto.lifetaste.activity.find.PostActivity;
import com.prileto.lifetaste.activity.find.SearchFindActivity;
import com.prileto.lifetaste.activity.live.LiveActivity;
import com.prileto.lifetaste.activity.science.SciencePicPreviewActivity;
import com.prileto.lifetaste.base.BaseFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.ColumnBean;
import com.prileto.lifetaste.bean.FindHomeBean;
import com.prileto.lifetaste.bean.LikeBean;
import com.prileto.lifetaste.bean.LiveNewBean;
import com.prileto.lifetaste.bean.SuperTalkBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;
import com.prileto.lifetaste.mygsonlibrary.store.SignUtil;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.widget.AlertDialogBuilder;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for feed item clicks, item child clicks and refresh events.
 * initRecyclerView wires the adapter and the refresh layout to this instance, so none of these
 * callbacks can fire before initData has run.
 */
public class FindNewFragment extends BaseFragment implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * ButterKnife fills these views in bindViews and releases them in onDestroyView, so they are
     * usable only between those two calls.
     */
    @Bind(R.id.rl_topbar)
    RelativeLayout rlTopbar;
    @Bind(R.id.rv_recyclerview_data)
    RecyclerView rvRecyclerviewData;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout rlRecyclerviewRefresh;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.iv_write)
    ImageView ivWrite;
    /**
     * Footer row that is made visible when load-more starts and hidden again by both response
     * handlers of loadRecommendFeeds and loadMoreFeeds.
     */
    @Bind(R.id.layout_load_more)
    LinearLayout layoutLoadMore;
    /**
     * initData casts this view's drawable to AnimationDrawable, so the layout must give it an
     * animation drawable or startup fails with a ClassCastException.
     */
    @Bind(R.id.iv_normal_refresh_footer_chrysanthemum)
    ImageView mFooterChrysanthemumIv;

    //分页信息
    private int pageIndex = 1;
    /**
     * Holds the feed items shown below the header, and it also receives the header view and
     * liveList. Every click handler indexes it with the position the callback passes in, and both
     * feed loaders compare new items against its entries by ESType and Id.
     */
    private FindHomeAdapter2 findHomeAdapter;

    /**
     * Created in initData and refilled by loadBannerLives, then passed to the adapter through
     * setLiveList. The live-block click handlers read indexes 0 to 2, while sendLiveRemind and
     * LiveRemindReceiver change entries in place and then ask the adapter to redraw.
     */
    private List<LiveNewBean> liveList;

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so that page analytics cover the time this fragment
        // is resumed. Both calls must use the same page name string.
        MobclickAgent.onPageEnd("FindNewFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FindNewFragment");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_new;
    }

    @Override
    protected void bindViews() {
        // ButterKnife.bind needs the inflated root returned by getView(). Until this runs, every
        // @Bind field is null.
        ButterKnife.bind(this, getView());
    }

    @Override
    protected void initData() {
        // Status bar styling is applied only when the host is MainActivity. onHiddenChanged
        // applies it again, with a different color, whenever the fragment becomes visible.
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.setStatusBarColor(R.color.line);
            mainActivity.setStatusBarAlpha(1.0f);
        }
        // From KitKat on, the 50dp top bar gets a top margin equal to the status bar height, so it
        // starts just below that strip. Earlier versions use a margin of 0. Example: a 24px status
        // bar gives topMargin 24, and the bar height comes from dip2px(50) for the screen density.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 50.0F));
            layoutParams.topMargin = AppUtils.getStatusBarHeight(getContext());
            rlTopbar.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 50.0F));
            layoutParams.topMargin = 0;
            rlTopbar.setLayoutParams(layoutParams);
        }
        // Used only by sendLiveRemind. It is shown while a remind request is in flight and also
        // serves as the guard against sending a second one.
        loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog, getString(R.string.dialog_doing));
        app = (MyApplication) getActivity().getApplication();
        // Kept as a field so the load-more path can start the footer animation and both feed
        // loaders can stop it. The null checks around start and stop cover calls made before this
        // assignment.
        loadingAnim = (AnimationDrawable) mFooterChrysanthemumIv.getDrawable();

        // Options for the column card images loaded in loadColumns. RGB_565 stores 2 bytes per
        // pixel instead of the 4 used by ARGB_8888, and memory and disk caching avoid repeated
        // downloads when the cards are redrawn.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        initRecyclerView();
        registerLiveReceiver();
        // Shows up to 10 cached rows straight away, with page 1 and size 10, which gives offset 0.
        // The first network page replaces them later, because that path clears the adapter.
        loadCachedFeeds(1, 10);
        talkList = new ArrayList<>();
        columnList = new ArrayList<>();
        loadColumns();
        loadThemes();
        //初始化位于0-5之间的一个随机数，作为插入直播的位置
        liveInsertIndex = new Random().nextInt(5);
        liveList = new ArrayList<>();
        // A successful response from this request is what starts loadRecommendFeeds, so the first
        // network page of the feed waits on the live list.
        loadBannerLives();
    }

    /**
     * 注册更新直播提醒状态的广播
     */
    private void registerLiveReceiver() {
        // The action string must match whatever sends the broadcast. Setting the priority to
        // Integer.MAX_VALUE has an effect only for ordered broadcasts.
        IntentFilter filter = new IntentFilter("Broadcast_reflash_class");
        filter.setPriority(Integer.MAX_VALUE);
        // The receiver is kept in a field so that onDetach can unregister the same instance; the
        // null check there covers a detach before registration.
        liveRemindReceiver = new LiveRemindReceiver();
        AppUtils.registerAppReceiver(getActivity(), liveRemindReceiver, filter);
    }

    private void initRecyclerView() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen width in pixels is handed to the adapter when it is built, presumably for
        // sizing item media, and is read once here.
        final int screenWidth = dm.widthPixels;

        rlRecyclerviewRefresh.setDelegate(this);

        findHomeAdapter = new FindHomeAdapter2(rvRecyclerviewData, screenWidth);
        findHomeAdapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        findHomeAdapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);

        // The scroll listener depends on the sign of dy. A positive dy (content moving up as the
        // user scrolls down) asks MainActivity to hide its floating element. Any other value,
        // including 0, calls initStatusBar. Both casts need the host to be MainActivity, unlike
        // initData, which checks first.
        rvRecyclerviewData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    ((MainActivity) getActivity()).hideFloat();
                } else {
                    ((MainActivity) getActivity()).initStatusBar();
                }
            }
        });

        // The header is inflated with the application context and no parent. bindHeaderViews looks
        // up its children once, loadThemes and loadColumns later write into those references, and
        // initListener attaches click handlers to them.
        View headerView = View.inflate(getActivity().getApplicationContext(), R.layout.header_view_find, null);
        bindHeaderViews(headerView);
        // The header is registered on the adapter before the wrapper adapter is set on the
        // RecyclerView, so it appears above the first feed item.
        findHomeAdapter.addHeaderView(headerView);

        rlRecyclerviewRefresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity().getApplicationContext(), true));
        rvRecyclerviewData.addItemDecoration(new RecyclerDividerDecoration(getContext()));
        //禁用默认动画
        rvRecyclerviewData.setItemAnimator(null);
        rvRecyclerviewData.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The RecyclerView is given the adapter's header-and-footer wrapper rather than
        // findHomeAdapter itself, which is how the header view takes the top slot of the list.
        rvRecyclerviewData.setAdapter(findHomeAdapter.getHeaderAndFooterAdapter());
    }

    //获取HeaderView中的控件
    LinearLayout ssjLayout;
    ImageView ssjImage;
    TextView ssjTitle;
    TextView ssjContent;
    LinearLayout shjzdLayout;
    ImageView shjzdImage;
    TextView shjzdTitle;
    TextView shjzdContent;
    /**
     * Topic rows 0 to 3. Row n shows talkList item n, and loadThemes hides or shows each row
     * according to how many topics came back.
     */
    TextView talkTitle0;
    ImageView talkStatus0;
    LinearLayout talkLayout0;
    TextView talkTitle1;
    ImageView talkStatus1;
    LinearLayout talkLayout1;
    TextView talkTitle2;
    ImageView talkStatus2;
    LinearLayout talkLayout2;
    TextView talkTitle3;
    ImageView talkStatus3;
    LinearLayout talkLayout3;

    /**
     * Must run before initListener and before any topics or columns response arrives, because
     * those code paths dereference these fields without null checks.
     */
    private void bindHeaderViews(View headerView) {
        ssjLayout = (LinearLayout) headerView.findViewById(R.id.layout_SSJ);
        ssjImage = (ImageView) headerView.findViewById(R.id.iv_SSJ);
        ssjTitle = (TextView) headerView.findViewById(R.id.tv_title_SSJ);
        ssjContent = (TextView) headerView.findViewById(R.id.tv_content_SSJ);
        shjzdLayout = (LinearLayout) headerView.findViewById(R.id.layout_SHJZD);
        shjzdImage = (ImageView) headerView.findViewById(R.id.iv_SHJZD);
        shjzdTitle = (TextView) headerView.findViewById(R.id.tv_title_SHJZD);
        shjzdContent = (TextView) headerView.findViewById(R.id.tv_content_SHJZD);
        talkTitle0 = (TextView) headerView.findViewById(R.id.tv_title0);
        talkStatus0 = (ImageView) headerView.findViewById(R.id.iv_status0);
        talkLayout0 = (LinearLayout) headerView.findViewById(R.id.layout0);
        talkTitle1 = (TextView) headerView.findViewById(R.id.tv_title1);
        talkStatus1 = (ImageView) headerView.findViewById(R.id.iv_status1);
        talkLayout1 = (LinearLayout) headerView.findViewById(R.id.layout1);
        talkTitle2 = (TextView) headerView.findViewById(R.id.tv_title2);
        talkStatus2 = (ImageView) headerView.findViewById(R.id.iv_status2);
        talkLayout2 = (LinearLayout) headerView.findViewById(R.id.layout2);
        talkTitle3 = (TextView) headerView.findViewById(R.id.tv_title3);
        talkStatus3 = (ImageView) headerView.findViewById(R.id.iv_status3);
        talkLayout3 = (LinearLayout) headerView.findViewById(R.id.layout3);
    }

    @Override
    protected void initListener() {
        talkLayout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row first checks that talkList has an entry at its index, so tapping a row
                // whose topic never loaded does nothing. Type 0 opens search prefilled with the
                // topic title. Any other type opens AdActivity with the topic URL and an empty
                // title.
                if (talkList.size() >= 1) {
                    if (talkList.get(0).getType() == 0) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), SearchFindActivity.class);
                        intent.putExtra("searchContent", talkList.get(0).getTitle());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity().getApplicationContext(), AdActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("url", talkList.get(0).getUrl());
                        startActivity(intent);
                    }
                }
            }
        });
        // Same routing as row 0, for talkList index 1; the guard requires size of at least index +
        // 1.
        talkLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (talkList.size() >= 2) {
                    if (talkList.get(1).getType() == 0) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), SearchFindActivity.class);
                        intent.putExtra("searchContent", talkList.get(1).getTitle());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity().getApplicationContext(), AdActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("url", talkList.get(1).getUrl());
                        startActivity(intent);
                    }
                }
            }
        });
        // Same routing for index 2. loadThemes sets this row to GONE when fewer than 3 topics
        // arrive.
        talkLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (talkList.size() >= 3) {
                    if (talkList.get(2).getType() == 0) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), SearchFindActivity.class);
                        intent.putExtra("searchContent", talkList.get(2).getTitle());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity().getApplicationContext(), AdActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("url", talkList.get(2).getUrl());
                        startActivity(intent);
                    }
                }
            }
        });
        // Same routing for index 3. With exactly 3 topics this row stays INVISIBLE but is still
        // clickable, and the size guard then ignores the tap.
        talkLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (talkList.size() >= 4) {
                    if (talkList.get(3).getType() == 0) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), SearchFindActivity.class);
                        intent.putExtra("searchContent", talkList.get(3).getTitle());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity().getApplicationContext(), AdActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("url", talkList.get(3).getUrl());
                        startActivity(intent);
                    }
                }
            }
        });
        ssjLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Server values are used only when at least two columns loaded (size > 1), which
                // matches loadColumns filling both cards together. With zero or one column, the
                // card opens FindSSJActivity with a hard-coded type and title that match the
                // built-in text shown in that case.
                if (columnList.size() > 1) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), FindSSJActivity.class);
                    intent.putExtra("type", columnList.get(0).getType());
                    intent.putExtra("title", columnList.get(0).getTitle());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity().getApplicationContext(), FindSSJActivity.class);
                    intent.putExtra("type", "SSJ");
                    intent.putExtra("title", "膳食记");
                    startActivity(intent);
                }
            }
        });
        shjzdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second card reads columnList index 1 under the same size > 1 rule, otherwise
                // it uses its own hard-coded type and title.
                if (columnList.size() > 1) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), FindSSJActivity.class);
                    intent.putExtra("type", columnList.get(1).getType());
                    intent.putExtra("title", columnList.get(1).getTitle());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity().getApplicationContext(), FindSSJActivity.class);
                    intent.putExtra("type", "SHJZD");
                    intent.putExtra("title", "生活计仔多");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the @Bind fields no longer point at live views; a new bindViews call is
        // needed before they are used again.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        // The null check on app covers a detach before initData assigned it. Cancelling with the
        // fragment's tag matches the tag every loader passes to addToRequestQueue.
        if (app != null) {
            app.cancelAll("FindNewFragment");
        }
        if (liveRemindReceiver != null) {
            getActivity().unregisterReceiver(liveRemindReceiver);
        }
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Styling is applied again only when the fragment becomes visible. It uses color line0,
        // whereas initData uses line, so the first display and later displays can differ.
        if (!hidden) {
            if (getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.setStatusBarColor(R.color.line0);
                mainActivity.setStatusBarAlpha(1.0f);
            }
        }
        super.onHiddenChanged(hidden);
    }

    @OnClick({R.id.iv_write, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                Intent intent = new Intent(getActivity().getApplicationContext(), SearchFindActivity.class);
                intent.putExtra("searchContent", "");
                startActivity(intent);
                break;
            case R.id.iv_write:
                startActivity(new Intent(getActivity().getApplicationContext(), PostActivity.class));
                break;
        }
    }

    //普通类型item子控件点击监听
    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, int position) {
        // Negative positions are ignored. Before dispatching on the child view id, tagged requests
        // still pending are cancelled through app.cancelAll, which can include an earlier praise
        // or a feed load still in flight.
        if (position >= 0) {
            app.cancelAll("FindNewFragment");
            // The author row opens AuthorHomeActivity, passing the item's MemberAccount as
            // authorId.
            if (view.getId() == R.id.layout_author0) {
                //跳转到作者主页
                Intent intent = new Intent(getActivity().getApplicationContext(), AuthorHomeActivity.class);
                intent.putExtra("authorId", findHomeAdapter.getItem(position).getMemberAccount());
                startActivity(intent);
            } else if (view.getId() == R.id.layout_like) {
                //点赞
                if (!findHomeAdapter.getItem(position).isPraise()) {
                    sendPraise(position, view);
                }
            } else if (view.getId() == R.id.layout_share) {
                // The share image is the first photo URL when the item has at least one photo,
                // otherwise an empty string. Every other share field comes from the same item and
                // is handed to MainActivity.setShareInfo.
                if (findHomeAdapter.getItem(position).getPhotoUrlList() != null && findHomeAdapter.getItem(position).getPhotoUrlList().size() > 0) {
                    ((MainActivity) getActivity()).setShareInfo(findHomeAdapter.getItem(position).getShareCardUrl(),
                            findHomeAdapter.getItem(position).getId(), findHomeAdapter.getItem(position).getESType(),
                            findHomeAdapter.getItem(position).getTitle(), findHomeAdapter.getItem(position).getContent(),
                            findHomeAdapter.getItem(position).getShareUrl(), findHomeAdapter.getItem(position).getPhotoUrlList().get(0));
                } else {
                    ((MainActivity) getActivity()).setShareInfo(findHomeAdapter.getItem(position).getShareCardUrl(),
                            findHomeAdapter.getItem(position).getId(), findHomeAdapter.getItem(position).getESType(),
                            findHomeAdapter.getItem(position).getTitle(), findHomeAdapter.getItem(position).getContent(),
                            findHomeAdapter.getItem(position).getShareUrl(), "");
                }
            } else if (view.getId() == R.id.layout_more_live) {
                //查看更多直播点播课
                Intent intent = new Intent(getActivity().getApplicationContext(), LiveListActivity.class);
                startActivity(intent);
            } else if (view.getId() == R.id.iv_live_bg0) {
                // The three live backgrounds open LiveActivity for liveList entries 0, 1 and 2.
                // Each is guarded by the list size, so a background with no loaded entry ignores
                // taps.
                if (liveList.size() > 0) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), LiveActivity.class);
                    intent.putExtra("liveId", liveList.get(0).getId());
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.iv_live_bg1) {
                if (liveList.size() > 1) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), LiveActivity.class);
                    intent.putExtra("liveId", liveList.get(1).getId());
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.iv_live_bg2) {
                if (liveList.size() > 2) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), LiveActivity.class);
                    intent.putExtra("liveId", liveList.get(2).getId());
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.tv_status0) {
                //直播或点播状态文字的点击监听
                if (liveList.size() >= 1 && liveList.get(0).getStatus() == -1 && !liveList.get(0).isRemind()) {
                    sendLiveRemind(0);
                }
            } else if (view.getId() == R.id.tv_status1) {
                if (liveList.size() >= 2 && liveList.get(1).getStatus() == -1 && !liveList.get(1).isRemind()) {
                    sendLiveRemind(1);
                }
            } else if (view.getId() == R.id.tv_status2) {
                if (liveList.size() >= 3 && liveList.get(2).getStatus() == -1 && !liveList.get(2).isRemind()) {
                    sendLiveRemind(2);
                }
            }
        }
    }

    //列表item的点击监听
    @Override
    public void onRVItemClick(ViewGroup viewGroup, View view, int position) {
        // Routing follows the order of checks. ESType TALK, VIDEOLIST and REGIMEN are tested
        // first, and only after them does NewType "1" select the picture preview, with news detail
        // as the fallback. REGIMEN passes the id as healthId, while the other targets use id.
        if (position >= 0) {
            app.cancelAll("FindNewFragment");
            if (findHomeAdapter.getItem(position).getESType().equals("TALK")) {
                Intent intent = new Intent(getActivity().getApplicationContext(), DoctorSayDetailActivity.class);
                intent.putExtra("id", findHomeAdapter.getItem(position).getId());
                startActivity(intent);
            } else if (findHomeAdapter.getItem(position).getESType().equals("VIDEOLIST")) {
                Intent intent = new Intent(getActivity().getApplicationContext(), NewsDetailVideoActivity.class);
                intent.putExtra("id", findHomeAdapter.getItem(position).getId());
                startActivity(intent);
            } else if (findHomeAdapter.getItem(position).getESType().equals("REGIMEN")) {
                Intent intent = new Intent(getActivity().getApplicationContext(), HealthKnowledgeDetailActivity.class);
                intent.putExtra("healthId", findHomeAdapter.getItem(position).getId());
                startActivity(intent);
            } else if (findHomeAdapter.getItem(position).getNewType().equals("1")) {
                Intent intent = new Intent(getActivity().getApplicationContext(), SciencePicPreviewActivity.class);
                intent.putExtra("id", findHomeAdapter.getItem(position).getId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity().getApplicationContext(), NewsDetailActivity.class);
                intent.putExtra("id", findHomeAdapter.getItem(position).getId());
                startActivity(intent);
            }
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        app.cancelAll("FindNewFragment");
        // Clearing columnList before the new request means the card click handlers fall back to
        // their hard-coded values until the response arrives.
        if (!columnsLoaded) {
            columnList.clear();
            loadColumns();
        }
        if (!themeLoaded) {
            // Clearing talkList before the new request makes the topic row clicks do nothing until
            // the response arrives.
            talkList.clear();
            loadThemes();
        }
        // If live courses never loaded, the refresh runs loadBannerLives instead, and its success
        // continues with loadRecommendFeeds at the current pageIndex. Otherwise loadMoreFeeds
        // fetches items by date. Example: a failed startup live request leaves liveLoaded false,
        // so the next pull repeats it rather than doing a date-based fetch.
        if (!liveLoaded) {
            loadBannerLives();
        } else {
            loadMoreFeeds();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (loadingAnim != null) {
            loadingAnim.start();
        }
        layoutLoadMore.setVisibility(View.VISIBLE);
        pageIndex++;
        loadRecommendFeeds();
        return true;
    }

    //超话及栏目数据
    private List<SuperTalkBean> talkList;
    private List<ColumnBean> columnList;
    /**
     * Stays -1 until initData draws the random index, and no list index equals -1, so no item is
     * flagged before then.
     */
    private int liveInsertIndex = -1;
    /**
     * themeLoaded, columnsLoaded and liveLoaded are set true only inside success responses and are
     * never set back to false in this class, so once one request succeeds the refresh handler
     * skips it. liveShown lets the live flag be applied to only one batch, the first one that
     * reaches the flagging step.
     */
    private boolean themeLoaded, columnsLoaded, liveLoaded, liveShown;
    private MyApplication app;
    private DisplayImageOptions imageOptions;
    /**
     * Date sent to the pull-down endpoint. loadMoreFeeds is the only method that assigns it, and
     * once it holds a non-empty value it is kept for every later refresh.
     */
    private String lastUpdateTime = "";
    private LoadingDialog loadingDialog;
    private FindNewFragment.LiveRemindReceiver liveRemindReceiver;
    /**
     * Package-private rather than private. It is null only if the footer drawable yields null,
     * which is what the checks before start and stop cover.
     */
    AnimationDrawable loadingAnim;

    /**
     * 提示用户先登录
     */
    private void showLoginPrompt() {
        // Shown by sendLiveRemind when MyApplication.initialized is false. The positive button
        // opens LoginActivity, and the negative listener is empty.
        new AlertDialogBuilder(getActivity())
                .builder()
                .setTitle("提示")
                .setMessage("您还未登录，请先登录！")
                .setPositiveButton("去登录", new View.OnClickListener() {
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity().getApplicationContext(),
                                LoginActivity.class));
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * 点赞或取消点赞的请求
     */
    private void sendPraise(final int position, final View itemView) {
        // The request identifies the item by Id, with ESType as PraiseType, and adds the token
        // only when MyApplication.initialized is true. position and itemView are captured for the
        // response, so the update goes to the bean at that position and to the row view that was
        // tapped.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("ObjectId", findHomeAdapter.getItem(position).getId());
            params.put("ParentId", "");
            params.put("Type", "OBJECT");
            params.put("PraiseType", findHomeAdapter.getItem(position).getESType());
            if (MyApplication.initialized) {
                params.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.app.example/api/Actions/PraiseObjectV1",
                params,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            System.out.println("点赞：" + jsonObject.toString());
                            // ErrorCode 0 means success. Any other code shows the server's
                            // ErrorMessage, and a missing key throws JSONException, which is
                            // caught and leaves both the bean and the row unchanged.
                            if (jsonObject.getInt("ErrorCode") == 0) {
                                JSONObject dataObject = jsonObject.getJSONObject("Data");
                                boolean isPraise = dataObject.getBoolean("IsPraiseDoc");
                                //修改数据是否点赞，和点赞的个数
                                findHomeAdapter.getItem(position).setPraise(isPraise);
                                int likeSize = findHomeAdapter.getItem(position).getPraiseNum();
                                //更改UI
                                ImageView likeImage = (ImageView) itemView.findViewById(R.id.iv_like);
                                TextView likeText = (TextView) itemView.findViewById(R.id.tv_like_size);

                                // Example: PraiseNum 7 with IsPraiseDoc true gives 8 on the bean
                                // and in the label. False gives 6. A count of 0 with false stays
                                // at 0 rather than going to -1.
                                if (isPraise) {
                                    findHomeAdapter.getItem(position).setPraiseNum(likeSize + 1);
                                    likeSize = likeSize + 1;
                                    likeText.setText(likeSize + "");
                                    likeImage.setImageResource(R.drawable.like_true);
                                } else {
                                    likeImage.setImageResource(R.drawable.like_false);
                                    if ((likeSize - 1) < 0) {
                                        findHomeAdapter.getItem(position).setPraiseNum(0);
                                        likeText.setText("0");
                                    } else {
                                        likeText.setText((likeSize - 1) + "");
                                        findHomeAdapter.getItem(position).setPraiseNum(likeSize - 1);
                                    }
                                }
                                //未登录时保存本地点赞记录
                                if (!MyApplication.initialized) {
                                    try {
                                        MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                        //判断该点赞id和类型是否已存在
                                        LikeBean tempLike = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class)
                                                .where("likeId", "=", findHomeAdapter.getItem(position).getId())
                                                .and("likeType", "=", findHomeAdapter.getItem(position).getESType())
                                                .and("isComment", "=", false));
                                        if (tempLike == null) {
                                            LikeBean likeBean = new LikeBean();
                                            likeBean.setComment(false);
                                            likeBean.setLikeId(findHomeAdapter.getItem(position).getId());
                                            likeBean.setLikeType(findHomeAdapter.getItem(position).getESType());
                                            MyApplication.getInstance().getDbUtils().saveOrUpdate(likeBean);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                String errorMessage = jsonObject.getString("ErrorMessage");
                                showToast(errorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ,
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError volleyError) {
                        System.out.println(volleyError.toString());
                    }
                }
        );
        // The request is tagged with the fragment name, so a later app.cancelAll with that tag,
        // such as from the next click or a refresh, can cancel it.
        app.addToRequestQueue(stringRequest, "FindNewFragment");
    }

    /**
     * 加载保存在数据库中的本地数据
     */
    private void loadCachedFeeds(int pageIndex, int pageSize) {
        findHomeAdapter.clear();
        try {
            // Creating the table first lets the query run on a fresh install, before any feed item
            // has been saved.
            MyApplication.getInstance().getDbUtils().createTableIfNotExist(FindHomeBean.class);
            List<FindHomeBean> feedBeanList = MyApplication.getInstance().getDbUtils().findAll(Selector.from(FindHomeBean.class)
                    .orderBy("UpdateTime", true).limit(pageSize).offset((pageIndex - 1) * pageSize));
            if (feedBeanList == null) {
                feedBeanList = new ArrayList<>();
            }
            for (FindHomeBean bean : feedBeanList) {
                //未登录情况下设置为未关注
                if (!MyApplication.initialized) {
                    bean.setAttention(false);
                }
                // The three URL lists are stored as JSON array strings and rebuilt here. They
                // share one try block, so if the photo string fails to parse, the video and theme
                // lists stay empty, and a failure part way through keeps only the entries parsed
                // before it.
                ArrayList<String> photoUrlList = new ArrayList<>();
                ArrayList<String> videoUrlList = new ArrayList<>();
                ArrayList<String> themeLists = new ArrayList<>();
                try {
                    JSONArray photoUrlArray = new JSONArray(bean.getPhotoUrl());
                    for (int j = 0; j < photoUrlArray.length(); j++) {
                        photoUrlList.add(photoUrlArray.getString(j));
                    }
                    JSONArray videoUrlArray = new JSONArray(bean.getVideoUrl());
                    for (int j = 0; j < videoUrlArray.length(); j++) {
                        videoUrlList.add(videoUrlArray.getString(j));
                    }
                    JSONArray themeListArray = new JSONArray(bean.getThemeList());
                    for (int j = 0; j < themeListArray.length(); j++) {
                        themeLists.add(themeListArray.getString(j));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bean.setPhotoUrlList(photoUrlList);
                bean.setVideoUrlList(videoUrlList);
                bean.setThemeListList(themeLists);
            }
            // The rebuilt beans are appended to the adapter that was just cleared, so this call
            // replaces whatever the list showed before.
            findHomeAdapter.addMoreData(feedBeanList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取文章列表
     */
    private void loadRecommendFeeds() {
        // Requests page pageIndex with a page size of 10, adding the token when
        // MyApplication.initialized is true. Each item keeps its photo, video and theme arrays
        // both as lists for display and as JSON strings for the database.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("PageIndex", pageIndex);
            params.put("PageSize", 10);
            if (MyApplication.initialized) {
                params.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.app.example/api/Cms/GetFoundRecommendList",
                params,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            System.out.println("获取动态：" + jsonObject.toString());
                            // The spinner, footer row and both refresh states are stopped for
                            // success and error codes alike, before the body is parsed. A
                            // JSONException further down therefore still leaves the indicators
                            // finished.
                            if (loadingAnim != null) {
                                loadingAnim.stop();
                            }
                            layoutLoadMore.setVisibility(View.GONE);
                            rlRecyclerviewRefresh.endLoadingMore();
                            rlRecyclerviewRefresh.endRefreshing();
                            if (jsonObject.getInt("ErrorCode") == 0) {
                                JSONObject dataObject = jsonObject.getJSONObject("Data");
                                JSONArray listArray = dataObject.getJSONArray("List");
                                List<FindHomeBean> findHomeList = new ArrayList<>();
                                for (int i = 0; i < listArray.length(); i++) {
                                    // Every field is read with a throwing getter, so an item
                                    // missing any key raises JSONException and aborts the rest of
                                    // this page, including the adapter update below.
                                    JSONObject feedObject = listArray.getJSONObject(i);
                                    FindHomeBean bean = new FindHomeBean();
                                    bean.setId(feedObject.getInt("Id"));
                                    bean.setTitle(feedObject.getString("Title"));
                                    bean.setContent(feedObject.getString("Content"));
                                    bean.setUpdateTime(feedObject.getString("UpdateTime"));
                                    bean.setNewType(feedObject.getString("NewType"));
                                    bean.setESType(feedObject.getString("ESType"));
                                    bean.setMemberAccount(feedObject.getString("MemberAccount"));
                                    bean.setAuthorName(feedObject.getString("AuthorName"));
                                    bean.setAuthorPhotoUrl(feedObject.getString("AuthorPhotoUrl"));
                                    bean.setAuthorIntroduction(feedObject.getString("AuthorIntroduction"));
                                    bean.setAttention(feedObject.getBoolean("IsAttention"));
                                    bean.setPraise(feedObject.getBoolean("IsPraise"));
                                    bean.setExpert(feedObject.getBoolean("IsExpert"));
                                    bean.setShareNum(feedObject.getInt("ShareNum"));
                                    bean.setCommentNum(feedObject.getInt("CommentNum"));
                                    bean.setPraiseNum(feedObject.getInt("PraiseNum"));
                                    bean.setShareUrl(feedObject.getString("ShareUrl"));
                                    bean.setShareCardUrl(feedObject.getString("ShareCardUrl"));

                                    ArrayList<String> photoUrlList = new ArrayList<>();
                                    JSONArray photoArray = feedObject.getJSONArray("PhotoUrl");
                                    for (int j = 0; j < photoArray.length(); j++) {
                                        photoUrlList.add(photoArray.getString(j));
                                    }
                                    bean.setPhotoUrlList(photoUrlList);
                                    //保存字符串数组
                                    bean.setPhotoUrl(photoArray.toString());

                                    ArrayList<String> videoUrlList = new ArrayList<>();
                                    JSONArray videoArray = feedObject.getJSONArray("VideoUrl");
                                    for (int j = 0; j < videoArray.length(); j++) {
                                        videoUrlList.add(videoArray.getString(j));
                                    }
                                    bean.setVideoUrlList(videoUrlList);
                                    //保存字符串数组
                                    bean.setVideoUrl(videoArray.toString());

                                    ArrayList<String> themeListList = new ArrayList<>();
                                    JSONArray themeListArray = feedObject.getJSONArray("ThemeList");
                                    for (int j = 0; j < themeListArray.length(); j++) {
                                        themeListList.add(themeListArray.getString(j));
                                    }
                                    bean.setThemeListList(themeListList);
                                    //保存字符串数组
                                    bean.setThemeList(themeListArray.toString());

                                    //获取本地点赞记录，更改点赞状态
                                    if (!MyApplication.initialized) {
                                        try {
                                            MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                            //判断该点赞id和类型是否已存在
                                            LikeBean tempLike = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class)
                                                    .where("likeId", "=", bean.getId())
                                                    .and("likeType", "=", bean.getESType())
                                                    .and("isComment", "=", false));
                                            if (tempLike != null) {
                                                bean.setPraise(true);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // On page 1, items are collected as they are, because the
                                    // adapter is cleared below. On later pages, an item whose
                                    // ESType and Id match an existing adapter entry replaces that
                                    // entry in place rather than being appended again. The search
                                    // loop does not stop at a match, so the last matching position
                                    // wins.
                                    if (pageIndex == 1) {
                                        findHomeList.add(bean);
                                    } else {
                                        //判断是否有相同类型的新闻，如果有，则更新
                                        boolean isExit = false;
                                        int tempPosition = 0;
                                        for (int j = 0; j < findHomeAdapter.getItemCount(); j++) {
                                            if (bean.getESType().equals(findHomeAdapter.getItem(j).getESType()) && bean.getId() == findHomeAdapter.getItem(j).getId()) {
                                                isExit = true;
                                                tempPosition = j;
                                            }
                                        }
                                        if (isExit) {
                                            findHomeAdapter.setItem(tempPosition, bean);
                                        } else {
                                            findHomeList.add(bean);
                                        }
                                    }

                                    //保存到本地数据库中
                                    try {
                                        // A row is inserted only when none has the same Id and
                                        // ESType, so an already cached row keeps its old fields,
                                        // counts included. loadCachedFeeds therefore shows values
                                        // from the first time an item was fetched.
                                        FindHomeBean tempBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(FindHomeBean.class)
                                                .where("Id", "=", bean.getId()).and("ESType", "=", bean.getESType()));
                                        if (tempBean == null) {
                                            MyApplication.getInstance().getDbUtils().saveOrUpdate(bean);
                                        }
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }

                                //判断是刷新还是加载更多
                                if (pageIndex == 1) {
                                    // Page 1 replaces the list, dropping the cached rows shown at
                                    // startup. The live flag is applied at most once per fragment,
                                    // and liveShown becomes true even when the page has no item at
                                    // liveInsertIndex. Example: index 3 with 10 items flags the
                                    // fourth item, while index 3 with 2 items flags nothing and
                                    // later pages do not try again.
                                    findHomeAdapter.clear();
                                    //在随机位置的一条数据上显示直播课程
                                    if (!liveShown) {
                                        liveShown = true;
                                        for (int i = 0; i < findHomeList.size(); i++) {
                                            if (liveInsertIndex == i) {
                                                findHomeList.get(i).setShowLive(true);
                                            }
                                        }
                                    }
                                }

                                // Appends the collected items. On later pages, the replaced
                                // duplicates were already updated through setItem and are not in
                                // this list.
                                findHomeAdapter.addMoreData(findHomeList);
                            } else {
                                // The rollback mirrors the increment in
                                // onBGARefreshLayoutBeginLoadingMore. Page 1 is never decremented,
                                // so pageIndex cannot fall below 1.
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                String errorMessage = jsonObject.getString("ErrorMessage");
                                showToast(errorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ,
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network failure stops the same indicators as the success path and
                        // rolls back the page, so the next load-more retries the page that failed.
                        layoutLoadMore.setVisibility(View.GONE);
                        if (loadingAnim != null) {
                            loadingAnim.stop();
                        }
                        rlRecyclerviewRefresh.endLoadingMore();
                        rlRecyclerviewRefresh.endRefreshing();
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        System.out.println(volleyError.toString());
                    }
                }
        );
        app.addToRequestQueue(stringRequest, "FindNewFragment");
    }

    /**
     * 获取超话列表
     */
    private void loadThemes() {
        // Asks for up to 4 recommended topics, one for each header row. On success themeLoaded
        // becomes true and talkList is replaced, so the row click handlers act on the new topics.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("IsRecommend", 1);
            params.put("PageIndex", 1);
            params.put("PageSize", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST,
                "http://api.app.example/api/Theme/GetThemeList",
                params,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            System.out.println("获取：" + jsonObject.toString());
                            if (jsonObject.getInt("ErrorCode") == 0) {
                                themeLoaded = true;
                                JSONObject dataObject = jsonObject.getJSONObject("Data");
                                //超话数据
                                talkList.clear();
                                JSONArray talkArray = dataObject.getJSONArray("ThemeList");
                                // Each topic's Type decides what its row click opens, and
                                // StatusType picks the icon shown beside the title.
                                for (int i = 0; i < talkArray.length(); i++) {
                                    JSONObject columnObject = talkArray.getJSONObject(i);
                                    SuperTalkBean bean = new SuperTalkBean();
                                    bean.setId(columnObject.getInt("Id"));
                                    bean.setTitle(columnObject.getString("Title"));
                                    bean.setSummary(columnObject.getString("Summary"));
                                    bean.setType(columnObject.getInt("Type"));
                                    bean.setUrl(columnObject.getString("Url"));
                                    bean.setStatusType(columnObject.getInt("StatusType"));
                                    bean.setSaveType(1);
                                    talkList.add(bean);
                                }

                                // All four rows start INVISIBLE and are then narrowed down. With 0
                                // topics every row is GONE. With fewer than 3 topics, rows 2 and 3
                                // are GONE. Each row that has a topic becomes VISIBLE. Example: 2
                                // topics leave rows 0 and 1 visible and rows 2 and 3 gone, while 3
                                // topics leave row 3 INVISIBLE, which keeps its space.
                                talkLayout0.setVisibility(View.INVISIBLE);
                                talkLayout1.setVisibility(View.INVISIBLE);
                                talkLayout2.setVisibility(View.INVISIBLE);
                                talkLayout3.setVisibility(View.INVISIBLE);

                                if (talkList.size() == 0) {
                                    talkLayout0.setVisibility(View.GONE);
                                    talkLayout1.setVisibility(View.GONE);
                                    talkLayout2.setVisibility(View.GONE);
                                    talkLayout3.setVisibility(View.GONE);
                                }
                                if (talkList.size() < 3) {
                                    talkLayout2.setVisibility(View.GONE);
                                    talkLayout3.setVisibility(View.GONE);
                                }
                                if (talkList.size() >= 4) {
                                    talkLayout3.setVisibility(View.VISIBLE);
                                    talkTitle3.setText(talkList.get(3).getTitle());
                                    // StatusType 2 shows icon_find_faq and 1 shows icon_find_hot.
                                    // Any other value makes the icon INVISIBLE, so the title keeps
                                    // the same position.
                                    if (talkList.get(3).getStatusType() == 2) {
                                        talkStatus3.setVisibility(View.VISIBLE);
                                        talkStatus3.setImageResource(R.mipmap.icon_find_faq);
                                    } else if (talkList.get(3).getStatusType() == 1) {
                                        talkStatus3.setVisibility(View.VISIBLE);
                                        talkStatus3.setImageResource(R.mipmap.icon_find_hot);
                                    } else {
                                        talkStatus3.setVisibility(View.INVISIBLE);
                                    }
                                }
                                if (talkList.size() >= 3) {
                                    talkLayout2.setVisibility(View.VISIBLE);
                                    talkTitle2.setText(talkList.get(2).getTitle());
                                    if (talkList.get(2).getStatusType() == 2) {
                                        talkStatus2.setVisibility(View.VISIBLE);
                                        talkStatus2.setImageResource(R.mipmap.icon_find_faq);
                                    } else if (talkList.get(2).getStatusType() == 1) {
                                        talkStatus2.setVisibility(View.VISIBLE);
                                        talkStatus2.setImageResource(R.mipmap.icon_find_hot);
                                    } else {
                                        talkStatus2.setVisibility(View.INVISIBLE);
                                    }
                                }
                                if (talkList.size() >= 2) {
                                    talkLayout1.setVisibility(View.VISIBLE);
                                    talkTitle1.setText(talkList.get(1).getTitle());
                                    if (talkList.get(1).getStatusType() == 2) {
                                        talkStatus1.setVisibility(View.VISIBLE);
                                        talkStatus1.setImageResource(R.mipmap.icon_find_faq);
                                    } else if (talkList.get(1).getStatusType() == 1) {
                                        talkStatus1.setVisibility(View.VISIBLE);
                                        talkStatus1.setImageResource(R.mipmap.icon_find_hot);
                                    } else {
                                        talkStatus1.setVisibility(View.INVISIBLE);
                                    }
                                }
                                if (talkList.size() >= 1) {
                                    talkLayout0.setVisibility(View.VISIBLE);
                                    talkTitle0.setText(talkList.get(0).getTitle());
                                    if (talkList.get(0).getStatusType() == 2) {
                                        talkStatus0.setVisibility(View.VISIBLE);
                                        talkStatus0.setImageResource(R.mipmap.icon_find_faq);
                                    } else if (talkList.get(0).getStatusType() == 1) {
                                        talkStatus0.setVisibility(View.VISIBLE);
                                        talkStatus0.setImageResource(R.mipmap.icon_find_hot);
                                    } else {
                                        talkStatus0.setVisibility(View.INVISIBLE);
                                    }
                                }
                            } else {
                                String errorMessage = jsonObject.getString("ErrorMessage");
                                showToast(errorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ,
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError volleyError) {
                        System.out.println(volleyError.toString());
                    }
                }
        );
        app.addToRequestQueue(stringRequest, "FindNewFragment");
    }

    /**
     * 获取栏目列表
     */
    private void loadColumns() {
        // Asks for two columns, one for each header card. columnsLoaded and columnList change only
        // on a success code.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("PageIndex", 1);
            params.put("PageSize", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST,
                "http://api.app.example/api/Column/GetColumnList",
                params,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            System.out.println("获取栏目：" + jsonObject.toString());
                            if (jsonObject.getInt("ErrorCode") == 0) {
                                columnsLoaded = true;
                                columnList.clear();
                                JSONObject dataObject = jsonObject.getJSONObject("Data");
                                JSONArray colsArray = dataObject.getJSONArray("ColumnList");
                                for (int i = 0; i < colsArray.length(); i++) {
                                    JSONObject colObject = colsArray.getJSONObject(i);
                                    ColumnBean colBean = new ColumnBean();
                                    colBean.setTitle(colObject.getString("Title"));
                                    colBean.setSummary(colObject.getString("Summary"));
                                    colBean.setType(colObject.getString("Type"));
                                    colBean.setPhotoUrl(colObject.getString("PhotoUrl"));
                                    columnList.add(colBean);
                                }

                                // At least two columns are needed to fill both cards from the
                                // server. With fewer, both cards use the built-in icons and string
                                // resources, matching the hard-coded fallback in the card click
                                // handlers.
                                if (columnList.size() > 1) {
                                    ImageLoader.getInstance().displayImage(columnList.get(0).getPhotoUrl(), ssjImage, imageOptions);
                                    ssjTitle.setText(columnList.get(0).getTitle());
                                    ssjContent.setText(columnList.get(0).getSummary());
                                    ImageLoader.getInstance().displayImage(columnList.get(1).getPhotoUrl(), shjzdImage, imageOptions);
                                    shjzdTitle.setText(columnList.get(1).getTitle());
                                    shjzdContent.setText(columnList.get(1).getSummary());
                                } else {
                                    ssjImage.setImageResource(R.mipmap.icon_ssj);
                                    ssjTitle.setText(R.string.find_ssj);
                                    ssjContent.setText(R.string.find_ssj_text);
                                    shjzdImage.setImageResource(R.mipmap.icon_shjzd);
                                    shjzdTitle.setText(R.string.find_shjzd);
                                    shjzdContent.setText(R.string.find_shjzd_text);
                                }
                            } else {
                                String errorMessage = jsonObject.getString("ErrorMessage");
                                showToast(errorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ,
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError volleyError) {
                        System.out.println(volleyError.toString());
                    }
                }
        );
        app.addToRequestQueue(stringRequest, "FindNewFragment");
    }

    /**
     * 下拉刷新时获取最新的文章列表
     */
    private void loadMoreFeeds() {
        // Pull-down refresh. The date comes from the first adapter item's UpdateTime only while
        // lastUpdateTime is still empty. With an empty adapter the value stays empty, so the next
        // refresh tries again to read a date.
        if (lastUpdateTime.equals("")) {
            if (findHomeAdapter.getItemCount() <= 0) {
                lastUpdateTime = "";
            } else {
                lastUpdateTime = findHomeAdapter.getItem(0).getUpdateTime();
            }
        }

        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("DocDate", lastUpdateTime);
            params.put("PageSize", 10);
            // Sends up to 10 items relative to DocDate. The token is included when
            // MyApplication.initialized is true, so the server can fill IsPraise and IsAttention
            // for that account.
            if (MyApplication.initialized) {
                params.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.app.example/api/Cms/GetFoundRecommendListDown",
                params,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            System.out.println("获取动态：" + jsonObject.toString());
                            // As in loadRecommendFeeds, the indicators are ended before the
                            // ErrorCode check, so an error code or a parse failure still finishes
                            // the pull animation.
                            if (loadingAnim != null) {
                                loadingAnim.stop();
                            }
                            layoutLoadMore.setVisibility(View.GONE);
                            rlRecyclerviewRefresh.endLoadingMore();
                            rlRecyclerviewRefresh.endRefreshing();
                            if (jsonObject.getInt("ErrorCode") == 0) {
                                JSONObject dataObject = jsonObject.getJSONObject("Data");
                                JSONArray listArray = dataObject.getJSONArray("List");
                                List<FindHomeBean> findHomeList = new ArrayList<>();
                                for (int i = 0; i < listArray.length(); i++) {
                                    // Item parsing matches loadRecommendFeeds field for field, so
                                    // a change to the server's item format has to be made in both
                                    // loaders.
                                    JSONObject feedObject = listArray.getJSONObject(i);
                                    FindHomeBean bean = new FindHomeBean();
                                    bean.setId(feedObject.getInt("Id"));
                                    bean.setTitle(feedObject.getString("Title"));
                                    bean.setContent(feedObject.getString("Content"));
                                    bean.setUpdateTime(feedObject.getString("UpdateTime"));
                                    bean.setNewType(feedObject.getString("NewType"));
                                    bean.setESType(feedObject.getString("ESType"));
                                    bean.setMemberAccount(feedObject.getString("MemberAccount"));
                                    bean.setAuthorName(feedObject.getString("AuthorName"));
                                    bean.setAuthorPhotoUrl(feedObject.getString("AuthorPhotoUrl"));
                                    bean.setAuthorIntroduction(feedObject.getString("AuthorIntroduction"));
                                    bean.setAttention(feedObject.getBoolean("IsAttention"));
                                    bean.setPraise(feedObject.getBoolean("IsPraise"));
                                    bean.setExpert(feedObject.getBoolean("IsExpert"));
                                    bean.setShareNum(feedObject.getInt("ShareNum"));
                                    bean.setCommentNum(feedObject.getInt("CommentNum"));
                                    bean.setPraiseNum(feedObject.getInt("PraiseNum"));
                                    bean.setShareUrl(feedObject.getString("ShareUrl"));
                                    bean.setShareCardUrl(feedObject.getString("ShareCardUrl"));

                                    ArrayList<String> photoUrlList = new ArrayList<>();
                                    JSONArray photoArray = feedObject.getJSONArray("PhotoUrl");
                                    for (int j = 0; j < photoArray.length(); j++) {
                                        photoUrlList.add(photoArray.getString(j));
                                    }
                                    bean.setPhotoUrlList(photoUrlList);
                                    //保存字符串数组
                                    bean.setPhotoUrl(photoArray.toString());

                                    ArrayList<String> videoUrlList = new ArrayList<>();
                                    JSONArray videoArray = feedObject.getJSONArray("VideoUrl");
                                    for (int j = 0; j < videoArray.length(); j++) {
                                        videoUrlList.add(videoArray.getString(j));
                                    }
                                    bean.setVideoUrlList(videoUrlList);
                                    //保存字符串数组
                                    bean.setVideoUrl(videoArray.toString());

                                    ArrayList<String> themeListList = new ArrayList<>();
                                    JSONArray themeListArray = feedObject.getJSONArray("ThemeList");
                                    for (int j = 0; j < themeListArray.length(); j++) {
                                        themeListList.add(themeListArray.getString(j));
                                    }
                                    bean.setThemeListList(themeListList);
                                    //保存字符串数组
                                    bean.setThemeList(themeListArray.toString());

                                    //获取本地点赞记录，更改点赞状态
                                    if (!MyApplication.initialized) {
                                        try {
                                            MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                            //判断该点赞id和类型是否已存在
                                            LikeBean tempLike = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class)
                                                    .where("likeId", "=", bean.getId())
                                                    .and("likeType", "=", bean.getESType())
                                                    .and("isComment", "=", false));
                                            if (tempLike != null) {
                                                bean.setPraise(true);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    //判断是否有相同类型的新闻，如果有，则更新
                                    boolean isExit = false;
                                    int tempPosition = 0;
                                    for (int j = 0; j < findHomeAdapter.getItemCount(); j++) {
                                        if (bean.getESType().equals(findHomeAdapter.getItem(j).getESType()) && bean.getId() == findHomeAdapter.getItem(j).getId()) {
                                            isExit = true;
                                            tempPosition = j;
                                        }
                                    }
                                    if (isExit) {
                                        findHomeAdapter.setItem(tempPosition, bean);
                                    } else {
                                        findHomeList.add(bean);
                                    }

                                    //保存到本地
                                    try {
                                        // The cache insert rule is the same as in
                                        // loadRecommendFeeds: only an Id and ESType pair not yet
                                        // in the table is saved.
                                        FindHomeBean tempBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(FindHomeBean.class)
                                                .where("Id", "=", bean.getId()).and("ESType", "=", bean.getESType()));
                                        if (tempBean == null) {
                                            MyApplication.getInstance().getDbUtils().saveOrUpdate(bean);
                                        }
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }

                                //判断是否显示课程
                                if (!liveShown) {
                                    liveShown = true;
                                    for (int i = 0; i < findHomeList.size(); i++) {
                                        if (liveInsertIndex == i) {
                                            findHomeList.get(i).setShowLive(true);
                                        }
                                    }
                                }

                                // New items go to the adapter through addNewData, whereas the page
                                // loader uses addMoreData. pageIndex is neither read nor changed
                                // by this refresh path.
                                findHomeAdapter.addNewData(findHomeList);
                            } else {
                                String errorMessage = jsonObject.getString("ErrorMessage");
                                showToast(errorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ,
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError volleyError) {
                        // The failure handler ends the indicators only. lastUpdateTime and
                        // pageIndex keep their values.
                        layoutLoadMore.setVisibility(View.GONE);
                        if (loadingAnim != null) {
                            loadingAnim.stop();
                        }
                        rlRecyclerviewRefresh.endLoadingMore();
                        rlRecyclerviewRefresh.endRefreshing();
                        System.out.println(volleyError.toString());
                    }
                }
        );
        app.addToRequestQueue(stringRequest, "FindNewFragment");
    }

    /**
     * 获取直播列表
     */
    private void loadBannerLives() {
        // On success liveList is refilled, liveLoaded is set, the adapter receives the list and
        // the recommend feed request follows. This response is the only starting point for the
        // first network page. On an error code or a network failure, only the refresh indicator is
        // ended, and no feed request is made until a pull retries.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("PageIndex", 1);
            params.put("PageSize", 0);
            if (MyApplication.initialized) {
                params.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.app.example/api/Special/GetBannerLiveRegimenList",
                params,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            System.out.println("ClassFragment轮播图等：" + jsonObject.toString());
                            if (jsonObject.getInt("ErrorCode") == 0) {
                                JSONObject dataObject = jsonObject.getJSONObject("Data");
                                // The list is cleared before parsing, so if a missing key throws
                                // part way through, liveList keeps only the entries parsed so far
                                // and liveLoaded stays false.
                                liveList.clear();
                                JSONArray liveArray = dataObject.getJSONArray("LiveList");
                                for (int i = 0; i < liveArray.length(); i++) {
                                    JSONObject liveObject = liveArray.getJSONObject(i);
                                    LiveNewBean liveBean = new LiveNewBean();
                                    liveBean.setId(liveObject.getInt("Id"));
                                    liveBean.setGuid(liveObject.getString("Guid"));
                                    liveBean.setLiveTitle(liveObject.getString("LiveTitle"));
                                    liveBean.setPhotoUrl(liveObject.getString("PhotoUrl"));
                                    liveBean.setHorizontalPhotoUrl(liveObject.getString("HorizontalPhotoUrl"));
                                    liveBean.setVerticalPhotoUrl(liveObject.getString("VerticalPhotoUrl"));
                                    liveBean.setLiveDescription(liveObject.getString("LiveDescription"));
                                    liveBean.setLiveMember(liveObject.getString("LiveMember"));
                                    liveBean.setType(liveObject.getInt("Type"));
                                    liveBean.setStatus(liveObject.getInt("Status"));
                                    liveBean.setSeeNum(liveObject.getInt("SeeNum"));
                                    liveBean.setStartTime(liveObject.getString("StartTime"));
                                    liveBean.setFee(liveObject.getDouble("Fee"));
                                    liveBean.setDuties(liveObject.getString("Duties"));
                                    liveBean.setPosition(liveObject.getString("Position"));
                                    liveBean.setReplayUrl(liveObject.getString("ReplayUrl"));

                                    liveBean.setRemind(liveObject.getBoolean("IsRemind"));
                                    // Stream URLs come from a nested LiveUrl object, and an entry
                                    // without its RTMP or FLV key aborts the loop like any other
                                    // missing field.
                                    JSONObject urlObject = liveObject.getJSONObject("LiveUrl");
                                    liveBean.setRtmpUrl(urlObject.getString("RTMP"));
                                    liveBean.setFlvUrl(urlObject.getString("FLV"));
                                    liveList.add(liveBean);
                                }
                                // The flag is set only after every entry parsed, so a partial
                                // parse makes the next refresh request live courses again instead
                                // of fetching by date.
                                liveLoaded = true;
                                findHomeAdapter.setLiveList(liveList);
                                loadRecommendFeeds();
                            } else {
                                rlRecyclerviewRefresh.endRefreshing();
                                String errorMessage = jsonObject.getString("ErrorMessage");
                                showToast(errorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ,
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError volleyError) {
                        rlRecyclerviewRefresh.endRefreshing();
                        System.out.println(volleyError.toString());
                    }
                }
        );
        app.addToRequestQueue(stringRequest, "FindNewFragment");
    }

    /**
     * 提醒、取消提醒
     */
    private void sendLiveRemind(final int index) {
        // When MyApplication.initialized is false, the login prompt is shown and no request is
        // sent. Otherwise, taps that arrive while loadingDialog is showing are ignored, so this
        // path has at most one remind request outstanding.
        if (!MyApplication.initialized) {
            showLoginPrompt();
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
                JSONObject params = null;
                try {
                    params = new JSONObject();
                    params.put("MemberAccount", BeanUser.get_instance().getToken());
                    params.put("LiveGuid", liveList.get(index).getGuid());
                    // The Tag value is SignUtil.sign applied to the token followed directly by the
                    // live Guid, both taken at send time.
                    params.put("Tag", SignUtil.sign(BeanUser.get_instance().getToken() + liveList.get(index).getGuid()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JsonObjectRequest stringRequest = new JsonObjectRequest(
                        Request.Method.POST,
                        "https://api.app.example/api/Actions/LiveRemind",
                        params,
                        new Response.Listener<JSONObject>() {
                            public void onResponse(JSONObject jsonObject) {
                                try {
                                    System.out.println("提醒：" + jsonObject.toString());
                                    // Both listeners dismiss the dialog, which opens the guard
                                    // again for the next tap, whatever the outcome.
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    if (jsonObject.getInt("ErrorCode") == 0) {
                                        JSONObject dataObject = jsonObject.getJSONObject("Data");
                                        // The server's IsRemind value is written to the entry at
                                        // the captured index, and the adapter then redraws every
                                        // row so the live block shows the new state.
                                        liveList.get(index).setRemind(dataObject.getBoolean("IsRemind"));
                                        findHomeAdapter.notifyDataSetChangedWrapper();
                                    } else {
                                        String errorMessage = jsonObject.getString("ErrorMessage");
                                        showToast(errorMessage);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        ,
                        new Response.ErrorListener() {
                            public void onErrorResponse(VolleyError volleyError) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                System.out.println(volleyError.toString());
                            }
                        }
                );
                app.addToRequestQueue(stringRequest, "FindNewFragment");
            }
        }
    }

    /**
     * 更新直播列表中对应直播的提醒状态
     */
    private class LiveRemindReceiver extends BroadcastReceiver {
        /**
         * Handles the broadcast only when the extra type is 3. Each liveList entry whose Id equals
         * the liveId extra receives the isRemind value, and then the adapter redraws. Missing
         * extras default to type 0 (ignored), liveId 0 and isRemind false.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int toWhere = intent.getIntExtra("type", 0);
            if (toWhere == 3) {
                int liveId = intent.getIntExtra("liveId", 0);
                boolean isRemind = intent.getBooleanExtra("isRemind", false);
                // The loop runs over the whole list without stopping, so duplicate Ids are all
                // updated, and an Id not in the list changes nothing but still causes a redraw.
                for (int i = 0; i < liveList.size(); i++) {
                    if (liveList.get(i).getId() == liveId) {
                        liveList.get(i).setRemind(isRemind);
                    }
                }
                findHomeAdapter.notifyDataSetChangedWrapper();
            }
        }
    }

}
