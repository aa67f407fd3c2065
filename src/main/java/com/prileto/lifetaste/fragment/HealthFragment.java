/*
 * Shows a health news screen: a header with an image banner and a horizontally scrolling grid of
 * categories, then a paged article list with pull-to-refresh and load-more. initData first fills
 * banners, categories and the first article page from the local xUtils database. It then sends
 * three Volley POST requests whose responses replace that cached content and store new rows; on a
 * network error, each list falls back to the database. The banners and scienceTypes lists and the
 * page counter are shared by the click handlers, the refresh callbacks and the response listeners.
 * initRecyclerView must run before any database load, because it creates typeAdapter, adapter and
 * banner.
 */
package com.prileto.lifetaste.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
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
import com.prileto.lifetaste.adapter.HealthAdapter;
import com.prileto.lifetaste.adapter.ScienceTypeAdapter;
import com.prileto.lifetaste.activity.AdActivity;
import com.prileto.lifetaste.activity.MainActivity;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailVideoActivity;
import com.prileto.lifetaste.activity.health.HealthTypeDetailActivity;
import com.prileto.lifetaste.activity.health.SearchHealthActivity;
import com.prileto.lifetaste.activity.science.SciencePicPreviewActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.HealthBannerBean;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.bean.ScienceTypeBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthFragment extends BaseFragment implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.rl_topbar)
    RelativeLayout rlTopbar;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.tv_reflash_toast_msg0)
    TextView tvReflashToastMsg0;
    @Bind(R.id.rv_recyclerview_data)
    RecyclerView rvRecyclerviewData;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout rlRecyclerviewRefresh;
    @Bind(R.id.layout_load_more)
    LinearLayout layoutLoadMore;
    @Bind(R.id.tv_reflash_toast_msg)
    TextView tvReflashToastMsg;
    /**
     * Not bound from the fragment layout: it lives in the list header inflated in initRecyclerView
     * and is null until that method runs.
     */
    BGABanner banner;
    /**
     * Supplies the request queue, cancellation by tag, and the integer id list used to mark items
     * the user has already opened.
     */
    private MyApplication application;
    /**
     * typeAdapter holds this same list. It is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<ScienceTypeBean> scienceTypes;
    // Declare variables
    private int pageIndex = 1;
    /**
     * Kept in the same order as the photo URLs handed to banner.setData, so a banner click
     * position indexes straight into this list.
     */
    private List<HealthBannerBean> banners;
    /**
     * Passed to ScienceTypeAdapter. RGB_565 uses 2 bytes per pixel instead of 4, and images are
     * cached both in memory and on disk.
     */
    private DisplayImageOptions displayImageOptions;
    private ScienceTypeAdapter typeAdapter;
    private HealthAdapter adapter;
    /**
     * Created in initData. Both news listeners dismiss it whether or not it was shown.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so the analytics page span covers the time the
        // fragment is in the foreground.
        MobclickAgent.onPageEnd("HealthFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HealthFragment");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_health;
    }

    @Override
    protected void bindViews() {
        // getView() must already be inflated here. The bound fields stay valid until
        // ButterKnife.unbind in onDestroyView.
        ButterKnife.bind(this, getView());
    }

    @Override
    protected void initData() {



        // Only a MainActivity host has the status bar setters; any other host keeps its own status
        // bar.
        if (getActivity() instanceof MainActivity) {
            final MainActivity activity = (MainActivity) getActivity();
            activity.setStatusBarColor(R.color.line);
            activity.setStatusBarAlpha(1.0f);
        }

        // From KitKat on, the 50dp top bar gets a top margin equal to the status bar height so it
        // sits below the status bar. Older versions use no margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(getContext(), 50.0f));
            topParams.topMargin=AppUtils.getStatusBarHeight(getContext());
            rlTopbar.setLayoutParams(topParams);
        } else {
            LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(getContext(), 50.0f));
            topParams.topMargin=0;
            rlTopbar.setLayoutParams(topParams);
        }

        //display image options
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Initialize application
        application = (MyApplication) getActivity().getApplication();

        // Progress dialog
        loadingDialog = new LoadingDialog(getContext(), R.style.MyDialog, getString(R.string.dialog_doing));

        // Both lists are created before initRecyclerView because typeAdapter is built around this
        // scienceTypes instance, and later updates rely on that shared reference.
        scienceTypes = new ArrayList<ScienceTypeBean>();
        banners = new ArrayList<HealthBannerBean>();
        // RecyclerView
        initRecyclerView();

        // load local data
        loadScienceTypesFromDb();
        // The database loads run before the requests so cached content appears at once; the
        // responses then replace it.
        loadBannersFromDb();
        // Loads cached page 1 with 10 rows, matching the PageSize of 10 that requestNewsList
        // sends.
        loadInformationFromDb(1, 10);

        // load data from server
        requestBanners();
        requestScienceTypes();
        // pageIndex is still 1 here, so this response clears the cached rows before adding the
        // fresh ones.
        requestNewsList(false);
    }

    /**
     * createTableIfNotExist covers the first run, when findAll would otherwise hit a missing
     * table. A null result adds nothing, and a DbException is only printed, leaving the list as it
     * was.
     */
    private void loadScienceTypesFromDb() {
        try {
            MyApplication.getInstance().getDbUtils().createTableIfNotExist(ScienceTypeBean.class);
            List<ScienceTypeBean> types = MyApplication.getInstance().getDbUtils().findAll(Selector.from(ScienceTypeBean.class));
            if (types != null) {
                // This appends, so callers must clear scienceTypes first, as the error listener
                // does, or rows are duplicated.
                scienceTypes.addAll(types);
                typeAdapter.notifyDataSetChanged();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the banner from whatever banners already holds plus the stored rows, which is why the
     * error listener clears banners before calling it.
     */
    private void loadBannersFromDb() {
        try {
            MyApplication.getInstance().getDbUtils().createTableIfNotExist(HealthBannerBean.class);
            List<HealthBannerBean> beans = MyApplication.getInstance().getDbUtils().findAll(Selector.from(HealthBannerBean.class));
            if (beans != null) {
                banners.addAll(beans);
            }
            // assign data to adapter
            List<String> photoUrls = new ArrayList<String>();
            List<String> titles = new ArrayList<String>();
            for (int i = 0; i < banners.size(); i++) {
                HealthBannerBean bean = banners.get(i);
                photoUrls.add(bean.getPhotoUrl());
                titles.add(bean.getTitle());
            }
            // With no banners the whole banner view is hidden; with exactly one, auto play is off
            // because there is nothing to cycle to. For example, 0 rows gives GONE with no auto
            // play, and 3 rows give VISIBLE with auto play.
            if (banners.size() == 0) {
                banner.setVisibility(View.GONE);
            } else {
                banner.setVisibility(View.VISIBLE);
            }
            if (banners.size() <= 1) {
                banner.setAutoPlayAble(false);
            } else {
                banner.setAutoPlayAble(true);
            }
            // photoUrls and titles are built in banner order, so each position passed to the
            // banner delegate matches banners.get(position).
            banner.setData(R.layout.view_image, photoUrls, titles);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one page of cached articles, newest updateTime first. The offset is (page - 1) * size,
     * so page 3 with size 10 skips 20 rows and returns rows 21 to 30.
     */
    private void loadInformationFromDb(int pageIndexTemp, int pageSizeTemp) {
        // Clears before querying, so a failed query leaves the list empty instead of mixing old
        // rows with cached ones.
        adapter.clear();
        try {
            List<InformationBean> informations = MyApplication.getInstance().getDbUtils().findAll(Selector.from(InformationBean.class)
                    .orderBy("updateTime", true)
                    .limit(pageSizeTemp)
                    .offset((pageIndexTemp - 1) * pageSizeTemp));
            // findAll may return null when nothing matches; an empty list lets the loop and
            // addMoreData run the same way.
            if (informations == null) {
                informations = new ArrayList<InformationBean>();
            }
            // thumbnail url
            for (int i = 0; i < informations.size(); i++) {
                // Thumbnails and photos are stored as JSON text columns and parsed back here into
                // the bean's list fields.
                InformationBean bean = informations.get(i);
                ArrayList<String> thumbnailUrl = new ArrayList<String>();
                ArrayList<InformationBean.Pics> pics = new ArrayList<InformationBean.Pics>();
                try {
                    JSONArray array = new JSONArray(bean.getThumbnailUrlString());
                    for (int j = 0; j < array.length(); j++) {
                        thumbnailUrl.add(array.getString(j));
                    }
                    // The news listener stores an empty PhotoListString when PhotoList is missing
                    // or not an array, so an empty string means no photos and is not parsed.
                    if (!bean.getPhotoListString().equals("")) {
                        JSONArray array1 = new JSONArray(bean.getPhotoListString());
                        for (int j = 0; j < array1.length(); j++) {
                            JSONObject object = array1.getJSONObject(j);
                            InformationBean.Pics p = new InformationBean.Pics();
                            p.setPicUrl(object.getString("PicUrl"));
                            p.setListContent(object.getString("ListContent"));
                            pics.add(p);
                        }
                    }
                } catch (JSONException e) {
                    // A parse error keeps whatever entries were collected before it; the bean
                    // still receives both lists below.
                    e.printStackTrace();
                }
                bean.setThumbnailUrl(thumbnailUrl);
                bean.setPhotoList(pics);
            }
            // assign data to adapter
            adapter.setFavoriteIds(application.getIntegerList());
            // The id list is set before rows are added so the adapter has it when it binds them.
            adapter.addMoreData(informations);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the article list, its header holding the banner and the category grid, and the
     * refresh layout. typeAdapter, adapter and banner are all created here, so this must run
     * before the database loaders and before initListener.
     */
    private void initRecyclerView() {
        // Information list
        // Get size of screen
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full display width in pixels; it sizes the banner and is passed to HealthAdapter.
        int screenWidth = dm.widthPixels;

        // The main content of the App
        rlRecyclerviewRefresh.setDelegate(this);
        adapter = new HealthAdapter(rvRecyclerviewData, screenWidth);
        // The casts select the interface overloads this fragment implements; item clicks arrive in
        // onRVItemClick and child clicks in onItemChildClick.
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);

        rvRecyclerviewData.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Content moving up (dy > 0) calls hideFloat; any other delta, including 0, calls
                // initStatusBar. Both calls treat the host as a MainActivity.
                if (dy > 0) {
                    ((MainActivity) getActivity()).hideFloat();
                } else {
                    ((MainActivity) getActivity()).initStatusBar();
                }
            }
        });
        // RecyclerView header view
        View headerView = View.inflate(getActivity().getApplicationContext(), R.layout.header_view_health, null);
        banner = (BGABanner) headerView.findViewById(R.id.banner);
        // Fixes the banner at a width-to-height ratio of 2.14. On a 1080 px wide screen the height
        // is 1080 / 2.14 = 504.67, truncated by the int cast to 504 px.
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth / 2.14));
        banner.setLayoutParams(vp);
        // Adapter
        banner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                // model is one of the photo URL strings given to setData. thumbnail(0.1f) loads a
                // low-resolution preview first, and the loading image is also shown on error.
                Glide.with(
                        banner.getContext())
                        .load(model)
                        .placeholder(R.drawable.image_loading)
                        .error(R.drawable.image_loading)
                        .dontAnimate()
                        .thumbnail(0.1f)
                        .into((ImageView) itemView);
            }
        });

        RecyclerView rvData = (RecyclerView) headerView.findViewById(R.id.recyclerview_horizontal);
        // Horizontal orientation with span count 2 lays the categories out as two rows that scroll
        // sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2, GridLayoutManager.HORIZONTAL, false);
        rvData.setLayoutManager(gridLayoutManager);
        // Adapter
        typeAdapter = new ScienceTypeAdapter(getActivity(), scienceTypes, displayImageOptions);
        rvData.setAdapter(typeAdapter);

        // Add header view
        adapter.addHeaderView(headerView);

        // The true argument enables load-more in BGANormalRefreshViewHolder, which is what
        // triggers onBGARefreshLayoutBeginLoadingMore.
        rlRecyclerviewRefresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity().getApplicationContext(), true));

        rvRecyclerviewData.addItemDecoration(new DividerItemDecoration(getContext()));
        rvRecyclerviewData.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The RecyclerView gets the header-and-footer wrapper rather than adapter itself, so the
        // header inflated above appears as the first row.
        rvRecyclerviewData.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    /**
     * typeAdapter and banner come from initRecyclerView, so this must run after initData.
     */
    @Override
    protected void initListener() {
        // Science type items click listener
        typeAdapter.setOnItemClickListener(new ScienceTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), HealthTypeDetailActivity.class);
                // id, type and name come from scienceTypes at the clicked position, which matches
                // typeAdapter's positions because both use the same list.
                intent.putExtra("id", scienceTypes.get(position).getId());
                intent.putExtra("type", scienceTypes.get(position).getType());
                intent.putExtra("name", scienceTypes.get(position).getName());
                startActivity(intent);
            }
        });

        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                // The empty check covers a click after a refresh has cleared banners but before
                // new data has arrived.
                if (banners.size() != 0) {
                    // Type 1 opens AdActivity with the banner's title and url. Any other type
                    // opens an article only when Kind is NEWSLIST, passing ObjectId as the article
                    // id; otherwise the click does nothing.
                    if (banners.get(position).getType() == 1) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), AdActivity.class);
                        intent.putExtra("title", banners.get(position).getTitle());
                        intent.putExtra("url", banners.get(position).getUrl());
                        startActivity(intent);
                    } else {
                        if (banners.get(position).getKind().equals("NEWSLIST")) {
                            Intent intent = new Intent(getActivity().getApplicationContext(), NewsDetailActivity.class);
                            intent.putExtra("id", banners.get(position).getObjectId());
                            startActivity(intent);
                        }
                    }
                }
            }

        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the fields that bindViews set, once the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        // application is still null if initData never ran. Cancelling by the shared tag covers
        // every request this fragment queued.
        if (application != null) {
            application.cancelAll("HealthFragment");
        }
        super.onDetach();
    }

    @OnClick(R.id.iv_search)
    public void onViewClicked() {
        startActivity(new Intent(getActivity(), SearchHealthActivity.class));
    }

    @Override
    public void onRVItemClick(ViewGroup viewGroup, View view, int i) {
        // TitleImgType 4 goes straight to the video detail screen without marking the item. Every
        // other item is marked as opened first and then routed by NewType.
        if (adapter.getItem(i).getTitleImgType() == 4) {
            Intent intent = new Intent(getActivity().getApplicationContext(), NewsDetailVideoActivity.class);
            intent.putExtra("id", adapter.getItem(i).getId());
            startActivity(intent);
        } else {
            // The id is added to the shared list only once. On first open, the eight title, time,
            // name and read-count texts of the tapped row switch to textColor4 at once, without
            // waiting for a rebind.
            if (!application.getIntegerList().contains(adapter.getItem(i).getId())) {
                application.getIntegerList().add(adapter.getItem(i).getId());
                adapter.setFavoriteIds(application.getIntegerList());

                int textColor = ContextCompat.getColor(getContext(), R.color.textColor4);

                ((TextView) view.findViewById(R.id.tv_title0)).setTextColor(textColor);
                ((TextView) view.findViewById(R.id.tv_time0)).setTextColor(textColor);
                ((TextView) view.findViewById(R.id.tv_name0)).setTextColor(textColor);
                ((TextView) view.findViewById(R.id.tv_title1)).setTextColor(textColor);
                ((TextView) view.findViewById(R.id.tv_time1)).setTextColor(textColor);
                ((TextView) view.findViewById(R.id.tv_name1)).setTextColor(textColor);
                ((TextView) view.findViewById(R.id.tv_read_size0)).setTextColor(textColor);
                ((TextView) view.findViewById(R.id.tv_read_size1)).setTextColor(textColor);

            }
            // NewType "1" opens the picture preview; any other value opens the article detail.
            // Both pass the item id.
            if (adapter.getItem(i).getNewType().equals("1")) {
                Intent intent = new Intent(getActivity().getApplicationContext(), SciencePicPreviewActivity.class);
                intent.putExtra("id", adapter.getItem(i).getId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity().getApplicationContext(), NewsDetailActivity.class);
                intent.putExtra("id", adapter.getItem(i).getId());
                startActivity(intent);
            }
        }

    }

    /**
     * Child-view clicks are received but ignored.
     */
    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, int i) {

    }

    /**
     * Cancels queued requests first so that a response for an earlier page is not added to the
     * cleared list. It then resets to page 1 and requests all three data sets again.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        application.cancelAll("HealthFragment");
        // Page 1 makes the news response clear the adapter before adding, and makes its error
        // listener reload the cached first page.
        pageIndex = 1;
        adapter.clear();
        requestNewsList(false);

        // Clearing and notifying here empties the category row until the new response arrives or
        // the error listener reloads from the database.
        scienceTypes.clear();
        typeAdapter.notifyDataSetChanged();
        requestScienceTypes();

        // Only the list is cleared; the banner view keeps its old images until the banner response
        // calls setData.
        banners.clear();
        requestBanners();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Shows the footer loading view; both news listeners hide it again.
        layoutLoadMore.setVisibility(View.VISIBLE);
        // The page number goes up before the request, and the error listener steps it back on
        // failure so the next load-more asks for the same page. For example, from page 2 a
        // load-more sends 3, and a failure returns pageIndex to 2.
        pageIndex++;
        requestNewsList(false);
        // Returning true tells the refresh layout that a load is under way; endLoadingMore in the
        // news listeners ends it.
        return true;
    }

    /*
   * request banners
   * */
    private void requestBanners() {
        JSONObject body = null;

        try {
            body = new JSONObject();
            // Asks for page 1 with at most 5 adverts for position code DOC. A JSONException here
            // leaves the body only partly filled.
            body.put("PageIndex", 1);
            body.put("PageSize", 5);
            body.put("PositionCode", "DOC");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley delivers both listeners on the main thread, so they can touch banner and banners
        // directly.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                "http://health.example/api/Cms/GetAdvertList",
                body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleBannerResponse(response);
                    }

                    public void handleBannerResponse(JSONObject response) {
                        try {
                            System.out.println("获取banner：" + response.toString());
                            // ErrorCode 0 means success. Any other value shows ErrorMessage and
                            // leaves both banners and the stored rows untouched.
                            if (response.getInt("ErrorCode") == 0) {
                                JSONArray AdvertLists = response.getJSONObject("Data").getJSONArray("AdvertList");
                                // clear banners
                                banners.clear();
                                try {
                                    // Stored banners are wiped before saving so the table follows
                                    // the latest response. If deleteAll fails, the old rows stay
                                    // and each new one is saved only if no matching row exists.
                                    MyApplication.getInstance().getDbUtils().deleteAll(HealthBannerBean.class);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                                // assign data to adapter
                                List<String> photoUrls = new ArrayList<String>();
                                List<String> titles = new ArrayList<String>();
                                for (int i = 0; i < AdvertLists.length(); i++) {
                                    // Initialize bean
                                    HealthBannerBean bean = new HealthBannerBean();
                                    // Get and assign fields
                                    JSONObject object = AdvertLists.getJSONObject(i);
                                    bean.setTitle(object.getString(("Title")));
                                    bean.setDescription(object.getString(("Description")));
                                    bean.setPhotoUrl(object.getString(("PhotoUrl")));
                                    bean.setKind(object.getString(("Kind")));
                                    bean.setType(object.getInt("Type"));
                                    bean.setObjectId(object.getInt("ObjectId"));
                                    bean.setUrl(object.getString("Url"));
                                    banners.add(bean);

                                    // save to db
                                    try {
                                        // Check saved or not
                                        HealthBannerBean bean1 = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(HealthBannerBean.class)
                                                .where("ObjectId", "=", bean.getObjectId())
                                                .and("Kind", "=", bean.getKind())
                                        );
                                        // After the wipe, this lookup by ObjectId and Kind finds
                                        // only rows saved earlier in this same loop. A duplicate
                                        // pair in one response is therefore stored once, yet it
                                        // was already added to banners twice.
                                        if (bean1 == null) {
                                            MyApplication.getInstance().getDbUtils().saveOrUpdate(bean);
                                        }
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                    photoUrls.add(bean.getPhotoUrl());
                                    titles.add(bean.getTitle());
                                }
                                // Same visibility and auto-play rules as in loadBannersFromDb,
                                // applied to the fresh list.
                                if (banners.size() == 0) {
                                    banner.setVisibility(View.GONE);
                                } else {
                                    banner.setVisibility(View.VISIBLE);
                                }
                                if (banners.size() <= 1) {
                                    banner.setAutoPlayAble(false);
                                } else {
                                    banner.setAutoPlayAble(true);
                                }
                                banner.setData(R.layout.view_image, photoUrls, titles);
                            } else {
                                // Show error message
                                String errorMsg = response.getString("ErrorMessage");
                                showToast(errorMsg);
                            }
                        } catch (JSONException e) {
                            // A JSONException partway through the loop leaves banners partly
                            // filled and skips the banner view update.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error.toString());
                        // Show data when offline
                        banners.clear();
                        loadBannersFromDb();
                    }
                });
        // The tag lets onDetach and the refresh callback cancel this request.
        application.addToRequestQueue(request, "HealthFragment");
    }

    /**
     * Request information list
     */
    private void requestNewsList(boolean showLoading) {
        // showLoading controls only the dialog; the request is sent either way.
        if (showLoading) {
            loadingDialog.show();
        }

        // Initialize request parameter
        JSONObject body = new JSONObject();
        try {
            body.put("PageIndex", pageIndex);   // Get specific page number
            body.put("PageSize", 10);    // Number of entries on each page
            body.put("OrderType", "Time");  // Order type
            // MemberAccount is included only when MyApplication.initialized is set; otherwise the
            // key is left out.
            if (MyApplication.initialized) {
                body.put("MemberAccount", BeanUser.get_instance().getToken()); // Token是可选参数
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                "https://health.example/api/Cms/GetNewsVideoCmsList",
                body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleNewsResponse(response);
                    }

                    public void handleNewsResponse(JSONObject response) {
                        System.out.println("获取推荐" + response.toString());
                        try {
                            // The refresh and load-more indicators and the footer are reset before
                            // ErrorCode is checked, so they stop even when the server reports an
                            // error.
                            rlRecyclerviewRefresh.endLoadingMore();
                            rlRecyclerviewRefresh.endRefreshing();
                            layoutLoadMore.setVisibility(View.GONE);
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            if (response.getInt("ErrorCode") == 0) {
                                // Get data
                                JSONArray NewsList = response.getJSONObject("Data").getJSONArray("DocList");
                                // assign data to adapter
                                List<InformationBean> informations = new ArrayList<InformationBean>();
                                // A missing field throws JSONException, which drops the whole page
                                // from the adapter; rows already saved to the database in earlier
                                // iterations stay saved.
                                for (int i = 0; i < NewsList.length(); i++) {
                                    // Initialize bean
                                    InformationBean bean = new InformationBean();
                                    // Get and assign fields
                                    JSONObject object = NewsList.getJSONObject(i);
                                    bean.setTitleImgType(object.getInt(("TitleImgType")));
                                    bean.setId(object.getInt(("Id")));
                                    bean.setAuthor(object.getString(("Author")));
                                    bean.setAuthorMemberAccount(object.getString(("AuthorMemberAccount")));
                                    bean.setTitle(object.getString(("Title")));
                                    bean.setSummary(object.getString(("Summary")));
                                    bean.setContent(object.getString("Content"));
                                    bean.setUpdateTime(object.getString("UpdateDate"));
                                    bean.setHitCount(object.getInt("HitCount"));
                                    bean.setPraiseCount(object.getInt("PraiseCount"));
                                    bean.setCommentCount(object.getInt("CommentCount"));
                                    bean.setType(object.getString(("Type")));
                                    bean.setNewType(object.getString(("NewType")));
                                    bean.setDocType(object.getString("DocType"));
                                    bean.setPraise(object.getBoolean("IsPraise"));
                                    // assign thumbnail url
                                    ArrayList<String> urls = new ArrayList<String>();
                                    JSONArray urlArray = object.getJSONArray("ThumbnailUrl");
                                    for (int j = 0; j < urlArray.length(); j++) {
                                        urls.add(urlArray.getString(j));
                                    }
                                    bean.setThumbnailUrl(urls);
                                    // The raw array text is kept for the database, because
                                    // loadInformationFromDb parses ThumbnailUrlString back into a
                                    // list.
                                    bean.setThumbnailUrlString(urlArray.toString());
                                    // assgn attachment url
                                    urls = new ArrayList<String>();
                                    urlArray = object.getJSONArray("AttachmentUrl");
                                    for (int j = 0; j < urlArray.length(); j++) {
                                        urls.add(urlArray.getString(j));
                                    }
                                    bean.setAttachmentUrl(urls);
                                    bean.setAttachmentUrlString(urlArray.toString());
                                    // assign photo
                                    ArrayList<InformationBean.Pics> pics = new ArrayList<InformationBean.Pics>();
                                    try {
                                        // PhotoList may be absent or not a JSON array. Any
                                        // exception keeps the pics collected so far and stores an
                                        // empty PhotoListString, which loadInformationFromDb
                                        // treats as no photos.
                                        String photoList = object.getString("PhotoList");
                                        JSONArray array = new JSONArray(photoList);
                                        for (int j = 0; j < array.length(); j++) {
                                            JSONObject object1 = array.getJSONObject(j);
                                            InformationBean.Pics p = new InformationBean.Pics();
                                            p.setPicUrl(object1.getString("PicUrl"));
                                            p.setListContent(object1.getString("ListContent"));
                                            pics.add(p);
                                        }
                                        bean.setPhotoListString(object.getJSONArray("PhotoList").toString());
                                    } catch (Exception e) {
                                        bean.setPhotoListString("");
                                    }
                                    bean.setPhotoList(pics);

                                    informations.add(bean);

                                    // save to db
                                    try {
                                        // Check saved or not
                                        InformationBean bean1 = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(InformationBean.class)
                                                .where("id", "=", bean.getId())
                                        );
                                        if (bean1 == null) {
                                            MyApplication.getInstance().getDbUtils().saveOrUpdate(bean);
                                        }
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Page 1 replaces whatever is shown, whether cached rows from
                                // initData or earlier pages; later pages are appended.
                                if (pageIndex == 1) {
                                    adapter.clear();
                                }
                                adapter.setFavoriteIds(application.getIntegerList());
                                adapter.addMoreData(informations);
                            } else {
                                // Show error message
                                String errorMsg = response.getString("ErrorMessage");
                                showToast(errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        layoutLoadMore.setVisibility(View.GONE);
                        rlRecyclerviewRefresh.endLoadingMore();
                        rlRecyclerviewRefresh.endRefreshing();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // A failed first page falls back to the cached first page. A failed later
                        // page steps pageIndex back so the next load-more retries that same page.
                        if (pageIndex == 1) {
                            loadInformationFromDb(1, 10);
                        } else {
                            pageIndex--;
                        }
                    }
                });
        application.addToRequestQueue(request, "HealthFragment");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when the fragment is shown again after being hidden, and sets the status bar to
        // R.color.line0 rather than the R.color.line used in initData.
        if (!hidden)
            if (getActivity() instanceof MainActivity) {
                final MainActivity activity = (MainActivity) getActivity();
                activity.setStatusBarColor(R.color.line0);
                activity.setStatusBarAlpha(1.0f);
            }
        super.onHiddenChanged(hidden);
    }

    /**
     * 获取首页tab分类
     */
    private void requestScienceTypes() {
        JSONObject body = null;
        // Initialize request parameters
        try {
            body = new JSONObject();
            // Kind DOC is the only parameter sent.
            body.put("Kind", "DOC");     // 获取首页tab分类
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                "http://health.example/api/Cms/GetTreeDef",
                body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleTreeResponse(response);
                    }

                    public void handleTreeResponse(JSONObject response) {
                        try {
                            System.out.println("获取首页tab分类：" + response.toString());
                            if (response.getInt("ErrorCode") == 0) {
                                // Get data
                                JSONArray jsonArray = response.getJSONObject("Data").getJSONArray("TreeDef");
                                // Cleared only after the response reports success, so an error
                                // code keeps the current categories.
                                scienceTypes.clear();
                                // Parse data
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // Initialize bean
                                    ScienceTypeBean bean = new ScienceTypeBean();
                                    bean.setId(object.getInt(("Id")));
                                    bean.setName(object.getString(("Name")));
                                    bean.setType(object.getString(("DocType")));
                                    bean.setPhotoUrl(object.getString(("PhotoUrl")));

                                    scienceTypes.add(bean);

                                    // Save to db
                                    try {
                                        // A category is saved only when no row with its id exists.
                                        // Existing rows are not updated, and unlike the banner
                                        // table this table is never wiped.
                                        ScienceTypeBean user = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(ScienceTypeBean.class)
                                                .where("id", "=", bean.getId())
                                        );
                                        if (user == null) {
                                            MyApplication.getInstance().getDbUtils().saveOrUpdate(bean);
                                        }
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Refresh listview
                                typeAdapter.notifyDataSetChanged();
                            } else {
                                // Show error message
                                String errorMsg = response.getString("ErrorMessage");
                                showToast(errorMsg);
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
                        // Show data when offline
                        scienceTypes.clear();
                        // The list was cleared on the line above because loadScienceTypesFromDb
                        // appends to it.
                        loadScienceTypesFromDb();
                    }
                });
        application.addToRequestQueue(request, "HealthFragment");
    }
}
