/*
 * Shows a wallet history list in which each WalletCoinBean becomes a row with a title,
 * description, timestamp and amount. bindData picks the title from a fixed label for known type
 * codes and otherwise falls back to the bean's own title or description. The amount is shown as a
 * coin count when the category is 1, and otherwise as a money value stored in hundredths and
 * printed with two decimals. Rows are replaced only through setDataList, which ignores empty
 * input.
 */
package com.zenlalor.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.model.WalletCoinBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WalletCoinListAdapter extends RecyclerView.Adapter<WalletCoinListAdapter.WalletCoinHolder> {

    private List<WalletCoinBean> mDataList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public WalletCoinListAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public WalletCoinHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_wallet_coin, parent, false);
        final WalletCoinHolder holder = new WalletCoinHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(WalletCoinHolder holder, final int position) {
        holder.bindData(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    /**
     * Null or empty input is ignored, so existing rows stay visible.
     */
    public void setDataList(List<WalletCoinBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        mDataList = dataList;
        notifyDataSetChanged();
    }

    class WalletCoinHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvDesc;
        private TextView tvCoinNum;
        private TextView tvTime;


        public WalletCoinHolder(@NotNull View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvDesc = (TextView) view.findViewById(R.id.tv_des);
            tvCoinNum = (TextView) view.findViewById(R.id.tv_coin_num);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }

        public void bindData(WalletCoinBean itemBean) {
            if (itemBean.getDescription() != null) {
                tvDesc.setText(itemBean.getDescription());
            }
            // Type codes 1, 2, 3 and 8 get fixed labels: daily check-in, change to coins, coins to
            // change, and article reading reward. Any other code uses the bean title, or the
            // description when the title is empty.
            if (itemBean.getType() == 1) {
                tvTitle.setText("每日签到");
            } else if (itemBean.getType() == 2) {
                tvTitle.setText("零钱兑换金币");
            } else if (itemBean.getType() == 3) {
                tvTitle.setText("金币兑换零钱");
            } else if (itemBean.getType() == 8) {
                tvTitle.setText("文章阅读奖励");
            } else {
                if (!TextUtils.isEmpty(itemBean.getTitle())) {
                    tvTitle.setText(itemBean.getTitle());
                } else {
                    tvTitle.setText(itemBean.getDescription());
                }
            }
            // Concatenating with an empty string turns createTime into text whatever its type, and
            // shows it unformatted.
            tvTime.setText("" + itemBean.getCreateTime());
            if (itemBean.getCategory() == 1) {
                tvCoinNum.setText(itemBean.getCoin() + "金币");
            } else {
                // The stored money is divided by 100 and formatted with exactly two decimals, for
                // example 1234 becomes "12.34零钱" and 5 becomes "0.05零钱".
                DecimalFormat df = new DecimalFormat("0.00");
                Double doubleAmount = Double.valueOf(itemBean.getMoney()) / 100;
                tvCoinNum.setText(df.format(doubleAmount) + "零钱");
            }
        }
    }
}
