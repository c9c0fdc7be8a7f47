/*
 * Lets the user type keywords and open a result list for them, while a two-column grid shows a
 * list loaded from the server at start-up. onCreate binds views and builds the grid in initView,
 * then initData requests the list and hands it to AllLookAtAdapter on the main thread. The search
 * tap reads the input at click time and passes only non-empty text on to JumpUtils; otherwise it
 * shows a toast. Each visit is reported to MobclickAgent from onResume and onPause.
 */
package com.zenlalor.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.ConfigApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.model.AllLookAtBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.selected.adapter.AllLookAtAdapter;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

/**
 * 搜索 页面
 *
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private AllLookAtAdapter mAllLookAtAdapter;
    private TextView tv_search;
    private EditText edit_content;
    /**
     * Overwritten on every search tap, so it only ever holds the most recent query read from
     * edit_content.
     */
    private String mKeyWords ="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initData();
    }

    private void initData() {
        getAllLookAtList();
    }

    /**
     * The adapter must be attached here before initData runs, because the response callback calls
     * setDataList on it.
     */
    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        tv_search = (TextView) findViewById(R.id.tv_search);
        edit_content = (EditText)findViewById(R.id.edit_content);
        // A span count of 2 puts two items side by side in each row.
        GridLayoutManager  gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAllLookAtAdapter = new AllLookAtAdapter(this);
        mRecyclerView.setAdapter(mAllLookAtAdapter);
        tv_search.setOnClickListener(this);
    }


    @SuppressLint("CheckResult")
    private void getAllLookAtList(){
        Observable<CommonListResponse<AllLookAtBean>>observable ;
        // The request is built from ConfigApi, runs on an IO thread, and delivers its result on
        // the main thread so the adapter can be updated directly.
        observable=RetrofitManager.getRetrofit().create(ConfigApi.class).getAllLookAtList();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<AllLookAtBean>>() {
                    @Override
                    public void accept(CommonListResponse<AllLookAtBean> response) throws Exception {
                        // A null response or null data returns early and the adapter is not
                        // updated.
                        if (response==null||response.getData()==null){
                            return;
                        }
                        mAllLookAtAdapter.setDataList(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    // Load failures are swallowed, so the grid keeps its current contents.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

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

        switch (v.getId()) {
            case R.id.tv_search:
                // TextUtils.isEmpty only checks for null or zero length, so input made of spaces,
                // e.g. "  ", counts as non-empty and is passed on unchanged.
                mKeyWords = edit_content.getText().toString();
                if(!TextUtils.isEmpty(mKeyWords)) {
                    // The keywords are passed to the result screen as typed, untrimmed.
                    JumpUtils.jumpToSearchResultListActivity(this, mKeyWords);
                }else {
                    // Shown only when the input field is empty.
                    ToastUtils.INSTANCE.showToast("\u8fd8\u6ca1\u6709\u8f93\u5165\u641c\u7d22\u5185\u5bb9");
                }
                break;

        }
    }
}
