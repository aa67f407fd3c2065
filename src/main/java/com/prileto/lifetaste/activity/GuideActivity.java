/*
 * Shows a splash screen. It pages through ad images passed in as a list of AdBean under the "list"
 * extra, and moves to MainActivity after a five-second countdown or when the user taps skip or
 * enter. Tapping a banner image opens MainActivity carrying the matching AdBean instead. Every
 * exit path starts MainActivity and finishes this activity. onDestroy cancels AutoSkipTimer, so
 * the timer cannot start MainActivity a second time after another path has already left.
 */
package com.prileto.lifetaste.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.AdBean;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {

    private ImageView logoImage;
    private BGABanner banner;
    private LinearLayout skipLayout;
    private LinearLayout noUseLayout;
    private TextView timeText;
    private Button enterButton;
    /**
     * Kept in a field because the banner click handler uses the tapped index to pick the AdBean it
     * forwards.
     */
    private List<AdBean> adBeans;


    /**
     * Held so onDestroy can cancel it. If it were not cancelled, onFinish could launch
     * MainActivity again after a manual exit.
     */
    private AutoSkipTimer autoSkipTimer;
    private DecimalFormat decimalFormat;

    private DisplayImageOptions displayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);


        // Reports the app start to the Umeng push agent each time this screen is created.
        PushAgent.getInstance(this).onAppStart();

        banner= (BGABanner) findViewById(R.id.banner_guide_background);
        skipLayout= (LinearLayout) findViewById(R.id.layout_guide_skip);
        noUseLayout= (LinearLayout) findViewById(R.id.layout_no_use);
        timeText= (TextView) findViewById(R.id.tv_time);
        enterButton= (Button) findViewById(R.id.btn_guide_enter);
        logoImage= (ImageView) findViewById(R.id.iv_logo);
        //根据手机宽度特定广告样式
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MyApplication.screenWidth
                ,(int)(MyApplication.screenWidth/3.27));
        // The logo spans the full screen width, with height equal to width divided by 3.27. For
        // example, a width of 1080 gives a height of 330.
        logoImage.setLayoutParams(layoutParams);




        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_white) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_white)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_white) //设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(true) //设置图片在下载前是否重置，复位
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的质量.RGB_565--每个像素在内存中占2byte;ARGB_8888--每个像素在内存中占4byte;
                .build(); //构建完成

        banner.setAdapter(new BGABanner.Adapter() {

            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {




                // model is the photo URL string from listImg. A missing or failing URL falls back
                // to the icon set in displayOptions.
                ImageLoader.getInstance().displayImage(model.toString(),((ImageView)view),displayOptions);
            }
        });


        final List<String>listImg=new ArrayList<>();
        List<String>listTitle=new ArrayList<>();

        // An unchecked cast. The extra must hold a serializable List of AdBean, or the loop below
        // fails.
        adBeans= (List<AdBean>) getIntent().getSerializableExtra("list");


        // With no list, the activity leaves at once, but onCreate still runs on, so the timer
        // starts and is later cancelled in onDestroy.
        if (adBeans!=null){




            // listImg keeps the order of adBeans, so banner position i maps back to
            // adBeans.get(i). listTitle gets one empty title per image so both lists have the same
            // length.
            for (int i=0;i<adBeans.size();i++){

                listImg.add(adBeans.get(i).getPhotoUrl());
                listTitle.add("");
            }

            banner.setData(R.layout.view_image, listImg, listTitle);

        }else {


            goToMain();
        }


        decimalFormat = new DecimalFormat("00");

        // The timer runs for 5000 ms with 1000 ms ticks, and each tick shows the whole seconds
        // left, such as "04s".
        autoSkipTimer=new AutoSkipTimer(5000,1000);
        autoSkipTimer.start();

        setupListeners();
    }

    private void setupListeners() {

         // All three callbacks are empty, so page changes have no effect here.
         banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
             @Override
             public void onPageScrolled(int i, float v, int i1) {

             }

             @Override
             public void onPageSelected(int i) {

             }

             @Override
             public void onPageScrollStateChanged(int i) {

             }
         });


        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner bgaBanner, ImageView imageView, String s, int i) {

                // A null or empty list means there is no AdBean to forward, so the tap is ignored.
                if (adBeans==null||adBeans.size()==0){

                    return;
                }


                Intent intentMain=new Intent(GuideActivity.this,MainActivity.class);
                // Forwards the tapped AdBean under "adBean" so that MainActivity receives it.
                intentMain.putExtra("adBean",(Serializable)adBeans.get(i));

                startActivity(intentMain);
                finish();

            }
        });

        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToMain();
            }
        });

        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                goToMain();
            }
        });

        // The empty listener makes this layout consume taps, so they do not reach the views
        // beneath it.
        noUseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Unlike a banner tap, this starts MainActivity with no extras.
     */
    private void goToMain(){

        Intent intentMain=new Intent(GuideActivity.this,MainActivity.class);
        startActivity(intentMain);
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the white background is applied again each time the screen
        // returns.
        banner.setBackgroundResource(android.R.color.white);

        MobclickAgent.onPageStart("GuideActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onEvent(this,"GuideActivity");
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GuideActivity"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {

        if (autoSkipTimer!=null){

            autoSkipTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Back only closes the splash and does not open MainActivity.
        finish();
    }

    class AutoSkipTimer extends CountDownTimer{

        private AutoSkipTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Shows the whole seconds left, padded to two digits, so a remaining l of 2500 shows
            // "02s".
            timeText.setText(decimalFormat.format((int)(l/1000))+"s");
        }

        @Override
        public void onFinish() {

            // Runs only if no other exit path has finished the activity, since onDestroy cancels
            // the timer first.
            goToMain();
        }
    }
}
