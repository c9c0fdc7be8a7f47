/*
 * Shows a bottom sheet of share targets that all share the same invite link, title and text.
 * onCreateView creates and registers a WXShare helper and makes the fragment the click listener
 * for five buttons. onClick then sends each button to a share call, an SMS intent, or dismissal.
 */
package com.zenlalor.video.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.sharemakemoney.WXShare;

public class ShareDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public static ShareDialogFragment newInstance() {
        return new ShareDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.share_alert_dialog_bottom, container, false);
        mContext = getActivity();

        // The helper is registered once per view creation, before any click can reach it.
        wxShare = new WXShare(getActivity());
        wxShare.register();

        initView(dialogView);
        return dialogView;
    }

    /**
     * Every button uses this fragment as its listener, so onClick tells them apart by view id.
     */
    private void initView(View view) {
        tv_finish = (TextView) view.findViewById(R.id.finish);
        tv_we_chat = (TextView) view.findViewById(R.id.tv_we_chat);
        tv_friend_circle = (TextView) view.findViewById(R.id.tv_friend_circle);
        tv_qq_share = (TextView) view.findViewById(R.id.tv_qq_share);
        tv_message = (TextView) view.findViewById(R.id.tv_message);

        tv_finish.setOnClickListener(this);
        tv_we_chat.setOnClickListener(this);
        tv_friend_circle.setOnClickListener(this);
        tv_qq_share.setOnClickListener(this);
        tv_message.setOnClickListener(this);
    }

    /**
     * Static and mutable, so every instance shares these share contents and a change affects later
     * shares too.
     */
    public static String shareUrl = "http://api.invite-host.example/v1/page/invite";
    public static String shareTitle = "红包大放送，运气好最高能领到188注册红包+88零钱的邀请红包。";
    public static String shareText = "红包大放送，运气好最高能领到188注册红包+88零钱的邀请红包。";
    public static String messageShareText = "在这里看文章可以赚零花钱，我用了好几天每天都能赚个早饭钱棒极了！推荐你也试试~\n趣文看看专注有趣有营养的好文热文，涨知识，赚零花。\n";

    private TextView tv_finish;
    private TextView tv_we_chat;
    private TextView tv_friend_circle;
    private TextView tv_qq_share;
    private TextView tv_message;
    private Context mContext;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.finish:

                dismiss();

                break;
            case R.id.tv_we_chat:

                // A first argument of 0 is used for tv_we_chat, and 1 for tv_friend_circle.
                wxShare.shareUrl(0,mContext,shareUrl,shareTitle,shareText);
                break;
            case R.id.tv_friend_circle:

                wxShare.shareUrl(1,mContext,shareUrl,shareTitle,shareText);
                break;
            case R.id.tv_qq_share:

                // The final argument is passed as null.
                wxShare.shareToQQ(getActivity(),shareTitle,shareText,shareUrl,null);

                break;
            case R.id.tv_message:

                // A VIEW intent with the mms-sms type and an sms_body extra opens a messaging app
                // with the text already filled in.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("sms_body", messageShareText);
                intent.setType("vnd.android-dir/mms-sms");
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    private WXShare wxShare;

}
