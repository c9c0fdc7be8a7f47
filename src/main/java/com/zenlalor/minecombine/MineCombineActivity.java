/*
 * Shows three list fragments in a ViewPager linked to a TabLayout, opening on the page whose index
 * the launching intent passes. The fragments and their tab titles go to the adapter as parallel
 * lists, so position i in one list labels position i in the other. The left navigation button
 * behaves like the system back key, and onResume and onPause report the screen to the Umeng
 * analytics agent.
 */
package com.zenlalor.minecombine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zenlalor.R;
import com.zenlalor.minecombine.fragment.MyLecturersFragment;
import com.zenlalor.minecombine.fragment.MySerialsFragment;
import com.zenlalor.minecombine.fragment.MyVideosFragment;
import com.zenlalor.selected.adapter.BasePagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MineCombineActivity extends AppCompatActivity {

    private BasePagerAdapter adapter;
    private ViewPager viewPager;
    TabLayout tabLayout;
    List<String> titleList;
    List<Fragment> fragmentList;
    private int firstShow;
    private View backbutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_combine);

        // The "flag" extra is used directly as the starting page index. When it is absent it
        // defaults to 0, the first page; a value of 2 would open the third page.
        firstShow = getIntent().getIntExtra("flag", 0);
        backbutton = findViewById(R.id.nav_btn_left);
        fragmentList = new ArrayList<>();
        Fragment fragment1 = new MyVideosFragment();
        Fragment fragment2 = new MyLecturersFragment();
        Fragment fragment3 = new MySerialsFragment();
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        tabLayout = findViewById(R.id.tab_selected_fragment);
        viewPager = findViewById(R.id.view_pager);
        // The tabs are bound before the adapter exists. Their labels come from the adapter's page
        // titles once setAdapter runs below.
        tabLayout.setupWithViewPager(viewPager);

        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        fragmentList.add(fragment1);
        titleList.add("购买的视频");
        fragmentList.add(fragment2);
        titleList.add("订阅名师");
        fragmentList.add(fragment3);
        titleList.add("订阅节目");

        // The title list must match fragmentList in count and order. Page i shows fragment i under
        // title i.
        adapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        // A limit of 15 is more than the three pages, so every page stays alive once created.
        // Swiping away does not destroy a fragment's view or the rows it has already loaded.
        viewPager.setOffscreenPageLimit(15);
        viewPager.setCurrentItem(firstShow);


        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume report is paired with the pause report in onPause, so the agent can time
        // each visit to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
