/*
 * Shows a course page: a pull-to-refresh list of courses and specials under a header that holds a
 * banner carousel, health-knowledge title rows, shortcut tiles and a horizontal category strip.
 * initData first fills the categories and items from a local database cache. It then sends two
 * POST requests whose responses replace the header content and rebuild the categories, the
 * recommended items and the cache. Picking any category but the first clears the list and pages
 * through a third request ten items at a time; selection resets pageIndex and each load-more
 * raises it. A scroll listener keeps a floating section bar in step with the list, and a broadcast
 * receiver can start a refresh or toggle the unread-message dot; all three requests share one tag
 * so they can be cancelled together.
 */
package com.prileto.lifetaste.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.design.widget.Snackbar;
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

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.ClassSpecialAdapter;
import com.prileto.lifetaste.adapter.ClassTypeAdapter;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.MainActivity;
import com.prileto.lifetaste.activity.MerchantActivity;
import com.prileto.lifetaste.activity.classes.ClassListActivity;
import com.prileto.lifetaste.activity.classes.HealthKnowledgeActivity;
import com.prileto.lifetaste.activity.classes.LiveListActivity;
import com.prileto.lifetaste.activity.classes.SpecialListActivity;
import com.prileto.lifetaste.activity.find.SearchFindActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.activity.user.MessageActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.ClassBannerBean;
import com.prileto.lifetaste.bean.ClassSpecialBean;
import com.prileto.lifetaste.bean.ClassTypeBean;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程页
 */
