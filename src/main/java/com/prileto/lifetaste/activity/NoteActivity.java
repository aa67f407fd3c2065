/*
 * Shows two tabs, recommended notes and the user's own notes, each a fragment built for the
 * objectId passed in, and lets the user add a note for that same object. The tab strip is linked
 * to the pager so swiping and tapping stay in step. A selection listener swaps which of two marker
 * views is visible and records an analytics event. tabTitles and fragments are parallel lists that
 * the pager adapter reads by position.
 */
package com.prileto.lifetaste.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.fragment.NoteMyFragment;
import com.prileto.lifetaste.fragment.NoteRecommendFragment;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class NoteActivity extends BaseAppCompatActivity {

    private static final String TAG = NoteActivity.class.getSimpleName();
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_add)
    ImageView ivAdd;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.view_left)
    View view_left;
    @Bind(R.id.view_right)
    View view_right;

    /**
     * Used only in onDestroy, to call cancelAll with this screen's TAG.
     */
    private MyApplication app;
    private LoadingDialog loadingDialog;
    private List<String> tabTitles;
    private List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;
    /**
     * Id from the "objectId" extra, 0 when absent; passed to both fragments and to
     * NoteSendActivity.
     */
    private int objectId;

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
        setContentView(R.layout.activity_note);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        app = (MyApplication) getApplication();

        loadingDialog = new LoadingDialog(this
                , R.style.MyDialog, getString(R.string.dialog_doing));
        objectId = getIntent().getIntExtra("objectId", 0);
        //Tab标题
        tabTitles = new ArrayList<>();
        tabTitles.add("推荐");
        tabTitles.add("我的笔记");

        //添加Tab对应的Fragment
        fragments = new ArrayList<>();
        // Order must match tabTitles: index 0 is the recommend tab, index 1 is my notes.
        fragments.add(NoteRecommendFragment.newInstance(objectId));
        fragments.add(NoteMyFragment.newInstance(objectId));

        //给ViewPager设置适配器
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The adapter reads fragments and tabTitles, so both lists are filled before it is set.
        viewPager.setAdapter(pagerAdapter);
        //设置TabLayout的模式
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.textColor9), ContextCompat.getColor(this, R.color.camel));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.camel));
        ViewCompat.setElevation(tabLayout, 10);
        //将TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initListeners() {
        // The branch is chosen by title text, so renaming the "推荐" tab without changing this check
        // sends every tab to the else branch.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getText().equals("推荐")) {
                    view_left.setVisibility(View.VISIBLE);
                    view_right.setVisibility(View.INVISIBLE);
                    MobclickAgent.onEvent(getApplicationContext(), "NoteRecommendFragment");
                } else {
                    view_left.setVisibility(View.INVISIBLE);
                    view_right.setVisibility(View.VISIBLE);
                    MobclickAgent.onEvent(getApplicationContext(), "NoteMyFragment");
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
        // app is null if initData never ran, and the check keeps onDestroy from failing in that
        // case.
        if (app != null)
            app.cancelAll(TAG);
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.iv_add})
    public void onViewClicked(View view) {
        // Add opens NoteSendActivity for the same objectId and leaves this screen open underneath.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                Intent intent = new Intent(this, NoteSendActivity.class);
                intent.putExtra("objectId", objectId);
                startActivity(intent);
                break;
        }
    }

    /**
     * A non-static inner class so it can read the activity's fragments and tabTitles. getCount
     * uses tabTitles, so both lists must be the same length or getItem goes out of range.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances; FragmentPagerAdapter calls getItem only when the
            // FragmentManager has no fragment for that position yet.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from here through setupWithViewPager, so these strings are also what
            // the selection listener compares.
            return tabTitles.get(position);
        }
    }
}
