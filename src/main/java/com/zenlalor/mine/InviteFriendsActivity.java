package com.zenlalor.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zenlalor.R;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.selected.adapter.BasePagerAdapter;
import com.zenlalor.selected.fragment.AwakeFriendListFragment;
import com.zenlalor.selected.fragment.FriendListFragment;
import com.zenlalor.selected.fragment.InviteFriendsFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 邀请好友: the invite page, the invited friends and the friends to wake, in three tabs. The
 * invite page shares to QQ through this activity, which takes the QQ share result (and ignores it).
 */
public class InviteFriendsActivity extends BaseActivity implements IUiListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        setTitle("邀请好友");
        showBackIcon();
        tabLayout = findViewById(R.id.tab_selected_fragment);
        viewPager = findViewById(R.id.view_pager);
        tabLayout.setupWithViewPager(viewPager);

        fragmentList.add(new InviteFriendsFragment());
        fragmentList.add(new FriendListFragment());
        fragmentList.add(new AwakeFriendListFragment());
        titleList.add("邀请好友");
        titleList.add("好友列表");
        titleList.add("唤醒好友");
        viewPager.setAdapter(new BasePagerAdapter(getSupportFragmentManager(), fragmentList, titleList));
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
