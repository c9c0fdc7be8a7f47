/*
 * Shows the invite code entry screen and, when created, requests getRedPaperInfo from ConfigApi.
 * Views are bound first, then the empty initData step runs, then the request is issued on the io
 * scheduler and its result is delivered on the main thread. The click handler routes by view id;
 * tv_approach opens the snatch red paper screen.
 */
package com.zenlalor.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenlalor.R;
import com.zenlalor.api.ConfigApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.RedPaperInfoBean;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.RetrofitManager;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

/**
 * 输入邀请码
 */
public class InputInviteCodeActivity extends BaseActivity implements View.OnClickListener {
    private EditText etInputCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_invite_code);
        setTitle(R.string.input_invite_code);
        showBackIcon();
        initView();
        initData();
        fetchData();
    }


    private void initData() {

    }

    private void initView() {
        etInputCode = (EditText) findViewById(R.id.et_input_code);
        // The activity itself is the click listener, and onClick decides what to do by the clicked
        // view's id.
        etInputCode.setOnClickListener(this);
        findViewById(R.id.tv_approach).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);

    }



    private void fetchData() {
        getRedPaperInfo();
    }

    /**
     * The reply's data is read only into a local variable, and failures are swallowed without a
     * message, so the screen looks the same whatever the network returns.
     */
    @SuppressLint("CheckResult")
    private void getRedPaperInfo() {
        Observable<CommonResponse<RedPaperInfoBean>> observable = RetrofitManager.getRetrofit()
                .create(ConfigApi.class)
                .getRedPaperInfo();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<RedPaperInfoBean>>() {
                    @Override
                    public void accept(CommonResponse<RedPaperInfoBean> response) throws Exception {
                        if (response != null) {
                            RedPaperInfoBean data = response.getData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * The MobclickAgent calls are paired: onResume starts and onPause ends this page's analytics
     * interval.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two cases fall through with no action, and the iv_share case only
        // breaks.
        switch (v.getId()) {
            case R.id.iv_share:
                break;
            case R.id.tv_approach:
                JumpUtils.jumpToSnatchRedPaperActivity(this);
                break;
        }
    }


}
