/*
 * Shows one TextView tab per page of a ViewPager in a horizontal LinearLayout that scrolls
 * sideways. setViewPager rebuilds the tabs from the pager's adapter and registers a page-change
 * listener. A swipe and a tap both end in selectTab: the tap moves the pager, which then fires
 * onPageSelected. selectTab recolors the tabs and scrolls the chosen one to the middle.
 */
package com.zenlalor.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalor.R;

/**
 * A scrolling row of tabs, one per page title of the bound ViewPager's adapter. The selected tab
 * follows the pager and a tap on a tab moves the pager to that page.
 */
public class SimpleViewpagerIndicator extends HorizontalScrollView {

    private LinearLayout mTabContainer;
    private ViewPager mViewPager;

    /**
     * Kept in a field so the same object can be removed from the old pager when setViewPager runs
     * again.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public SimpleViewpagerIndicator(Context context) {
        super(context);
        init(context);
    }

    public SimpleViewpagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimpleViewpagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The container is the scroll view's only child, as wide as its tabs so it can exceed the
     * screen and scroll, and as tall as the view.
     */
    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the tabs again from the pager's current adapter; may be called again after the
     * adapter is replaced.
     */
    public void setViewPager(ViewPager viewPager) {
        // Detaching from the old pager first stops its page changes from moving the tabs built for
        // the new one.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        mTabContainer.removeAllViews();
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(mPageListener);
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter yields zero tabs, so adapter.getPageTitle below is only
        // reached when the adapter exists.
        int count = adapter == null ? 0 : adapter.getCount();
        // 12dp of side padding in pixels for this screen; at xhdpi, density 2, that is 24 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Marks the current page now, since onPageSelected fires only on later page changes.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(ContextCompat.getColor(getContext(),
                    selected ? R.color.main_theme_gold : R.color.color_616161));
        }
        // getChildAt gives null for a position with no tab, such as 0 when there are no tabs, and
        // the scroll is then skipped.
        final View tab = mTabContainer.getChildAt(position);
        if (tab != null) {
            // Posted so it runs after layout, when getLeft and the widths are real; a 100 px tab
            // at left 500 in a 360 px view scrolls to 500 - (360 - 100) / 2 = 370, centering the
            // tab.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
