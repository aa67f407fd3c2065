/*
 * Shows course items in a three-column grid with pull-to-refresh and pull-up loading, set up
 * through the hooks of LazyFragment. initListener creates the adapter, restoreState attaches it
 * with the layout manager and refresh header, and initData creates the dialog and fills the first
 * batch. Those hooks must therefore run in that order. loadClasses builds five items locally and
 * appends them, so refresh and load-more finish before their handlers return.
 */
package com.prileto.lifetaste.activity.user;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.MyClassAdapter2;
import com.prileto.lifetaste.base.LazyFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.ClassBean;
import com.prileto.lifetaste.bean.MyClassBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程页面
 */
public class ClassAllFragment extends LazyFragment implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = ClassAllFragment.class.getSimpleName();

    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;
    @Bind(R.id.layout_load_more)
    LinearLayout layoutLoadMore;

    private MyApplication app;
    private LoadingDialog loadingDialog;
    private MyClassAdapter2 adapter;
    /**
     * When true, a tap toggles the item's check flag; otherwise taps do nothing.
     */
    private boolean selectable;//是否选择模式
    private int page = 1;//请求页数

    @Override
    protected void initView(Bundle bundle) {
    }

    @Override
    protected void initListener() {
        // Reads the display width in pixels from the host activity's window and hands it to the
        // adapter; getActivity() must not be null here.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        refreshLayout.setDelegate(this);

        adapter = new MyClassAdapter2(recyclerview, screenWidth);
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Uses the adapter created in initListener. The refresh header and divider get the
        // application context rather than the activity.
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity().getApplicationContext(), true));

        recyclerview.addItemDecoration(new RecyclerDividerDecoration(getActivity().getApplicationContext()));
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    protected void initData() {
        app = (MyApplication) getActivity().getApplication();
        loadingDialog = new LoadingDialog(getActivity(), R.style.MyDialog, getString(R.string.dialog_doing));

        loadClasses(true);
        System.out.println("------------ClassAllFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views with the view hierarchy; the fields are null afterwards, so no
        // callback may touch them after this.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        // Cancels application requests tagged with this class's simple name when the fragment
        // leaves its activity.
        if (app != null)
            app.cancelAll(TAG);
        super.onDetach();
    }

    @Override
    public void refreshData() {
    }

    /**
     * Appends five items titled with a fixed text plus their index 0 to 4, all with the same
     * PhotoUrl value; page is not read. With isShowDialog set, the dialog is shown and dismissed
     * around this work.
     */
    private void loadClasses(boolean isShowDialog) {
        if (isShowDialog) {
            loadingDialog.show();
        }

        List<MyClassBean> list = new ArrayList<MyClassBean>();
        for (int i = 0; i < 5; ++i) {
            MyClassBean bean = new MyClassBean();
            bean.setPhotoUrl("11");
            bean.setTitle("标题标题标题标题标题标题标题标题标题" + i);
            list.add(bean);
        }
        adapter.addMoreData(list);

        if (isShowDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Flips the tapped item's check flag and notifies through the wrapper, since the recycler
        // holds the header-and-footer adapter.
        if (selectable) {
            boolean isCheck = adapter.getItem(position).isCheck();
            adapter.getItem(position).setCheck(!isCheck);
            adapter.notifyDataSetChangedWrapper();
        }
    }

    @Override
    public void showClass(ClassBean bean) {
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets to page 1 and replaces the items. Because loading finishes at once, the refresh
        // indicator can be ended right after the call.
        page = 1;
        adapter.clear();
        loadClasses(true);
        refreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The load-more row is shown and hidden again before this method returns. Returning false
        // tells the layout no load is pending, so endLoadingMore is never needed.
        layoutLoadMore.setVisibility(View.VISIBLE);
        page++;
        loadClasses(false);
        layoutLoadMore.setVisibility(View.GONE);
        return false;
    }
}
