/*
 * Shows the help screen, a layout whose top bar carries the help title and whose back action
 * closes the activity. initLayout must come before bindViews, and bindViews before initData,
 * because binding needs the content view and initData uses topbar.
 */
package com.prileto.lifetaste.activity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.view.GlobalTopbar;

public class HelpActivity extends BaseAppCompatActivity {

   @Bind(R.id.topbar)
   GlobalTopbar topbar;

   @Override
   protected void onResume() {
      super.onResume();
      // Starts Umeng page timing under this name; onPause ends it with the same name.
      MobclickAgent.onPageStart("HelpActivity"); //统计页面
      MobclickAgent.onResume(this);
      MobclickAgent.onEvent(this, "HelpActivity");
   }

   @Override
   protected void onPause() {
      super.onPause();
      // The name must match the one passed to onPageStart for the visit to close.
      MobclickAgent.onPageEnd("HelpActivity");
      MobclickAgent.onPause(this);
   }

   @Override
   protected void initLayout() {
      setContentView(R.layout.activity_help);
   }

   @Override
   protected void bindViews() {
      ButterKnife.bind(this);
   }

   @Override
   protected void initData() {
      setStatusBarColor(R.color.global_topbar);
      // This activity receives the top bar's callbacks.
      topbar.setTopbarListener(this);
      topbar.setTitleName(getString(R.string.help));
   }

   @Override
   protected void initListeners() {
   }

   @Override
   public void goBack() {
      finish();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }
}
