/*
 * Shows the 我的评论 screen: the title bar over activity_tab_pager, with the sent and received comment
 * fragments as two tabs.
 */
package com.zenlalor.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenlalor.R;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.selected.adapter.BasePagerAdapter;
import com.zenlalor.selected.fragment.SendCommentFragment;
import com.zenlalor.selected.fragment.RecevingCommentFragment;

import java.util.Arrays;

import org.jetbrains.annotations.Nullable;

/**
 * 我的评论: the comments the user sent and the ones they received, in two tabs.
 */
public class MyCommentActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        setTitle("我的评论");
        showBackIcon();
        // The titles follow the order of the fragments: 我发出的 goes with SendCommentFragment and
        // 我收到的 with RecevingCommentFragment.
        BasePagerAdapter.showPages(this, Arrays.<Fragment>asList(new SendCommentFragment(), new RecevingCommentFragment()),
                Arrays.asList("我发出的", "我收到的"));
    }
}
