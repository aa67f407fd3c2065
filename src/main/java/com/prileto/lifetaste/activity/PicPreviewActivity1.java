/*
 * Shows a full-screen, swipeable preview of local pictures and videos passed in through the
 * launching Intent, opening at a given index. initData builds one black RelativeLayout per item
 * and hands them, with the screen size, to the inner PagerAdapter. Each time the pager asks for a
 * page, createPage clears that item's layout and refills it with a zoomable PhotoView, an
 * "n/total" counter, a hidden progress ring and a play button. Pictures are read from disk through
 * the shared ImageLoader, with the ring following the download progress. Videos show a single
 * frame and open PlayVedioActivity when the play button is tapped.
 */
package com.prileto.lifetaste.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ns.mutiphotochoser.model.ImageBean;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;
import com.prileto.lifetaste.view.RoundProgressBar;
import com.prileto.lifetaste.view.photoview.HackyViewPager;
import com.prileto.lifetaste.view.photoview.PhotoView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PicPreviewActivity1 extends BaseAppCompatActivity {
	/**
	 * One container per entry, at the same index as imageList; the adapter reuses these instead of
	 * creating layouts, so page i always gets view i.
	 */
	private List<View> pageViews;
	private List<ImageBean> imageList;
	private LayoutInflater inflater;
	private ViewPager viewPager;
	private PreviewPagerAdapter adapter;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PicPreviewActivity1");
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, "PicPreviewActivity1");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PicPreviewActivity1");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_preview);
	}

	@Override
	protected void bindViews() {
		viewPager = (HackyViewPager) findViewById(R.id.view_pager);

	}

	@Override
	protected void initData() {
		setStatusBarColor(R.color.black);
		pageViews = new ArrayList<>();
		inflater = LayoutInflater.from(getApplicationContext());
		// Falls back to the first page when no "position" extra was sent.
		int position = getIntent().getIntExtra("position", 0);
		imageList = getIntent().getParcelableArrayListExtra("list");
		// the last entry of the passed list is not a picture to preview
		imageList.remove(imageList.size() - 1);

		// Exactly one container is built per remaining entry, before the adapter exists, because
		// createPage indexes views by position; e.g. 4 passed entries become 3 after the removal
		// above, so views 0..2.
		for (int i = 0; i < imageList.size(); i++) {
			RelativeLayout lLayout = new RelativeLayout(getApplicationContext());
			lLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			lLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
			pageViews.add(lLayout);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);  //标准的手机屏幕尺寸类
		// The screen's pixel width and height become the fixed size of every PhotoView.
		adapter = new PreviewPagerAdapter(imageList, inflater, getApplicationContext(), pageViews, dm.widthPixels, dm.heightPixels);//自建类。数据集，提可以产生组件的提供者，上下文，一页组件集合
		viewPager.setAdapter(adapter);
		// Must follow setAdapter, so that the index refers to pages that already exist.
		viewPager.setCurrentItem(position);

	}
	@Override
	public void goBack(){
	}
	/**
	 * Pages are not created fresh: instantiateItem refills the pooled layout for that position,
	 * and destroyItem only detaches it so it can be added again later.
	 */
	class PreviewPagerAdapter extends PagerAdapter {
		private List<ImageBean> images;
		private List<View> views;
		private int width, height;
		private Context context;
		private DisplayImageOptions options;

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			return createPage(container, position);
		}

		/**
		 * pictures: 图片集合，路径，本地路径
		 * 
		 * */
		public PreviewPagerAdapter(List<ImageBean> pictures,
				LayoutInflater inflater, Context context, List<View> pageViews,
				int width, int height) {

			this.context = context;
			this.images = pictures;
			this.views = pageViews;
			this.width = width;
			this.height = height;
			// Options shared by every picture page: placeholders for loading, empty URI and
			// failure, memory and disk caching, EXIF orientation, and RGB_565, which takes 2 bytes
			// per pixel instead of 4.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.image_loading)
					.showImageForEmptyUri(R.drawable.image_no)
					.showImageOnFail(R.drawable.image_error)
					.resetViewBeforeLoading(true).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public boolean isViewFromObject(View obj, Object arg1) {
			// A page's key object is its container view, because createPage returns rLayout
			// itself.
			return obj == arg1;
		}

		@Override
		public int getCount() {

			// The page count follows the image list, so it must match the length of the views
			// list.
			return images.size();
		}

		/**
		 * container：其实是对应的viewpager对象
		 * 
		 * */
		public View createPage(ViewGroup container, final int position) {
			RelativeLayout rLayout = (RelativeLayout) views.get(position);
			// The same layout comes back when a page is recreated after destroyItem; without
			// clearing it, children would pile up. The indexes 0 to 3 used below put the photo at
			// the bottom and the play button on top.
			rLayout.removeAllViews();
			final PhotoView photoView = new PhotoView(context);
			rLayout.addView(photoView, 0, new ViewGroup.LayoutParams(width, height));

			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-1, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params2.addRule(12);//相对布局的属性
			final TextView currentPage = new TextView(context);
			currentPage.setGravity(17);//居中
			// The counter is 1-based: position 0 of 5 entries shows "1/5".
			currentPage.setText(new StringBuffer()
					.append(position + 1).append("/").append(images.size()).toString());
			rLayout.addView(currentPage, 1, params2);

			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(50, 50);
			params3.addRule(13);
			final RoundProgressBar pbLoading = new RoundProgressBar(getApplicationContext());
			pbLoading.setCricleColor(ContextCompat.getColor(PicPreviewActivity1.this,
					R.color.white));
			pbLoading.setCricleProgressColor(ContextCompat.getColor(PicPreviewActivity1.this, R.color.dongtaipreview_pb));//中间圈的颜色。
			pbLoading.setTextColor(ContextCompat.getColor(PicPreviewActivity1.this,
					R.color.dongtaipreview_pb));
			// A maximum of 100 matches the percentage computed in onProgressUpdate; the ring stays
			// hidden until loading starts.
			pbLoading.setMax(100);
			pbLoading.setVisibility(View.GONE);
			rLayout.addView(pbLoading, 2, params3);

			RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
					DensityUtil.dip2px(context, 50.0F),
					DensityUtil.dip2px(context, 50.0F));
			params4.addRule(13);
			ImageView play = new ImageView(context);
			play.setImageResource(R.drawable.play);
			rLayout.addView(play, 3, params4);
			// The listener is attached on every page but acts only for type 1 entries; on other
			// pages the button is hidden below anyway.
			play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(images.get(position).getType() ==1){
						Intent intent = new Intent(PicPreviewActivity1.this, PlayVedioActivity.class);
						intent.putExtra("path",images.get(position).getPath());
						startActivity(intent);
					}
				}
			});
			// type 1 is a video: show its first frame instead of loading it as an image
			if (images.get(position).getType() ==1) {
				play.setVisibility(View.VISIBLE);
				// The frame is read synchronously: the nearest sync frame at time 0 is decoded,
				// then the retriever is released, and any failure to release is only logged.
				MediaMetadataRetriever mmr = new MediaMetadataRetriever();
				mmr.setDataSource(images.get(position).getPath());
				photoView.setImageBitmap(mmr.getFrameAtTime(0,
						MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
				try {
					mmr.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				play.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage("file://" + images.get(position).getPath(),
						photoView, options, new SimpleImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
								 View view) {
								pbLoading.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								// On failure the ring is hidden and a toast is shown, while the
								// view gets the image_error placeholder from options.
								pbLoading.setVisibility(View.GONE);
								showToast(getString(R.string.dongtaipreview_fail));
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								pbLoading.setVisibility(View.GONE);
							}

						}, new ImageLoadingProgressListener() {

							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								// The "0" pattern rounds the percentage to a whole number, e.g.
								// 512 of 2048 bytes gives 25.0, then "25", then 25; 1 of 3 gives
								// 33.33, then 33.
								DecimalFormat df = new DecimalFormat("0");
								int progress = Integer.valueOf(df
										.format((double) current / (double) total * 100));
								pbLoading.setProgress(progress);
							}
						});

			}
			// The layout is added to the pager and returned as the page key that isViewFromObject
			// compares against.
			container.addView(rLayout, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return rLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached; it stays in views so createPage can reuse it.
			container.removeView((View) object);
		}

	}
}
