package com.zenlalor.app;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zenlalor.R;

/**
 * Base of the app's screens: the title bar (nav, nav_btn_left, nav_title) that their layouts hold.
 */
public class BaseActivity extends AppCompatActivity {

    /** Shows the bar's back button, which closes this screen. */
    public void showBackIcon() {
        View back = findViewById(R.id.nav_btn_left);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getText(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView navTitle = findViewById(R.id.nav_title);
        if (navTitle != null) {
            navTitle.setText(title);
        }
    }
}
