/*
 * Builds the "mine" tab. It inflates the layout, attaches click handlers that open the wallet,
 * invite, withdraw, favorite, comment, invite-code, settings and message screens, and then loads
 * the user profile into the header. The profile request runs on the io scheduler. On the main
 * thread, a code 0 reply fills the coin, read-time, change, nickname and invite-code labels, while
 * code 2 sends the user to login. All views are bound in onCreateView before getUserInfo is
 * called, so the callback can write into them.
 */
package com.zenlalor.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.ConfigApi;
import com.zenlalor.app.BaseFragment;
import com.zenlalor.main.MainActivity;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.UserInfoBean;
import com.zenlalor.setting.MySettingActivity;
import com.zenlalor.util.ImageUtils;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 我的
 */
public class MineFragment extends BaseFragment{
    /**
     * Root view inflated in onCreateView and returned to the framework. The click handlers and
     * initViews look up their views inside it.
     */
    private View contentView;
    private ImageView settingIcon;
    private ImageView ivMessage;
    private TextView tvNickName;

    private CircleImageView circleImageView;
    private TextView tvGoldCoinNum,tvInviteCode,tvReadToday,tvMyChange;

    private ImageView ivMiddle_invite_friends;

    @NotNull
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contentView=inflater.inflate(R.layout.fragment_mine, container, false);
        contentView.findViewById(R.id.tv_my_wallet).setOnClickListener(new View.OnClickListener() { // 我的钱包
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToMyWalletActivity(getActivity());
            }
        });
        // The game hall entry switches the hosting MainActivity to its GOLD_COIN tab instead of
        // starting a screen, so the cast requires this fragment to be hosted by MainActivity.
        contentView.findViewById(R.id.rl_game_hall).setOnClickListener(new View.OnClickListener() { // 游戏大厅
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).showTab(MainActivity.TabItem.GOLD_COIN);
            }
        });
        contentView.findViewById(R.id.tv_invite_friends).setOnClickListener(new View.OnClickListener() { // 邀请好友
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToInviteFriendsActivity(getActivity());
            }
        });
        // The mall entry only shows the str_function_is_not_open toast and opens nothing.
        contentView.findViewById(R.id.tv_mall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.INSTANCE.showToast(getResources().getString(R.string.str_function_is_not_open));
            }
        });
        contentView.findViewById(R.id.tv_withdraw_cash).setOnClickListener(new View.OnClickListener() { // 提现
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToWithdrawCashActivity(getActivity());
            }
        });
        contentView.findViewById(R.id.rl_my_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToMyFavoriteActivity(getActivity());
            }
        });
        contentView.findViewById(R.id.rl_my_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToMyCommentActivity(getActivity());
            }
        });
        contentView.findViewById(R.id.rl_input_invite_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToInputInviteCodeActivity(getActivity());
            }
        });

        // The settings and message icons start their activities with explicit intents directly,
        // not through JumpUtils.
        settingIcon=(ImageView)contentView.findViewById(R.id.iv_setting);
        ivMessage = (ImageView)contentView.findViewById(R.id.iv_message);
        tvNickName=(TextView)contentView.findViewById(R.id.nickname);
        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), MySettingActivity.class));
            }
        });
        ivMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), MessageCenterActivity.class));
            }
        });


        // initViews has to run before getUserInfo so the labels that setUserInfo writes are
        // already bound when the reply arrives.
        initViews(contentView);
        getUserInfo();

        return contentView;
    }


    /**
     * Binds the profile labels and the middle invite banner, which opens the same invite screen as
     * tv_invite_friends.
     */
    private void initViews(View contentView) {
        circleImageView = (CircleImageView) contentView.findViewById(R.id.iv_avatar);
        tvGoldCoinNum = (TextView)contentView.findViewById(R.id.tv_gold_coin_num);
        tvInviteCode = (TextView)contentView.findViewById(R.id.invite_code);
        tvReadToday = (TextView)contentView.findViewById(R.id.tv_read_today);
        tvMyChange = (TextView)contentView.findViewById(R.id.tv_my_change);

        ivMiddle_invite_friends = contentView.findViewById(R.id.iv_middle_invite_friends);
        ivMiddle_invite_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.jumpToInviteFriendsActivity(getActivity());
            }
        });
    }


    /**
     * Money is held in hundredths and shown as a Double divided by 100 with 元, so 250 becomes
     * "2.5元", with no padding to two decimals. The avatar is loaded only when a portrait is
     * present; otherwise the layout's default image stays.
     */
    private void setUserInfo(UserInfoBean userInfoBean) {
        tvGoldCoinNum.setText(String.valueOf(userInfoBean.getCoin()));
        tvReadToday.setText(String.valueOf(userInfoBean.getReadTime()));
        tvMyChange.setText(String.valueOf(Double.valueOf(userInfoBean.getMoney())/100) + "元");
        tvNickName.setText(String.valueOf(userInfoBean.getNickname()));
        tvInviteCode.setText(String.format("我的邀请码：%s",userInfoBean.getInviteCode()));
        if (userInfoBean.getPortrait() !=null) {
            ImageUtils.INSTANCE.showImage(circleImageView, userInfoBean.getPortrait(), true);
        }
    }

    /**
     * Code 0 fills the header. Code 2 means the session needs a fresh login and opens the login
     * screen. Other codes and network errors leave the labels unchanged.
     */
    @SuppressLint("CheckResult")
    private void getUserInfo() {
        Observable<CommonResponse<UserInfoBean>> observable = RetrofitManager.getRetrofit()
                .create(ConfigApi.class)
                .getUserInfo();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<UserInfoBean>>() {
                    @Override
                    public void accept(CommonResponse<UserInfoBean> response) throws Exception {
                        if (response != null && response.getCode() == 0) {
                            UserInfoBean data = response.getData();
                            setUserInfo(data);
                        } else if (response.getCode() == 2) { // 需要重新登录
                            JumpUtils.jumpToLoginActivity(getActivity());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }



    /**
     * Unregisters this fragment from the default EventBus when its view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }



    @Override
    public void onResume() {
        super.onResume();
    }

}
