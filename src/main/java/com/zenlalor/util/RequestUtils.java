/*
 * Both follow calls build a request on the shared Retrofit and pass it to send, which runs it on
 * the io scheduler and handles the answer on the main thread. A success does nothing, so callers
 * keep the state they already showed.
 */
package com.zenlalor.util;

import android.annotation.SuppressLint;

import com.zenlalor.R;
import com.zenlalor.api.LecturerApi;
import com.zenlalor.model.CommonResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Follows or unfollows a lecturer. Callers change their views at once, so only a refusal or a
 * failed request is shown, as a toast.
 */
public class RequestUtils {

    public static void requestFollow(int lecturerId) {
        send(RetrofitManager.getRetrofit().create(LecturerApi.class).followLecturer(lecturerId));
    }

    public static void requestCancel(int lecturerId) {
        send(RetrofitManager.getRetrofit().create(LecturerApi.class).cancelLecturer(lecturerId));
    }

    /**
     * The subscription is not kept, so the request cannot be cancelled and runs to its end even if
     * the screen closes.
     */
    @SuppressLint("CheckResult")
    private static void send(Observable<CommonResponse> observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) {
                        if (!response.isSuccess()) {
                            ToastUtils.INSTANCE.showToast(response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network or parse errors show the generic request_failed string instead
                        // of a server message.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }
}
