/*
 * Shows the 建议与反馈 screen: 发送 posts the typed text through AccountApi.feedback on the io scheduler
 * and handles the reply on the main thread. The server's message is always shown, and only a reply
 * with code 0 closes the screen. Any error shows 发送失败 and keeps the text so the user can send it
 * again.
 */
package com.zenlalor.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenlalor.R;
import com.zenlalor.api.AccountApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

/**
 * 建议与反馈: sends the typed text to the server, shows the server's answer and closes on success.
 */
public class FeedBackActivity extends BaseActivity {

    private EditText etContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setTitle("建议与反馈");
        showBackIcon();
        etContent = findViewById(R.id.et_content);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is sent as it is, with no empty check here.
                sendFeedback(etContent.getText().toString());
            }
        });
    }

    @SuppressLint("CheckResult")
    private void sendFeedback(String content) {
        // The network call runs on the io scheduler, and observeOn moves both callbacks to the
        // main thread, where the toast and finish must run.
        RetrofitManager.getRetrofit().create(AccountApi.class).feedback(content, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        ToastUtils.INSTANCE.showToast(response.getMessage());
                        // Any code other than 0 leaves the screen open with the text still in
                        // place.
                        if (response.getCode() == 0) {
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("发送失败");
                    }
                });
    }
}
