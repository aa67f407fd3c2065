/*
 * A two-tab screen that pages between a recommended list and a followed list. initData builds
 * parallel lists of titles and fragments, hands them to a fragment pager adapter, and lets the tab
 * strip create its tabs from the adapter's page titles. initListeners then switches two indicator
 * views and logs an analytics event on each tab change. The title list is read both by the adapter
 * and by the listener's text match, so renaming or reordering a title must be done in both places.
 */
package com.prileto.lifetaste.activity.user;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.fragment.AttentionMyFragment;
import com.prileto.lifetaste.fragment.AttentionRecommendFragment;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注界面
 */
public class MyAttentionActivity extends BaseAppCompatActivity {

	@Bind(R.id.topbar)
	GlobalTopbar topbar;
	@Bind(R.id.tabLayout)
	TabLayout tabLayout;
	@Bind(R.id.viewPager)
	ViewPager viewPager;
	@Bind(R.id.view_left)
	View viewLeft;
	@Bind(R.id.view_right)
	View viewRight;

	private static final String TAG = MyAttentionActivity.class.getSimpleName();
	private MyApplication app;
	private LoadingDialog loadingDialog;
	/**
	 * Index-aligned with fragments: position 0 is the recommended tab and position 1 is the
	 * followed tab.
	 */
	private List<String> titles;
	private List<Fragment> fragments;
	private int defaultTab;
	TabPagerAdapter pagerAdapter;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_my_attention);
	}

	@Override
	protected void bindViews() {
		ButterKnife.bind(this);
	}

	@Override
	protected void initData() {
		setStatusBarColor(R.color.global_topbar);
		topbar.setTopbarListener(this);
		topbar.setTitleName(getResources().getString(R.string.my_attention));
		app = (MyApplication) getApplication();
		loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));

		titles = new ArrayList<>();
		titles.add("推荐");
		titles.add("已关注");

		fragments = new ArrayList<>();
		fragments.add(AttentionRecommendFragment.newInstance(defaultTab));
		fragments.add(AttentionMyFragment.newInstance(defaultTab));

		// The adapter must be set before setupWithViewPager, which reads its count and titles to
		// build the tabs.
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.textColor1), ContextCompat.getColor(this, R.color.camel));
		tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.camel));
		ViewCompat.setElevation(tabLayout, 10.0f);
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	protected void initListeners() {
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Tabs are told apart by their text, which works only while this literal equals
				// the first entry of titles; any other tab counts as the followed one.
				if (tab.getText().equals("推荐")) {
					viewLeft.setVisibility(View.VISIBLE);
					viewRight.setVisibility(View.INVISIBLE);
					MobclickAgent.onEvent(getApplicationContext(), "AttentionRecommendFragment");
				} else {
					viewLeft.setVisibility(View.INVISIBLE);
					viewRight.setVisibility(View.VISIBLE);
					MobclickAgent.onEvent(getApplicationContext(), "AttentionMyFragment");
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	@Override
	public void goBack() {
		finish();
	}

	@Override
	protected void onDestroy() {
		if (app != null) app.cancelAll(TAG);
		super.onDestroy();
	}

	/**
	 * An inner class so it can read the activity's lists. getCount uses titles while getItem uses
	 * fragments, so both lists must have the same length or paging past the shorter one throws.
	 */
	class TabPagerAdapter extends FragmentPagerAdapter {
		private TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}
}
