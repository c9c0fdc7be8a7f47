/*
 * Runs a checkout screen that buys either one video or a lecturer or serials plan with the user's
 * in-app balance. onCreateView reads the prices from the arguments, parses them into floats and
 * shows the balance. It wires up to four option blocks: 0 is a single episode, and 1, 2 and 3 are
 * month, quarter and year. Each click sets selectedBlock, selectedPrice and subscribStatus, and
 * the main button then calls requestSubscribe or opens the recharge activity. requestSubscribe
 * picks its endpoint from type and selectedBlock, and on success closes the activity with result
 * 1000. Pay and open-VIP events reload the balance and recompute the button state.
 */
package com.zenlalor.checkout.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.LecturerApi;
import com.zenlalor.api.VideoApi;
import com.zenlalor.app.BaseFragment;
import com.zenlalor.event.OpenVipEvent;
import com.zenlalor.event.PaySuccessEvent;
import com.zenlalor.login.UserManager;
import com.zenlalor.mineaccount.MineAccount;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.DiscountBean;
import com.zenlalor.model.PriceBean;
import com.zenlalor.model.SubscribeInfo;
import com.zenlalor.model.UserInfo;
import com.zenlalor.util.ImageUtils;
import com.zenlalor.util.PriceUtils;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutVideoFragment extends BaseFragment {
    private static final String TAG = "CheckoutVideoFragment";
    /**
     * Stays -1 only when the fragment gets no arguments bundle. Bundle.getInt returns 0 for a
     * missing "id" key, so with a bundle present it becomes 0, not -1.
     */
    private int id = -1;
    /**
     * The currently highlighted block: -1 for none, 0 for the single episode, 1 to 3 for month,
     * quarter and year. resetBackground and requestSubscribe both switch on these exact values.
     */
    private int selectedBlock = -1;
    private View contentView;
    private TextView title;
    private TextView name;
    private TextView price;
    private TextView balance;
    private TextView balanceWarning;
    /**
     * Copied from the arguments and sent unchanged as "expiredAt" in the lecturer and serials
     * request body.
     */
    private long expiredAt;
    private String titleText;
    private String nameText;
    private String priceText;
    /**
     * Expected to be "video", "lecturer" or "serials". initView and the button handler call
     * type.equals, so the arguments must supply it before those run.
     */
    private String type;
    /**
     * price1 to price3 and vodPrice are kept as raw strings. They feed PriceUtils.formatPrice for
     * display, getAvailablePrice for comparisons, and the "price" field of the request body.
     */
    private String price1;
    private String price2;
    private String price3;
    private String vodPrice;
    private String subscribePlan;
    /**
     * Compared with the balance in updateVipInfo. It stays 0 until a block is clicked, so in video
     * mode, where no block is offered, any non-negative balance passes that comparison.
     */
    private float selectedPrice;
    private float balanceAmount;
    private float singleAmount;
    private float monthAmount;
    private float quarterAmount;
    private float yearAmount;
    private TextView timeone;
    private TextView priceone;
    private ConstraintLayout layout_one;
    private TextView timetwo;
    private TextView pricetwo;
    private ConstraintLayout layout_two;
    private TextView timethree;
    private TextView pricethree;
    private  ConstraintLayout layout_three;
    private TextView timezero;
    private TextView pricezero;
    private  ConstraintLayout vodSelectorLayout;
    private TextView button;
    /**
     * Used only when block 0 is bought in lecturer or serials mode. Video mode sends id instead.
     */
    private int videoId;
    private ImageView imageView;
    private TextView des_textview;
    /**
     * 0 means the balance covers selectedPrice, so the button pays. 1 means it does not, so the
     * button opens the recharge screen. It starts at 0; before a lecturer or serials option is
     * chosen the button asks for one.
     */
    private int subscribStatus;


    private ConstraintLayout option_block;

    private DiscountBean mDiscountBean;
    private SubscribeInfo mSubscribeInfo;
    private PriceBean mPriceBean;

    /**
     * Inflates the layout, binds the views, and fills the balance now or asynchronously. It then
     * reads the arguments, attaches the block and button listeners, runs initView, and finally
     * enables or disables the button based on the prices.
     */
    @Override
    public @NotNull View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container,
                                      @Nullable Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroyView, so each create/destroy cycle leaves exactly
        // one registration.
        EventBus.getDefault().register(this);
        contentView = inflater.inflate(R.layout.checkout_video_fragment, container, false);
        UserInfo userInfo = UserManager.getUserInfo();

        option_block = contentView.findViewById(R.id.option_block);
        vodSelectorLayout = contentView.findViewById(R.id.vodSelectorLayout);
        layout_one = contentView.findViewById(R.id.block_one);
        layout_two = contentView.findViewById(R.id.block_two);
        layout_three = contentView.findViewById(R.id.block_three);

        imageView = contentView.findViewById(R.id.image);
        title = contentView.findViewById(R.id.title);
        name = contentView.findViewById(R.id.sub_title);
        price = contentView.findViewById(R.id.price);
        balance = contentView.findViewById(R.id.balance);
        balanceWarning = contentView.findViewById(R.id.balance_not_enough);

        button = contentView.findViewById(R.id.button);


        // All four blocks reuse the child ids title and qqb_price. Each lookup is therefore scoped
        // to its own block layout so it finds that block's child.
        timeone = layout_one.findViewById(R.id.title);
        priceone = layout_one.findViewById(R.id.qqb_price);

        timetwo = layout_two.findViewById(R.id.title);
        pricetwo = layout_two.findViewById(R.id.qqb_price);

        timethree = layout_three.findViewById(R.id.title);
        pricethree = layout_three.findViewById(R.id.qqb_price);

        timezero = vodSelectorLayout.findViewById(R.id.title);
        pricezero = vodSelectorLayout.findViewById(R.id.qqb_price);

        des_textview = contentView.findViewById(R.id.text_des);


        timezero.setText("播放本集");
        timeone.setText("1个月");
        timetwo.setText("3个月");
        timethree.setText("12个月");

        // Without cached user info, the balance arrives later through the callback. Until then
        // balanceAmount is 0, so a block clicked in the meantime compares its price against 0.
        if (userInfo == null) {
            UserManager.updateLoginInfo(new UserManager.OnUpdateFinish() {
                @Override
                public void updateFinish(UserInfo info) {
                    balanceAmount = Float.valueOf(info.getBalance());
                    // "0.00" always prints two decimals and a leading zero. For example, 5
                    // gives "5.00" and 0.5 gives "0.50".
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    balance.setText(String.format("%s仟仟币", decimalFormat.format(balanceAmount)));
                }
            });
        } else {
            balanceAmount = Float.valueOf(userInfo.getBalance());
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            balance.setText(String.format("%s仟仟币", decimalFormat.format(balanceAmount)));
        }


        // All optional parts start hidden; initView then shows only the blocks that have a price
        // for the current type.
        des_textview.setVisibility(View.INVISIBLE);
        vodSelectorLayout.setVisibility(View.INVISIBLE);
        layout_one.setVisibility(View.INVISIBLE);
        layout_two.setVisibility(View.INVISIBLE);
        layout_three.setVisibility(View.INVISIBLE);


        Bundle arguments = getArguments();
        // For missing keys Bundle.getString returns null and getLong/getInt return 0. A missing
        // price string therefore stays null, and getAvailablePrice turns that into 0.
        if (arguments != null) {

            if (arguments.getString("image") != null) {
                ImageUtils.INSTANCE.showImage(imageView, arguments.getString("image"));
            }
            titleText = arguments.getString("title");
            nameText = arguments.getString("name");
            priceText = arguments.getString("price");
            expiredAt = arguments.getLong("expiredAt");
            type = arguments.getString("type");
            price1 = arguments.getString("price1");
            price2 = arguments.getString("price2");
            price3 = arguments.getString("price3");
            vodPrice = arguments.getString("vodPrice");
            id = arguments.getInt("id");
            videoId = arguments.getInt("key_video_id");
            // Parsed once here so the click handlers compare plain floats. For example, vodPrice
            // "9.9" gives singleAmount 9.9.
            singleAmount = getAvailablePrice(vodPrice);
            monthAmount = getAvailablePrice(price1);
            quarterAmount = getAvailablePrice(price2);
            yearAmount = getAvailablePrice(price3);

            Log.i(TAG, "title: " + title + "; nameText: " + nameText + "; balance: " + balance + "; expiredAt: " + expiredAt + "; type: " + type + "; price1: " + price1 + "; price2: " + price2 + "; price3: " + price3 + "; videoId: " + videoId + "; id: " + id);
        }

        // Selects the single-episode block. With a balance of 5.00 and a singleAmount of 9.9, 5 <
        // 9.9, so subscribStatus becomes 1 and the warning and recharge text are shown. With a
        // balance of 10, it becomes 0 and the button pays.
        vodSelectorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run before selectedBlock is overwritten, because resetBackground reads the
                // old value to know which block to un-highlight.
                resetBackground(0);
                vodSelectorLayout.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg_selected));
                selectedBlock = 0;
                selectedPrice = singleAmount;
                if (balanceAmount < singleAmount) {
                    subscribStatus = 1;
                    balanceWarning.setVisibility(View.VISIBLE);
                    button.setText("立即充值");
                } else {
                    subscribStatus = 0;
                    balanceWarning.setVisibility(View.GONE);
                    button.setText("立即支付");
                }
            }
        });


        // Same pattern as block 0 but for the month plan, comparing the balance with monthAmount.
        // Equal amounts count as enough, because only a strictly smaller balance switches to
        // recharge.
        layout_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackground(1);
                layout_one.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg_selected));
                selectedBlock = 1;
                selectedPrice = monthAmount;
                if (balanceAmount < monthAmount) {
                    subscribStatus = 1;
                    balanceWarning.setVisibility(View.VISIBLE);
                    button.setText("立即充值");
                } else {
                    subscribStatus = 0;
                    balanceWarning.setVisibility(View.GONE);
                    button.setText("立即支付");
                }
            }
        });
        // Quarter plan: compares the balance with quarterAmount and sets selectedBlock to 2.
        layout_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackground(2);
                layout_two.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg_selected));
                selectedBlock = 2;
                selectedPrice = quarterAmount;
                if (balanceAmount < quarterAmount) {
                    subscribStatus = 1;
                    balanceWarning.setVisibility(View.VISIBLE);
                    button.setText("立即充值");
                } else {
                    subscribStatus = 0;
                    balanceWarning.setVisibility(View.GONE);
                    button.setText("立即支付");
                }
            }
        });
        // Year plan: compares the balance with yearAmount and sets selectedBlock to 3.
        layout_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBackground(3);
                layout_three.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg_selected));
                selectedBlock = 3;
                selectedPrice = yearAmount;
                if (balanceAmount < yearAmount) {
                    subscribStatus = 1;
                    balanceWarning.setVisibility(View.VISIBLE);
                    button.setText("立即充值");
                } else {
                    subscribStatus = 0;
                    balanceWarning.setVisibility(View.GONE);
                    button.setText("立即支付");
                }
            }
        });

        // Has to come after the listeners are attached. View.setOnClickListener makes a view
        // clickable again, so the setClickable(false) that initView applies to free blocks only
        // holds because it runs later.
        initView();

        button.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                Log.i(TAG, "button click = " + type);
                Log.i(TAG, "title: " + title + "; nameText: " + nameText + "; balance: " + balance + "; expiredAt: " + expiredAt + "; type: " + type + "; price1: " + price1 + "; price2: " + price2 + "; price3: " + price3 + "; videoId: " + videoId + "; id: " + id);

                // Video mode needs no block choice. In lecturer and serials mode a block must be
                // picked first, and this check comes before subscribStatus, which is still at its
                // initial 0.
                if (!type.equals("video") && selectedBlock == -1) {
                    ToastUtils.INSTANCE.showToast("请选择订阅方案");
                } else if (subscribStatus == 0) {
                    requestSubscribe();
                } else {
                    // 充值
                    jumpCharge();
                }
            }
        });

        // priceAvailable is true for an empty or exactly "0" string. The button is disabled only
        // when all four prices are like that. For example, price1 "0", price2 "", price3 null and
        // vodPrice "0" disable it, while "0.00" anywhere leaves it enabled.
        if (priceAvailable(price1) && priceAvailable(price2) && priceAvailable(price3) && priceAvailable(vodPrice)) {
            button.setEnabled(false);
            balanceWarning.setVisibility(View.GONE);
            button.setBackgroundResource(R.drawable.gray_forbiden_bg);
        } else {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.great_main_button);
        }

        return contentView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Opens the account activity without waiting for a result. Any later balance change reaches
     * this screen only through the EventBus handlers below.
     */
    private void jumpCharge() {
        Intent intent = new Intent(getActivity(), MineAccount.class);
        startActivity(intent);
    }

    /**
     * Sends the purchase request matching type. If no branch matches, for example id is -1 or type
     * is something else, the method does nothing and shows no message.
     */
    private void requestSubscribe() {
        if (type.equals("video") && id != -1) {
            // A single video is bought by id alone, with no request body.
            Observable<CommonResponse> observable = RetrofitManager.getRetrofit().create(VideoApi.class).subscribeVideo(id);
            // The request runs on the io scheduler and its result is observed on the main thread,
            // so the toasts and the activity finish in subscribeSuccess run on the UI thread.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommonResponse>() {
                        @Override
                        public void accept(CommonResponse result) {
                            if (result != null) {
                                if (result.isSuccess()) {
                                    subscribeSuccess();
                                } else {
                                    ToastUtils.INSTANCE.showToast(result.getMessage());
                                }
                            } else {
                                ToastUtils.INSTANCE.showToast("订阅失败，请稍后再试");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable  throwable) throws Exception {
                            ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        }
                    });
        } else if (type.equals("lecturer") && id != -1 && selectedBlock != -1) {
            // The "0" default is never sent here, because the guard above excludes selectedBlock
            // -1 and each of blocks 0 to 3 sets both price and plan.
            String price = "0";
            if (selectedBlock == 1) {
                price = price1;
                subscribePlan = "month";
            } else if (selectedBlock == 2){
                price = price2;
                subscribePlan = "quarter";
            } else if (selectedBlock == 3){
                price = price3;
                subscribePlan = "year";
            } else if (selectedBlock == 0){
                price = vodPrice;
                subscribePlan = "single";
            }
            // A JSONException is only printed. The body is still built from whatever keys were put
            // before the failure.
            JSONObject valObj = new JSONObject();
            try {
                valObj.put("expiredAt", expiredAt);
                valObj.put("plan", subscribePlan);
                valObj.put("price", price);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Built even for block 0, where the single-video call below does not take it.
            RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), valObj.toString());
            Observable<CommonResponse> observable;
            // Block 0 buys the single episode through videoId; the other blocks buy a plan for the
            // lecturer id with the JSON body.
            if (selectedBlock == 0) {
                observable = RetrofitManager.getRetrofit().create(VideoApi.class).subscribeVideo(videoId);
            } else {
                observable = RetrofitManager.getRetrofit().create(LecturerApi.class).subscribeLecturer(id, jsonBody);
            }
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommonResponse>() {
                        @Override
                        public void accept(CommonResponse result) {
                            if (result != null) {
                                if (result.isSuccess()) {
                                    subscribeSuccess();
                                } else {
                                    ToastUtils.INSTANCE.showToast(result.getMessage());
                                }
                            } else {
                                ToastUtils.INSTANCE.showToast("订阅失败，请稍后再试");
                            }
                        }
                    }, new Consumer<Throwable> () {
                        @Override
                        public void accept(Throwable throwable) {
                            ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        }
                    });
        } else if (type.equals("serials") && id != -1 && selectedBlock != -1) {
            String price = "0";
            if (selectedBlock == 1) {
                price = price1;
                subscribePlan = "month";
            } else if (selectedBlock == 2){
                price = price2;
                subscribePlan = "quarter";
            } else if (selectedBlock == 3){
                price = price3;
                subscribePlan = "year";
            } else if (selectedBlock == 0){
                price = vodPrice;
                subscribePlan = "single";
            }
            JSONObject valObj = new JSONObject();
            try {
                valObj.put("expiredAt", expiredAt);
                valObj.put("plan", subscribePlan);
                valObj.put("price", price);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), valObj.toString());
            Observable<CommonResponse> observable;
            if (selectedBlock == 0) {
                observable = RetrofitManager.getRetrofit().create(VideoApi.class).subscribeVideo(videoId);
            } else {
                observable = RetrofitManager.getRetrofit().create(VideoApi.class).subscribeSerials(id, jsonBody);
            }

            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommonResponse>() {
                        @Override
                        public void accept(CommonResponse result) {
                            if (result != null) {
                                if (result.isSuccess()) {
                                    subscribeSuccess();
                                } else {
                                    ToastUtils.INSTANCE.showToast(result.getMessage());
                                }
                            } else {
                                ToastUtils.INSTANCE.showToast("订阅失败，请稍后再试");
                            }
                        }
                    }, new Consumer<Throwable> () {
                        @Override
                        public void accept(Throwable throwable) {
                            ToastUtils.INSTANCE.showToast(R.string.request_failed);
                        }
                    });
        }

    }

    /**
     * Restores the unselected drawable on the previously chosen block. Clicking the already
     * selected block returns early, and the caller re-applies the selected drawable anyway. On the
     * first click selectedBlock is -1, so the default branch changes nothing.
     */
    private void resetBackground(int curBlock) {
        if (curBlock == selectedBlock) {
            return;
        }
        switch (selectedBlock) {
            case 0:
                vodSelectorLayout.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg));
                break;
            case 1:
                layout_one.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg));
                break;
            case 2:
                layout_two.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg));
                break;
            case 3:
                layout_three.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg));
                break;
            default:
                break;
        }
    }

    /**
     * In lecturer and serials mode, shows the option area and only the blocks whose price string
     * is non-empty. In video mode, hides the options and shows the single price in the header.
     */
    private void initView() {
        Log.i(TAG, "type: " + type);
        if (type.equals("lecturer") || type.equals("serials")) {
            option_block.setVisibility(View.VISIBLE);

            // With no vodPrice, both the single-episode block and its description text are removed
            // from the layout rather than left invisible.
            if (vodPrice == null || vodPrice.length() == 0) {
                vodSelectorLayout.setVisibility(View.GONE);
                des_textview.setVisibility(View.GONE);

            } else {
                vodSelectorLayout.setVisibility(View.VISIBLE);
                pricezero.setText(PriceUtils.formatPrice(vodPrice));

                des_textview.setVisibility(View.VISIBLE);
            }

            if (price3 == null || price3.length() == 0) {

            } else {
                layout_three.setVisibility(View.VISIBLE);

                // A block whose formatted price equals "免费" gets a gray background and stops
                // responding to clicks, so it can never become selectedBlock.
                if (PriceUtils.formatPrice(price3).equals("免费")) {
                    pricethree.setText(PriceUtils.formatPrice(price3));
                    layout_three.setBackgroundColor(0XFFD6D4D4);
                    layout_three.setClickable(false);
                } else {
                    pricethree.setText(PriceUtils.formatPrice(price3));
                }

            }


            if (price2 == null || price2.length() == 0) {

            } else {
                layout_two.setVisibility(View.VISIBLE);
                if (PriceUtils.formatPrice(price2).equals("免费")) {
                    pricetwo.setText(PriceUtils.formatPrice(price2));
                    layout_two.setBackgroundColor(0XFFD6D4D4);
                    layout_two.setClickable(false);
                } else {
                    pricetwo.setText(PriceUtils.formatPrice(price2));
                }
            }

            if (price1 == null || price1.length() == 0) {

            } else {
                layout_one.setVisibility(View.VISIBLE);
                if (PriceUtils.formatPrice(price1).equals("免费")) {
                    priceone.setText(PriceUtils.formatPrice(price1));
                    layout_one.setBackgroundColor(0XFFD6D4D4);
                    layout_one.setClickable(false);
                } else {
                    priceone.setText(PriceUtils.formatPrice(price1));
                }
            }

            if ((price1 == null || price1.length() == 0 || PriceUtils.formatPrice(price1).equals("免费")) &&
                    (price2 == null || price2.length() == 0 || PriceUtils.formatPrice(price2).equals("免费")) &&
                    (price3 == null || price3.length() == 0 || PriceUtils.formatPrice(price3).equals("免费"))) {
                if (vodPrice == null || vodPrice.length() == 0) {
                } else {
                    if (PriceUtils.formatPrice(vodPrice).equals("免费")) {
                    } else {
                    }
                }
            }

            // In these modes the header shows nameText as the title and titleText as the subtitle.
            // The header price is hidden because each block shows its own price.
            title.setText(nameText);
            name.setText(titleText);
            price.setVisibility(View.GONE);
        } else if (type.equals("video")) {
            option_block.setVisibility(View.GONE);

            title.setText(titleText);
            price.setText(PriceUtils.formatPrice(vodPrice) + "仟仟币");
        }
    }

    /**
     * Shows the toast, starts a user-info refresh, then closes the host activity with result code
     * 1000. It requires the fragment to still be attached, since getActivity() is used directly.
     */
    private void subscribeSuccess() {
        ToastUtils.INSTANCE.showToast("订阅成功");
        UserManager.updateLoginInfo();
        getActivity().setResult(1000);
        getActivity().finish();
    }

    // true when the price is missing or zero
    private boolean priceAvailable(String price) {
        // Only the literal "0" counts as zero. "0.0" and "0.00" return false.
        if (TextUtils.isEmpty(price) || TextUtils.equals(price, "0")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only digit strings with an optional dot are parsed. "30" gives 30.0 and "9.9" gives 9.9;
     * null or "" give 0. A price of 0 never triggers the recharge state.
     */
    private float getAvailablePrice(String price) {
        // Dots are removed before the digit check, so "9.9" passes. "-5" and "¥30" fail it because
        // '-' and '¥' are not digits, and both give 0.
        if (TextUtils.isEmpty(price) || !TextUtils.isDigitsOnly(price.replace(".", ""))) {
            return Float.parseFloat("0");
        }
        return Float.parseFloat(price);
    }

    /**
     * Delivered on the main thread, so the handler can update views directly. It and the handler
     * below do the same refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverPaySuccessEvent(PaySuccessEvent event) {
        Log.d(TAG, "pay success");
        updateVipInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverOpenVipEvent(OpenVipEvent event) {
        Log.d(TAG, "openvip success");
        updateVipInfo();
    }

    /**
     * Fetches fresh user info, redraws the balance and recomputes subscribStatus against the last
     * selectedPrice. For example, with selectedPrice 30 a new balance of 50 switches the button to
     * pay, while 20 keeps the recharge state.
     */
    private void updateVipInfo() {
        UserManager.updateLoginInfo(new UserManager.OnUpdateFinish() {
            @Override
            public void updateFinish(UserInfo info) {
                balanceAmount = Float.valueOf(info.getBalance());
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                balance.setText(String.format("%s仟仟币", decimalFormat.format(balanceAmount)));
                if (balanceAmount < selectedPrice) {
                    balanceWarning.setVisibility(View.VISIBLE);
                    button.setText("立即充值");
                    subscribStatus = 1;
                }  else {
                    subscribStatus = 0;
                    balanceWarning.setVisibility(View.GONE);
                    button.setText("立即支付");
                }
                if (balanceAmount < selectedPrice) {
                    balanceWarning.setVisibility(View.VISIBLE);
                    button.setText("立即充值");
                    subscribStatus = 1;
                }  else {
                    subscribStatus = 0;
                    balanceWarning.setVisibility(View.GONE);
                    button.setText("立即支付");
                }


            }
        });
    }
}
