/*
 * Horizontally scrolling tab strip tied to a ViewPager: setViewPager builds one text tab per
 * adapter page, each tab selects its page when tapped, and it registers a page change listener.
 * When a page is selected, by swipe or by tap, the matching tab is marked selected with a
 * highlight background and the strip scrolls to bring that tab's left edge into view. All tabs
 * live in one horizontal LinearLayout, the scroll view's only child.
 */
package com.renlavel.android.gms.games.ui.adapters;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renlavel.android.gms.games.R;

/**
 * Layout to show tabs with text and a highlighted selected tab
 */
public class TabsLayout extends HorizontalScrollView {

    /**
     * Reused on every page change to hold the selected tab's bounds until the posted scroll runs.
     */
    private final Rect mRect = new Rect();
    private ViewGroup mContainer;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private LayoutInflater mInflater;

    public TabsLayout(final Context context) {
        super(context);
        init(context, null);
    }

    public TabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TabsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attr) {
        mInflater = LayoutInflater.from(context);
        mContainer = new LinearLayout(context);
        ((LinearLayout) mContainer).setOrientation(LinearLayout.HORIZONTAL);

        // Wrap width lets the container grow wider than the screen so the strip can scroll; match
        // height fills the strip vertically.
        mContainer.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Animates tabs as they are added to or removed from the container.
        LayoutTransition transition = new LayoutTransition();
        mContainer.setLayoutTransition(transition);

        // HorizontalScrollView takes one child, so every tab goes into mContainer rather than into
        // this view.
        addView(mContainer);
    }

    /**
     * Store ViewPager reference, create the tabs. This method also creates a
     * listener on the ViewPager.
     */
    public void setViewPager(final ViewPager pager) {
        // Remove previous views if any
        if (mPagerAdapter != null) {
            mContainer.removeAllViews();
        }

        mPager = pager;
        // The pager must already have its adapter set, otherwise no tabs are built; a null pager
        // throws here.
        mPagerAdapter = pager.getAdapter();

        populateViews();
        // Marks the first tab; with no tabs this does nothing.
        setItemSelected(0);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setItemSelected(position);
                // The bounds are relative to mContainer, which is also what the scroll offset is
                // measured against; a tab must exist at this position.
                mContainer.getChildAt(position).getHitRect(mRect); // return the hit rectangle relative to parent
                // The scroll is posted so it runs on a later pass of the UI loop, using the mRect
                // filled in here.
                post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollTo(mRect.left, 0);
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

        });
    }

    /**
     * Populate the views, one tab per pager page. Called when a ViewPager is set.
     */
    private void populateViews() {
        // Without an adapter the count is 0 and no tabs are added.
        int count = (mPagerAdapter != null) ? mPagerAdapter.getCount() : 0;
        if (count < 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            TextView tabItem = createTabView();

            LinearLayout.LayoutParams params
                    = (LinearLayout.LayoutParams) tabItem.getLayoutParams();
            // Zero width with weight 1 splits the container's width evenly among the tabs.
            params.width = 0;
            params.weight = 1;

            tabItem.setText(mPagerAdapter.getPageTitle(i));
            // Copied into a final local so each tab's listener keeps its own page index.
            final int position = i;
            tabItem.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    mPager.setCurrentItem(position);
                }
            });
            mContainer.addView(tabItem, i);
        }
    }

    /**
     * Create the text view.
     */
    private TextView createTabView() {
        // Inflated against mContainer without being attached, so it gets LinearLayout.LayoutParams
        // that populateViews can cast and edit before adding it.
        TextView tabItem = (TextView) mInflater.inflate(R.layout.view_tab_item, mContainer, false);
        return tabItem;
    }

    /**
     * Invoke the `setSelected` method on all text items. Use the position
     * parameter to determine which item should be selected.
     *
     * @param position Position of the item that should be selected.
     */
    public void setItemSelected(int position) {
        final int tabCount = mContainer.getChildCount();
        for (int i = 0; i <  tabCount; i++) {
            // A position outside 0 to count-1 leaves every tab unselected and without highlight.
            mContainer.getChildAt(i).setSelected(i == position);
            if(i == position){
                mContainer.getChildAt(i).setBackgroundColor(Color.parseColor("#A6ACAF")) ;
            } else {
                // Colour 0 is fully transparent, which clears the highlight from a tab that was
                // selected before.
                mContainer.getChildAt(i).setBackgroundColor(0);
            }
        }
    }
}
