/*
 * Lists withdrawal options and marks one of them as chosen. Each row's position is written into
 * its view tag when bound. A row click reads that tag and calls changeState, which stores the
 * position in selectorPosition and rebinds every row. bindData compares each row's position with
 * selectorPosition, so exactly one row shows the check icon. Callers read the choice with
 * getSelectorPosition and look it up in the list from getData. selectorPosition starts at 0, so
 * the first row is marked until the user clicks another.
 */
package com.zenlalor.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.model.WithdrawRuleBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WithdrawRuleListAdapter extends RecyclerView.Adapter {

    public static final int TYPE_RIGHT_IMAGE = 2;

    private Context mContext;
    private List<WithdrawRuleBean> mDataList = new ArrayList<>();
    /**
     * Index of the marked row in mDataList. It is not reset when setDataList replaces the list.
     */
    private int selectorPosition;

    public int getSelectorPosition() {
        return selectorPosition;
    }

    public WithdrawRuleListAdapter(Context context) {
        this.mContext = context;
    }

    public List<WithdrawRuleBean> getData() {
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_withdraw_rule, null);
        RightImageVideoHolder holder = new RightImageVideoHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is rewritten on each bind, so a recycled view reports the position it
                // currently shows, not the one it was created for.
                int position = (int) v.getTag();
                changeState(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stores the bound position for the click listener created in onCreateViewHolder.
        holder.itemView.setTag(position);
        ((RightImageVideoHolder) holder).bindData(mDataList.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_RIGHT_IMAGE;
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    /**
     * Unlike the other adapters here, this accepts null or empty lists and applies them at once.
     * getItemCount turns a null list into zero rows.
     */
    public void setDataList(List<WithdrawRuleBean> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * A full refresh is needed because both the previously marked row and the newly marked row
     * must be rebound to move the check icon.
     */
    public void changeState(int pos) {

        selectorPosition = pos;
        notifyDataSetChanged();
    }

    private class RightImageVideoHolder extends RecyclerView.ViewHolder {

        private TextView tvAmount;
        private TextView tvMoney;
        private ImageView ivChecked;


        public RightImageVideoHolder(@NotNull View view) {
            super(view);

            tvAmount = (TextView) view.findViewById(R.id.tv_amount);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            ivChecked = (ImageView) view.findViewById(R.id.iv_checked);

        }

        public void bindData(WithdrawRuleBean itemBean, int position) {
            // GONE removes the icon's space from the layout on every row that is not selected.
            if (selectorPosition == position) {
                ivChecked.setVisibility(View.VISIBLE);
            } else {
                ivChecked.setVisibility(View.GONE);
            }
            // Both values are divided by 100 before display and shown with fixed units: the amount
            // in yuan, and the price in change.
            tvAmount.setText((itemBean.getAmount() / 100) + "元");
            tvMoney.setText("售价" + itemBean.getMoney() / 100 + "零钱");

        }
    }


}
