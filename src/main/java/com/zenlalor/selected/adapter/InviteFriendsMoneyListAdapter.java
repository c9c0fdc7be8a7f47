/*
 * Feeds a RecyclerView of reward amounts: the list starts empty, setDataList swaps in the caller's
 * list and redraws, and each cell binds the money text of its bean.
 */
package com.zenlalor.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.model.InviteFriendsMoneyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The invite page's reward cells: each shows its amount.
 */
public class InviteFriendsMoneyListAdapter extends RecyclerView.Adapter<InviteFriendsMoneyListAdapter.MoneyHolder> {

    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty, so getItemCount gives 0 before any data arrives.
     */
    private List<InviteFriendsMoneyBean> mDataList = new ArrayList<>();

    public InviteFriendsMoneyListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setDataList(List<InviteFriendsMoneyBean> dataList) {
        // The caller's list is kept as is, not copied, so later changes to it show after the next
        // notify.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public MoneyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MoneyHolder(mLayoutInflater.inflate(R.layout.item_invite_friends_money, parent, false));
    }

    @Override
    public void onBindViewHolder(MoneyHolder holder, int position) {
        holder.tvMoney.setText(mDataList.get(position).money);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class MoneyHolder extends RecyclerView.ViewHolder {
        private TextView tvMoney;

        MoneyHolder(View view) {
            super(view);
            // The text view is looked up once per holder, so binding only has to set its text.
            tvMoney = view.findViewById(R.id.tv_money);
        }
    }
}
