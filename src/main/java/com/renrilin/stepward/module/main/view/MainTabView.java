/*
 * A horizontal tab bar for the main pager. refreshTabs builds one equal-width text item per
 * adapter page, a click moves the pager, and the pager's page-change listener highlights the
 * matching item. setFragmentAdapter and setupWithViewPager must both run before refreshTabs, which
 * reads the adapter and the pager directly.
 */
package com.renrilin.stepward.module.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrilin.stepward.module.main.bean.MainTabBean;

import java.util.ArrayList;
import java.util.List;

/** The main screen's tab bar: one item a page, in step with the pager. */
public class MainTabView extends LinearLayout {
    private List<MainTabBean> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private PagerAdapter fragmentAdapter;

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(List<MainTabBean> tabs) {
        this.tabs = tabs;
    }

    public void setFragmentAdapter(PagerAdapter fragmentAdapter) {
        this.fragmentAdapter = fragmentAdapter;
    }

    public MainTabBean getTabBean(int position) {
        // An out-of-range position such as -1 or tabs.size() gives null rather than throwing.
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    /** Makes one item for each page of the adapter, titled from the tabs. */
    public void refreshTabs(List<MainTabBean> tabs) {
        removeAllViews();
        // The count comes from the adapter but the titles come from the tabs argument, which needs
        // at least that many entries or get throws.
        for (int i = 0; i < fragmentAdapter.getCount(); i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(tabs.get(i).getTitle());
            item.setGravity(Gravity.CENTER);
            // The click only moves the pager; the highlight follows through the onPageSelected
            // listener.
            item.setOnClickListener(view -> viewPager.setCurrentItem(position));
            // Zero width with weight 1 splits the bar equally: four items get a quarter each.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the current page right away, since no page change fires for it.
        select(viewPager.getCurrentItem());
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Each call adds another listener to the pager.
        viewPager.addOnPageChangeListener(
                new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        select(position);
                    }
                });
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because refreshTabs adds only TextViews.
            TextView item = (TextView) getChildAt(i);
            item.setSelected(i == position);
            item.setTextColor(i == position ? 0xFFE53935 : 0xFF616161);
        }
    }
}
