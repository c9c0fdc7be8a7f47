/*
 * Builds an invite-friends screen with a three-column grid of seven fixed reward amounts and a row
 * of share and withdraw buttons. onCreateView creates and registers the share helper before
 * initViews makes this fragment the click listener, so the helper exists before any tap reaches
 * onClick. initData fills mDataList from moneyArray, and that list is then handed to the adapter.
 * onClick dispatches on the tapped view's id to link sharing, QQ sharing, an SMS composer or the
 * withdrawal screen.
 */
package com.zenlalor.selected.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.app.LazyLoadFragment;
import com.zenlalor.mine.InviteFriendsActivity;
import com.zenlalor.model.InviteFriendsMoneyBean;
import com.zenlalor.selected.adapter.InviteFriendsMoneyListAdapter;
import com.zenlalor.sharemakemoney.WXShare;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.video.ui.ShareDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友页面
 */

public class InviteFriendsFragment extends LazyLoadFragment implements View.OnClickListener {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private InviteFriendsMoneyListAdapter mAdapter;
    private List<InviteFriendsMoneyBean> mDataList = new ArrayList<>();
    //微信分享
    private TextView tvWeChat;
    private TextView tvFriendCircle;
    private TextView tvFaceToFace;
    private TextView tvQqShare;
    private TextView tvMessage;
    private TextView tvDeposit;    //提现
    private WXShare wxShare;

    // 要分享的链接
    private String shareUrl = ShareDialogFragment.shareUrl;
    // 要分享的标题
    private String shareTitle = ShareDialogFragment.shareTitle;
    // 要分享的描述
    private String shareText = ShareDialogFragment.shareText;
    String[] moneyArray = {"0.5元", "1元", "1元", "1元", "1元", "2元", "3.5元"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getActivity is non-null here because onCreateView runs while the fragment is attached.
        // The saved context is reused later by the share calls.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_invite_friends, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // The helper is created and registered again on each view creation, using the host
        // activity.
        wxShare = new WXShare(getActivity());
        wxShare.register();
        initViews(view);
        // Three columns over seven cells give rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new InviteFriendsMoneyListAdapter(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        initData();
        mAdapter.setDataList(mDataList);
        return view;
    }

    @Override
    public void fetchData() {

    }

    public void initViews(View view) {
        tvWeChat = view.findViewById(R.id.tv_we_chat);
        tvFriendCircle = view.findViewById(R.id.tv_friend_circle);
        tvFaceToFace = view.findViewById(R.id.tv_face_to_face);
        tvQqShare = view.findViewById(R.id.tv_qq_share);
        tvMessage = view.findViewById(R.id.tv_message);
        tvDeposit = view.findViewById(R.id.tv_deposit);
        tvWeChat.setOnClickListener(this);
        tvFriendCircle.setOnClickListener(this);
        tvFaceToFace.setOnClickListener(this);
        tvQqShare.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        tvDeposit.setOnClickListener(this);
    }

    public void initData() {
        getWalletCoinList();
        // Loop bound 7 matches moneyArray's length; the list is emptied first, so a recreated view
        // shows the seven cells once.
        mDataList.clear();
        for (int i = 0; i < 7; i++) {
            InviteFriendsMoneyBean inviteFriendsMoneyBean = new InviteFriendsMoneyBean();
            inviteFriendsMoneyBean.money = moneyArray[i];
            mDataList.add(inviteFriendsMoneyBean);
        }

    }

    private void getWalletCoinList() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_we_chat:
                // The first argument is 0 here and 1 for the friend-circle button. The link, title
                // and text are the same for both.
                wxShare.shareUrl(0, mContext, shareUrl, shareTitle, shareText);
                break;
            case R.id.tv_friend_circle:
                wxShare.shareUrl(1, mContext, shareUrl, shareTitle, shareText);
                break;
            case R.id.tv_face_to_face:

                break;
            case R.id.tv_qq_share:
                // The context is cast to InviteFriendsActivity, so this button only works while
                // the fragment is hosted by that activity. Any other host throws
                // ClassCastException when the button is tapped.
                wxShare.shareToQQ((InviteFriendsActivity)mContext, shareTitle, shareText, shareUrl, ((InviteFriendsActivity)mContext));
                break;
            case R.id.tv_message:
                // Opens an SMS composer through a view intent with the messaging MIME type. The
                // body is prefilled with the fixed string, not with the share link.
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.putExtra("sms_body", "The SMS text");
                smsIntent.setType("vnd.android-dir/mms-sms");
                startActivity(smsIntent);
                break;
            case R.id.tv_deposit:
                // Hands off to JumpUtils to open the withdraw-cash screen.
                JumpUtils.jumpToWithdrawCashActivity(getActivity());
                break;
            default:
                break;
        }
    }
}
