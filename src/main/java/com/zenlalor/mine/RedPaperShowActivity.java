/*
 * Shows the current red-paper amount, loaded from the server, and three tappable views that open
 * dialogs or move to the grab screen. onCreate inflates the layout and binds the views in initView
 * before fetchData runs, so the response callback can write to tvMoney. The single request runs on
 * an IO thread and its result is delivered on the main thread. Taps are dispatched by view id in
 * onClick, and each visit is reported to MobclickAgent from onResume and onPause.
 */
package com.zenlalor.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.ConfigApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.RedPaperInfoBean;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.video.ui.RedPaperRuleFragment;
import com.zenlalor.video.ui.ShareDialogFragment;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

/**
 * 红包 页面
 *
 */
public class RedPaperShowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * All four views are assigned only in initView, which onCreate calls before any request
     * starts, so the callbacks never see them null.
     */
    private ImageView ivShare;
    private TextView tvApproach;
    private TextView tvMoney;
    private TextView tvRule;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_paper_show);
        setTitle(R.string.red_paper_show);
        showBackIcon();
        initView();
        initData();
        fetchData();
    }

    /**
     * Shows the rule dialog under the tag "share", the same tag the share dialog in onClick uses.
     */
    private void showRewardDialog() {
        RedPaperRuleFragment dialogFragment = new RedPaperRuleFragment();

        dialogFragment.show(getSupportFragmentManager(), "share");
    }

    private void initData() {

    }

    /**
     * Views are looked up by id and three of them are routed to this activity's onClick; it must
     * run before fetchData because the success callback writes to tvMoney.
     */
    private void initView() {
        ivShare = (ImageView) findViewById(R.id.iv_share);
        tvApproach = (TextView) findViewById(R.id.tv_approach);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvRule = (TextView) findViewById(R.id.tv_rule);
        ivShare.setOnClickListener(this);
        tvRule.setOnClickListener(this);
        tvApproach.setOnClickListener(this);
    }

    private void fetchData() {
        getRedPaperInfo();
    }

    @SuppressLint("CheckResult")
    private void getRedPaperInfo(){
        // subscribeOn(Schedulers.io()) keeps the network call off the main thread, and
        // observeOn(mainThread) lets the success consumer touch views directly.
        Observable<CommonResponse<RedPaperInfoBean>>observable =RetrofitManager.getRetrofit().create(ConfigApi.class).getRedPaperInfo();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<RedPaperInfoBean>>() {
                    @Override
                    public void accept(CommonResponse<RedPaperInfoBean> response) throws Exception {
                        // A null response or null data returns early, leaving tvMoney with
                        // whatever the layout gave it.
                        if (response==null||response.getData()==null){
                            return;
                        }
                        // String.valueOf shows the amount exactly as returned, with no scaling; a
                        // value of 500 shows as "500".
                        tvMoney.setText(String.valueOf(response.getData().getAmount()));
                    }
                }, new Consumer<Throwable>() {
                    // Errors are consumed without any action, so a failed request leaves the
                    // screen as it was and is not rethrown.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics SDK sees the start and end of
        // each visit.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.iv_share:
                ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance();

                dialogFragment.show(getSupportFragmentManager(), "share");

                break;
            case R.id.tv_approach:
                // Opens the grab screen through JumpUtils with this activity as the starting
                // context.
                JumpUtils.jumpToSnatchRedPaperActivity(this);
                break;
            case R.id.tv_rule:
                showRewardDialog();
                break;
        }
    }
}
