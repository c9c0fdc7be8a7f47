// Stand-in for the Ping++ SDK's Pingpp (com.pingplusplus.android); it never pays.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

/**
 * createPayment opens PaymentActivity, which answers the caller's onActivityResult with
 * REQUEST_CODE_PAYMENT and pay_result "fail" at once, whatever the charge.
 */
public class Pingpp {

    public static boolean DEBUG = false;

    public static final int REQUEST_CODE_PAYMENT = 1;

    public static void createPayment(Activity activity, String charge) {
        activity.startActivityForResult(new Intent(activity, PaymentActivity.class),
                REQUEST_CODE_PAYMENT);
    }
}
