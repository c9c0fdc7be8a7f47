/*
 * Binds RecommendAnalysisBean items into a MultiType list using the vertical item layout.
 * onCreateViewHolder inflates the row and attaches one click listener per holder. onBindViewHolder
 * fills the cover image, lecturer, title, price and viewer count, then stores the item's id and
 * type as view tags. At click time the listener reads those tags back, so it always opens whatever
 * item the recycled holder currently shows.
 */
package com.zenlalor.selected.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.selected.bean.RecommendAnalysisBean;
import com.zenlalor.util.ImageUtils;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.PriceUtils;

import me.drakeet.multitype.ItemViewBinder;

public class RecommendAnalysisViewBinder extends ItemViewBinder<RecommendAnalysisBean, RecommendAnalysisViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.widget_item_vert_style_b, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The listener is created once per holder and reads its target from the tags that
        // onBindViewHolder sets. tag_id holds Integer.parseInt of the item id, so the id must be a
        // decimal integer string; otherwise binding throws NumberFormatException.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到当前点击item
                JumpUtils.jumpToPlay(view.getContext(), (Integer) view.getTag(R.id.tag_id),(String) view.getTag(R.id.tag_type));
            }
        });
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecommendAnalysisBean item) {
        // A null cover, lecturer or title leaves that view unchanged, so a recycled holder keeps
        // whatever the previous item put there.
        if (item.getCover() != null) {
            ImageUtils.INSTANCE.showImage(holder.iv_photo, item.getCover(), true);
        }
        if (item.getLecturer() != null) {
            holder.tv_name.setText(item.getLecturer());
        }
        if (item.getTitle() != null) {
            holder.tv_subTitle.setText(item.getTitle());
        }
        // A price formatted as "免费" switches to the free label; the else branch restores the price.
        String price = PriceUtils.formatPrice(item.getPrice());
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
        // With stats present the text is the playing count followed by the label, for example 12
        // gives "12人正在观看". Without stats, only the label is shown.
        if (item.getStat() != null) {
            holder.tv_status.setText(item.getStat().getPlaying() + "人正在观看");
        } else {
            holder.tv_status.setText("人正在观看");
        }
        // 把视频id和标签放入
        holder.itemView.setTag(R.id.tag_id, Integer.parseInt(item.getId()));
        holder.itemView.setTag(R.id.tag_type, item.getType());
    }

    /**
     * Looks up each child view once when the holder is created, so binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private TextView tv_name;
        private TextView tv_subTitle;
        private TextView tv_status;
        private TextView tv_price;
        private TextView tv_price_unit;
        private TextView tv_price_free;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.photo);
            tv_name = itemView.findViewById(R.id.name);
            tv_subTitle = itemView.findViewById(R.id.sub_title);
            tv_status = itemView.findViewById(R.id.status_left);
            tv_price = itemView.findViewById(R.id.price);
            tv_price_unit = itemView.findViewById(R.id.price_unit);
            tv_price_free = itemView.findViewById(R.id.price_free);
        }
    }
}
