/*
 * Shows the checkout screen by inflating its layout, setting its title and turning on the back
 * icon that BaseActivity provides.
 */
package com.zenlalor.payvideo;

import android.os.Bundle;

import com.zenlalor.R;
import com.zenlalor.app.BaseActivity;

public class PayVideoActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_video);

        setTitle("收银台");
        showBackIcon();
    }

}
