/*
 * Backs a RecyclerView of course rows from one internal list, which callers replace with setData
 * or extend with append, and both notify a full data change. Every row inflates the same
 * horizontal layout. Its holder shows cover, title, update time, play count and price, and keeps
 * the item's id and type so a tap can open playback, or a hot serials row its serial's page.
 */
package com.zenlalor.home.courselist;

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
import com.zenlalor.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseListItemAdapter extends RecyclerView.Adapter<CourseListItemAdapter.CourseListItemViewHolder> {
    /**
     * Owned by the adapter, and callers' items are copied in with addAll, so later changes to
     * their lists do not change the rows.
     */
    private final List<CommonItemBean> commonItemBeanList = new ArrayList<>();

    private int pageType;

    public CourseListItemAdapter(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Defaults to the video page type.
     */
    public CourseListItemAdapter() {
        this(CourseListActivity.VALUE_PAGE_TYPE_VIDEO);
    }

    public void append(List<CommonItemBean> itemsToAppend) {
        // Null or empty input is ignored, and nothing is notified.
        if (itemsToAppend == null || itemsToAppend.isEmpty()) {
            return;
        }
        commonItemBeanList.addAll(itemsToAppend);
        notifyDataSetChanged();
    }

    public void setData(List<CommonItemBean> itemsToSet) {
        // Null input keeps the rows; an empty list clears them.
        if (itemsToSet == null) {
            return;
        }
        commonItemBeanList.clear();
        commonItemBeanList.addAll(itemsToSet);
        notifyDataSetChanged();
    }

    @Override
    public CourseListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CourseListItemViewHolder holder = new CourseListItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.widget_item_hori_style_a, parent, false));
        holder.serials = pageType == CourseListActivity.VALUE_PAGE_TYPE_SERIALS_HOT;
        return holder;
    }

    @Override
    public void onBindViewHolder(CourseListItemViewHolder holder, int position) {
        // Position comes from the RecyclerView and indexes the same list that getItemCount sizes.
        holder.bindData(commonItemBeanList.get(position));
    }

    @Override
    public int getItemCount() {
        return commonItemBeanList.size();
    }

    public static class CourseListItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_cover;
        private TextView tv_title;
        private TextView tv_status_up;
        private TextView tv_status_left;
        private TextView tv_price_free;
        private TextView tv_price;
        private TextView tv_price_unit;
        /**
         * Read by the click listener at tap time, so they hold whatever the last bind wrote.
         */
        private int id;
        private String type;
        private boolean serials;

        public CourseListItemViewHolder(View itemView) {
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
                    // id is 0 until an item with a valid id has been bound, and after one without,
                    // so such taps do nothing.
                    if (id > 0 && serials) {
                        JumpUtils.jumpToSerialsDetail(view.getContext(), id, tv_title.getText().toString());
                    } else if (id > 0) {
                        JumpUtils.jumpToPlay(view.getContext(), id, type);
                    }
                }
            });
        }

        public void bindData(CommonItemBean item) {
            // A null cover or title skips the update, so a reused holder keeps showing the
            // previous row's value.
            if (item.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_cover, item.getCover(), true);
            }
            if (item.getTitle() != null) {
                tv_title.setText(item.getTitle());
            }

            // Appending an empty string turns whatever getTimeRange returns into text.
            tv_status_up.setText(TimeUtils.getTimeRange(item.getUpdatedAt()) + "");

            if (item.getStat() != null) {
                // A missing stat object shows a zero play count instead.
                tv_status_left.setText(item.getStat().getPlay() + "人已播放");
            } else {
                tv_status_left.setText("0人已播放");
            }

            String price = PriceUtils.formatPrice(item.getPrice());
            // Only the exact text 免费 from PriceUtils selects the free label. INVISIBLE rather than
            // GONE keeps the hidden views' space, so the row layout does not shift.
            if (price.equals("免费")) {
                tv_price_free.setText(price);
                tv_price_free.setVisibility(View.VISIBLE);
                tv_price.setVisibility(View.INVISIBLE);
                tv_price_unit.setVisibility(View.INVISIBLE);
            } else {
                tv_price.setText(price);
                tv_price_free.setVisibility(View.INVISIBLE);
                tv_price.setVisibility(View.VISIBLE);
                tv_price_unit.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isValid(item.getId())) {
                // Integer.parseInt throws NumberFormatException unless the id is a decimal string
                // within int range, and an id that fails isValid clears the field, so a tap on the
                // row does nothing rather than open the previous row's course.
                id = Integer.parseInt(item.getId());
            } else {
                id = 0;
            }
            // type is likewise cleared by a missing value, which opens as others.
            if (StringUtils.isValid(item.getType())) {
                type = item.getType();
            } else {
                type = null;
            }
        }
    }
}
