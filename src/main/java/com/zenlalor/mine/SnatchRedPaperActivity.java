/*
 * Loads the details of the current red-paper round and a list of winners, and lets the user try to
 * grab the round. fetchData fires getRedPaperDetail and getWinnerList independently, so their
 * callbacks may arrive in either order; each writes to its own views. The detail callback stores
 * mGrabRedPackageId, fills the amount and count, and colours tv_snatch by isCanGrab. Tapping
 * tv_snatch sends the stored id to grabRedPaper, which on code 0 opens RedPaperRewardFragment with
 * the reward in its arguments and otherwise toasts the server message.
 */
package com.zenlalor.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.ConfigApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.login.RewardBeanResponse;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.RedPaperDetailBean;
import com.zenlalor.model.RedPaperWinnerInfo;
import com.zenlalor.selected.adapter.SnatchRedPaperAdapter;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;
import com.zenlalor.video.ui.RedPaperRewardFragment;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

/**
 * 抢红包 页面
 *
 */
public class SnatchRedPaperActivity extends BaseActivity implements View.OnClickListener {


    /**
     * All views and the adapter are assigned in initView before fetchData starts the requests.
     */
    private RecyclerView mRecyclerView;
    private TextView tv_red_paper_num;
    private TextView tv_snatch;
    private TextView tvMoney;
    private SnatchRedPaperAdapter mSnatchRedPaperAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snatch_red_paper);
        setTitle(R.string.red_paper_show);
        showBackIcon();
        initView();
        initData();
        fetchData();

    }


    private void initData() {

    }

    /**
     * Only tv_snatch gets this activity as its click listener; the grid shows two items per row.
     */
    private void initView() {
        tv_red_paper_num = (TextView) findViewById(R.id.tv_red_paper_num);
        tv_snatch = (TextView) findViewById(R.id.tv_snatch);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mSnatchRedPaperAdapter = new SnatchRedPaperAdapter(SnatchRedPaperActivity.this);
        GridLayoutManager gridLayoutManage = new GridLayoutManager(SnatchRedPaperActivity.this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManage);
        tv_snatch.setOnClickListener(this);
        mRecyclerView.setAdapter(mSnatchRedPaperAdapter);
    }

    /**
     * Both requests start back to back with no ordering between them; neither callback depends on
     * the other's result.
     */
    private void fetchData() {
        getRedPaperDetail();
        getWinnerList();
    }
    @SuppressLint("CheckResult")
    private void grabRedPaper(int grabRedPackageId) {
        // The id comes from the last detail response; an int field defaults to 0, so a tap before
        // that response arrives sends 0.
        Observable<CommonResponse<RewardBeanResponse>> observable = RetrofitManager.getRetrofit().create(ConfigApi.class).grabRedPaper(grabRedPackageId );
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<RewardBeanResponse>>() {
                    @Override
                    public void accept(CommonResponse<RewardBeanResponse> response) throws Exception {
                        if(response != null){
                            // Code 0 takes the reward-dialog path; any other code shows the
                            // server's message instead.
                            if(response.getCode() ==0) {
                                RedPaperRewardFragment dialogFragment = new RedPaperRewardFragment();
                                Bundle bundle = new Bundle();
                                // The reward object travels to the dialog as a Serializable in its
                                // argument Bundle under RedPaperRewardFragment.KEY_REWARD.
                                bundle.putSerializable(RedPaperRewardFragment.KEY_REWARD, response.getData().reward);
                                dialogFragment.setArguments(bundle);
                                dialogFragment.show(getSupportFragmentManager(), "share");

                            }else {
                                // Concatenating with "" turns a null message into the text "null"
                                // instead of throwing.
                                ToastUtils.INSTANCE.showToast("" + response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Grab failures are swallowed with no feedback.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
    /**
     * Written only by the detail callback and read only when tv_snatch is tapped.
     */
    private int mGrabRedPackageId;
    @SuppressLint("CheckResult")
    private void getRedPaperDetail(){
        Observable<CommonResponse<RedPaperDetailBean>>observable =RetrofitManager.getRetrofit().create(ConfigApi.class).getRedPaperDetail();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<RedPaperDetailBean>>() {
                    @Override
                    public void accept(CommonResponse<RedPaperDetailBean> response) throws Exception {
                        // A null response or null data returns early, leaving mGrabRedPackageId
                        // and the views untouched.
                        if (response==null||response.getData()==null){
                            return;
                        }
                        RedPaperDetailBean bean =response.getData();
                        mGrabRedPackageId = bean.getGrabRedPackageId();
                        // The amount is in cents and shown in yuan, unlike
                        // RedPaperShowActivity, which shows its amount as returned.
                        tvMoney.setText(String.valueOf(bean.getAmount()/100.0));
                        // The count is appended to a fixed prefix string.
                        tv_red_paper_num.setText("\u672c\u573a\u7ea2\u5305\u6570\u91cf"+String.valueOf(bean.getNum()));
                        // isCanGrab only changes the text colour and background; tv_snatch stays
                        // clickable, so a tap still sends a grab request when it is false.
                        if (bean.isCanGrab()){
                            tv_snatch.setTextColor(getResources().getColor(R.color.color_FE1F32));
                            tv_snatch.setBackground(getResources().getDrawable(R.drawable.shape_red_paper_approach_able));
                        }else {
                            tv_snatch.setTextColor(getResources().getColor(R.color.color_616161));
                            tv_snatch.setBackground(getResources().getDrawable(R.drawable.shape_red_paper_approach_unable));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("");
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void getWinnerList(){
        // The winner list request passes a fixed argument of 20.
        Observable<CommonListResponse<RedPaperWinnerInfo>>observable =RetrofitManager.getRetrofit().create(ConfigApi.class).getRedPaperList(20);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<RedPaperWinnerInfo>>() {
                    @Override
                    public void accept(CommonListResponse<RedPaperWinnerInfo> response) throws Exception {
                        // A null response or null data returns early and the grid is not updated.
                        if (response==null||response.getData()==null){
                            return;
                        }
                        // Replaces the adapter's contents with the returned list.
                        mSnatchRedPaperAdapter.setDataList(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("");
                    }
                });
    }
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

        // No listener is set on iv_share in this activity, so only the tv_snatch case can be
        // reached here.
        switch (v.getId()) {
            case R.id.iv_share:

                break;
            case R.id.tv_snatch:
                // Uses the id stored by the latest detail response.
                grabRedPaper(mGrabRedPackageId);
                break;
        }
    }
}
