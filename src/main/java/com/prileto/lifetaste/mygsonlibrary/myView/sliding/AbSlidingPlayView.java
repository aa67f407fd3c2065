/*
 * Keeps pages in its own list, which a PagerAdapter serves to an inner ViewPager, with one dot
 * view per page in pageLineLayout. addView and removeAllViews are overridden to edit that list and
 * the dots, while the pager and dot row themselves are added through super. A page change
 * recolours the dots and informs pageListener. nextPage, posted on this view, advances the pager
 * and reposts itself while playing.
 */
package com.prileto.lifetaste.mygsonlibrary.myView.sliding;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prileto.lifetaste.mygsonlibrary.myView.listener.OnPageSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner that pages through the views added to it, turning the page by itself after startPlay(),
 * with a line of dots under it.
 */
public class AbSlidingPlayView extends LinearLayout {

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long PLAY_DELAY = 5000;

    private final List<View> pages = new ArrayList<>();
    private final ViewPager viewPager;
    private final LinearLayout pageLineLayout;
    private OnPageSelectedListener pageListener;
    private OnItemClickListener itemClickListener;
    private boolean playing;

    /**
     * Wraps from the last page to the first: with 3 pages on page 2, (2+1)%3 = 0. With 0 or 1 page
     * it does not move but still reposts, so the loop runs until stopPlay or detach.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size(), true);
            }
            postDelayed(this, PLAY_DELAY);
        }
    };

    public AbSlidingPlayView(Context context) {
        this(context, null);
    }

    public AbSlidingPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new PagerAdapter() {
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
                // A view can have only one parent, so a page already in the container is returned
                // without being added again.
                if (page.getParent() == null) {
                    container.addView(page);
                }
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and rebuild every page on
                // notifyDataSetChanged, so additions and removeAllViews show at once.
                return POSITION_NONE;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }
        });
        // Weight 1 with height 0 lets the pager take all the height that the dot row leaves.
        super.addView(viewPager, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        pageLineLayout = new LinearLayout(context);
        pageLineLayout.setGravity(Gravity.CENTER);
        super.addView(pageLineLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** adds a page */
    @Override
    public void addView(View page) {
        // The index is captured when the page is added, so clicks report the order of addition,
        // which restarts at 0 after removeAllViews.
        final int position = pages.size();
        page.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(position);
                }
            }
        });
        pages.add(page);
        // Dots are 6 dp square: at density 2.0 that is 12 px, with 6 px side margins and 12 px
        // above and below.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(size / 2, size, size / 2, size);
        pageLineLayout.addView(new View(getContext()), params);
        viewPager.getAdapter().notifyDataSetChanged();
        // Recolours all dots so the new dot starts grey unless it is the current page.
        markDot(viewPager.getCurrentItem());
    }

    /** removes every page */
    @Override
    public void removeAllViews() {
        // Only the pages and dots are cleared; super is not called, so the pager and dot row stay
        // in place.
        pages.clear();
        pageLineLayout.removeAllViews();
        viewPager.getAdapter().notifyDataSetChanged();
    }

    public void setPageLineLayoutGone() {
        pageLineLayout.setVisibility(GONE);
    }

    public void setOnPageChangeListener(OnPageSelectedListener listener) {
        pageListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void startPlay() {
        // Removing any pending nextPage first keeps repeated calls from stacking several loops.
        removeCallbacks(nextPage);
        playing = true;
        postDelayed(nextPage, PLAY_DELAY);
    }

    public void stopPlay() {
        playing = false;
        removeCallbacks(nextPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // playing survives a detach, so a view reattached while playing resumes the loop.
        if (playing) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending turns without clearing playing, so reattaching restarts them.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    /** told which page was clicked */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    private void markDot(int position) {
        for (int i = 0; i < pageLineLayout.getChildCount(); i++) {
            // A position matching no dot, such as -1, leaves every dot grey.
            pageLineLayout.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }
}
