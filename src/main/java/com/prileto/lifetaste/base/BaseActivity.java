/*
 * Base activity that runs a fixed setup sequence in onCreate: subclass layout, then status-bar
 * setup, then subclass views, listeners and data. On API 19 and above it first marks the status
 * bar translucent. It then creates a StatusBarHelper, whose tint subclasses adjust through
 * setTintColor and setTintAlpha.
 */
package com.prileto.lifetaste.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ab.activity.AbActivity;
import com.prileto.lifetaste.util.StatusBarHelper;
import com.prileto.lifetaste.view.GlobalTopbar;

/**
 * Activity基类，主要实现沉浸式状态栏等功能。
 */
public abstract class BaseActivity extends AbActivity implements GlobalTopbar.TopbarListener {

    private StatusBarHelper systemBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLayout runs before initSystemBar, while initView, initListener and initData run
        // after it, so those three can already use setTintColor and setTintAlpha.
        initLayout();
        initSystemBar();
        initView();
        initListener();
        initData();
    }

    private void initSystemBar(){
        b().setVisibility(View.GONE);
        if(Build.VERSION.SDK_INT>=19){
            setTranslucentStatus(true);
        }
        // systemBar is assigned only here, so both tint setters need onCreate to have reached this
        // line first.
        systemBar = new StatusBarHelper(this);
        systemBar.setTintEnabled(true);
    }

    protected void setTintColor(int color){
        systemBar.setTintColor(color);
    }

    public void setTintAlpha(float status){
        systemBar.setTintAlpha(status);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit and leaves every other window flag as it
        // was.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 初始化layout
     */
    protected abstract void initLayout();

    /**
     * 初始化控件，获取控件实例
     */
    protected abstract void initView();

    /**
     * 设置监听器
     */
    protected abstract void initListener();

    /**
     * 初始化数据
     */
    protected abstract void initData();
}
