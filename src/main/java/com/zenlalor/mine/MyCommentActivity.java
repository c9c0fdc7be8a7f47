package com.zenlalor.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zenlalor.R;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.selected.adapter.BasePagerAdapter;
import com.zenlalor.selected.fragment.SendCommentFragment;
import com.zenlalor.selected.fragment.RecevingCommentFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 我的评论: the comments the user sent and the ones they received, in two tabs.
 */
public class MyCommentActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        setTitle("我的评论");
        showBackIcon();
        tabLayout = findViewById(R.id.tab_selected_fragment);
        viewPager = findViewById(R.id.view_pager);
        tabLayout.setupWithViewPager(viewPager);

        fragmentList.add(new SendCommentFragment());
        fragmentList.add(new RecevingCommentFragment());
        titleList.add("我发出的");
        titleList.add("我收到的");
        viewPager.setAdapter(new BasePagerAdapter(getSupportFragmentManager(), fragmentList, titleList));
    }
}
