// Stand-in for AndBase's com.ab.view.sliding.AbSlidingPlayView: a banner that pages through the
// views added to it and can turn the page by itself. addView adds a page, removeAllViews clears
// them, c() starts and d() stops the automatic play.
package com.ab.view.sliding;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ab.view.b.c;

import java.util.ArrayList;
import java.util.List;

public class AbSlidingPlayView extends LinearLayout {
    private static final long PLAY_INTERVAL = 5000;
    private final List<View> pages = new ArrayList<View>();
    private final ViewPager pager;
    private c itemClickListener;
    private boolean playing;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (playing && pages.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
            }
            if (playing) {
                postDelayed(this, PLAY_INTERVAL);
            }
        }
    };

    public AbSlidingPlayView(Context context) {
        this(context, null);
    }

    public AbSlidingPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        super.addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Adds a page. */
    @Override
    public void addView(View page) {
        final int position = pages.size();
        page.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.a(position);
                }
            }
        });
        pages.add(page);
        pager.getAdapter().notifyDataSetChanged();
    }

    /** Removes every page. */
    @Override
    public void removeAllViews() {
        pages.clear();
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(c listener) {
        itemClickListener = listener;
    }

    /** startPlay */
    public void c() {
        d();
        playing = true;
        postDelayed(nextPage, PLAY_INTERVAL);
    }

    /** stopPlay */
    public void d() {
        playing = false;
        removeCallbacks(nextPage);
    }
}
