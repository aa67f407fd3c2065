/*
 * Keeps one content view for the fragment's lifetime and loads data once. onCreateView builds the
 * view on its first call and later detaches and returns that same view; onActivityCreated and
 * setUserVisibleHint both try loadIfVisible. Subclasses reach their views through getViewById and
 * findViewById, which both search mContentView.
 */
package com.prileto.lifetaste.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Fragment基类 that loads its data only when first shown. The content view is built once, by
 * initView (which calls setContentView), setListener and processLogic, and kept for later
 * onCreateView calls. onLazyLoad runs the first time the fragment is visible to the user.
 */
public abstract class BaseLazyFragment extends Fragment {

    private static Toast toast;

    protected View mContentView;

    private boolean lazyLoaded;

    /**
     * 设置布局 (setContentView), 获取控件
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 设置监听器
     */
    protected abstract void setListener();

    /**
     * 处理业务逻辑
     */
    protected abstract void processLogic(Bundle savedInstanceState);

    /**
     * 第一次对用户可见时加载数据
     */
    protected abstract void onLazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must call setContentView. Otherwise mContentView stays null, onCreateView
        // returns no view and onLazyLoad never runs.
        if (mContentView == null) {
            initView(savedInstanceState);
            setListener();
            processLogic(savedInstanceState);
        } else if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        // A view can have only one parent, so the kept view is taken out of its old container
        // above before it is returned for reuse.
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    private void loadIfVisible() {
        // Visibility can be reported before the view or activity exists, and the view can be ready
        // before it is visible. Checking all four conditions lets whichever call comes last start
        // the load. lazyLoaded is never reset, so onLazyLoad runs once per fragment instance.
        if (!lazyLoaded && mContentView != null && getUserVisibleHint() && getActivity() != null) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    protected void setContentView(int layoutResID) {
        // The view is inflated with no parent, so the root's layout_* attributes are not applied.
        mContentView = LayoutInflater.from(getActivity()).inflate(layoutResID, null);
    }

    @SuppressWarnings("unchecked")
    protected <VT extends View> VT getViewById(int id) {
        return (VT) mContentView.findViewById(id);
    }

    protected View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getActivity().getApplicationContext(), "" + msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText("" + msg);
        }
        toast.show();
    }
}
