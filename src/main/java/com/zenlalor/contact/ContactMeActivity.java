/*
 * Shows the 联系我们 screen, which holds only the title bar and the contact text from its layout.
 */
package com.zenlalor.contact;

import android.os.Bundle;

import com.zenlalor.R;
import com.zenlalor.app.BaseActivity;

import org.jetbrains.annotations.Nullable;

/**
 * 联系我们: the title bar and the contact text.
 */
public class ContactMeActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_me);
        // The int overload in BaseActivity looks up the string and also writes it into nav_title.
        setTitle(R.string.mine_contact_us);
        showBackIcon();
    }
}
