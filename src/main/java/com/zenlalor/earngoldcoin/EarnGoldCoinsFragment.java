/*
 * Shows a task screen whose buttons either show a not-available message, open a share dialog or
 * jump to a red-packet page. On view creation it starts a task-list request, then looks up the
 * four buttons and routes all their clicks through one onClick switch on view id. Network work
 * runs on the io scheduler and results come back on the main thread, while a failure shows a fixed
 * toast. Tearing down the view unregisters the fragment from the default EventBus.
 */
package com.zenlalor.earngoldcoin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.TaskApi;
import com.zenlalor.app.BaseFragment;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.TaskResponseBean;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;
import com.zenlalor.video.ui.ShareDialogFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EarnGoldCoinsFragment extends BaseFragment implements View.OnClickListener {
    private View contentView;
    private ImageView tv_new, tv_change, tv_red_paper;
    private TextView tv_share;

    @NotNull
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_earn_gold_coin, container, false);
        // The request runs asynchronously, so starting it before initViews does not hold up view
        // setup.
        getTaskList();
        initViews(contentView);
        return contentView;
    }

    /**
     * Every clickable view uses this fragment as its listener, so adding a button needs both a
     * lookup here and a case in onClick.
     */
    private void initViews(View view) {
        tv_new = (ImageView) view.findViewById(R.id.tv_new);
        tv_change = (ImageView) view.findViewById(R.id.tv_change);
        tv_share = (TextView) view.findViewById(R.id.tv_share);
        tv_red_paper = (ImageView) view.findViewById(R.id.tv_red_paper);
        tv_new.setOnClickListener(this);
        tv_change.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_red_paper.setOnClickListener(this);
    }

    private void getTaskList() {
        Observable<CommonResponse<TaskResponseBean>> observable = RetrofitManager.getRetrofit().create(TaskApi.class).getTaskList();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<TaskResponseBean>>() {
                    @Override
                    public void accept(CommonResponse<TaskResponseBean> responseList) throws Exception {
                        if (responseList != null) {
                            responseList.getData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure, network errors included, ends here with a toast and is not
                        // retried.
                        ToastUtils.INSTANCE.showToast("未关注的导师-2131624161");
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes this fragment from the default EventBus each time its view is destroyed, not
        // only when the fragment itself goes away.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids fall through to the same not-yet-open message.
            case R.id.tv_new:
            case R.id.tv_change:
                ToastUtils.INSTANCE.showToast(getResources().getString(R.string.str_function_is_not_open));
                break;
            case R.id.tv_share:
                //分享
                ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance();
                // Uses the host activity's fragment manager, so this must only run while the
                // fragment is attached, because getActivity() is null otherwise.
                dialogFragment.show(getActivity().getSupportFragmentManager(), "share");
                break;
            case R.id.tv_red_paper:
                //领红包
                JumpUtils.jumpToRedPaperShowActivity(getActivity());
                break;
        }
    }

}
