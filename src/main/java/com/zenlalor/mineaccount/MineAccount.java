/*
 * Account screen showing the user's balance, VIP expiry and a three-column grid of charge packages
 * fetched from the server. onCreate registers for EventBus, builds the views, then starts the
 * package request and the user info refresh. Both refreshes run again when a pay-success or
 * open-VIP event arrives. charge() hands the package selected in the grid adapter to
 * ChargeActivity. onDestroy undoes the EventBus registration, and onResume/onPause report to the
 * analytics agent.
 */
package com.zenlalor.mineaccount;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.ChargeApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.charge.ChargeActivity;
import com.zenlalor.charge.ChargeListAdapter;
import com.zenlalor.event.OpenVipEvent;
import com.zenlalor.event.PaySuccessEvent;
import com.zenlalor.login.UserManager;
import com.zenlalor.model.ChargeBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.model.UserInfo;
import com.zenlalor.openvip.OpenVipActivity;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.TimeUtils;
import com.zenlalor.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineAccount extends BaseActivity {
  private static final String TAG = "MineAccount";

  private TextView balance;
  private TextView chargeNow;
  private TextView expireTime;

  private RecyclerView chargeList;
  private View myVipLayout;
  private String channel = "wx";
  private ChargeListAdapter chargeListAdapter;
  private GridLayoutManager layoutManager;
  /**
   * Packages from the last successful request; charge() indexes this list with the adapter's
   * selected position, so it must match what the adapter shows.
   */
  private List<ChargeBean> chargeListData = new ArrayList<>();
  private int currentCelected;

  private UserInfo mUserInfo;
  private Context mContext;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered before any request so pay and VIP events posted while the screen exists reach the
    // handlers; onDestroy unregisters it.
    EventBus.getDefault().register(this);

    mContext = this;
    setContentView(R.layout.activity_mine_account);
    setTitle("我的账户");
    showBackIcon();
    // initView must run first: the charge list callback uses chargeListAdapter, and the user info
    // callback writes the balance and expiry views.
    initView();
    requestChargeList();
    initViewData();

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    EventBus.getDefault().unregister(this);
  }

  private void initView() {

    balance = findViewById(R.id.number);
    chargeNow = findViewById(R.id.kaitong);
    expireTime = findViewById(R.id.expire_time);
    chargeList = findViewById(R.id.charge_list);
    myVipLayout = findViewById(R.id.my_vip_layout);

    chargeListAdapter = new ChargeListAdapter();
    layoutManager = new GridLayoutManager(MineAccount.this, 3);

    chargeList.setAdapter(chargeListAdapter);
    chargeList.setLayoutManager(layoutManager);
    chargeList.addItemDecoration(new ChargeListAdapter.RecyclerItemDecoration());

    myVipLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, OpenVipActivity.class);
        mContext.startActivity(intent);
      }
    });

    chargeNow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        charge();
      }
    });
  }

  @SuppressLint("SetTextI18n")
  private void initViewData() {


    // The balance is shown as returned; when no info comes back it shows 0.
    UserManager.updateLoginInfo(new UserManager.OnUpdateFinish() {
      @Override
      public void updateFinish(UserInfo info) {
        mUserInfo = info;

        if (mUserInfo != null) {
          balance.setText(mUserInfo.getBalance());
            int vipTime = mUserInfo.getVip();
            // Expiry text is written only when the VIP value is above zero. It keeps the first ten
            // characters of the formatted date, so that string must be at least ten characters
            // long or substring throws.
            if(vipTime > 0) {
                expireTime.setText(String.valueOf(TimeUtils.
                        getFormatedDate(vipTime)).substring(0, 10) + "到期");
            }
        } else {
          balance.setText("0");
        }
      }
    });

  }

  @SuppressLint("CheckResult")
  private void requestChargeList() {
    Log.d(TAG, "requestChargeList");
    Observable<CommonListResponse<ChargeBean>> observable = RetrofitManager.getRetrofit().
        create(ChargeApi.class).
        getChargeList();

    // The network call runs on the IO scheduler and the result is delivered on the main thread, so
    // the list and adapter are touched only there.
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<CommonListResponse<ChargeBean>>() {
          @Override
          public void accept(CommonListResponse<ChargeBean> result) {

            // A null, missing or empty result leaves the previous list and adapter contents in
            // place; a non-empty result replaces them entirely.
            if(result != null && result.getData() != null && result.getData().size() > 0) {
              Log.i(TAG, result.toString());

              chargeListData.clear();
              chargeListData.addAll(result.getData());

              chargeListAdapter.loadData(chargeListData);

            }

          }

        }, new Consumer<Throwable>() {
          // Failures only show a toast; chargeListData keeps its earlier contents.
          @Override
          public void accept(Throwable throwable) throws Exception {
            ToastUtils.INSTANCE.showToast("请求充值数据失败");
          }
        });

  }

  /**
   * Opens the charge screen for the selected package; before the list has loaded (or after its
   * request failed) there is no package to charge, and the tap does nothing.
   */
  private void charge() {

    currentCelected = chargeListAdapter.getSelectPosition();
    if (currentCelected >= chargeListData.size()) {
      return;
    }
    ChargeBean chargeBean = chargeListData.get(currentCelected);

    Intent intent = new Intent(this, ChargeActivity.class);
    // The package travels as an extra under key_charge_bean, so ChargeBean must be storable in an
    // Intent.
    intent.putExtra("key_charge_bean", chargeBean);
    startActivityForResult(intent, 0);

  }

  /**
   * Delivered on the main thread, so both refreshes can update views directly; after a payment it
   * reloads the packages and the user info.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiverPaySuccessEvent(PaySuccessEvent event){
    Log.d(TAG, "pay success");
    requestChargeList();
    initViewData();
  }


  /**
   * Opening VIP reloads the packages and the balance the same way.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiverOpenVipEvent(OpenVipEvent event){
    Log.d(TAG, "openvip success");
    requestChargeList();
    initViewData();
  }


  @Override
  protected void onResume() {
    super.onResume();
    // Paired with onPause so the analytics agent records this screen's session.
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

}
