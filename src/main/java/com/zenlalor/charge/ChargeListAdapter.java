/*
 * RecyclerView adapter that shows recharge packs as price tiles and keeps a single selected index.
 * loadData replaces the adapter's own copy of the list and redraws everything. Each bind first
 * resets the tile to the plain background, then highlights it if its position is the current
 * selection. A click moves the selection: it asks the old position to rebind and paints the
 * clicked tile directly. getSelectPosition exposes the chosen index, and the nested decoration
 * adds a gap below each tile.
 */
package com.zenlalor.charge;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.model.ChargeBean;

import java.util.ArrayList;
import java.util.List;

public class ChargeListAdapter extends RecyclerView.Adapter<ChargeListAdapter.ChargeItemViewHolder> {

    private List<ChargeBean> chargeBeanList = new ArrayList<>();
    /**
     * Starts at 0, so the first tile is highlighted before any click. loadData does not reset it.
     */
    private int currentSelect;

    public void loadData(List<ChargeBean> chargeBeanList) {
        // Entries are copied into this list, so later changes to the caller's list are not shown
        // until loadData runs again.
        this.chargeBeanList.clear();
        this.chargeBeanList.addAll(chargeBeanList);
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return currentSelect;
    }

    @Override
    public ChargeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View chargeItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.charge_price_item, parent, false);
        return new ChargeItemViewHolder(chargeItemView);
    }

    @Override
    public void onBindViewHolder(final ChargeItemViewHolder holder, final int position) {
        holder.bindData(chargeBeanList.get(position));
        // This runs after bindData has set the plain background, so only the selected position
        // ends up highlighted.
        if (position == currentSelect) {
            holder.chargeItemLayout.setBackground(holder.chargeItemLayout.getContext().getResources().getDrawable(R.drawable.open_vip_pricebg_selected));
        }
        holder.chargeItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rebind requested here runs on a later layout pass, after currentSelect has
                // changed below, so the old tile gets the plain background. The check skips the
                // rebind when the already selected tile is clicked again.
                if(position != currentSelect) {
                    notifyItemChanged(currentSelect);
                }
                Context context = holder.chargeItemLayout.getContext();
                // The clicked tile is painted directly rather than rebound, so it shows as
                // selected at once.
                holder.chargeItemLayout.setBackground(context.getResources().getDrawable(R.drawable.open_vip_pricebg_selected));
                currentSelect = position;
            }
        });

    }

    @Override
    public int getItemCount() {
        return chargeBeanList.size();
    }


    public static class ChargeItemViewHolder extends RecyclerView.ViewHolder {

        public View chargeItemLayout;
        public TextView chargeToken;
        public TextView chargeMoney;

        public ChargeItemViewHolder(View itemView) {
            super(itemView);
            chargeItemLayout = itemView;
            chargeToken = (TextView) itemView.findViewById(R.id.token_num);
            chargeMoney = (TextView) itemView.findViewById(R.id.money_num);
        }

        public void bindData(ChargeBean chargeBean) {
            // The default background is set on every bind, so recycled holders do not keep a
            // selected look; onBindViewHolder then draws the chosen item as selected.
            chargeItemLayout.setBackground(chargeItemLayout.getContext().getResources().getDrawable(R.drawable.open_vip_pricebg));
            chargeToken.setText(chargeBean.getVolume());
            chargeMoney.setText(chargeBean.getAmount());
            // The pack id is stored on the tile view under charge_item_id so it can be read back
            // from the view.
            chargeItemLayout.setTag(R.id.charge_item_id, chargeBean.getId());
        }
    }

    public static class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adds 20 raw pixels, not dp, below every item, including the last one.
            outRect.bottom = 20;
        }
    }




}
