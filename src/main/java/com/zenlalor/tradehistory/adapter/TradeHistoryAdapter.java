/*
 * Supplies the rows of the trade history list, each inflated from trade_history_item and held in a
 * TradeHolder built on HomeAdapter.MyBaseHolder. The row count is fixed in getItemCount and does
 * not depend on any data list. Binding only calls the holder's bindData, which delegates to the
 * base holder, so every row binds the same way whatever its position.
 */
package com.zenlalor.tradehistory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.home.adapter.HomeAdapter;
import com.zenlalor.model.CommonItemBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TradeHistoryAdapter extends  RecyclerView.Adapter<HomeAdapter.MyBaseHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<CommonItemBean> dataList;

    public TradeHistoryAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public HomeAdapter.MyBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        HomeAdapter.MyBaseHolder holder;

        // Passing the parent with attachToRoot false lets the row take the RecyclerView's layout
        // params while leaving attachment to the RecyclerView.
        view = mLayoutInflater.inflate(R.layout.trade_history_item, parent, false);
        holder = new TradeHolder(view);

        return holder;

    }

    @Override
    public void onBindViewHolder(HomeAdapter.MyBaseHolder holder, int position) {
        // Every holder this adapter creates is a TradeHolder, so this check always passes here;
        // position is not used.
        if (holder instanceof TradeHolder) {
            holder.bindData();
        }
    }

    @Override
    public int getItemCount() {
        return 10;
    }

    public  class TradeHolder extends HomeAdapter.MyBaseHolder {
        private TextView time;
        private TextView title;
        private TextView price;
        private ImageView image;

        public TradeHolder(@NotNull View view) {
            super(view);
        }
        /**
         * Defers entirely to the base holder's bindData.
         */
        @Override
        public void bindData() {
            super.bindData();
        }
    }
}
