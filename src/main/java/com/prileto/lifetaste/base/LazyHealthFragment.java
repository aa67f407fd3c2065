/*
 * Renames LazyFragment's three view hooks for the health pages and seals the originals with final
 * overrides, so the order LazyFragment sets cannot change. setInformationBean follows the same
 * rule as setClassBean: it only stores the bean until the data has loaded, then shows it at once
 * if the view exists.
 */
package com.prileto.lifetaste.base;

import android.os.Bundle;

import com.prileto.lifetaste.bean.ClassBean;
import com.prileto.lifetaste.bean.InformationBean;

/**
 * Base of the pages (text, video, audio) of HealthKnowledgeDetailActivity: LazyFragment's lazy loading
 * under this page's hook names. onCreateView calls initLayout (which calls setContentView), initListeners
 * and initExtra; initData runs the first time the page is visible to the user. The activity hands the
 * current item in with setInformationBean.
 */
public abstract class LazyHealthFragment extends LazyFragment {

    protected InformationBean informationBean;

    /**
     * 设置布局 (setContentView)
     */
    protected abstract void initLayout(Bundle savedInstanceState);

    protected abstract void initListeners();

    protected abstract void initExtra(Bundle savedInstanceState);

    /**
     * 显示资讯
     */
    public abstract void showInformation(InformationBean informationBean);

    /**
     * 停止播放, called by the activity when its tabs change
     */
    public void stopPlayback() {
    }

    public void setInformationBean(InformationBean informationBean) {
        this.informationBean = informationBean;
        // dataLoaded is cleared again on each new view, so a bean set then waits for initData,
        // which can read informationBean.
        if (dataLoaded && getView() != null) {
            showInformation(informationBean);
        }
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        initLayout(savedInstanceState);
    }

    @Override
    protected final void initListener() {
        initListeners();
    }

    @Override
    protected final void restoreState(Bundle savedInstanceState) {
        initExtra(savedInstanceState);
    }

    /** A health page shows an InformationBean, never a class. */
    @Override
    public final void showClass(ClassBean classBean) {
    }
}
