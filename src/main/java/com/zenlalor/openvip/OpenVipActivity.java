/*
 * Lets the user buy a VIP plan with their account balance. onCreate hides the three price blocks,
 * fires requestSubscribe to fetch month, quarter and year prices and calls loadVipInfo to show the
 * cached avatar, account, expiry and balance; when prices arrive the blocks appear and the month
 * block is clicked. Each block click records selectedBlock and selectedPrice and compares the
 * price with balanceText, switching the main button between opening VIP and recharging. openVip
 * posts the chosen plan, and a PaySuccessEvent from the EventBus re-reads the balance and repeats
 * the comparison.
 */
package com.zenlalor.openvip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenlalor.R;
import com.zenlalor.api.VipApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.event.OpenVipEvent;
import com.zenlalor.event.PaySuccessEvent;
import com.zenlalor.login.UserManager;
import com.zenlalor.mineaccount.MineAccount;
import com.zenlalor.model.OpenVipBean;
import com.zenlalor.model.PriceBean;
import com.zenlalor.model.SubscribeBean;
import com.zenlalor.model.SubscribeInfo;
import com.zenlalor.model.UserInfo;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.StringUtils;
import com.zenlalor.util.TimeUtils;
import com.zenlalor.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenVipActivity extends BaseActivity {
    private static final String TAG = "OpenVipActivity";
    /**
     * The two values mainBtnStatus takes; the main button's handler switches on them, and since
     * OPEN_VIP is 0 it is also the state before any block is clicked.
     */
    private static final int OPEN_VIP = 0;
    private static final int RE_CHARGE = 1;
    private ConstraintLayout layout_one;
    private ConstraintLayout layout_two;
    private ConstraintLayout layout_three;

    private SimpleDraweeView image;
    private TextView title;
    private TextView time;
    private TextView openvip;
    private TextView timeone;
    private TextView priceone;
    private TextView timetwo;
    private TextView pricetwo;
    private TextView timethree;
    private TextView pricethree;
    private TextView warning;
    private TextView balance;

    /**
     * 0 means no block chosen yet; 1, 2 and 3 are the month, quarter and year blocks, and openVip
     * maps them to the plan and price it sends.
     */
    private int selectedBlock = 0;
    /**
     * Copied from userInfo.getVip() by loadVipInfo and sent unchanged as expiredAt in openVip.
     */
    private int expiredAt = 0;
    private int mainBtnStatus;

    /**
     * Last successful plan response; openVip reads the price strings from it. It is set before any
     * block is made visible, so a clicked block always finds it.
     */
    private SubscribeInfo dataList;
    /**
     * Parsed balance from loadVipInfo, 0 until user info loads; each block click and each payment
     * event compare it with a plan price.
     */
    private float balanceText;
    private float selectedPrice;
    /**
     * Plan prices parsed in requestSubscribe; they stay 0 until it succeeds.
     */
    private float yearPrice;
    private float quarterPrice;
    private float monthPrice;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; receivePaySuccessEvent gets events only between the
        // two.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_open_vip);

        layout_one = (ConstraintLayout) findViewById(R.id.block_one);
        layout_two = (ConstraintLayout) findViewById(R.id.block_two);
        layout_three = (ConstraintLayout) findViewById(R.id.block_three);
        // Blocks stay hidden until requestSubscribe has prices, so none can be clicked while the
        // prices are still 0.
        layout_one.setVisibility(View.GONE);
        layout_two.setVisibility(View.GONE);
        layout_three.setVisibility(View.GONE);

        image = (SimpleDraweeView) findViewById(R.id.photo_image);
        title = (TextView) findViewById(R.id.title);
        time = (TextView) findViewById(R.id.time);
        openvip = (TextView) findViewById(R.id.kaitong);
        // Every block reuses the ids title and qqb_price, so the lookup runs inside each block to
        // get that block's own views.
        timeone = (TextView) layout_one.findViewById(R.id.title);
        priceone = (TextView) layout_one.findViewById(R.id.qqb_price);
        timetwo = (TextView) layout_two.findViewById(R.id.title);
        pricetwo = (TextView) layout_two.findViewById(R.id.qqb_price);
        timethree = (TextView) layout_three.findViewById(R.id.title);
        pricethree = (TextView) layout_three.findViewById(R.id.qqb_price);
        warning = (TextView) findViewById(R.id.warning_text);
        balance = (TextView) findViewById(R.id.balance);

        timeone.setText("1个月");
        timetwo.setText("3个月");
        timethree.setText("12个月");

        setTitle(R.string.open_vip);
        showBackIcon();

        layout_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resetBackground runs before selectedBlock changes, because it uses the old value
                // to find the block to un-highlight. The comparison is strict: with balance 30 and
                // month price 30 the button opens VIP, with balance 20 it switches to recharge and
                // shows the warning.
                resetBackground(1);
                layout_one.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg_selected));
                selectedBlock = 1;
                selectedPrice = monthPrice;
                if (balanceText < monthPrice) {
                    warning.setVisibility(View.VISIBLE);
                    mainBtnStatus = RE_CHARGE;
                    openvip.setText("立即充值");
                } else {
                    mainBtnStatus = OPEN_VIP;
                    warning.setVisibility(View.GONE);
                    openvip.setText("开通会员");
                }
            }
        });

        layout_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the month block, using quarterPrice and block 2.
                resetBackground(2);
                layout_two.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg_selected));
                selectedBlock = 2;
                selectedPrice = quarterPrice;
                if (balanceText < quarterPrice) {
                    warning.setVisibility(View.VISIBLE);
                    mainBtnStatus = RE_CHARGE;
                    openvip.setText("立即充值");
                } else {
                    mainBtnStatus = OPEN_VIP;
                    warning.setVisibility(View.GONE);
                    openvip.setText("开通会员");
                }
            }
        });

        layout_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow again for the year block, with yearPrice and block 3.
                resetBackground(3);
                layout_three.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg_selected));
                selectedBlock = 3;
                selectedPrice = yearPrice;
                if (balanceText < yearPrice) {
                    warning.setVisibility(View.VISIBLE);
                    mainBtnStatus = RE_CHARGE;
                    openvip.setText("立即充值");
                } else {
                    mainBtnStatus = OPEN_VIP;
                    warning.setVisibility(View.GONE);
                    openvip.setText("开通会员");
                }
            }
        });

        // The price response is delivered on the main thread only after onCreate returns, so
        // loadVipInfo has already set balanceText when performClick on the month block compares
        // it.
        requestSubscribe();
        loadVipInfo();

        openvip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on the state the last block click or payment event left; before
                // either, mainBtnStatus is 0 and openVip runs.
                switch (mainBtnStatus) {
                    case OPEN_VIP:
                        openVip();
                        break;
                    case RE_CHARGE:
                        // Recharging opens MineAccount with this activity left beneath it; the
                        // balance here is re-read when a PaySuccessEvent arrives.
                        Intent intent = new Intent(OpenVipActivity.this, MineAccount.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering lets the bus drop its reference to this activity and stop delivering
        // events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the view updates below run directly. selectedPrice keeps
     * the last clicked block's price, so the button state is recomputed for that plan without
     * changing the highlight.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePaySuccessEvent(PaySuccessEvent event) {
        Log.d(TAG, "receivePaySuccessEvent");
        // The check below runs once the refreshed balance has arrived.
        UserManager.updateLoginInfo(new UserManager.OnUpdateFinish() {
            @Override
            public void updateFinish(UserInfo info) {
                // loadVipInfo must run first because it refreshes balanceText, which the
                // comparison reads.
                loadVipInfo();
                if (balanceText < selectedPrice) {
                    openvip.setText("立即充值");
                    mainBtnStatus = RE_CHARGE;
                    warning.setVisibility(View.VISIBLE);
                } else {
                    openvip.setText("开通会员");
                    mainBtnStatus = OPEN_VIP;
                    warning.setVisibility(View.GONE);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void openVip() {
        // With selectedBlock 0 none of the branches match, so only expiredAt is sent with no plan
        // or price. The price goes out as the response's raw string, not the parsed float.
        JSONObject valObj = new JSONObject();
        try {
            valObj.put("expiredAt", expiredAt);
            if (selectedBlock == 1) {
                valObj.put("plan", "month");
                valObj.put("price", dataList.getPrice().getMonth());
            } else if (selectedBlock == 2) {
                valObj.put("plan", "quarter");
                valObj.put("price", dataList.getPrice().getQuarter());
            } else if (selectedBlock == 3) {
                valObj.put("plan", "year");
                valObj.put("price", dataList.getPrice().getYear());
            }

        } catch (JSONException e) {
            // If a put fails, the request is still sent with whatever fields were added before it.
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), valObj.toString());
        Observable<OpenVipBean> openvipObservable = RetrofitManager.getRetrofit().create(VipApi.class).openVip(requestBody);
        // The call runs on the io scheduler and its result is delivered on the main thread, where
        // the toasts and view updates are allowed.
        openvipObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OpenVipBean>() {
                    @Override
                    public void accept(OpenVipBean result) {
                        // A null result is ignored without any message.
                        if (result != null) {
                            if (result.isSuccess()) {
                                ToastUtils.INSTANCE.showToast("续费成功");
                                // Both refreshes are asynchronous, so onBackPressed is called
                                // before either can deliver; OpenVipEvent is posted for other
                                // subscribers after that.
                                requestSubscribe();
                                updateVipInfo();
                                onBackPressed();
                                EventBus.getDefault().post(new OpenVipEvent());
                            } else {
                                ToastUtils.INSTANCE.showToast(result.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any network or parsing failure ends here with the generic failure toast.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    private void loadVipInfo() {
        // Reads the cached user from UserManager without a request; if it is null, nothing on
        // screen or in balanceText changes.
        UserInfo userInfo = UserManager.getUserInfo();
        if (userInfo != null) {
            if (StringUtils.isValid(userInfo.getAvatar())) {
                Uri uri = Uri.parse(userInfo.getAvatar());
                image.setImageURI(uri);
            }

            if (StringUtils.isValid(userInfo.getAccount())) {
                title.setText(userInfo.getAccount());
            }

            // expiredAt is stored even when the expiry line is hidden, so openVip always sends the
            // latest value.
            expiredAt = userInfo.getVip();
            // expiredAt is in seconds, like TimeUtils.getCurrentTime.
            if (StringUtils.isValid(String.valueOf(userInfo.getVip())) && (expiredAt > TimeUtils.getCurrentTime())) {
                time.setText(TimeUtils.getDashFormatedDate(userInfo.getVip()) + "到期");
            } else {
                time.setVisibility(View.GONE);
            }

            String balanceStr = userInfo.getBalance();
            // Digits with an optional dot count, so "12.5" gives 12.5; "-3" becomes 0, so such a
            // balance always selects recharge.
            balanceText = getAvailablePrice(balanceStr);
            // The label shows the raw string, not balanceText, so the text can differ from the
            // value used in comparisons; a null balance prints as null.
            balance.setText(String.format("%s仟仟币", balanceStr));
        }
    }

    private void resetBackground(int curBlock) {
        // Re-clicking the highlighted block returns early, since the caller sets the selected
        // drawable again anyway. With selectedBlock 0 no case matches and nothing is reset.
        if (curBlock == selectedBlock) {
            return;
        }

        switch (selectedBlock) {
            case 1:
                layout_one.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg));
                break;
            case 2:
                layout_two.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg));
                break;
            case 3:
                layout_three.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg));
                break;
        }
    }

    private void updateVipInfo() {
        // Fetches fresh login info and redraws the header and balance once it arrives; openVip
        // calls it after a successful purchase.
        UserManager.updateLoginInfo(new UserManager.OnUpdateFinish() {
            @Override
            public void updateFinish(UserInfo info) {
                loadVipInfo();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void requestSubscribe() {
        // load the VIP plan prices and show the price blocks
        Observable<SubscribeBean> observableGuessLike = RetrofitManager.getRetrofit().create(VipApi.class).getVipSubscribe();
        // A price that Float.parseFloat rejects throws inside this consumer; RxJava passes that to
        // the error consumer below, so the failure toast shows and, on first load, the blocks stay
        // hidden.
        observableGuessLike.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SubscribeBean>() {
                    @Override
                    public void accept(SubscribeBean result) {
                        if (result != null && result.getData() != null) {
                            dataList = result.getData();
                            if (dataList != null) {
                                PriceBean price = dataList.getPrice();
                                if (price != null) {
                                    yearPrice = Float.parseFloat(price.getYear());
                                    quarterPrice = Float.parseFloat(price.getQuarter());
                                    monthPrice = Float.parseFloat(price.getMonth());
                                    // The blocks show the raw price strings; the floats above
                                    // serve only the balance checks.
                                    pricethree.setText(price.getYear());
                                    layout_three.setVisibility(View.VISIBLE);
                                    pricetwo.setText(price.getQuarter());
                                    layout_two.setVisibility(View.VISIBLE);
                                    priceone.setText(price.getMonth());
                                    layout_one.setVisibility(View.VISIBLE);
                                    // performClick runs the month handler at once, so every
                                    // successful load, including the one after opening VIP,
                                    // selects the month plan and sets the button state.
                                    layout_one.performClick();
                                    Log.d(TAG, "dataList = " + dataList);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    /**
     * Returns 0 for null, empty or non-numeric input instead of throwing; "12.5" gives 12.5.
     */
    private float getAvailablePrice(String price) {
        // Dots are removed before the digit check, so a comma as in "1,000" fails it and yields 0.
        if (!TextUtils.isEmpty(price) && TextUtils.isDigitsOnly(price.replace(".", ""))) {
            return Float.parseFloat(price);
        } else {
            return Float.parseFloat("0");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
