/*
 * Shows the 收入排行 screen: the title bar over activity_tab_pager, with the total and weekly income
 * ranking fragments as two tabs.
 */
package com.zenlalor.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenlalor.R;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.selected.adapter.BasePagerAdapter;
import com.zenlalor.selected.fragment.IncomeTotalFragment;
import com.zenlalor.selected.fragment.IncomeWeekFragment;

import java.util.Arrays;

import org.jetbrains.annotations.Nullable;

/**
 * 收入排行: the total and this week's income rankings, in two tabs.
 */
public class IncomeRankActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        setTitle("收入排行");
        showBackIcon();
        // The titles follow the same order as the fragments: 总榜 goes with IncomeTotalFragment and
        // 周榜 with IncomeWeekFragment.
        BasePagerAdapter.showPages(this, Arrays.<Fragment>asList(new IncomeTotalFragment(), new IncomeWeekFragment()),
                Arrays.asList("总榜", "周榜"));
    }
}
