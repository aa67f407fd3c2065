// Stand-in for AndBase's com.ab.activity.AbActivity (base activity with a title bar). The title
// bar is a plain view that is shown only if a page puts it in its layout.
package com.ab.activity;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * onCreate only sets application and creates an empty title bar that is never attached;
 * setContentLayout is plain setContentView.
 */
public abstract class AbActivity extends FragmentActivity {
    private LinearLayout titleBar;
    protected Application application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = getApplication();
        titleBar = new LinearLayout(this);
    }

    /** setAbContentView: the page's layout */
    public void setContentLayout(int layoutResId) {
        setContentView(layoutResId);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** getTitleBar */
    public View b() {
        return titleBar;
    }
}
