/*
 * Comments, replies and likes build a call on VideoApi and pass it to send, which runs it on the
 * io scheduler and maps the answer onto the listener on the main thread. sendComplain runs the
 * same chain itself but ends in toasts.
 */
package com.zenlalor.video.helper;

import android.annotation.SuppressLint;

import com.zenlalor.R;
import com.zenlalor.api.VideoApi;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends comments, replies, complaints and comment likes. The listeners are called on the main
 * thread: onSuccess when the server answers code 0, onFailure on any other answer or a failed
 * request. A complaint has no listener; its outcome is shown as a toast.
 */
public class SendHelper {

    public interface OnSendListener {
        void onSuccess();

        void onFailure();
    }

    /** The same two outcomes as OnSendListener, for likes. */
    public interface ILikeListener extends OnSendListener {
    }

    /**
     * The comment goes to the video given by videoId; content is sent unchecked, even when empty.
     */
    public static void sendComment(String content, int videoId, OnSendListener listener) {
        send(api().sendComment(videoId, content), listener);
    }

    public static void sendReply(String content, int commentId, OnSendListener listener) {
        send(api().sendReply(commentId, content), listener);
    }

    @SuppressLint("CheckResult")
    public static void sendComplain(String content, int commentId) {
        api().sendComplain(commentId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) {
                        // A refusal shows the server's message in place of the success text.
                        ToastUtils.INSTANCE.showToast(response.isSuccess() ? "举报成功" : response.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    public static void likeComment(int commentId, ILikeListener listener) {
        send(api().likeComment(commentId), listener);
    }

    public static void unlikeComment(int commentId, ILikeListener listener) {
        send(api().unlikeComment(commentId), listener);
    }

    private static VideoApi api() {
        // A new VideoApi proxy is made on every call; Retrofit itself is rebuilt only when the
        // base URL setting changes.
        return RetrofitManager.getRetrofit().create(VideoApi.class);
    }

    @SuppressLint("CheckResult")
    private static void send(Observable<CommonResponse> observable, final OnSendListener listener) {
        // The subscription is not kept, so nothing cancels it; the listener is called even after
        // its screen closes.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) {
                        if (response.isSuccess()) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A thrown error, such as no network or an unreadable body, ends the same
                        // way as a refusal, so the caller cannot tell them apart.
                        listener.onFailure();
                    }
                });
    }
}
