/*
 * Shows items as horizontal-style cards in a RecyclerView, each with a cover, title, subscriber
 * count and price, and opens a detail screen when a card is tapped. Callers fill the adapter with
 * setDataList for a first page and with append for later pages. Both copy into one list owned by
 * the adapter and then redraw every row. Each view holder keeps the id and name of the item it
 * last bound. Its click listener is set once in the constructor and reads those values, so it acts
 * on whatever row the holder currently shows.
 */
package com.zenlalor.home.serialshot;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.util.ImageUtils;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.PriceUtils;
import com.zenlalor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SerialsHotListItemAdapter extends RecyclerView.Adapter<SerialsHotListItemAdapter.SerialsHotListItemViewHolder> {
    /**
     * Backing list owned by the adapter. Incoming lists are copied in with addAll, so later
     * structural changes to a caller's list do not change the rows.
     */
    private final List<CommonItemBean> commonItemBeanList = new ArrayList<>();


    /**
     * Adds items after the current ones. A null or empty list is ignored, and no redraw happens.
     */
    public void append(List<CommonItemBean> itemsToAppend) {
        if (itemsToAppend == null || itemsToAppend.isEmpty()) {
            return;
        }
        commonItemBeanList.addAll(itemsToAppend);
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows. A null list leaves the old rows in place instead of clearing them.
     */
    public void setDataList(List<CommonItemBean> itemsToSet) {
        if (itemsToSet == null) {
            return;
        }
        commonItemBeanList.clear();
        commonItemBeanList.addAll(itemsToSet);
        notifyDataSetChanged();
    }

    @Override
    public SerialsHotListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SerialsHotListItemViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_item_hori_style_a, parent, false));
    }

    @Override
    public void onBindViewHolder(SerialsHotListItemViewHolder holder, int position) {
        holder.bindData(commonItemBeanList.get(position));
    }

    @Override
    public int getItemCount() {
        return commonItemBeanList.size();
    }

    public static class SerialsHotListItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_cover;
        private TextView tv_title;
        private TextView tv_status_up;
        private TextView tv_status_left;
        private TextView tv_price_free;
        private TextView tv_price;
        private TextView tv_price_unit;

        /**
         * Id and name of the last bound item, read by the click listener. The id stays 0 until a
         * valid id is bound.
         */
        private int id;
        private String name;

        public SerialsHotListItemViewHolder(View itemView) {
            super(itemView);
            iv_cover = (ImageView) itemView.findViewById(R.id.cover);
            tv_title = (TextView) itemView.findViewById(R.id.title);
            tv_status_up = (TextView) itemView.findViewById(R.id.status_up);
            tv_status_left = (TextView) itemView.findViewById(R.id.status_left);
            tv_price_free = (TextView) itemView.findViewById(R.id.price_free);
            tv_price = (TextView) itemView.findViewById(R.id.price);
            tv_price_unit = (TextView) itemView.findViewById(R.id.price_unit);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only positive ids open the detail page. For example, an item id of "42"
                    // opens it, while "0" or a never-bound holder does nothing.
                    if (id > 0) {
                        JumpUtils.jumpToSerialsDetail(view.getContext(), id, name);
                    }
                }
            });
        }

        public void bindData(CommonItemBean item) {
            if (item.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_cover, item.getCover(), true);
            }
            if (item.getName() != null) {
                name = item.getName();
                tv_title.setText(item.getName());
            }
            // The upper status label is always hidden for this card.
            tv_status_up.setVisibility(View.INVISIBLE);
            // Without stat data the count shows as zero. A stat with 15 subscribers reads
            // "15人已订阅".
            if (item.getStat() != null) {
                tv_status_left.setText(item.getStat().getSubscribe() + "人已订阅");
            } else {
                tv_status_left.setText("0人已订阅");
            }
            String price = PriceUtils.formatPrice(item.getPrice());
            // The formatted price is compared with the literal "免费". On a match only the free
            // label shows; otherwise the amount and its unit show and the free label is hidden.
            // INVISIBLE keeps each label's space, so the row layout does not shift between the two
            // cases.
            if (price.equals("免费")) {
                // 免费
                tv_price_free.setText(price);
                tv_price_free.setVisibility(View.VISIBLE);

                tv_price.setVisibility(View.INVISIBLE);
                tv_price_unit.setVisibility(View.INVISIBLE);
            } else {
                // 收费
                tv_price.setText(price);

                tv_price_free.setVisibility(View.INVISIBLE);
                tv_price.setVisibility(View.VISIBLE);
                tv_price_unit.setVisibility(View.VISIBLE);
            }
            // Only ids that StringUtils accepts are parsed into the int that the click listener
            // uses.
            if (StringUtils.isValid(item.getId())) {
                id = Integer.parseInt(item.getId());
            }
        }
    }
}
