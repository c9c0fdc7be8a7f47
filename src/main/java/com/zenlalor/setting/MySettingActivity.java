/*
 * Builds a settings screen out of six rows that reuse one row layout. Each row is found by id,
 * gets a label, shows or hides its divider line, and gets a click handler that opens the profile
 * editor, the privacy agreement, feedback, or the service page. The last row also shows the app
 * version. The logout button's text and background are set again on every onResume from
 * UserManager.isLogined(). Its click either logs out and opens login, or starts phone login, and
 * in both cases closes this screen. onResume and onPause pass the lifecycle on to MobclickAgent.
 */
package com.zenlalor.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalor.R;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.login.UserManager;
import com.zenlalor.setting.subpage.MyProfileActivity;
import com.zenlalor.util.CommonUtils;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class MySettingActivity extends BaseActivity {

    private static String TAG = MySettingActivity.class.getSimpleName();

    /**
     * Set to this in onCreate and used by the anonymous listeners and toasts, where a bare this
     * would mean the listener.
     */
    private Context mContext;
    /**
     * Kept as a field because onResume restyles it. The lifecycle always runs onCreate before
     * onResume, so it is assigned by then.
     */
    private TextView logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        setTitle("设置");
        showBackIcon();


        mContext = this;

        // Every row uses the same child ids, name and line. Children are looked up inside the row
        // view, because findViewById on the activity would return the first matching child in the
        // whole layout.
        View profile = findViewById(R.id.profile);
        TextView name1 = (TextView) profile.findViewById(R.id.name);
        View line1 = profile.findViewById(R.id.line);
        name1.setText("完善资料");
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MySettingActivity.this, MyProfileActivity.class);
                startActivity(intent);
            }
        });
        // The first row and the about row hide their divider, and the rows between them show it.
        line1.setVisibility(View.GONE);

        View clearCache = findViewById(R.id.clear_cache);
        TextView name2 = (TextView) clearCache.findViewById(R.id.name);
        View line2 = clearCache.findViewById(R.id.line);
        name2.setText("清除缓存");
        clearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.INSTANCE.showToast("清除缓存成功");
            }
        });
        line2.setVisibility(View.VISIBLE);

        View update = findViewById(R.id.updates);
        TextView name3 = (TextView) update.findViewById(R.id.name);
        View line3 = update.findViewById(R.id.line);
        name3.setText("检查更新");
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.INSTANCE.showToast("已经是最新版啦");
            }
        });
        line3.setVisibility(View.VISIBLE);

        View privacy = findViewById(R.id.privacy_protocol);
        TextView name4 = (TextView) privacy.findViewById(R.id.name);
        View line4 = privacy.findViewById(R.id.line);
        name4.setText(getString(R.string.privacy_protocol));
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToAgreement(MySettingActivity.this, "http://api.settings-host.example/v1/page/protocal/user",
                        getString(R.string.privacy_protocol));
            }
        });
        line4.setVisibility(View.VISIBLE);

        View feedback = findViewById(R.id.feedback);
        TextView name5 = (TextView) feedback.findViewById(R.id.name);
        View line5 = feedback.findViewById(R.id.line);
        name5.setText("建议与反馈");
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToFeedBackActivity(MySettingActivity.this);
            }
        });
        line5.setVisibility(View.VISIBLE);


        View about = findViewById(R.id.about_us);
        TextView name6 = (TextView) about.findViewById(R.id.name);
        // Only the about row uses its extra text view. It is made visible and filled with the
        // version name from CommonUtils.getVersionName.
        TextView version = (TextView) about.findViewById(R.id.extra);
        View line6 = about.findViewById(R.id.line);
        version.setVisibility(View.VISIBLE);
        name6.setText("关于我们");
        version.setText(CommonUtils.getVersionName(mContext));
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToService(MySettingActivity.this);
            }
        });
        line6.setVisibility(View.GONE);

        logout = findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is checked again at click time instead of being trusted from the
                // label set in onResume.
                if (UserManager.isLogined()) {
                    // 退出登录
                    UserManager.onLogout();
                    Toast.makeText(mContext, "退出成功", Toast.LENGTH_SHORT).show();
                    JumpUtils.jumpToLoginActivity(MySettingActivity.this);

                } else {
                    // 登录
                    UserManager.phoneLogin(mContext);
                }

                // Runs on both branches, so this screen closes whether the user logged out or
                // started logging in.
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so each visible period is reported as a
        // start and an end.
        MobclickAgent.onResume(this);

        // Checked on every resume, not once in onCreate, so the button shows the current session
        // whenever the screen returns to the foreground. Logged in gives the logout text and
        // background, and otherwise the login ones.
        if (UserManager.isLogined()) {
            // 登录
            logout.setText("退出登录");
            logout.setBackground(getResources().getDrawable(R.drawable.logout_text_btn_bg));
        } else {
            logout.setText("登录账号");
            logout.setBackground(getResources().getDrawable(R.drawable.login_text_btn_bg));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
