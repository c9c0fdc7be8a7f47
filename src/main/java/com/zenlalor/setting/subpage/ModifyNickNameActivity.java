/*
 * Edits the user's nickname. A TextWatcher checks the field after every change with
 * StringUtils.isValid, stores the result in mCanSubmit and colors the submit button gold when
 * valid or gray when not. A submit click only sends the request while that flag is true. The
 * nickname goes to AccountApi.modifyProfile, with every other profile field null, on the io
 * scheduler, and the result is handled on the main thread. The screen closes only when a response
 * with non-null data arrives.
 */
package com.zenlalor.setting.subpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.AccountApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

public class ModifyNickNameActivity extends BaseActivity {

    private Context mContext;
    private EditText editName;
    private TextView submitBtn;

    private String mNewName;
    /**
     * Starts false, so tapping submit before typing does nothing. Only afterTextChanged changes
     * it.
     */
    private boolean mCanSubmit = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_modify_username);
        setTitle("修改昵称");
        showBackIcon();

        mContext = this;

        editName = findViewById(R.id.edit_new_name);
        submitBtn = findViewById(R.id.submit_btn);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCanSubmit) {
                    // Reads the field again instead of mNewName. Both hold the same text after the
                    // last afterTextChanged.
                    executeModification(editName.getText().toString());
                }
            }
        });

        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including deletions, so clearing the field turns the flag
                // false and the button gray again.
                mNewName = editable.toString();
                if (StringUtils.isValid(mNewName)) {
                    mCanSubmit = true;
                    submitBtn.setBackgroundColor(mContext.getResources().getColor(R.color.btn_enabled_gold));
                } else {
                    mCanSubmit = false;
                    submitBtn.setBackgroundColor(mContext.getResources().getColor(R.color.btn_disabled_gray));
                }
            }
        });
    }

    private void executeModification(String newName) {
        // Sends only the nickname. Age, gender, job category, type name and portrait are all
        // passed as null.
        modifyProfile(newName, null, null, null, null, null);
    }

    /**
     * The Disposable returned by subscribe is not kept, and this annotation silences the lint
     * check that flags an ignored result.
     */
    @SuppressLint("CheckResult")
    private void modifyProfile(String nickname, Integer age, Integer gender, String jobCategoryName, String typeName,
                               String portrait) {
        Observable<CommonResponse> observable = RetrofitManager.getRetrofit().create(AccountApi.class)
                .modifyProfile(nickname, age, gender, jobCategoryName, typeName, portrait);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse responseBody) throws Exception {
                        // Both the response and its data must be non-null. Otherwise the screen
                        // stays open with the typed name still in place.
                        if (responseBody != null && responseBody.getData() != null) {
                            ModifyNickNameActivity.this.finish();
                        }

                    }
                }, new Consumer<Throwable>() {
                    // Because an error consumer is supplied, a failed request does not reach
                    // RxJava's global error handler as an unhandled error.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }
}
