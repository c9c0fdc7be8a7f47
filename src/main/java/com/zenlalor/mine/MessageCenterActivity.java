/*
 * Shows the 消息中心 screen: the title bar over activity_tab_pager, with the message and notice
 * fragments as two tabs.
 */
package com.zenlalor.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenlalor.R;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.selected.adapter.BasePagerAdapter;
import com.zenlalor.selected.fragment.MessageFragment;
import com.zenlalor.selected.fragment.NoticeFragment;

import java.util.Arrays;

import org.jetbrains.annotations.Nullable;

/**
 * 消息中心: messages and notices, in two tabs.
 */
public class MessageCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        setTitle("消息中心");
        showBackIcon();
        // The titles follow the order of the fragments: 消息 goes with MessageFragment and 通知 with
        // NoticeFragment.
        BasePagerAdapter.showPages(this, Arrays.<Fragment>asList(new MessageFragment(), new NoticeFragment()),
                Arrays.asList("消息", "通知"));
    }
}