public class ClassFragmentNew extends BaseFragment implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Top-bar views bound by ButterKnife in bindViews; they stay unset until then, and initData
     * later resizes rlTopbar to sit below the status bar.
     */
    @Bind(R.id.rl_topbar)
    RelativeLayout rlTopbar;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.iv_message)
    ImageView ivMessage;
    @Bind(R.id.iv_circle)
    ImageView ivCircle;
    /**
     * Main list; its adapter is classAdapter's header-and-footer wrapper with the header view
     * added first, so layout position 0 is the header, which the scroll listener relies on to hide
     * the floating bars.
     */
    @Bind(R.id.rv_recyclerview_data)
    RecyclerView rvRecyclerviewData;
    /**
     * Refresh container with this fragment as its delegate, so pull-down and load-more arrive in
     * onBGARefreshLayoutBeginRefreshing and onBGARefreshLayoutBeginLoadingMore, and stopLoading
     * ends both states.
     */
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout rlRecyclerviewRefresh;

    /************************   list header view  *************************************************/
    BGABanner bannerView;//banner
    /**
     * These header views are looked up by hand in initHeaderView because they live in the
     * separately inflated header layout, not in the fragment's own layout.
     */
    LinearLayout playAllLayout;//全部播放
    /**
     * Rebuilt from healthKnowledgeList by addHealthKnowledgeItems, one title row per entry, after
     * its old rows are removed.
     */
    LinearLayout healthKnowledgeLayout;//健康学堂宣传标题列表
    LinearLayout moreHealthKnowledgeLayout;//更多健康宣传

    /**
     * Category strip fed by typeAdapter; selectType scrolls it so the tapped chip is not left at
     * an edge.
     */
    RecyclerView horizontalRecyclerView;//横向滚动标签

    /**
     * Load-more footer, shown with its spinning animation while a category page is requested and
     * hidden again by stopLoading.
     */
    @Bind(R.id.layout_load_more)
    LinearLayout layoutLoadMore;
    @Bind(R.id.iv_normal_refresh_footer_chrysanthemum)
    ImageView mFooterChrysanthemumIv;
    /**
     * Floating copy of the section header drawn over the list; hidden while the list header at
     * position 0 is first visible, and shifted upward by the scroll listener as the next item
     * pushes into it.
     */
    @Bind(R.id.suspension_bar)
    LinearLayout suspensionBar;
    @Bind(R.id.suspension_bar_all)
    LinearLayout suspensionBarAll;

    /**
     * Both header texts show classAdapter.getTypeHeader() and are set together in
     * updateSuspensionHeader.
     */
    @Bind(R.id.tv_header)
    TextView tvHeader;
    @Bind(R.id.tv_header_all)
    TextView tvHeaderAll;
    /********************  end  *************************************************/

    /*****************Adapters ****************************************************************/
    LinearLayoutManager layoutManager;
    /**
     * Adapter of the category strip; its selected position is the category the main list shows,
     * and 0 means the fixed recommended entry, whose items come from specialList without a
     * request.
     */
    private ClassTypeAdapter typeAdapter;
    /**
     * Adapter of the main list; besides the items it holds the current category header, which is
     * compared with tapped categories so the one already shown is not reloaded.
     */
    private ClassSpecialAdapter classAdapter;


    /***************** 数据Lists  ****************************************************************/
    private List<ClassBannerBean> bannerList;
    /**
     * Health-knowledge entries parsed by loadBanners; title rows look entries up here by their
     * index tag, and play-all passes the whole list to MainActivity.
     */
    private List<InformationBean> healthKnowledgeList;
    /**
     * Categories for the strip, filled in place by clear and addAll rather than reassigned; it is
     * created in initHeaderView, so loadTypesFromDb and the click handlers need that to have run.
     */
    private List<ClassTypeBean> typeList;
    /**
     * Recommended items across all categories, from the cache or loadTypeDetail; each carries its
     * category's type in classTypeName, and selectType shows this list as it is for position 0.
     */
    private List<ClassSpecialBean> specialList;

    /**
     * Image options for ClassTypeAdapter: the default banner image while loading, for an empty URI
     * and on failure, memory and disk caching, EXIF handling and RGB_565 bitmaps; built in
     * initData.
     */
    private DisplayImageOptions displayOptions;

    /**
     * Application object that owns the request queue; each request is added with the tag
     * ClassFragmentNew so cancelAll can drop them as a group.
     */
    private MyApplication app;
    /**
     * Set true only after a response with ErrorCode 0; pull-down refresh sends again only the
     * requests whose flag is still false.
     */
    private boolean bannerLoaded;
    private boolean classListLoaded;
    /**
     * Filled from ShopUrl by loadBanners; while it keeps its initial empty value the merchant tile
     * shows a Snackbar instead of opening MerchantActivity.
     */
    private String shopUrl = "";

    /**
     * First visible list position last recorded by the scroll listener while that position is at
     * most 1; the view at currentSectionIndex + 1 is the one that pushes the floating bar.
     */
    private int currentSectionIndex = 0;
    /**
     * One-based page number for loadClassList: selectType resets it to 1 and each load-more raises
     * it by one before the request is built.
     */
    private int pageIndex = 1;

    //播放动画
    AnimationDrawable loadingAnimation;

    /**
     * Registered in initData and unregistered in onDetach when not null.
     */
    private RefreshReceiver refreshReceiver;
    /**
     * Read from suspensionBar on each scroll-state change, so it is 0 until the first such change.
     */
    private int suspensionBarHeight;//悬浮窗高度
    private LoadingDialog loadingDialog;

    /**
     * Page analytics: the page end recorded here pairs with the start in onResume under the same
     * page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ClassFragmentNew");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ClassFragmentNew");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.class_fragment_new;
    }

    /**
     * Binds the views, builds classAdapter with its click listeners, adds the scroll listener,
     * inflates and attaches the list header, then configures the list. ButterKnife.bind must come
     * first because every line after it uses bound fields, and the header is added before the
     * wrapped adapter is set.
     */
    @Override
    protected void bindViews() {
        ButterKnife.bind(this, getView());
        rlRecyclerviewRefresh.setDelegate(this);

        classAdapter = new ClassSpecialAdapter(rvRecyclerviewData);

        // Both casts are to this fragment, which implements both listener interfaces, so item taps
        // reach onRVItemClick and child taps reach onItemChildClick.
        classAdapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        classAdapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);

        // Kept as a field because the scroll listener asks it for the first visible position and
        // for views by position.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        //监听滚动事件
        rvRecyclerviewData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Caches the floating bar's height for onScrolled to use when it works out the push-up
            // offset.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                suspensionBarHeight = suspensionBar.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A positive dy means the content moves up, and the host, cast to MainActivity,
                // hides its floating element; any other scroll, including a dy of 0, restores the
                // status bar.
                if (dy > 0) {
                    ((MainActivity) getActivity()).hideFloat();
                } else {
                    ((MainActivity) getActivity()).initStatusBar();
                }
                // Position 0 is the list header, so while it is the first visible item the
                // floating bars are hidden and the header's own content shows.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    suspensionBar.setVisibility(View.GONE);
                    suspensionBarAll.setVisibility(View.GONE);
                } else {
                    suspensionBar.setVisibility(View.VISIBLE);
                    suspensionBarAll.setVisibility(View.VISIBLE);
                }
                // The push-up offset and the header switch are worked out only while the first
                // visible item is the header or the item right after it.
                if (layoutManager.findFirstVisibleItemPosition() <= 1) {
                    //如果下一个section 顶部不可见，并且当前fixBar到顶部距离小于fixBar 高度，则置为负偏移
                    View childAt = layoutManager.findViewByPosition(currentSectionIndex + 1);
                    if (childAt != null) {
                        // Example: with a 48 px bar and the next item's top at 30 px, 30 <= 48 so
                        // the bar moves to y = -(48 - 30) = -18 and slides up as that item rises;
                        // once the top is below 48 px the bar is back at 0. A null childAt,
                        // meaning that item is not laid out, leaves the bar where it is.
                        if (childAt.getTop() <= suspensionBarHeight) {

                            suspensionBar.setY(-(suspensionBarHeight - childAt.getTop()));
                        } else {
                            suspensionBar.setY(0);
                        }
                    }

                    // When the first visible position changes, it is recorded, both header texts
                    // are refreshed and any push-up offset is cleared, so the bar starts each
                    // section unshifted.
                    if (currentSectionIndex != layoutManager.findFirstVisibleItemPosition()) {
                        currentSectionIndex = layoutManager.findFirstVisibleItemPosition();
                        updateSuspensionHeader();
                        suspensionBar.setY(0);
                    }
                }
            }


        });

        // The header is inflated with the application context and wired by initHeaderView before
        // it is added to the adapter.
        View headerView = View.inflate(getActivity().getApplicationContext(), R.layout.header_view_class, null);
        initHeaderView(headerView);
        classAdapter.addHeaderView(headerView);

        rlRecyclerviewRefresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity()
                .getApplicationContext(), true));
        rvRecyclerviewData.addItemDecoration(new RecyclerDividerDecoration(getContext()));
        rvRecyclerviewData.setItemAnimator(null);//删除动画
        rvRecyclerviewData.setLayoutManager(layoutManager);
        rvRecyclerviewData.setAdapter(classAdapter.getHeaderAndFooterAdapter());//添加headerview必须改掉此方法
        // Tells the list that its own size does not change with its content.
        rvRecyclerviewData.setHasFixedSize(true);
    }

    /**
     * Copies the adapter's current category header, which selectType sets, into both floating
     * bars.
     */
    private void updateSuspensionHeader() {

        tvHeader.setText(classAdapter.getTypeHeader());
        tvHeaderAll.setText(classAdapter.getTypeHeader());
    }

    /**
     * Finds the header views, creates typeList and the category strip, and gives each shortcut
     * tile a click handler that opens its screen; the merchant tile depends on shopUrl from
     * loadBanners.
     */
    private void initHeaderView(View rootView) {

        bannerView = (BGABanner) rootView.findViewById(R.id.banner);//Banner
        playAllLayout = (LinearLayout) rootView.findViewById(R.id.layout_play_all);//播放全部
        healthKnowledgeLayout = (LinearLayout) rootView.findViewById(R.id.layout_health_knowledge_list);//健康学堂标题列表
        moreHealthKnowledgeLayout = (LinearLayout) rootView.findViewById(R.id.layout_more_health_knowledge);//更多健康宣传


        // Created here rather than in initData because the strip's adapter below is built from
        // this list.
        typeList = new ArrayList<>();
        horizontalRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_horizontal);
        horizontalRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // displayOptions is passed as it stands when this line runs.
        typeAdapter = new ClassTypeAdapter(getActivity(), typeList, displayOptions);
        horizontalRecyclerView.setAdapter(typeAdapter);

        /**
         * 健康学堂
         */
        rootView.findViewById(R.id.layout_health_knowledge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity().getApplicationContext(), HealthKnowledgeActivity.class));
            }
        });

        /**
         * 专题
         */
        rootView.findViewById(R.id.layout_special).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity().getApplicationContext(), SpecialListActivity.class));
            }
        });

        /**
         * 好课推荐
         */
        rootView.findViewById(R.id.layout_good_class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity().getApplicationContext(), ClassListActivity.class));

            }
        });

        /**
         * 企业店铺
         */
        rootView.findViewById(R.id.layout_merchant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shopUrl keeps its initial empty value until a successful loadBanners response
                // sets it, and the ShopUrl field itself may be empty.
                if (shopUrl.equals("")) {
                    Snackbar.make(v, "该功能正在完善中！", Snackbar.LENGTH_LONG).show();
                } else {
                    startActivity(new Intent(getActivity().getApplicationContext(), MerchantActivity.class).putExtra("url", shopUrl));
                }

            }
        });

        /**
         * 直播
         */
        rootView.findViewById(R.id.layout_live_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity().getApplicationContext(), LiveListActivity.class));

            }
        });

    }

    /**
     * Styles the top bar, prepares the footer animation, image options and banner adapter, shows
     * the unread dot and registers the refresh receiver, then fills the lists from the cache
     * before sending the banner and category requests. app is set before the requests because they
     * are queued through it.
     */
    @Override
    protected void initData() {

        // The status-bar color is set only when the host is a MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setStatusBarColor(R.color.global_topbar);
        }

        //把本过滤栏顶部增加状态栏高度
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above the 50 dp top bar gets a top margin equal to the status bar
            // height; below that the margin is zero and the height is the same.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 50));
            llp.topMargin = AppUtils.getStatusBarHeight(getContext());
            rlTopbar.setLayoutParams(llp);
        } else {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 50));
            llp.topMargin = 0;
            rlTopbar.setLayoutParams(llp);
        }
        // The footer image's drawable is cast to AnimationDrawable; selectType and load-more start
        // it and stopLoading stops it.
        loadingAnimation = (AnimationDrawable) mFooterChrysanthemumIv.getDrawable();

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.class_banner_default)
                .showImageForEmptyUri(R.mipmap.class_banner_default)
                .showImageOnFail(R.mipmap.class_banner_default)
                .resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        loadingDialog = new LoadingDialog(getContext(), R.style.MyDialog, getString(R.string.dialog_doing));
        app = (MyApplication) getActivity().getApplication();

        // Each banner item is an ImageView whose model is one of the photo URLs handed to setData
        // in loadBanners; Glide shows a one-tenth size thumbnail first and the default banner
        // image while loading or on error.
        bannerView.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                Glide.with(banner.getContext()).load(model).placeholder(R.mipmap.class_banner_default).error(R.mipmap.class_banner_default).dontAnimate().thumbnail(0.1f).into((ImageView) itemView);
            }
        });


        // The host is cast to MainActivity inside the try, so any exception, a failed cast
        // included, is printed and the dot stays as the layout left it.
        try {
            if (((MainActivity) getActivity()).getHasUnreadMsg()) {
                ivCircle.setVisibility(View.VISIBLE);
            } else {
                ivCircle.setVisibility(View.INVISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        registerRefreshReceiver();


        // specialList must exist before loadTypesFromDb, which fills it through
        // loadSpecialsFromDb.
        bannerList = new ArrayList<>();
        healthKnowledgeList = new ArrayList<>();
        specialList = new ArrayList<>();
        // The cached categories and items show at once; loadTypeDetail's response later replaces
        // both lists and the cache.
        loadTypesFromDb();

        // Both requests are in flight together and each calls stopLoading when it answers, so the
        // refresh spinner ends with whichever replies first.
        loadBanners();
        loadTypeDetail();
    }

    /**
     * 加载分类数据库
     */
    private void loadTypesFromDb() {
        // Reads every cached category row, creating the table first if it does not exist. A
        // non-null result replaces typeList, selects the first entry and then loads the cached
        // items, so items are read only when categories were. A DbException is printed and the
        // lists stay as they were.
        try {
            MyApplication.getInstance().getDbUtils().createTableIfNotExist(ClassTypeBean.class);//如果不存在就新建表格
            List<ClassTypeBean> typeList2 = MyApplication.getInstance().getDbUtils().findAll(Selector.from(ClassTypeBean.class));

            if (typeList2 != null) {
                System.out.println("分类数量" + typeList2.size());
                typeList.clear();
                typeList.addAll(typeList2);
                // Position 0 is selected without touching classAdapter's header;
                // loadSpecialsFromDb then fills the list with every cached item.
                typeAdapter.setSelectedPosition(0);
                typeAdapter.notifyDataSetChanged();


                loadSpecialsFromDb();//加载可能存在的专题数据库

            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces specialList and the main list with every cached item row, creating the table if
     * needed; the rows are not filtered by category, which matches what position 0 shows.
     */
    private void loadSpecialsFromDb() {

        try {
            MyApplication.getInstance().getDbUtils().createTableIfNotExist(ClassSpecialBean.class);//如果不存在就新建表格
            List<ClassSpecialBean> specialList2 = MyApplication.getInstance().getDbUtils().findAll(Selector.from(ClassSpecialBean.class));

            if (specialList2 != null) {
                specialList.clear();
                specialList.addAll(specialList2);
                // Cleared first so the cached rows replace what is shown instead of following it.
                classAdapter.clear();
                classAdapter.addMoreData(specialList);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens for the Broadcast_reflash_class action; the maximum priority puts this receiver
     * first among ordered receivers of that action, and AppUtils does the registration.
     */
    private void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter(
                "Broadcast_reflash_class");
        intentFilter.setPriority(Integer.MAX_VALUE);
        refreshReceiver = new RefreshReceiver();
        AppUtils.registerAppReceiver(getActivity(), refreshReceiver, intentFilter);// 注册广播
    }


    /**
     * Wires banner taps, play-all, the more-health-knowledge link and category taps; the header
     * views used here come from bindViews.
     */
    @Override
    protected void initListener() {

        //banner 监听
        bannerView.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

                // position indexes bannerList, which loadBanners fills in the same order as the
                // URL list given to setData, so the tapped image and its entry match.
                AppUtils.openBannerTarget(getActivity()
                        .getApplicationContext(), bannerList, position);
            }
        });

        playAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play-all does nothing until loadBanners has parsed at least one entry.
                if (healthKnowledgeList != null && healthKnowledgeList.size() != 0) {
                    ((MainActivity) getActivity()).playInformationList(healthKnowledgeList);
                }
            }
        });

        moreHealthKnowledgeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity().getApplicationContext(), HealthKnowledgeActivity.class));
            }
        });

        typeAdapter.setOnItemClickListener(new ClassTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Tapping the category whose type equals the list's current header does nothing,
                // so the list is not cleared and fetched again.
                if (!typeList.get(position).getType().equals(classAdapter.getTypeHeader())) {
                    selectType(position);

                }
            }
        });
    }

    /**
     * Scrolls the strip, records the selection, cancels the tagged requests, resets paging, clears
     * the list and sets the header. Position 0 shows specialList without a request; any other
     * position shows the footer and fetches page 1 of that category by its typeId.
     */
    private void selectType(final int position) {

        //让选中item居中
        if (typeAdapter.getSelectedPosition() < position) {
            // Moving right: with 10 categories, going from 1 to 4 gives 4 <= 7, so position 6, two
            // past the tap, is scrolled into view; tapping 8 gives 8 > 7, so the last index, 9, is
            // used instead and the index stays in range.
            if (position <= typeList.size() - 3) {
                horizontalRecyclerView.scrollToPosition(position + 2);//向前移动2个item
            } else {
                horizontalRecyclerView.scrollToPosition(typeList.size() - 1);//滚动到底部
            }
        } else {
            //向前移动
            if (position >= 2) {
                // Moving left or tapping the same chip: tapping 5 scrolls to 3; tapping 1 gives 1
                // < 2, so 0 is used and the index never goes negative.
                horizontalRecyclerView.scrollToPosition(position - 2);//向后移动2个item
            } else {
                horizontalRecyclerView.scrollToPosition(0);//第0个item
            }
        }
        typeAdapter.setSelectedPosition(position);//记录选中位置
        typeAdapter.notifyDataSetChanged();//刷新


        //重新加载分页数据
        app.cancelAll("ClassFragmentNew");
        // The requests were cancelled just above, so a late page from the previous category cannot
        // be appended after this reset.
        pageIndex = 1;
        classAdapter.clear();
        // The header is set before anything is added; the floating bars pick it up at the next
        // section change.
        classAdapter.setTypeHeader(typeList.get(position).getType());
        if (position == 0) {//第一项

            // specialList holds every category's recommended items, so position 0 shows them all
            // under one header.
            classAdapter.addMoreData(specialList);


        } else {
            //播放动画
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }
            layoutLoadMore.setVisibility(View.VISIBLE);

            // The category's typeId, its ItemValue, goes out as ClassType with pageIndex 1.
            loadClassList(typeList.get(position).getTypeId());

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the ButterKnife fields, so bound views must not be touched after the
        // view is destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * Cancels the tagged requests so no response reaches this fragment after it detaches, then
     * unregisters the receiver; app is null if initData never ran.
     */
    @Override
    public void onDetach() {
        if (app != null) {
            app.cancelAll("ClassFragmentNew");//取消请求
        }
        if (null != refreshReceiver)
            getActivity().unregisterReceiver(refreshReceiver);

        super.onDetach();
    }

    /**
     * When shown again, sets the host's status bar color and full opacity, using a different color
     * from the one initData sets.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            if (getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.setStatusBarColor(R.color.line0);
                mainActivity.setStatusBarAlpha(1.0F);
            }
        }
        super.onHiddenChanged(hidden);

    }

    /**
     * The search icon opens search with an empty query; the message icon opens the message center
     * when MyApplication.initialized is set and the login screen otherwise.
     */
    @OnClick({R.id.iv_search, R.id.iv_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                Intent searchIntent = new Intent(getActivity().getApplicationContext(), SearchFindActivity.class);
                searchIntent.putExtra("searchContent", "");
                startActivity(searchIntent);
                break;
            case R.id.iv_message://消息中心

                if (MyApplication.initialized) {

                    startActivity(new Intent(getActivity()
                            .getApplicationContext(), MessageActivity.class));

                } else {
                    startActivity(new Intent(getActivity()
                            .getApplicationContext(), LoginActivity.class));
                }

                break;
        }
    }

    // item子控件点击事件监听
    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {

        // Handles an item's layout_all button by finding the category whose type equals the item's
        // classTypeName and selecting it. The loop keeps the last match, and 0 stands both for no
        // match and for the recommended entry, so either leaves the list unchanged. Example: an
        // item tagged with the type at index 3 calls selectType(3).
        if (position >= 0 && itemView.getId() == R.id.layout_all) {

            int selectedPosition = 0;
            for (int i = 0; i < typeList.size(); i++) {
                if (classAdapter.getItem(position).getClassTypeName()
                        .equals(typeList.get(i).getType())) {

                    selectedPosition = i;
                }
            }
            if (selectedPosition != 0) {
                selectType(selectedPosition);
            }
        }
    }

    // item点击事件监听
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

        if (position >= 0) {
            // Items of type CLASS open the course introduction with classId, and items of type
            // SPECIAL open the special page with specialId, both from the item's Id; other types
            // and negative positions are ignored.
            if (classAdapter.getItem(position).getType().equals("CLASS")) {
                Intent classIntent = new Intent(getActivity()
                        .getApplicationContext(), ClassIntroductionActivity.class);
                classIntent.putExtra("classId", classAdapter.getItem(position)
                        .getId());
                startActivity(classIntent);
            } else if (classAdapter.getItem(position).getType().equals("SPECIAL")) {

                Intent intent = new Intent(getActivity().getApplicationContext(), SpecialActivity.class);
                intent.putExtra("specialId", classAdapter.getItem(position)
                        .getId());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {

        // Once both parts have loaded, the spinner is stopped, pull-down is disabled and no
        // request is sent. In every case the tagged requests are cancelled first, which also drops
        // a page request in flight, and then only the parts not yet loaded are requested again.
        if (bannerLoaded && classListLoaded) {
            stopLoading();
            bgaRefreshLayout.setPullDownRefreshEnable(false);
        }

        app.cancelAll("ClassFragmentNew");//取消之前的请求，重新请求数据
        if (!bannerLoaded) {
            loadBanners();
        }
        if (!classListLoaded) {
            loadTypeDetail();
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {

        //加载更多

        if (typeAdapter.getSelectedPosition() != 0 && typeList.size() > typeAdapter.getSelectedPosition()) {

            // Load-more runs only for a category other than the recommended entry and only while
            // the selected index is within typeList, because the recommended list is already
            // complete.
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }
            layoutLoadMore.setVisibility(View.VISIBLE);
            // The page number is raised before the request: after page 1, the next load-more asks
            // for page 2 of the same typeId.
            pageIndex++;
            loadClassList(typeList.get(typeAdapter.getSelectedPosition()).getTypeId());

            // true reports that loading has started, and stopLoading later ends it through
            // endLoadingMore; false reports that nothing is loading.
            return true;
        }
        return false;
    }

    /**
     * Acts on the broadcast's int extra type: 1 starts the pull-down refresh on the list's layout,
     * 2 shows or hides the unread dot from hasUnReadMsg, and a missing or other value does nothing
     * because the default is 0.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            int type = intent.getIntExtra("type", 0);
            if (type == 1) {//刷新

                rlRecyclerviewRefresh.beginRefreshing();
            } else if (type == 2) {
                boolean hasUnReadMessage = intent
                        .getBooleanExtra("hasUnReadMsg", false);

                if (hasUnReadMessage) {
                    ivCircle.setVisibility(View.VISIBLE);
                } else {
                    ivCircle.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Stops the footer animation, hides the footer and ends both the load-more and the pull-down
     * state, whichever one started; every response and error handler calls it.
     */
    private void stopLoading() {
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        layoutLoadMore.setVisibility(View.GONE);
        rlRecyclerviewRefresh.endLoadingMore();
        rlRecyclerviewRefresh.endRefreshing();
    }

    /**
     * Requests the header content as page 1 with size 3, adding the user token when
     * MyApplication.initialized is set. With ErrorCode 0 it marks the banners loaded, stores
     * ShopUrl, and rebuilds bannerList, the carousel, healthKnowledgeList and its title rows; any
     * other code shows ErrorMessage as a toast. A JSONException is printed and ends parsing at
     * that point.
     */
    private void loadBanners() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("PageIndex", 1);
            jsonObject.put("PageSize", 3);
            if (MyApplication.initialized) {
                jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("请求获取banner");
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,  //请求方式
                "https://app-server.example/api/Special/GetBannerLiveRegimenList",       //请求服务器的url
                jsonObject,                     //请求服务器时的json数据
                new Response.Listener<JSONObject>() {
                    //请求成功响应的监听器
                    @Override
                    public void onResponse(JSONObject response) {


                        try {
                            System.out.println("ClassFragment轮播图等：" + response.toString());
                            // Called before ErrorCode is checked so the spinner also ends on error
                            // codes.
                            stopLoading();
                            if (response.getInt("ErrorCode") == 0) {
                                JSONObject data = response.getJSONObject("Data");
                                bannerLoaded = true;
                                shopUrl = data.getString("ShopUrl");
                                JSONArray banners = data.getJSONArray("AdvertList");

                                bannerList.clear();

                                // urls and tips are built in step with bannerList, so carousel
                                // index i is bannerList entry i.
                                List<String> urls = new ArrayList<>();
                                List<String> tips = new ArrayList<>();
                                for (int i = 0; i < banners.length(); i++) {
                                    JSONObject jsonNum = banners.getJSONObject(i);
                                    ClassBannerBean bean = new ClassBannerBean();
                                    bean.setObjectId(jsonNum.getInt("ObjectId"));
                                    bean.setTitle(jsonNum.getString("Title"));
                                    bean.setPhotoUrl(jsonNum.getString("PhotoUrl"));
                                    bean.setDescription(jsonNum.getString("Description"));
                                    bean.setKind(jsonNum.getString("Kind"));
                                    bean.setUrl(jsonNum.getString("Url"));
                                    // Every banner needs a NativeClassName object; its
                                    // AndroidNativeClassName is kept for openBannerTarget.
                                    JSONObject nativeClassName = jsonNum.getJSONObject("NativeClassName");
                                    bean.setNativeClassName(nativeClassName.getString("AndroidNativeClassName"));

                                    bannerList.add(bean);
                                    urls.add(jsonNum.getString("PhotoUrl"));
                                    tips.add(jsonNum.getString("Title"));
                                }
                                // No banners hides the carousel; exactly one turns autoplay off;
                                // in both non-empty cases the images and titles are set with the
                                // view_image item layout.
                                if (bannerList.size() == 0) {
                                    bannerView.setVisibility(View.GONE);
                                } else {
                                    bannerView.setVisibility(View.VISIBLE);
                                    if (bannerList.size() == 1) {
                                        bannerView.setAutoPlayAble(false);
                                    }
                                    bannerView.setData(R.layout.view_image, urls, tips);

                                }

                                /************************ 解析健康学堂分类信息 *******************************************************************/

                                //Healthknowledge
                                healthKnowledgeList.clear();
                                // Old title rows are removed so a refreshed response replaces them
                                // instead of adding a second set.
                                healthKnowledgeLayout.removeAllViews();


                                // Each entry keeps its ThumbnailUrl, AttachmentUrl and AudioUrl
                                // arrays twice: as string lists and as the array's JSON text.
                                JSONArray healthKnowledgeDatas = data.getJSONArray("RegimenList");
                                for (int i = 0; i < healthKnowledgeDatas.length(); i++) {
                                    JSONObject regimenItem = healthKnowledgeDatas.getJSONObject(i);
                                    InformationBean bean = new InformationBean();
                                    bean.setTitleImgType(regimenItem.getInt("TitleImgType"));
                                    bean.setId(regimenItem.getInt("Id"));
                                    bean.setTitle(regimenItem.getString("Title"));
                                    bean.setSummary(regimenItem.getString("Summary"));
                                    bean.setContent(regimenItem.getString("Content"));
                                    bean.setUpdateTime(regimenItem.getString("UpdateDate"));
                                    bean.setHitCount(regimenItem.getInt("HitCount"));
                                    bean.setPraiseCount(regimenItem.getInt("PraiseCount"));
                                    bean.setCommentCount(regimenItem.getInt("CommentCount"));
                                    bean.setType(regimenItem.getString("Type"));
                                    bean.setNewType(regimenItem.getString("NewType"));
                                    bean.setDocType(regimenItem.getString("DocType"));
                                    bean.setPraise(regimenItem.getBoolean("IsPraise"));
                                    bean.setTotalTime(regimenItem.getLong("TotalTime"));
                                    ArrayList<String> arrayList = new ArrayList<>();
                                    JSONArray thumbnailUrls = regimenItem.getJSONArray("ThumbnailUrl");
                                    for (int j = 0; j < thumbnailUrls.length(); j++) {
                                        arrayList.add(thumbnailUrls.getString(j));
                                    }
                                    bean.setThumbnailUrl(arrayList);
                                    bean.setThumbnailUrlString(thumbnailUrls.toString());

                                    //AttachmentUrl[]
                                    ArrayList<String> arrayList2 = new ArrayList<>();
                                    JSONArray attachmentUrls = regimenItem.getJSONArray("AttachmentUrl");
                                    for (int j = 0; j < attachmentUrls.length(); j++) {
                                        arrayList2.add(attachmentUrls.getString(j));
                                    }
                                    bean.setAttachmentUrl(arrayList2);
                                    bean.setAttachmentUrlString(attachmentUrls.toString());

                                    //AudioUrl[]
                                    ArrayList<String> arrayList3 = new ArrayList<>();
                                    JSONArray audioUrls = regimenItem.getJSONArray("AudioUrl");
                                    for (int j = 0; j < audioUrls.length(); j++) {
                                        arrayList3.add(audioUrls.getString(j));
                                    }
                                    bean.setAudioUrl(arrayList3);
                                    bean.setAudioUrlString(audioUrls.toString());

                                    //PhotoList[]
                                    ArrayList<InformationBean.Pics> arrayList5 = new ArrayList<>();
                                    try {
                                        // getString accepts PhotoList either as a JSON array or as
                                        // a string holding one, and the text is then parsed as an
                                        // array. getJSONArray below succeeds only for a real
                                        // array, so for the string form the catch sets an empty
                                        // photo list string while the pics already parsed are
                                        // kept.
                                        String photoListString = regimenItem.getString("PhotoList");
                                        JSONArray photoList = new JSONArray(photoListString);
                                        for (int j = 0; j < photoList.length(); j++) {
                                            JSONObject item = photoList.getJSONObject(j);
                                            InformationBean.Pics pics = new InformationBean.Pics();
                                            pics.setPicUrl(item.getString("PicUrl"));
                                            pics.setListContent(item.getString("ListContent"));
                                            arrayList5.add(pics);
                                        }
                                        bean.setPhotoListString(regimenItem.getJSONArray("PhotoList").toString());
                                    } catch (Exception e) {
                                        bean.setPhotoListString("");
                                    }
                                    bean.setPhotoList(arrayList5);

                                    healthKnowledgeList.add(bean);
                                }
                                // Builds one title row per parsed entry into
                                // healthKnowledgeLayout.
                                addHealthKnowledgeItems();

                                /************* end  *************************************************************/
                            } else {
                                // With a non-zero ErrorCode the server's ErrorMessage is shown and
                                // bannerLoaded stays false, so the next pull-down asks again.
                                String errorMessage = response.getString("ErrorMessage");
                                showToast(errorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error.toString());
                        stopLoading();
                    }
                }
        );
        // Tagged so selectType, pull-down refresh and onDetach can cancel it.
        app.addToRequestQueue(request, "ClassFragmentNew");
    }

    /**
     * Requests the categories with their recommended items as page 1 with size 3. With ErrorCode 0
     * it empties both cache tables and both lists, puts a fixed recommended entry first, adds each
     * category and its DataList items while saving them to the cache, and finally selects position
     * 0 and shows all items. Any other code shows ErrorMessage as a toast.
     */
    private void loadTypeDetail() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PageIndex", 1);
            jsonObject.put("PageSize", 3);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, //请求方式
                "http://app-server.example/api/Special/GetTypeDetail",       //请求服务器的url
                jsonObject,                     //请求服务器时的json数据
                new Response.Listener<JSONObject>() {
                    //请求成功响应的监听器
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("获取分类和推荐" + response.toString());
                            stopLoading();
                            if (response.getInt("ErrorCode") == 0) {
                                classListLoaded = true;

                                JSONObject data = response.getJSONObject("Data");
                                JSONArray classList = data.getJSONArray("ClassType");

                                // Both lists are emptied before rebuilding so the response
                                // replaces the cached content shown by loadTypesFromDb.
                                typeList.clear();
                                specialList.clear();

                                // The cache tables are emptied so they mirror this response; the
                                // findFirst checks below then skip only rows repeated within the
                                // same response, by type for categories and by Id for items.
                                try {
                                    //删除分类数据库
                                    MyApplication.getInstance().getDbUtils().deleteAll(ClassTypeBean.class);
                                    //删除专题数据库
                                    MyApplication.getInstance().getDbUtils().deleteAll(ClassSpecialBean.class);

                                } catch (DbException e) {
                                    e.printStackTrace();
                                }

                                //第一项为“推荐”
                                ClassTypeBean classTypeBean = new ClassTypeBean();
                                // The fixed first entry uses one label as both type and typeId;
                                // selectType and load-more never pass position 0 to loadClassList,
                                // so this id is never sent as a ClassType.
                                classTypeBean.setType("推荐");
                                classTypeBean.setTypeId("推荐");
                                typeList.add(classTypeBean);

                                //更新、添加分类数据库
                                try {
                                    ClassTypeBean bean = MyApplication.getInstance().getDbUtils()
                                            .findFirst(Selector.from(ClassTypeBean.class).where("type", "=", classTypeBean.getType()));
                                    if (bean == null) {
                                        MyApplication.getInstance().getDbUtils().saveOrUpdate(classTypeBean);
                                    }
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }

                                for (int i = 0; i < classList.length(); i++) {
                                    JSONObject jsonNum = classList.getJSONObject(i);
                                    ClassTypeBean bean = new ClassTypeBean();
                                    // ItemCode becomes the type, shown in the strip and matched
                                    // against the list header and classTypeName; ItemValue becomes
                                    // the typeId sent to loadClassList.
                                    bean.setType(jsonNum.getString("ItemCode"));
                                    bean.setTypeId(jsonNum.getString("ItemValue"));
                                    typeList.add(bean);

                                    //更新、添加分类数据库
                                    try {
                                        ClassTypeBean bean2 = MyApplication.getInstance().getDbUtils()
                                                .findFirst(Selector.from(ClassTypeBean.class).where("type", "=", bean.getType()));
                                        if (bean2 == null) {
                                            MyApplication.getInstance().getDbUtils().saveOrUpdate(bean);
                                        }
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }

                                    JSONArray dataList = jsonNum.getJSONArray("DataList");
                                    for (int j = 0; j < dataList.length(); j++) {
                                        JSONObject jsonNum2 = dataList.getJSONObject(j);
                                        ClassSpecialBean bean2 = new ClassSpecialBean();
                                        // Each item is tagged with its category's type so its all
                                        // button can find that category in onItemChildClick.
                                        bean2.setClassTypeName(bean.getType());
                                        bean2.setId(jsonNum2.getInt("Id"));
                                        bean2.setPhotoUrl(jsonNum2.getString("PhotoUrl"));
                                        bean2.setTitle(jsonNum2.getString("Title"));
                                        bean2.setSubTitle(jsonNum2.getString("SubTitle"));
                                        bean2.setAuthor(jsonNum2.getString("Author"));
                                        bean2.setAuthorMemberAccount(jsonNum2.getString("AuthorMemberAccount"));
                                        bean2.setSpecialCount(jsonNum2.getInt("SpecialCount"));
                                        bean2.setSeeNum(jsonNum2.getInt("SeeNum"));
                                        bean2.setFee(jsonNum2.getDouble("Fee"));
                                        bean2.setOriginalFee(jsonNum2.getDouble("OriginalFee"));
                                        bean2.setBuy(jsonNum2.getBoolean("IsBuy"));
                                        bean2.setLongPhotoUrl(jsonNum2.getString("LongPhotoUrl"));
                                        bean2.setClassType(jsonNum2.getString("ClassType"));
                                        bean2.setType(jsonNum2.getString("Type"));
                                        specialList.add(bean2);

                                        //更新、添加专题数据库
                                        try {
                                            ClassSpecialBean bean3 = MyApplication.getInstance().getDbUtils()
                                                    .findFirst(Selector.from(ClassSpecialBean.class).where("Id", "=", bean2.getId()));
                                            if (bean3 == null) {
                                                MyApplication.getInstance().getDbUtils().saveOrUpdate(bean2);
                                            }
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                // The selection goes back to the recommended entry, and the list
                                // is cleared before the rebuilt specialList is added so cached
                                // items are not repeated.
                                typeAdapter.setSelectedPosition(0);
                                typeAdapter.notifyDataSetChanged();
                                classAdapter.clear();
                                classAdapter.addMoreData(specialList);

                            } else {
                                String errorMessage = response.getString("ErrorMessage");
                                showToast(errorMessage);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error classListLoaded stays false, so the next pull-down
                        // refresh sends this request again.
                        stopLoading();

                    }
                }
        );
        app.addToRequestQueue(request, "ClassFragmentNew");
    }

    /**
     * Fetches one page of ten items for the given ClassType at pageIndex, adding the user token
     * when MyApplication.initialized is set. The items are appended without clearing the list,
     * since selectType clears it before page 1, and a non-zero ErrorCode shows ErrorMessage.
     */
    private void loadClassList(String classType) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", 10);
            jsonObject.put("ClassType", classType);
            if (MyApplication.initialized) {
                jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, //请求方式
                "https://app-server.example/api/Special/GetClassListV1",       //请求服务器的url
                jsonObject,                     //请求服务器时的json数据
                new Response.Listener<JSONObject>() {
                    //请求成功响应的监听器
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("获取分类下data" + response.toString());
                            stopLoading();

                            if (response.getInt("ErrorCode") == 0) {
                                JSONObject data = response.getJSONObject("Data");
                                JSONArray classList = data.getJSONArray("ClassList");

                                // Parsed into a fresh list so specialList, which holds the
                                // recommended items, is left untouched; items here get no
                                // classTypeName.
                                List<ClassSpecialBean> specialList2 = new ArrayList<>();
                                for (int i = 0; i < classList.length(); i++) {
                                    JSONObject jsonNum = classList.getJSONObject(i);
                                    ClassSpecialBean bean = new ClassSpecialBean();
                                    bean.setId(jsonNum.getInt("Id"));
                                    bean.setPhotoUrl(jsonNum.getString("PhotoUrl"));
                                    bean.setTitle(jsonNum.getString("Title"));
                                    bean.setSubTitle(jsonNum.getString("SubTitle"));
                                    bean.setAuthor(jsonNum.getString("Author"));
                                    bean.setAuthorMemberAccount(jsonNum.getString("AuthorMemberAccount"));
                                    bean.setSpecialCount(jsonNum.getInt("SpecialCount"));
                                    bean.setSeeNum(jsonNum.getInt("SeeNum"));
                                    bean.setFee(jsonNum.getDouble("Fee"));
                                    bean.setOriginalFee(jsonNum.getDouble("OriginalFee"));
                                    bean.setBuy(jsonNum.getBoolean("IsBuy"));
                                    bean.setLongPhotoUrl(jsonNum.getString("LongPhotoUrl"));
                                    bean.setClassType(jsonNum.getString("ClassType"));
                                    bean.setType(jsonNum.getString("Type"));
                                    specialList2.add(bean);
                                }
                                // Appending makes load-more pages follow earlier ones: if the
                                // server returns ten per page, page 2 adds items 11 to 20 after
                                // page 1's ten.
                                classAdapter.addMoreData(specialList2);
                            } else {
                                String errorMessage = response.getString("ErrorMessage");
                                showToast(errorMessage);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopLoading();
                    }
                }
        );
        // Tagged like the other requests, so switching category cancels a page still in flight.
        app.addToRequestQueue(request, "ClassFragmentNew");
    }

    // 添加健康学堂item

    private void addHealthKnowledgeItems() {
        // Inflates one title row per health-knowledge entry and appends it to
        // healthKnowledgeLayout, which the caller empties first. Each row's tag holds its list
        // index, and the click handler turns it back into an int to play that entry through
        // MainActivity.
        for (int i = 0; i < healthKnowledgeList.size(); i++) {
            InformationBean bean = healthKnowledgeList.get(i);
            View itemView = View.inflate(getActivity()
                    .getApplicationContext(), R.layout.item_health_knowledge, null);
            TextView titleTv = (TextView) itemView
                    .findViewById(R.id.tv_title);
            titleTv.setText(bean.getTitle());

            itemView.setTag(i);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up at click time against the current list; loadBanners
                    // clears the list and its rows together, so a row's index matches its entry.
                    int index = Integer.parseInt(v.getTag().toString());
                    ((MainActivity) getActivity())
                            .playInformation(healthKnowledgeList.get(index));
                }
            });
            healthKnowledgeLayout.addView(itemView);
        }
    }

}
