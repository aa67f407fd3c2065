/*
 * Loads a page's data once per view. Every onCreateView rebuilds the page and clears dataLoaded,
 * so initData runs again the first time the new view is visible. setClassBean only stores the bean
 * until that load, and initData can read it. After the load, while the view exists, the bean is
 * shown at once through showClass.
 */
package com.prileto.lifetaste.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prileto.lifetaste.bean.ClassBean;

/**
 * Base of the class pages (audio, video, text) of ClassActivity. onCreateView calls initView
 * (which calls setContentView), initListener and restoreState; initData runs the first time the
 * page is visible to the user. The activity hands the current class in with setClassBean.
 */
public abstract class LazyFragment extends Fragment {

    private static Toast toast;

    private View contentView;

    /**
     * The field is package-private so LazyHealthFragment can apply the same rule in
     * setInformationBean.
     */
    boolean dataLoaded;

    protected ClassBean classBean;

    /**
     * 设置布局 (setContentView)
     */
    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract void restoreState(Bundle savedInstanceState);

    /**
     * 加载数据, 页面第一次可见时调用
     */
    protected abstract void initData();

    /**
     * 显示课程
     */
    public abstract void showClass(ClassBean classBean);

    /**
     * 刷新页面, called by the activity when its tabs change
     */
    public void refreshData() {
    }

    public void setClassBean(ClassBean classBean) {
        this.classBean = classBean;
        if (dataLoaded && getView() != null) {
            showClass(classBean);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dataLoaded = false;
        initView(savedInstanceState);
        initListener();
        restoreState(savedInstanceState);
        // contentView is whatever the last setContentView call inflated, so initView must call
        // setContentView on every view creation.
        return contentView;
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
        // getView() is non-null only after onCreateView has returned a view, so a visibility
        // change that comes earlier waits until onActivityCreated.
        if (!dataLoaded && getView() != null && getUserVisibleHint() && getActivity() != null) {
            dataLoaded = true;
            initData();
        }
    }

    /**
     * Inflates the page and binds its ButterKnife fields; subclasses unbind in onDestroyView.
     */
    protected void setContentView(int layoutResID) {
        contentView = LayoutInflater.from(getActivity()).inflate(layoutResID, null);
        // ButterKnife fills the subclass's annotated fields from this new view, so after each
        // rebuild they point at the current page.
        ButterKnife.bind(this, contentView);
    }

    public void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getActivity().getApplicationContext(), "" + msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText("" + msg);
        }
        toast.show();
    }

    public void showToast(int resId) {
        showToast("" + getResources().getText(resId));
    }
}
