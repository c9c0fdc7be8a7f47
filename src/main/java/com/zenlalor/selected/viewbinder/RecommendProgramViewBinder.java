/*
 * Binds RecommendProgramBean items into a MultiType list using the horizontal item layout. Each
 * holder gets one click listener in onCreateViewHolder. onBindViewHolder fills cover, title, play
 * count, price, lecturer and description, then writes the item's id and type as tags on the row.
 * The listener reads those tags when clicked, so it follows whichever item the holder is bound to
 * after recycling.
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
import com.zenlalor.selected.bean.RecommendProgramBean;
import com.zenlalor.util.ImageUtils;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.PriceUtils;
import com.zenlalor.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

public class RecommendProgramViewBinder extends ItemViewBinder<RecommendProgramBean, RecommendProgramViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.widget_item_hori_style_c, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The play target comes from the row's tags, not from a captured item, so the one listener
        // stays correct as the holder is rebound. tag_id is Integer.parseInt of the item id, so a
        // non-numeric id makes binding throw NumberFormatException.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到当前点击item
                JumpUtils.jumpToPlay(view.getContext(), (Integer) view.getTag(R.id.tag_id), (String) view.getTag(R.id.tag_type));
            }
        });
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecommendProgramBean item) {
        // Cover and title update only when non-null; otherwise a reused holder still shows the
        // earlier item's values.
        if (item.getCover() != null) {
            ImageUtils.INSTANCE.showImage(holder.iv_cover, item.getCover(), true);
        }
        if (item.getTitle() != null) {
            holder.tv_title.setText(item.getTitle());
        }
        // A stats object yields its play count plus the label, for example 300 gives "300人已播放".
        // Missing stats fall back to an explicit zero count.
        if(item.getStat() !=  null) {
            holder.tv_status.setText(item.getStat().getPlay() + "人已播放");
        } else {
            holder.tv_status.setText("0人已播放");
        }
        // "免费" selects the free label; the paid branch shows the price and its unit again.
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
        // Lecturer and description are set only when StringUtils.isValid accepts them; otherwise
        // the views keep their previous text.
        if (StringUtils.isValid(item.getLecturer())) {
            holder.tv_lecturer.setText(item.getLecturer());
        }
        if (StringUtils.isValid(item.getDesc())) {
            holder.tv_lecturer_info.setText(item.getDesc());
        }
        // 把视频id和标签放入
        holder.itemView.setTag(R.id.tag_id, Integer.parseInt(item.getId()));
        holder.itemView.setTag(R.id.tag_type, item.getType());
    }

    /**
     * Holds the child views found once at creation, so binding needs no further lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_cover;
        private TextView tv_title;
        private TextView tv_status;
        private TextView tv_price;
        private TextView tv_price_free;
        private TextView tv_price_unit;
        private TextView tv_lecturer;
        private TextView tv_lecturer_info;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.cover);
            tv_title = itemView.findViewById(R.id.title);
            tv_status = itemView.findViewById(R.id.status);
            tv_price = itemView.findViewById(R.id.price);
            tv_price_free = itemView.findViewById(R.id.price_free);
            tv_price_unit = itemView.findViewById(R.id.price_unit);
            tv_lecturer = itemView.findViewById(R.id.lecturer);
            tv_lecturer_info = itemView.findViewById(R.id.lecturer_info);
        }
    }
}
