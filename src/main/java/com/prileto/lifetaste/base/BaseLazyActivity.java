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

/**
 * Activity基类 of the pages that hold lazy fragments: onCreate calls initView, setListener,
 * processLogic in that order, all with the saved state.
 */
public abstract class BaseLazyActivity extends AppCompatActivity {

    private StatusBarHelper statusBar;

    private static Toast toast;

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
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
        initStatusBar();
        PushAgent.getInstance(this).onAppStart();
        setListener();
        processLogic(savedInstanceState);
    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        statusBar = new StatusBarHelper(this);
        statusBar.setTintEnabled(true);
    }

    public void setStatusBarColor(int resId) {
        statusBar.setTintColor(resId);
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

    public void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText("" + msg);
        }
        toast.show();
    }
}
