/*
 * Base screen that fixes the setup order for every subclass. It drops the window title, lets the
 * subclass build its view, applies a translucent, tinted status bar, reports app start for push
 * statistics, and then calls initData, initListener and initEvents in that order. goBack answers
 * the top bar.
 */
package com.prileto.lifetaste.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.message.PushAgent;
import com.prileto.lifetaste.util.StatusBarHelper;
import com.prileto.lifetaste.view.GlobalTopbar;

public abstract class NewBaseActivity extends FragmentActivity implements GlobalTopbar.TopbarListener {
    private StatusBarHelper statusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除默认Title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature throws once content has been set, so it has to stay before
        // initView.
        initView();
        initStatusBar();
        //友盟推送统计应用启动
        PushAgent.getInstance(this).onAppStart();
        initData();
        initListener();
        initEvents();
    }

    private void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), so older versions skip it.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        // statusBar exists only from this point on, so setStatusBarColor and setStatusBarAlpha
        // must not be called from initView.
        statusBar = new StatusBarHelper(this);
        statusBar.setTintEnabled(true);
    }

    public void setStatusBarColor(int resId) {
        statusBar.setTintColor(resId);
    }

    public void setStatusBarAlpha(float alpha) {
        statusBar.setTintAlpha(alpha);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 初始化界面
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化监听
     */
    protected abstract void initListener();

    /**
     * 初始化完成之后执行的事件
     */
    protected abstract void initEvents();

    /**
     * The topbar's back button closes the screen unless the screen overrides this.
     */
    public void goBack() {
        finish();
    }

}
