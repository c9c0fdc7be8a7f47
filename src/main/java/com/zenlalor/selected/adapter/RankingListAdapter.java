/*
 * Shows a ranking of RankingBean rows in a single layout. bindData marks positions 0 to 2 with
 * three medal images and shows a 1-based number for every other position. The user id, friend
 * count and total coins are shown as text. setDataList ignores null or empty input, so once a list
 * is shown it can only be replaced by a non-empty one.
 */
package com.zenlalor.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.model.RankingBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RankingListAdapter extends RecyclerView.Adapter<RankingListAdapter.WalletCoinHolder> {

    private Context mContext;
    private List<RankingBean> mDataList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public RankingListAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public WalletCoinHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but without attaching. The root's layout parameters come from
        // the parent, and RecyclerView adds the view itself.
        View view = mLayoutInflater.inflate(R.layout.item_income_ranking, parent, false);
        final WalletCoinHolder holder = new WalletCoinHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads back the position that bindData stored as the row's tag.
                int pos = (int) holder.itemView.getTag();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(WalletCoinHolder holder, int position) {
        // Stores the position on the holder before binding. bindData receives the same position
        // and uses it for the rank display.
        holder.setPosition(position);
        holder.bindData(mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        if (null != mDataList) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    public void setDataList(List<RankingBean> dataList) {
        // Example: with 10 rows shown, passing an empty list or null keeps all 10 rows. Only a
        // non-empty list replaces them and triggers a redraw.
        if (null != dataList && !dataList.isEmpty()) {
            this.mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    class WalletCoinHolder extends RecyclerView.ViewHolder {

        private int position;

        private TextView tvRanking;
        private ImageView ivRanking;
        private TextView tvId;
        private TextView tvFriendsNum;
        private TextView tvIncomeTotal;

        public WalletCoinHolder(@NotNull View view) {
            super(view);

            tvRanking = view.findViewById(R.id.tv_ranking);
            ivRanking = view.findViewById(R.id.iv_ranking);
            tvId = view.findViewById(R.id.tv_id);
            tvFriendsNum = view.findViewById(R.id.tv_friends_num);
            tvIncomeTotal = view.findViewById(R.id.tv_income_total);
        }

        public void bindData(RankingBean itemBean, int position) {
            // A null item leaves the row exactly as its previous binding left it, tag included.
            if (null != itemBean) {
                itemView.setTag(position);
                // Example: position 0 gets the top1 image and position 2 gets top3. Position 3
                // shows the text "4". Every branch sets both views' visibility so a reused row
                // switches cleanly between image and number.
                if (position == 0) {
                    ivRanking.setBackgroundResource(R.drawable.income_ranking_top1);
                    ivRanking.setVisibility(View.VISIBLE);
                    tvRanking.setVisibility(View.GONE);
                } else if (position == 1) {
                    ivRanking.setBackgroundResource(R.drawable.income_ranking_top2);
                    ivRanking.setVisibility(View.VISIBLE);
                    tvRanking.setVisibility(View.GONE);
                } else if (position == 2) {
                    ivRanking.setBackgroundResource(R.drawable.income_ranking_top3);
                    ivRanking.setVisibility(View.VISIBLE);
                    tvRanking.setVisibility(View.GONE);
                } else {
                    tvRanking.setText("" + (position+1));
                    ivRanking.setVisibility(View.GONE);
                    tvRanking.setVisibility(View.VISIBLE);
                }
                // Each value is prefixed with a single space through string concatenation, which
                // converts any non-string type.
                tvId.setText(" " + itemBean.getUserId());
                tvFriendsNum.setText(" " + itemBean.getFriendNum());
                tvIncomeTotal.setText(" " + itemBean.getTotalCoin());
            }
        }

        public void setPosition(int position){
            this.position = position;
        }
    }
}
