package com.zenlalor.selected.adapter;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zenlalor.R;

import java.util.List;

/**
 * Pages over the given fragments with the given titles. The lists are kept, not copied, so items
 * added to them later show after notifyDataSetChanged.
 */
public class BasePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private List<String> titleList;

    public BasePagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    /**
     * Shows the pages in the activity's view_pager, with a tab of tab_selected_fragment each
     * (layout activity_tab_pager).
     */
    public static void showPages(FragmentActivity activity, List<Fragment> fragmentList, List<String> titleList) {
        ViewPager viewPager = activity.findViewById(R.id.view_pager);
        TabLayout tabLayout = activity.findViewById(R.id.tab_selected_fragment);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(new BasePagerAdapter(activity.getSupportFragmentManager(), fragmentList, titleList));
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
