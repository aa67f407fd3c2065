/*
 * Base activity that fixes the start-up order for every screen: onCreate runs the four subclass
 * hooks around the status bar setup and the push start-up call. It also acts as the topbar's
 * listener through goBack, exposes the status bar tint colour and alpha, and shows messages
 * through one Toast shared by all screens.
 */
package com.prileto.lifetaste.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.prileto.lifetaste.util.StatusBarHelper;
import com.prileto.lifetaste.view.GlobalTopbar;

/**
 * Activity基类: onCreate calls the hooks in the order initLayout, bindViews, initData,
 * initListeners. The status bar is ready from initData on.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements GlobalTopbar.TopbarListener {

    private StatusBarHelper statusBar;

    /** Toast对象 */
    private static Toast toast;

    /**
     * 设置布局 (setContentView)
     */
    protected abstract void initLayout();

    /**
     * 绑定控件
     */
    protected abstract void bindViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化监听
     */
    protected abstract void initListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        bindViews();
        initStatusBar();
        // Runs in every activity's onCreate, not only on the first screen.
        PushAgent.getInstance(this).onAppStart(); // 友盟推送统计应用启动
        initData();
        initListeners();
    }

    /**
     * The topbar's back button closes the screen unless the screen overrides this.
     */
    public void goBack() {
        finish();
    }

    private void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19; older versions keep the opaque bar.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        statusBar = new StatusBarHelper(this);
        statusBar.setTintEnabled(true);
    }

    /**
     * @param resId colour resource laid under the status bar
     */
    public void setStatusBarColor(int resId) {
        // statusBar is null until initStatusBar has run, so a call from initLayout or bindViews
        // throws NullPointerException.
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
        // OR sets and AND-NOT clears only the translucent bit, which keeps the window's other
        // flags; the change takes effect through setAttributes.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void showToast(String msg) {
        // One shared Toast, so rapid calls replace the text instead of queueing.
        if (toast == null) {
            // The toast is static and built on the application context, so it outlives any
            // activity without holding one. "" + msg shows the text "null" for a null message.
            toast = Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText("" + msg);
        }
        toast.show();
    }

    public void showToast(int resId) {
        // getText can return styled text; the concatenation turns it into a plain String.
        showToast("" + getResources().getText(resId));
    }
}
