/*
 * Builds the tab pager inside this fragment's view and keeps the short video page in step with
 * what the user sees. A page change or a hide and show of the whole tab resumes the short video
 * only when it is the current page, and pauses it otherwise. The pages are children of this
 * fragment, so they live and die with it.
 */
package com.zenlalor.selected.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalor.R;
import com.zenlalor.app.BaseFragment;
import com.zenlalor.selected.adapter.BasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * MainActivity's 甄选 tab: a tab pager over the recommend, followed, lecturers, short video and
 * long video pages. The short video page plays only while it is the shown page.
 */
public class VideoFragment extends BaseFragment {

    private ViewPager viewPager;
    /**
     * Filled in onCreateView and read by the page listener; the adapter keeps these same lists.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    /**
     * Kept so the listeners can tell by identity whether the short video page is current.
     */
    private ShortVideoFragment shortVideoFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        TabLayout tabLayout = view.findViewById(R.id.tab_selected_fragment);
        viewPager = view.findViewById(R.id.view_pager);
        tabLayout.setupWithViewPager(viewPager);

        // A new view, made after the old one was destroyed, rebuilds the lists from empty instead
        // of appending a second set of five pages.
        fragmentList.clear();
        titleList.clear();
        shortVideoFragment = new ShortVideoFragment();
        fragmentList.add(RecommendFragment.newInstance());
        fragmentList.add(new FollowedFragment());
        fragmentList.add(new UnFollowedFragment());
        fragmentList.add(shortVideoFragment);
        fragmentList.add(new LongVideoFragment());
        titleList.add("推荐");
        titleList.add("关注");
        titleList.add("名家");
        titleList.add("短视频");
        titleList.add("长视频");
        viewPager.setAdapter(new BasePagerAdapter(getChildFragmentManager(), fragmentList, titleList));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Moving to position 3 gives true and resumes; moving on to position 4 pauses.
                playShortVideo(fragmentList.get(position) == shortVideoFragment);
            }
        });
        return view;
    }

    /**
     * MainActivity hides this tab when another is chosen; the short video stops with it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again while on page 3 resumes; hidden, or shown on any other page, pauses.
        playShortVideo(!hidden && fragmentList.get(viewPager.getCurrentItem()) == shortVideoFragment);
    }

    private void playShortVideo(boolean play) {
        if (play) {
            shortVideoFragment.resumeVideo();
        } else {
            shortVideoFragment.pauseVideo();
        }
    }
}
