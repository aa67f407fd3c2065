/*
 * Shows the about page. The base activity's hooks set the layout, bind the views through
 * ButterKnife, style the top bar and wire the user-agreement link, while onResume and onPause
 * report page start and end to the analytics agent. topbar and tvUserRule stay null until
 * bindViews runs, so any hook that touches them must run after it.
 */
package com.prileto.lifetaste.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.view.GlobalTopbar;

public class AboutOurNewActivity extends BaseAppCompatActivity {
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.tv_user_rule)
    TextView tvUserRule;

    /**
     * 友盟添加页面统计相关
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 友盟
        MobclickAgent.onPageStart("AboutOurNewActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "AboutOurNewActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟
        MobclickAgent.onPageEnd("AboutOurNewActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_about_our_new);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getResources().getString(R.string.about_our));
    }

    @Override
    protected void initListeners() {
        tvUserRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in AdActivity, passing its title and address as the
                // "title" and "url" extras.
                Intent intent = new Intent(AboutOurNewActivity.this, AdActivity.class);
                intent.putExtra("title", "用户服务使用协议");
                intent.putExtra("url", "http://agreement.example/UserAgreement.htm");
                startActivity(intent);
            }
        });
    }

    @Override
    public void goBack() {
        finish();
    }
}
