/*
 * Binds a CommonItemBean into a horizontal list cell that shows the cover, title, relative update
 * time, play count and price, and opens the player when the cell is tapped. onBindViewHolder
 * stores the item's numeric id and type as tags on the cell's root view. The click listener is
 * installed once in onCreateViewHolder and reads those tags back at click time, so it always acts
 * on the item the recycled cell currently shows.
 */
package com.zenlalor.video.viewbinder;

import android.support.annotation.NonNull;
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
import com.zenlalor.util.TimeUtils;

import me.drakeet.multitype.ItemViewBinder;

public class VideoCommodityViewBinder extends ItemViewBinder<CommonItemBean, VideoCommodityViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected VideoCommodityViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.widget_item_hori_style_a, parent, false);
        VideoCommodityViewBinder.ViewHolder holder = new VideoCommodityViewBinder.ViewHolder(view);
        // One listener per holder rather than per bind; it depends on both tags having been set by
        // onBindViewHolder before any click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToPlay(v.getContext(), (Integer) v.getTag(R.id.tag_id), (String) v.getTag(R.id.tag_type));
            }
        });
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull VideoCommodityViewBinder.ViewHolder holder, @NonNull CommonItemBean item) {
        if (item.getCover() != null) {
            ImageUtils.INSTANCE.showImage(holder.iv_cover, item.getCover(), true);

        }
        if (item.getTitle() != null) {
            holder.tv_title.setText(item.getTitle());
        }
        // Concatenating with the empty string turns whatever getTimeRange returns into display
        // text.
        holder.tv_status_up.setText("" + TimeUtils.getTimeRange(item.getUpdatedAt()));
        // A missing stat object still yields a play-count line, reading "0人已播放".
        if (item.getStat() != null) {
            holder.tv_status_left.setText(item.getStat().getPlay() + "人已播放");
        } else {
            holder.tv_status_left.setText("0人已播放");
        }
        String price = PriceUtils.formatPrice(item.getPrice());
        // Free items are detected by comparing the formatted string with the literal "免费". In that
        // case the free label is shown and the numeric price and its unit are hidden.
        if (price.equals("免费")) {
            holder.tv_price_free.setText(price);
            holder.tv_price_free.setVisibility(View.VISIBLE);
            holder.tv_price.setVisibility(View.INVISIBLE);
            holder.tv_price_unit.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_price.setText(price);
            holder.tv_price_free.setVisibility(View.INVISIBLE);
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_price_unit.setVisibility(View.VISIBLE);
        }
        // Integer.parseInt throws NumberFormatException when the id is not a decimal integer.
        // Storing an Integer keeps the (Integer) cast in the click listener valid.
        holder.itemView.setTag(R.id.tag_id, Integer.parseInt(item.getId()));
        holder.itemView.setTag(R.id.tag_type, item.getType());
    }

    /**
     * Looks up each child view once per inflated cell, so binding only assigns content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_cover;
        private TextView tv_title;
        private TextView tv_status_up;
        private TextView tv_status_left;
        private TextView tv_price_free;
        private TextView tv_price;
        private TextView tv_price_unit;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.cover);
            tv_title = itemView.findViewById(R.id.title);
            tv_status_up = itemView.findViewById(R.id.status_up);
            tv_status_left = itemView.findViewById(R.id.status_left);
            tv_price_free = itemView.findViewById(R.id.price_free);
            tv_price = itemView.findViewById(R.id.price);
            tv_price_unit = itemView.findViewById(R.id.price_unit);
        }
    }
}
