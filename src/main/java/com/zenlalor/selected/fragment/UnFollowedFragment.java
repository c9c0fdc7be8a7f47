/*
 * Shows lecturers in a vertical RecyclerView. onCreateView builds the list and its adapter.
 * fetchData, the hook from LazyLoadFragment, calls getCarouselLecturers with 50 and null on the io
 * scheduler and gives a non-empty result to the adapter on the main thread, while an empty or null
 * result is only logged.
 */
package com.zenlalor.selected.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalor.R;
import com.zenlalor.api.LecturerApi;
import com.zenlalor.app.LazyLoadFragment;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.selected.adapter.UnFollowedAdapter;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;
import com.zenlalor.util.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UnFollowedFragment extends LazyLoadFragment {
    private RecyclerView recyclerView;
    private UnFollowedAdapter adapter;

    /**
     * The adapter is created here, and fetchData writes to it, so fetchData must not run before
     * this method.
     */
    @NotNull
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The list's own size does not depend on its items, which lets RecyclerView skip relayouts
        // when items change.
        recyclerView.setHasFixedSize(true);
        // Adds the shared top spacing between rows.
        recyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        adapter = new UnFollowedAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Each call sends fresh requests; nothing here prevents overlapping calls.
     */
    @Override
    public void fetchData() {
        Observable<CommonListResponse<CommonItemBean>> observable = RetrofitManager.getRetrofit().create(LecturerApi.class)
                .getCarouselLecturers(50, null);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> responseList) throws Exception {
                        // A null response, null data and an empty list are handled the same way:
                        // the adapter keeps whatever it showed before.
                        if (responseList != null && responseList.getData() != null && responseList.getData().size() > 0) {
                            adapter.setDataList(responseList.getData());
                        } else {
                            Log.d("Kimi", "response data is empty");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure only a toast is shown; the list stays unchanged.
                        ToastUtils.INSTANCE.showToast("未关注的导师-2131624161");

                    }
                });

        Observable<CommonListResponse<CommonItemBean>> followedObservable = RetrofitManager.getRetrofit().create(LecturerApi.class)
                .getFollowedLecturers(5, null);
        followedObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> responseList) throws Exception {
                        if (responseList != null && responseList.getData() != null && responseList.getData().size() > 0) {
                            responseList.getData();
                        } else {
                            Log.d("Kimi", "response data is empty");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("未关注的导师-2131624161");

                    }
                });
    }

}
