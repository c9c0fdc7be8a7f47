package com.zenlalor.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zenlalor.R;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.selected.adapter.BasePagerAdapter;
import com.zenlalor.selected.fragment.IncomeTotalFragment;
import com.zenlalor.selected.fragment.IncomeWeekFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 收入排行: the total and this week's income rankings, in two tabs.
 */
public class IncomeRankActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_rank);
        setTitle("收入排行");
        showBackIcon();
        tabLayout = findViewById(R.id.tab_selected_fragment);
        viewPager = findViewById(R.id.view_pager);
        tabLayout.setupWithViewPager(viewPager);

        fragmentList.add(new IncomeTotalFragment());
        fragmentList.add(new IncomeWeekFragment());
        titleList.add("总榜");
        titleList.add("周榜");
        viewPager.setAdapter(new BasePagerAdapter(getSupportFragmentManager(), fragmentList, titleList));
    }
}
