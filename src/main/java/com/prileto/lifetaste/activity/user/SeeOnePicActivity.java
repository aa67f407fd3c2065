/*
 * Shows one image full screen from the URL passed in the "imgUrl" extra and closes when the image
 * is tapped. Glide loads it with a default banner as both placeholder and error image, without a
 * crossfade, and DiskCacheStrategy.SOURCE keeps the original download on disk. bindViews must run
 * before initData and initListeners, because both use picView.
 */
package com.prileto.lifetaste.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;

public class SeeOnePicActivity extends BaseAppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // The name must match the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("SeeOnePicActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onEvent(this, "SeeOnePicActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SeeOnePicActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_see_one_pic);
    }

    @Override
    protected void bindViews() {
        picView=(ImageView)findViewById(R.id.iv_pic);
    }
    ImageView picView;
    @Override
    protected void initData() {
        setStatusBarColor(R.color.black);
        Intent intent=getIntent();
        String imgUrl=intent.getStringExtra("imgUrl");
        Glide.with(this).load(imgUrl).placeholder(R.mipmap.class_banner_default)
                .error(R.mipmap.class_banner_default).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(picView);
    }

    @Override
    protected void initListeners() {
        // Tapping anywhere on the image finishes the activity.
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Left empty, so this override itself never closes the page. The image tap is the way out.
     */
    @Override
    public void goBack() {

    }
}
