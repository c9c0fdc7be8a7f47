/*
 * Task tab screen that, once its view is built, sends a sign-in request and a task-list request
 * independently. The task-list answer fills two vertical lists, one from its newHand entries and
 * one from its daily entries. The sign-in answer either opens login or leads to a streak query,
 * which builds a seven-day strip of reward cells in ll_container. Every request subscribes on the
 * io scheduler and observes on the main thread, so the callbacks can touch views and adapters
 * directly.
 */
package com.zenlalor.task;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.TaskApi;
import com.zenlalor.app.BaseFragment;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.SignInBean;
import com.zenlalor.model.TaskResponseBean;
import com.zenlalor.selected.adapter.TaskListAdapter;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;
import com.zenlalor.util.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TaskFragment extends BaseFragment {

  private View contentView;
  private RecyclerView recyclerView;
  private RecyclerView dailyRecyclerView;
  private TaskListAdapter mAdapter;
  private TaskListAdapter mDailyAdapter;
  private LinearLayout mSignInContainer;
  /**
   * Kept from onCreateView because initSignInLayout inflates the strip cells later, from inside a
   * network callback.
   */
  private LayoutInflater mInflater;

  @NotNull
  @Override
  public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    mInflater = inflater;
    contentView = inflater.inflate(R.layout.fragment_task, container, false);
    mSignInContainer = (LinearLayout) contentView.findViewById(R.id.ll_container);
    TextView title = contentView.findViewById(R.id.nav_title);
    title.setText(R.string.task);
    recyclerView = contentView.findViewById(R.id.recyclerView);
    dailyRecyclerView = contentView.findViewById(R.id.daily_recyclerView);
    // Each list gets its own LinearLayoutManager, because a layout manager can be attached to only
    // one RecyclerView.
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
    // setHasFixedSize tells the RecyclerView that adapter changes do not change its own size, so
    // content updates skip a relayout of the list view itself.
    recyclerView.setHasFixedSize(true);

    LinearLayoutManager dailyLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    dailyRecyclerView.setLayoutManager(dailyLayoutManager);
    dailyRecyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
    dailyRecyclerView.setHasFixedSize(true);

    mAdapter = new TaskListAdapter(getActivity());
    mDailyAdapter = new TaskListAdapter(getActivity());
    recyclerView.setAdapter(mAdapter);
    dailyRecyclerView.setAdapter(mDailyAdapter);
    // Nested scrolling is turned off on both lists so they move with the enclosing layout instead
    // of scrolling on their own.
    recyclerView.setNestedScrollingEnabled(false);
    dailyRecyclerView.setNestedScrollingEnabled(false);
    // The requests start from onCreateView, so each newly created view sends them again.
    fetchData();
    return contentView;
  }

  /**
   * signIn and getTaskList run independently, so their responses can arrive in either order.
   */
  private void fetchData() {
    signIn();
    getTaskList();
  }

  /**
   * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
   */
  @SuppressLint("CheckResult")
  private void getTaskList() {
    TaskApi taskApi = RetrofitManager.getRetrofit().create(TaskApi.class);
    Observable<CommonResponse<TaskResponseBean>> observable = taskApi.getTaskList();
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<CommonResponse<TaskResponseBean>>() {
          @Override
          public void accept(CommonResponse<TaskResponseBean> response) throws Exception {
            // A null response or null data leaves both lists with the content they already had.
            if (response == null || response.getData() == null)
            return;
            // newHand entries go to recyclerView and daily entries go to daily_recyclerView.
            mAdapter.setDataList(response.getData().newHand);
            mDailyAdapter.setDataList(response.getData().daily);
          } }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable t) throws Exception {
            ToastUtils.INSTANCE.showToast(R.string.request_failed);
          }
        });
  }

  @SuppressLint("CheckResult")
  private void signIn() {
    // The response is read as a raw CommonResponse because only its code is checked, never its
    // data.
    TaskApi taskApi = RetrofitManager.getRetrofit().create(TaskApi.class);
    Observable<CommonResponse> observable = taskApi.signIn();
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<CommonResponse>() {
      @Override
      public void accept(CommonResponse responseList) throws Exception {
        // Code 0 means the sign-in was accepted; code 2 sends the user to login. Any other code
        // (already signed in today) still loads the strip. A network error is ignored without a
        // message.
        if (responseList.getCode() == 0) {
          ToastUtils.INSTANCE.showToast("签到成功");
          querySignIn();
        }else if (responseList.getCode() == 2){
          JumpUtils.jumpToLoginActivity(getActivity());
        }else {
          querySignIn();
        }
      } }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable t) throws Exception {
      }
    });
  }

  /**
   * Reached from signIn on both the accepted path and the other-code path. It is not reached after
   * code 2 or after a network error.
   */
  @SuppressLint("CheckResult")
  private void querySignIn() {
    TaskApi taskApi = RetrofitManager.getRetrofit().create(TaskApi.class);
    Observable<CommonResponse<SignInBean>> observable = taskApi.querySignIn();
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<CommonResponse<SignInBean>>() {
          @Override
          public void accept(CommonResponse<SignInBean> responseList) throws Exception {
            if (responseList == null || responseList.getData() == null)
              return;
            // Only non-null data reaches initSignInLayout, so the streak is always read from a
            // real SignInBean.
            initSignInLayout(responseList.getData());
          } }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable t) throws Exception {
            ToastUtils.INSTANCE.showToast(R.string.request_failed);
          }
        });
  }

  /**
   * Builds one cell for each day from 1 to 7, with the signed layout when the day is at most
   * continueDay and the unsigned layout otherwise. For example, continueDay 3 gives signed days 1
   * to 3 showing 18, 28 and 38, and unsigned days 4 to 7 showing 68, 78, 88 and 168. A continueDay
   * of 0 or below makes all seven cells unsigned, and 7 or more makes all of them signed. Cells
   * are appended after any views the container already holds.
   */
  private void initSignInLayout(SignInBean signInBean) {
    View view;
    int signInDay = signInBean.getContinueDay();
    for (int i = 1; i < 8; i++) {
      if (i <= signInDay) {
         // The row is passed as parent, so the item's layout params (an equal share of the row)
         // are kept when it is added.
         view = mInflater.inflate(R.layout.fragment_task_sign_in_item, mSignInContainer, false);
        TextView tvNum = (TextView) view.findViewById(R.id.tv_gold_coin_num);
        TextView tvDay = (TextView) view.findViewById(R.id.tv_day);
        // The coin amount for each day is fixed here, and the same table is repeated in the
        // unsigned branch, so a change must be made in both switches.
        switch (i) {
          case 1:
            tvNum.setText("18");
            break;
          case 2:
            tvNum.setText("28");
            break;
          case 3:
            tvNum.setText("38");
            break;
          case 4:
            tvNum.setText("68");
            break;
          case 5:
            tvNum.setText("78");
            break;
          case 6:
            tvNum.setText("88");
            break;
          case 7:
            tvNum.setText("168");
            break;
        }
        // The day label is the day number followed by the character 天, as in 3天.
        tvDay.setText(i + "天");
        mSignInContainer.addView(view);
      } else {
         // The unsigned cell is inflated with the row as parent in the same way, so both kinds of
         // cell keep matching layout params.
         view = mInflater.inflate(R.layout.fragment_task_un_sign_in_item, mSignInContainer, false);
        TextView tvNum = (TextView) view.findViewById(R.id.tv_gold_coin_num);
        TextView tvDay = (TextView) view.findViewById(R.id.tv_day);
        switch (i) {
          case 1:
            tvNum.setText("18");
            break;
          case 2:
            tvNum.setText("28");
            break;
          case 3:
            tvNum.setText("38");
            break;
          case 4:
            tvNum.setText("68");
            break;
          case 5:
            tvNum.setText("78");
            break;
          case 6:
            tvNum.setText("88");
            break;
          case 7:
            tvNum.setText("168");
            break;
        }
        tvDay.setText(i + "天");
        mSignInContainer.addView(view);
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}
