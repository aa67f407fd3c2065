package com.prileto.lifetaste.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prileto.lifetaste.bean.InformationBean;

/**
 * Base of the pages (text, video, audio) of HealthKnowledgeDetailActivity. onCreateView calls initLayout
 * (which calls setContentView), initListeners and initExtra; initData runs the first time the
 * page is visible to the user. The activity hands the current item in with setInformationBean.
 */
public abstract class LazyHealthFragment extends Fragment {

    private static Toast toast;

    private View contentView;

    private boolean dataLoaded;

    protected InformationBean informationBean;

    /**
     * 设置布局 (setContentView)
     */
    protected abstract void initLayout(Bundle savedInstanceState);

    protected abstract void initListeners();

    protected abstract void initExtra(Bundle savedInstanceState);

    /**
     * 加载数据, 页面第一次可见时调用
     */
    protected abstract void initData();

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
        if (dataLoaded && getView() != null) {
            showInformation(informationBean);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dataLoaded = false;
        initLayout(savedInstanceState);
        initListeners();
        initExtra(savedInstanceState);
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
