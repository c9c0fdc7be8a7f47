/*
 * Screen that lists trade records vertically through TradeHistoryAdapter, shows a back icon and a
 * title, and reports each resume and pause to the Umeng MobclickAgent analytics.
 */
package com.zenlalor.tradehistory;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenlalor.R;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.tradehistory.adapter.TradeHistoryAdapter;
import com.umeng.analytics.MobclickAgent;

public class TradeHistory extends BaseActivity {
    private TradeHistoryAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_history);
        showBackIcon();
        setTitle("交易记录");
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter changes will not change its own size, so it can skip
        // relayout of its parent.
        recyclerView.setHasFixedSize(true);
        adapter = new TradeHistoryAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics agent records each time the screen is
        // shown and hidden.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
