package com.zenlalor.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zenlalor.R;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.selected.adapter.BasePagerAdapter;
import com.zenlalor.selected.fragment.AwakeFriendListFragment;
import com.zenlalor.selected.fragment.FriendListFragment;
import com.zenlalor.selected.fragment.InviteFriendsFragment;

import java.util.Arrays;

import org.jetbrains.annotations.Nullable;

/**
 * 邀请好友: the invite page, the invited friends and the friends to wake, in three tabs. The
 * invite page shares to QQ through this activity, which takes the QQ share result (and ignores it).
 */
public class InviteFriendsActivity extends BaseActivity implements IUiListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        setTitle("邀请好友");
        showBackIcon();
        BasePagerAdapter.showPages(this, Arrays.<Fragment>asList(new InviteFriendsFragment(), new FriendListFragment(), new AwakeFriendListFragment()),
                Arrays.asList("邀请好友", "好友列表", "唤醒好友"));
    }

    @Override
    public void onComplete(Object o) {
    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {
    }
}
