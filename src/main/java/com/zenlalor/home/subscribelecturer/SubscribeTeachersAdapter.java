/*
 * Shows lecturers as vertical-style cards with a photo, name, description, price and subscriber
 * count, and opens a lecturer page when a card is tapped. The activity fills the adapter with
 * setDataList for a first page and with append for later pages. Both copy into mDataList and
 * redraw all rows. Each holder remembers the id of the item it last bound, and its click listener,
 * set once in the constructor, reads that id on tap.
 */
package com.zenlalor.home.subscribelecturer;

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

public class SubscribeTeachersAdapter extends RecyclerView.Adapter<SubscribeTeachersAdapter.SubscribeTeacherViewHolder> {
    /**
     * List of rows owned by the adapter. Incoming lists are copied in with addAll rather than kept
     * by reference.
     */
    private List<CommonItemBean> mDataList = new ArrayList<>();

    @Override
    public SubscribeTeacherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SubscribeTeacherViewHolder holder = new SubscribeTeacherViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_item_vert_style_b, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(SubscribeTeacherViewHolder holder, int position) {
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
     * Null or empty input is ignored, and no redraw happens.
     */
    public void append(List<CommonItemBean> itemsToAppend) {
        if (itemsToAppend == null || itemsToAppend.isEmpty()) return;
        mDataList.addAll(itemsToAppend);
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows. Null input leaves the current rows as they are.
     */
    public void setDataList(List<CommonItemBean> dataList) {
        if (dataList == null) return;
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }
    
    public static class SubscribeTeacherViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private TextView tv_name;
        private TextView tv_subTitle;
        private TextView tv_status;
        private TextView tv_price;
        private TextView tv_price_unit;
        private TextView tv_price_free;

        /**
         * Id of the last bound item. It is 0 until a valid id arrives.
         */
        private int id;

        public SubscribeTeacherViewHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.photo);
            tv_name = (TextView) itemView.findViewById(R.id.name);
            tv_subTitle = (TextView) itemView.findViewById(R.id.sub_title);
            tv_status = (TextView) itemView.findViewById(R.id.status_left);
            tv_price = (TextView) itemView.findViewById(R.id.price);
            tv_price_unit = (TextView) itemView.findViewById(R.id.price_unit);
            tv_price_free = (TextView) itemView.findViewById(R.id.price_free);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only positive ids navigate. For example, an id string "7" opens the page for
                    // lecturer 7, while a holder that never got a valid id does nothing.
                    if (id > 0) {
                        JumpUtils.jumpToLecturerPage(itemView.getContext(), id);
                    }
                }
            });
        }

        public void bindData(CommonItemBean item) {
            if (item.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_photo, item.getCover(), true);
            }
            if (item.getName() != null) {
                tv_name.setText(item.getName());
            }
            if (item.getDesc() != null) {
                tv_subTitle.setText(item.getDesc());
            }

            // A price text equal to "免费" shows only the free label. Any other formatted price
            // shows the amount with its unit. INVISIBLE keeps each label's space, so the row
            // layout stays fixed.
            String price = PriceUtils.formatPrice(item.getPrice());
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
            // Missing stat data reads as zero subscribers. Otherwise the count is followed by the
            // "人已订阅" suffix, for example "15人已订阅".
            if(item.getStat() != null) {
                tv_status.setText(item.getStat().getSubscribe() + "人已订阅");
            } else {
                tv_status.setText("0人已订阅");
            }
            // Only ids accepted by StringUtils are parsed into the int used by the click listener.
            if (StringUtils.isValid(item.getId())) {
                id = Integer.parseInt(item.getId());
            }
        }
    }
}
