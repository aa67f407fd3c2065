/*
 * Shows a screen with only a top bar, whose title comes from the launching intent's data URI.
 * Analytics are recorded on resume and pause, and the top bar's back action closes the page.
 */
package com.prileto.lifetaste.activity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.view.GlobalTopbar;

/**
 * Conversation界面
 */

public class ConversationActivity extends BaseAppCompatActivity {
    @Bind(R.id.topbar)
    GlobalTopbar topbar;

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计-页面开始
        //此处传入统计页面的名字
        MobclickAgent.onPageStart("ConversationActivity");
        //友盟统计-页面开始需要友盟统计的Activity
        MobclickAgent.onResume(this);
        //可以记录页面的打开次数
        MobclickAgent.onEvent(this, "ConversationActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计-页面结束
        MobclickAgent.onPageEnd("ConversationActivity");
        //友盟统计-页面结束需要统计的Activity,必须调用此方法
        MobclickAgent.onPause(this);
    }

    //加载布局
    @Override
    protected void initLayout() {
        setContentView(R.layout.conversation);
    }


    //绑定views
    @Override
    protected void bindViews() {
        ButterKnife.bind(this); //bind方法放在加载布局(setContentView(resId))的方法后边,bind方法需要当前视图的根视图.
    }


    //初始化数据
    @Override
    protected void initData(){
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        // getData must be non-null or this throws. A data URI whose query holds title=Help gives
        // the title Help, and a URI with no title passes null to setTitleName.
        String title = getIntent().getData().getQueryParameter("title");
        topbar.setTitleName(title);
    }

    //初始化监听器
    @Override
    protected void initListeners() {

    }

    //退出当前Activity
    @Override
    public void goBack() {
        // There is no receiver or queued request to clean up here, so leaving just finishes the
        // page.
        finish();
    }

}
