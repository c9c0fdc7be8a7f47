/*
 * Starts a Pingpp payment for the order passed in by intent and shows its outcome. onCreate finds
 * the views, then initIntentData serializes the OrderBean with Gson, hands it to
 * Pingpp.createPayment, and shows the processing state. The SDK reports back through
 * onActivityResult, which maps the result string to paySuccess or payFailed. Success offers two
 * onward screens and posts a PaySuccessEvent. Failure offers a retry that restarts payment with
 * the same order.
 */
package com.zenlalor.charge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlalor.R;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.event.PaySuccessEvent;
import com.zenlalor.mineaccount.MineAccount;
import com.zenlalor.model.pay.OrderBean;
import com.zenlalor.openvip.OpenVipActivity;
import com.zenlalor.util.ToastUtils;
import com.pingplusplus.android.Pingpp;

import org.greenrobot.eventbus.EventBus;

public class ChargeResultActivity extends BaseActivity {

    private static final String TAG = "ChargeResultActivity";

    private static final int PAY_RESULT_SUCCESS = 1;
    private static final int PAY_RESULT_FAILED = 2;
    private static final int PAY_RESULT_PROCESSING = 0;

    private ImageView payResultImg;
    private TextView payStatusText;
    private TextView payResultText;
    private LinearLayout payResultTextLayout;
    private Button payResultBtnUp;
    private Button payResultBtnDown;
    private int payStatus;
    private OrderBean orderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_result);
        showBackIcon();
        setTitle("收银台");
        initView();
        // initView must run first, because initIntentData calls startPay, which writes into those
        // views.
        initIntentData();
    }
    private void initView() {
        payResultImg = (ImageView)findViewById(R.id.charge_result_img);
        payStatusText = (TextView)findViewById(R.id.charge_result_status);
        payResultText = (TextView)findViewById(R.id.charge_result_text);
        payResultTextLayout = (LinearLayout)findViewById(R.id.charge_result_text_layout);
        payResultBtnUp = (Button)findViewById(R.id.charge_result_btn_up);
        payResultBtnDown = (Button)findViewById(R.id.charge_result_btn_down);
    }


    private void initIntentData() {
        Intent intent = getIntent();
        orderBean = (OrderBean) intent.getSerializableExtra("key_order_bean");
        // The order is passed to the SDK as a JSON string. Its answer comes back through
        // onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
        Pingpp.createPayment(this, new Gson().toJson(orderBean));
        payStatus = PAY_RESULT_PROCESSING;//default status is PAY_RESULT_PROCESSING
        startPay();
    }

    private void startPay() {
        // The processing state hides the result text and both buttons, so nothing can be tapped
        // until a result arrives.
        payResultImg.setImageResource(R.drawable.charge_result_processing);
        payStatusText.setText("支付中…");
        payResultTextLayout.setVisibility(View.GONE);
        payResultBtnUp.setVisibility(View.GONE);
        payResultBtnDown.setVisibility(View.GONE);
    }

    private void paySuccess() {
        payResultImg.setImageResource(R.drawable.charge_result_success);
        payStatusText.setText("支付成功");
        payResultTextLayout.setVisibility(View.VISIBLE);
        // The message is the fixed prefix followed by the order subject. A null subject would
        // print as "null".
        payResultText.setText(String.format("您已成功%s", orderBean.getSubject()));
        payResultBtnUp.setVisibility(View.VISIBLE);
        payResultBtnUp.setText("去开通会员");
        payResultBtnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChargeResultActivity.this, OpenVipActivity.class);
                startActivity(intent);
                // finish() closes this result screen, so back from the opened screen does not
                // return here. The same applies to the second button.
                finish();
            }
        });
        payResultBtnDown.setVisibility(View.VISIBLE);
        payResultBtnDown.setText("继续充值");
        payResultBtnDown.setBackgroundResource(R.drawable.great_main_button);
        payResultBtnDown.setTextColor(getResources().getColor(R.color.text_white));
        payResultBtnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentToAccount = new Intent(ChargeResultActivity.this, MineAccount.class);
                startActivity(intentToAccount);
                finish();
            }
        });

        // Posted on the default EventBus once for every success result handled here.
        EventBus.getDefault().post(new PaySuccessEvent());
    }

    private void payFailed() {
        // Failure reuses the processing image. The upper button is made INVISIBLE rather than
        // GONE, so it keeps its space in the layout.
        payResultImg.setImageResource(R.drawable.charge_result_processing);
        payStatusText.setText("支付失败");
        payResultTextLayout.setVisibility(View.GONE);
        payResultBtnUp.setVisibility(View.INVISIBLE);

        payResultBtnDown.setVisibility(View.VISIBLE);
        payResultBtnDown.setText("再试一次");
        payResultBtnDown.setBackgroundResource(R.drawable.glod_stroke_bg);
        payResultBtnDown.setTextColor(getResources().getColor(R.color.main_theme_gold));
        payResultBtnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry resends the same serialized order to the SDK without a new server request,
                // and shows the processing state again.
                Pingpp.createPayment(ChargeResultActivity.this, new Gson().toJson(orderBean));
                startPay();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // data and its extras are used without a null check, so this branch relies on the SDK
            // always returning an intent with extras.
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg");
            String extraMsg = data.getExtras().getString("extra_msg");
            if(!TextUtils.isEmpty(result)) {
                // Every result other than "success", including "cancel", "invalid" and "unknown",
                // leads to payFailed with its retry button. Only the toast differs.
                switch (result) {
                    case "success":
                        ToastUtils.INSTANCE.showToast("支付成功");
                        paySuccess();
                        break;
                    case "fail":
                        ToastUtils.INSTANCE.showToast("支付失败");
                        payFailed();
                        break;
                    case "cancel":
                        ToastUtils.INSTANCE.showToast("支付取消");
                        payFailed();
                        break;
                    case "invalid":
                        ToastUtils.INSTANCE.showToast("微信客户端未安装");
                        payFailed();
                        break;
                    case "unknown":
                        ToastUtils.INSTANCE.showToast("支付程序异常");
                        payFailed();
                        break;
                    default:
                        ToastUtils.INSTANCE.showToast("支付失败");
                        payFailed();
                }
            } else {
                // An empty result counts as a failure, with its retry button.
                ToastUtils.INSTANCE.showToast("支付失败");
                payFailed();
            }
            // All three strings are logged after handling, including the SDK's error and extra
            // messages that are never shown to the user.
            Log.i(TAG, "result = " + result + "; errorMsg = " + errorMsg + "; extraMsg = " + extraMsg);

        }
    }
}
