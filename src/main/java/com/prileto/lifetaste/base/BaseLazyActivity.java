/*
 * Maps BaseAppCompatActivity's four hooks onto three. initLayout runs initView, bindViews does
 * nothing, initData runs setListener and initListeners runs processLogic. Each mapping is final,
 * so subclasses cannot reorder them.
 */
package com.prileto.lifetaste.base;

import android.os.Bundle;

/**
 * Activity基类 of the pages that hold lazy fragments: BaseAppCompatActivity under these hook names.
 * onCreate calls initView, setListener, processLogic in that order, all with the saved state
 * (initView before the status bar is set up, the other two after it).
 */
public abstract class BaseLazyActivity extends BaseAppCompatActivity {

    private Bundle savedState;

    /**
     * 设置布局, 获取控件
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 设置监听器
     */
    protected abstract void setListener();

    /**
     * 处理业务逻辑 (数据)
     */
    protected abstract void processLogic(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bundle is stored before super.onCreate because the parent calls the hooks from
        // inside that call, and initView and processLogic need it then.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void initLayout() {
        initView(savedState);
    }

    @Override
    protected final void bindViews() {
    }

    /** BaseAppCompatActivity calls initData before initListeners: here setListener comes first. */
    @Override
    protected final void initData() {
        setListener();
    }

    @Override
    protected final void initListeners() {
        processLogic(savedState);
    }
}
