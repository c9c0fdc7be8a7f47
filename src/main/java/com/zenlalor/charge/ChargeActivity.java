/*
 * Shows a checkout screen for one recharge pack passed in by intent, lets the user pick one of two
 * payment channels, and requests an order from the server. onCreate finds the views, reads the
 * intent extras, and then fills the amounts and wires the click listeners. initViewData has to
 * come last because it uses both the views and chargeBean. Pressing pay builds a JSON body from
 * the pack's amount and id plus the current channel field, and sends it through Retrofit on an IO
 * thread. Back on the main thread, a non-null order is forwarded to ChargeResultActivity and this
 * screen closes.
 */
package com.zenlalor.charge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.ChargeApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.model.ChargeBean;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.pay.OrderBean;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;
import com.pingplusplus.android.Pingpp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ChargeActivity extends BaseActivity {

    private static final String TAG = "ChargeActivity";

    private TextView totalAmount;
    private String totalAmountText;
    private ChargeBean chargeBean;
    private View wxPayItem;
    private View aliPayItem;
    private ImageView wxPaySelected;
    private ImageView aliPaySelected;
    private TextView payTotalAmount;
    private TextView sendPayRequest;
    /**
     * charge() sends whatever value this holds when pay is pressed. The two click listeners in
     * initViewData switch it between "wx" and "alipay".
     */
    private String channel = "wx";//default
    private int currentCelected;
    private List<ChargeBean> chargeListData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        showBackIcon();
        setTitle("收银台");
        // initView must run before initViewData, which writes into the found views. initIntentData
        // must also run before it, because chargeBean is read there.
        initView();
        initIntentData();
        initViewData();

    }

    private void initView() {
        // This is a static flag on the Pingpp SDK, so it stays on for the whole process, not just
        // this screen.
        Pingpp.DEBUG = true;
        totalAmount = (TextView)findViewById(R.id.money_num);
        wxPayItem = findViewById(R.id.charge_type_wechatpay);
        aliPayItem = findViewById(R.id.charge_type_alipay);
        wxPaySelected = (ImageView)findViewById(R.id.charge_wechat_selected);
        aliPaySelected = (ImageView)findViewById(R.id.charge_ali_selected);

        payTotalAmount = (TextView)findViewById(R.id.charge_total_amount);
        sendPayRequest = (TextView)findViewById(R.id.charge_to_pay);

    }

    private void initIntentData() {
        Intent intent = getIntent();
        totalAmountText = intent.getStringExtra("key_total_amount");
        // The launching intent must put a ChargeBean under this key, because initViewData and
        // charge() dereference it without a null check.
        chargeBean = (ChargeBean) intent.getSerializableExtra("key_charge_bean");
        Log.d(TAG, "chargeBean = " + chargeBean);
    }


    private void initViewData() {
        // The header amount and the pay bar total both show the pack's amount string exactly as
        // stored.
        totalAmount.setText(chargeBean.getAmount());
        payTotalAmount.setText(chargeBean.getAmount());

        // The starting checkmark matches the default channel "wx", so the screen and the request
        // agree before the user taps anything.
        wxPaySelected.setVisibility(View.VISIBLE);
        aliPaySelected.setVisibility(View.GONE);
        wxPayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each channel listener sets the channel and shows only its own checkmark, so
                // exactly one checkmark is visible at a time.
                channel = "wx";
                wxPaySelected.setVisibility(View.VISIBLE);
                aliPaySelected.setVisibility(View.GONE);
            }
        });
        aliPayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel = "alipay";
                wxPaySelected.setVisibility(View.GONE);
                aliPaySelected.setVisibility(View.VISIBLE);
            }
        });
        sendPayRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                charge();
            }
        });
    }

    /*
    * {
        "packId":1,
        "channel":"wx",
        "amount":"6.00"
    }
    * */

    @SuppressLint("CheckResult")
    private void charge() {
        // For a pack with id 1, amount "6.00" and channel "wx", the body carries amount "6.00",
        // channel "wx" and packId 1, as in the sample above.
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("amount", chargeBean.getAmount());
            paramsObj.put("channel", channel);
            paramsObj.put("packId", chargeBean.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsObj.toString());
        // The Retrofit call returns an Observable, and nothing is sent until the subscribe below.
        Observable<CommonResponse<OrderBean>> observable = RetrofitManager.getRetrofit().create(ChargeApi.class).orderInfo(body);
        observable.subscribeOn(Schedulers.io())//请求数据，在IO模式下

                .observeOn(AndroidSchedulers.mainThread())//数据请求完成后，在主线程中运行
                .subscribe(new Consumer<CommonResponse<OrderBean>>() {
                    @Override
                    public void accept(CommonResponse<OrderBean> result) throws Exception {
                        // A null response or null data leaves the screen unchanged with no
                        // message, so the user can press pay again.
                        if(result != null && result.getData() != null) {
                            OrderBean orderBean = result.getData();
                            Log.i(TAG, "orderBean = " + orderBean);
                            // The order goes under key_order_bean, the key ChargeResultActivity
                            // reads. finish() removes this screen so back does not return to it.
                            Intent intent = new Intent(ChargeActivity.this, ChargeResultActivity.class);
                            intent.putExtra("key_order_bean", orderBean);
                            startActivity(intent);
                            finish();
                        }//else do nothing
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only the cause is logged, which is null for errors that have none. The
                        // toast is the user's only sign of the failure.
                        Log.d(TAG, "throwable = " + throwable.getCause());
                        ToastUtils.INSTANCE.showToast("请求充值数据失败");
                    }
                });
    }


}
