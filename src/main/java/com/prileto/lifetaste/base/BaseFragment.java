/*
 * Base of the tab fragments. onCreateView only inflates the layout, and the binding and data hooks
 * wait for onActivityCreated, when both the view and the host activity exist. Messages go through
 * one Toast shared by all these fragments.
 */
package com.prileto.lifetaste.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Fragment基类 of the main tabs: inflates getLayoutId(), then, once the view exists, calls
 * bindViews, initData, initListener in that order.
 */
public abstract class BaseFragment extends Fragment {

    private static Toast toast;

    protected abstract int getLayoutId();

    /**
     * 绑定控件 (the view is available through getView())
     */
    protected abstract void bindViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化监听
     */
    protected abstract void initListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the container only supplies layout params; the fragment manager
        // adds the view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        initData();
        initListener();
    }

    public void showToast(String msg) {
        if (toast == null) {
            // getActivity() is null while the fragment is detached, so showToast works only while
            // the fragment is attached.
            toast = Toast.makeText(getActivity().getApplicationContext(), "" + msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText("" + msg);
        }
        toast.show();
    }
}
