// Stand-in for the Ping++ SDK's payment activity (com.pingplusplus.android); it never pays.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Finishes at once with pay_result "fail" and an error_msg: no payment service is reachable.
 */
public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "fail");
        result.putExtra("error_msg", "支付服务不可用");
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
