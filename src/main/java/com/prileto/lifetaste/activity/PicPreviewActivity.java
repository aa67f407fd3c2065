/*
 * Full-screen image viewer that pages through a list of image URLs passed in the intent, shown
 * with a title and a scrollable caption. initData creates one empty black RelativeLayout per URL
 * up front and hands these, the URLs and the screen size to PhotoPagerAdapter, then jumps to the
 * requested position. The adapter fills a page's container on demand with a zoomable photo view, a
 * position label and a progress ring. It loads the image with Glide and removes the container when
 * the pager discards it.
 */
package com.prileto.lifetaste.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.view.RoundProgressBar;
import com.prileto.lifetaste.view.photoview.HackyViewPager;
import com.prileto.lifetaste.view.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class PicPreviewActivity extends BaseAppCompatActivity {

    private ViewPager viewPager;
    private TextView titleView;
    private TextView contentView;
    private List<View> pageViews;
    private PhotoPagerAdapter adapter;
    private LayoutInflater inflater;
    private List<String> imagePaths;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PicPreviewActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "PicPreviewActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PicPreviewActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_dongtaipreview);
    }

    @Override
    protected void bindViews() {
        // The layout's pager must be a HackyViewPager for this cast to succeed; the field still
        // holds it as a plain ViewPager.
        viewPager = (HackyViewPager)findViewById(R.id.view_pager);
        titleView = (TextView)findViewById(R.id.tv_title);
        contentView = (TextView)findViewById(R.id.tv_content);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.black);
        pageViews = new ArrayList<>();
        inflater = LayoutInflater.from(this);
        int pos = getIntent().getIntExtra("position", 0);

        // The "list" extra is required, because the loop below calls size() on it.
        imagePaths = getIntent().getStringArrayListExtra("list");
        titleView.setText(getIntent().getStringExtra("title"));
        contentView.setText(getIntent().getStringExtra("content"));
        contentView.setMovementMethod(new ScrollingMovementMethod());
        // pageViews holds exactly one container per URL, in the same order, so the adapter can
        // index both lists with the same position.
        for (int i = 0; i < imagePaths.size(); i++) {
            RelativeLayout imageLayout = new RelativeLayout(this);
            imageLayout.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            imageLayout.setBackgroundColor(ContextCompat.getColor(PicPreviewActivity.this, R.color.black));
            pageViews.add(imageLayout);
        }
        DisplayMetrics metric = new DisplayMetrics();
        // The screen width in pixels becomes the width of each page's photo view.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        adapter = new PhotoPagerAdapter(imagePaths, inflater, this, pageViews, metric.widthPixels,
                metric.heightPixels);
        viewPager.setAdapter(adapter);
        // Set after the adapter so the pager opens on the tapped image; the "position" extra
        // defaults to the first one.
        viewPager.setCurrentItem(pos);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void goBack() {

    }

    /**
     * Adapter whose page objects are the pre-built containers themselves, so isViewFromObject can
     * compare by identity.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        private Context context;
        private List<String> imagePaths;
        private List<View> pageViews;
        private DisplayImageOptions displayOptions;
        private int pageWidth;
        private int pageHeight;

        public PhotoPagerAdapter(List<String> imagePaths, LayoutInflater inflater, Context ctx, List<View> pageViews,
                                 int pageWidth, int pageHeight) {
            super();
            this.context = ctx;
            this.imagePaths = imagePaths;
            this.pageViews = pageViews;
            this.pageWidth = pageWidth;
            this.pageHeight = pageHeight;
            displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
                    .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        /**
         * Clears the container before rebuilding it. A page that the pager destroyed and later
         * recreates reuses the same layout object and would otherwise stack a second set of
         * children.
         */
        public View createPageView(ViewGroup container, int position) {
            final RelativeLayout imageLayout = (RelativeLayout) pageViews.get(position);
            imageLayout.removeAllViews();
            PhotoView photoView = new PhotoView(context);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final String url = imagePaths.get(position);
            // Child indexes 0, 1 and 2 fix the drawing order: the photo at the back, then the
            // bottom label, then the centered ring on top.
            imageLayout.addView(photoView, 0, new ViewGroup.LayoutParams(pageWidth, FrameLayout.LayoutParams.MATCH_PARENT));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            final TextView positionIndicator = new TextView(context);
            positionIndicator.setGravity(Gravity.CENTER);
            StringBuffer buffer = new StringBuffer();
            // The label is one-based: position 0 of five images reads "1/5".
            buffer.append((position + 1)).append("/").append(imagePaths.size());
            positionIndicator.setText(buffer.toString());
            imageLayout.addView(positionIndicator, 1, layoutParams);

            // The ring is a fixed 50 by 50 pixel square, centered, with a maximum of 100, and it
            // starts hidden.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(50, 50);
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            final RoundProgressBar pb = new RoundProgressBar(PicPreviewActivity.this
                    .getApplicationContext());
            pb.setCricleColor(ContextCompat.getColor(PicPreviewActivity.this, R.color.white));
            pb.setCricleProgressColor(ContextCompat.getColor(PicPreviewActivity.this, R.color.dongtaipreview_pb));
            pb.setTextColor(ContextCompat.getColor(PicPreviewActivity.this, R.color.dongtaipreview_pb));
            pb.setMax(100);
            pb.setVisibility(View.GONE);
            imageLayout.addView(pb, 2, layoutParams2);

            // Glide shows the class_banner_default image while loading and on failure, caches the
            // source data on disk, and skips the crossfade animation.
            Glide.with(PicPreviewActivity.this).load(url).placeholder(R.mipmap.class_banner_default).error(R.mipmap.class_banner_default).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(photoView);

            // The same container is both added and returned, and destroyItem later removes that
            // object.
            container.addView(imageLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the container; it stays in pageViews for reuse.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }
    }
}
