/*
 * onCreateView reads the arguments, builds a ViewPager with an inline adapter, and lays a mark
 * ImageView over it. updateCheck keeps the mark in step after each page change, each mark click
 * and each accepted setImages. The arguments are read only when the view is created, so they must
 * be set before then. Because all starts false, a setImages call made before onCreateView is
 * ignored. As in the grid, checking is left to the listener, and the mark is redrawn from the bean
 * afterwards.
 */
package com.ns.mutiphotochoser.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ns.mutiphotochoser.R;
import com.ns.mutiphotochoser.model.ImageBean;

import java.util.ArrayList;

/**
 * The gallery's full-size preview: pages through the images given in the arguments ("datas",
 * starting at "position"; with "all" false only the checked images), with a check mark for the
 * image shown. When "all" is true, setImages replaces the list. The views are built in code.
 */
public class ImagePagerFragment extends Fragment {
    private DisplayImageOptions displayOptions;
    private ImageGridFragment.OnImageCheckListener listener;
    /**
     * The list starts empty so that the adapter and updateCheck can call size() even when there is
     * no "datas" argument.
     */
    private ArrayList<ImageBean> images = new ArrayList<>();
    /**
     * This flag comes from the "all" argument. While it is false, setImages does nothing and the
     * pager keeps the list from the arguments.
     */
    private boolean all;
    private ViewPager pager;
    private ImageView check;

    public static ImagePagerFragment newInstance(DisplayImageOptions options) {
        ImagePagerFragment fragment = new ImagePagerFragment();
        fragment.displayOptions = options;
        return fragment;
    }

    public void setOnImageCheckListener(ImageGridFragment.OnImageCheckListener listener) {
        this.listener = listener;
    }

    public void setImages(ArrayList<ImageBean> images) {
        if (!all) {
            return;
        }
        // A null list becomes an empty one, so getCount and updateCheck never see null.
        this.images = images == null ? new ArrayList<ImageBean>() : images;
        // pager stays null until onCreateView has run; until then only the list is stored.
        if (pager != null) {
            pager.getAdapter().notifyDataSetChanged();
            updateCheck();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int position = 0;
        if (args != null) {
            // A missing "all" key reads as false, and a missing "position" key reads as 0.
            all = args.getBoolean("all");
            ArrayList<ImageBean> datas = args.getParcelableArrayList("datas");
            if (datas != null) {
                images = datas;
            }
            position = args.getInt("position");
        }
        FrameLayout root = new FrameLayout(getActivity());
        pager = new ViewPager(getActivity());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new ImageView, removed again in destroyItem. The view itself
                // serves as the page key, which isViewFromObject compares by identity.
                ImageView photo = new ImageView(container.getContext());
                photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.getInstance().displayImage("file://" + images.get(position).getPath(), photo, displayOptions);
                container.addView(photo);
                return photo;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page,
                // so a replaced list shows its new images rather than the old pages.
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateCheck();
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        check = new ImageView(getActivity());
        // The 12 dp padding around the mark (24 px at density 2.0) keeps its touch area large.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        check.setPadding(pad, pad, pad, pad);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = pager.getCurrentItem();
                // The size check covers an empty list, where getCurrentItem is 0 and there is no
                // image to toggle.
                if (listener == null || current >= images.size()) {
                    return;
                }
                ImageBean image = images.get(current);
                if (image.isChecked()) {
                    listener.onImageUnchecked(image);
                } else {
                    listener.onImageChecked(image);
                }
                updateCheck();
            }
        });
        root.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The position is set after the adapter, and updateCheck is called directly so the mark is
        // right even if no page-selected event fires.
        pager.setCurrentItem(position);
        updateCheck();
        return root;
    }

    private void updateCheck() {
        // For an empty list, current is 0 and not below size(), so the mark is hidden.
        int current = pager.getCurrentItem();
        if (current < images.size()) {
            check.setVisibility(View.VISIBLE);
            check.setImageResource(images.get(current).isChecked() ? R.drawable.image_check_on : R.drawable.image_check_off);
        } else {
            check.setVisibility(View.GONE);
        }
    }
}
