/*
 * Feeds a view pager one fragment per channel in the given list, using each channel's name as the
 * tab title and its type to pick the fragment class. The list reference is kept, not copied, so
 * its size and order decide the page count and positions.
 */
package com.zenlalor.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenlalor.home.TestFragment;
import com.zenlalor.model.ChannelBean;
import com.zenlalor.selected.fragment.BeautifulSceneryFragment;
import com.zenlalor.selected.fragment.NewsFragment;

import java.util.List;

public class ChannelPagerAdapter extends FragmentPagerAdapter {

    private List<ChannelBean> channelList;

    public ChannelPagerAdapter(FragmentManager fm, List<ChannelBean> list) {
        super(fm);
        channelList = list;
        // Commits an empty transaction, and commitAllowingStateLoss does not throw if the
        // manager's state has already been saved.
        fm.beginTransaction().commitAllowingStateLoss();
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channelList.get(position).getName();
    }

    @Override
    public Fragment getItem(int position) {
        ChannelBean channelBean = channelList.get(position);
        // Types 1 and 2 get a fragment bound to the channel id, while type 3 and any other value
        // both fall back to TestFragment.
        switch (channelBean.getType()) {
            case 1:
                NewsFragment newsFragment = new NewsFragment();
                newsFragment.setChannelId(channelBean.getChannelId());
                return newsFragment;
            case 2:
                BeautifulSceneryFragment beautifulSceneryFragment = new BeautifulSceneryFragment();
                beautifulSceneryFragment.setChannelId(channelBean.getChannelId());
                return beautifulSceneryFragment;
            case 3:
                return new TestFragment();
            default:
                return new TestFragment();
        }
    }
}
