package com.zenlalor.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zenlalor.R;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.selected.adapter.BasePagerAdapter;
import com.zenlalor.selected.fragment.MessageFragment;
import com.zenlalor.selected.fragment.NoticeFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 消息中心: messages and notices, in two tabs.
 */
public class MessageCenterActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        setTitle("消息中心");
        showBackIcon();
        tabLayout = findViewById(R.id.tab_selected_fragment);
        viewPager = findViewById(R.id.view_pager);
        tabLayout.setupWithViewPager(viewPager);

        fragmentList.add(new MessageFragment());
        fragmentList.add(new NoticeFragment());
        titleList.add("消息");
        titleList.add("通知");
        viewPager.setAdapter(new BasePagerAdapter(getSupportFragmentManager(), fragmentList, titleList));
    }
}
