/*
 * Hosts a photo picker: a grid fragment shows the image list delivered by a loader, and a pager
 * fragment shows either the whole list from a tapped position or only the checked images. Both
 * fragments report check changes back here, where each bean's checked flag and a running selected
 * count are updated against a limit read from the launching intent. The bottom bar shows the count
 * and enables the confirm button, and it is hidden whenever a pager sits on the back stack.
 * Confirming returns the checked beans in the result intent. initImageLoader must run before any
 * fragment is created, because each fragment receives displayOptions.
 */
package com.ns.mutiphotochoser;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ns.mutiphotochoser.loader.ImageListLoader;
import com.ns.mutiphotochoser.fragment.ImageGridFragment;
import com.ns.mutiphotochoser.fragment.ImagePagerFragment;
import com.ns.mutiphotochoser.model.ImageBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GalleryActivity extends FragmentActivity implements FragmentManager.OnBackStackChangedListener, LoaderManager.LoaderCallbacks<ArrayList<ImageBean>>,ImageGridFragment.OnImageCheckListener {

    private ImageView galleryBackButton;
    private DisplayImageOptions displayOptions = null;
    /**
     * Null until onLoadFinished runs; getCheckedImages and getSelectedImages iterate it directly,
     * so they need a finished load.
     */
    private ArrayList<ImageBean> images = null;
    private RelativeLayout bottomContainer = null;
    private LinearLayout pictureCountLayout = null;
    private TextView previewText = null;
    private ImageView okButton = null;
    /**
     * Changed only by the check callbacks, never recomputed from the beans' flags.
     */
    private int selectedCount = 0;
    /**
     * Defaults to unlimited unless the PHOTO_LIMIT extra overrides it in onCreate.
     */
    private int maxCount = Integer.MAX_VALUE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_images);
        // 初始化系统bar
        initSystemBar();

        bottomContainer = (RelativeLayout) findViewById(R.id.llBottomContainer);

        // 标题中的返回按钮:有回退栈时出栈,否则关闭页面
        galleryBackButton = (ImageView) findViewById(R.id.gallery_back);
        galleryBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty back stack means a pager is showing, so back returns to the grid
                // instead of closing the picker.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0){
                    getSupportFragmentManager().popBackStack();
                }else{
                    finish();
                }
            }
        });

        pictureCountLayout = (LinearLayout) findViewById(R.id.ll_picture_count);
        pictureCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedCount>0){
                    // Opens the pager on the checked subset only; the selectedCount guard avoids
                    // opening an empty pager.
                    showPagerFragment(false,0);
                }
            }
        });
        previewText = (TextView) findViewById(R.id.tv_preview_image);
        okButton = (ImageView) findViewById(R.id.btn_ok);
        // Stays disabled until updateSelectionView sees at least one selection.
        okButton.setEnabled(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The returned list holds the same bean objects as images, filtered by their
                // checked flag.
                intent.putParcelableArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS",getSelectedImages());
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        // Read before the first check callback can arrive, so the limit is already in place when
        // the user starts selecting.
        maxCount = getIntent().getIntExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT",Integer.MAX_VALUE);
        // 初始化图片加载器
        initImageLoader();

        // 首先显示图片网格
        ImageGridFragment fragment = ImageGridFragment.newInstance(displayOptions);
        fragment.setOnImageCheckListener(this);
        // Registered before the first transaction so that every later push or pop updates the
        // bottom bar; onDestroy removes it.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        // Loader id 0 is the same id destroyed in onDestroy; its results arrive in onLoadFinished.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    private void initSystemBar(){
        // The translucent status flag is applied only on API 19 and above, while the tint manager
        // below runs on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // 使用颜色资源
        tintManager.setStatusBarTintResource(R.color.topbar);

    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent bit; the else branch clears it with AND NOT, leaving
            // other window flags untouched.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportLoaderManager().destroyLoader(0);
        getSupportFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override
    public Loader<ArrayList<ImageBean>> onCreateLoader(int id, Bundle args) {
        return new ImageListLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<ImageBean>> loader, ArrayList<ImageBean> data) {
        this.images = data;
        // The list is stored for later pager and result use, and it is also pushed to whichever
        // fragment currently fills the content container.
        updateFragmentImages(data);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<ImageBean>> loader) {
        // Clears the fragment's list, but the images field keeps the previous reference.
        updateFragmentImages(null);
    }

    private void updateFragmentImages(ArrayList<ImageBean> images) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        // Only the fragment currently in R.id.content is updated; any other fragment type is
        // ignored.
        if (fragment instanceof ImagePagerFragment) {
            ((ImagePagerFragment) fragment).setImages(images);
        } else if (fragment instanceof ImageGridFragment) {
            ((ImageGridFragment) fragment).setImages(images);
        }
    }

    @Override
    public void onImageClick(int position) {
        showPagerFragment(true,position);
    }

    private void showPagerFragment(boolean all,int position){
        ImagePagerFragment fragment = ImagePagerFragment.newInstance(displayOptions);
        fragment.setOnImageCheckListener(this);
        Bundle bundle = new Bundle();
        bundle.putBoolean("all",all);
        // With all true, the pager gets the full list and a start position; otherwise it gets only
        // the checked beans and no position.
        if (all){
            bundle.putParcelableArrayList("datas",images);
            bundle.putInt("position",position);
        }else{
            bundle.putParcelableArrayList("datas",getCheckedImages());
        }
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, fragment);
        // Adding to the back stack lets back or the title button return to the grid.
        ft.addToBackStack(null);
        ft.commit();
        // Hidden right away because commit runs asynchronously and onBackStackChanged fires only
        // later.
        bottomContainer.setVisibility(View.GONE);
    }

    private ArrayList<ImageBean> getCheckedImages(){
        // Builds a new list each time, but the beans are shared, so toggling them in the pager
        // changes the same objects the grid shows.
        ArrayList<ImageBean> checkedImages = new ArrayList<>();
        for (ImageBean image : images){
            if (image.isChecked()){
                checkedImages.add(image);
            }
        }
        return checkedImages;
    }

    private ArrayList<ImageBean> getSelectedImages(){
        ArrayList<ImageBean> selectedImages = new ArrayList<>();
        for (ImageBean imageBean : images){
            if (imageBean.isChecked()){
                selectedImages.add(imageBean);
            }
        }
        return selectedImages;
    }

    @Override
    public boolean onImageChecked(ImageBean image) {
        // Example: with maxCount 3 and three selected, a fourth check shows a toast and returns
        // false, leaving the bean unchecked. The return value tells the fragment whether to accept
        // the change.
        if (selectedCount >= maxCount){
            Toast.makeText(getApplicationContext(),R.string.arrive_limit_count,Toast.LENGTH_SHORT).show();
            return false;
        }else{
            image.setChecked(true);
            selectedCount ++;
            updateSelectionView();
            return true;
        }
    }

    @Override
    public boolean onImageUnchecked(ImageBean image) {
        image.setChecked(false);
        // Unchecking is always accepted; the count has no floor here, and updateSelectionView
        // treats any value of zero or below as no selection.
        selectedCount --;
        updateSelectionView();
        return true;
    }

    private void updateSelectionView(){
        if (selectedCount<=0){
            pictureCountLayout.setVisibility(View.GONE);
            previewText.setText("");
            okButton.setEnabled(false);
        }else{
            pictureCountLayout.setVisibility(View.VISIBLE);
            // The count is turned into a string with + so that setText does not read the int as a
            // resource id.
            previewText.setText(selectedCount+"");
            okButton.setEnabled(true);
        }

    }

    @Override
    public void onBackStackChanged() {
        // 根据回退栈决定是否显示底部栏
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            bottomContainer.setVisibility(View.GONE);
        } else {
            bottomContainer.setVisibility(View.VISIBLE);
        }
    }

    private void initImageLoader() {
        // Built once per activity instance: memory cache only, RGB_565 at two bytes per pixel,
        // images scaled exactly to their views, and a 300 ms fade-in.
        if (this.displayOptions == null){
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.cacheOnDisk(false);
            builder.showImageOnLoading(R.drawable.default_photo);
            builder.showImageForEmptyUri(R.drawable.default_photo);
            builder.considerExifParams(true);
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            builder.imageScaleType(ImageScaleType.EXACTLY);
            builder.displayer(new FadeInBitmapDisplayer(300));
            displayOptions = builder.build();
        }


        // ImageLoader is a process-wide singleton, so only the first activity instance configures
        // it and later ones reuse that configuration.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplication());
            builder.memoryCacheSize(getMemoryCacheSize());
            try {
                File cacheDir = new File(getExternalCacheDir()+ File.separator+"images");
                // Disk cache limit is 500*1024*1024 = 524,288,000 bytes. If LruDiscCache throws
                // IOException, the trace is printed and the configuration is built without this
                // disk cache.
                builder.diskCache(new LruDiscCache(cacheDir, DefaultConfigurationFactory.createFileNameGenerator(), 500*1024 *1024));
            } catch (IOException e) {
                e.printStackTrace();
            }
            ImageLoaderConfiguration config = builder.build();
            ImageLoader.getInstance().init(config);
        }

    }

    // 以屏幕像素数*4*3作为内存缓存大小
    private int getMemoryCacheSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: a 1080x1920 screen gives 2,073,600 pixels, times 4 times 3 = 24,883,200 bytes,
        // about 23.7 MB.
        return metrics.widthPixels * metrics.heightPixels * 4 * 3;
    }
}
