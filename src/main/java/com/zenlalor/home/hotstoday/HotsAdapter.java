/*
 * Turns a list of CommonItemBean into rows: position 0 uses a header layout and every later
 * position uses a horizontal item layout. getItemViewType picks the layout, onCreateViewHolder
 * inflates the matching holder subclass, and onBindViewHolder passes the bean at the same position
 * to that holder's bindData. The header is not an extra row; it shows the first data item, so the
 * count equals the list size. Each holder keeps the id and type of its last bound item and, on
 * tap, opens playback through JumpUtils with the adapter's context.
 */
package com.zenlalor.home.hotstoday;

import android.content.Context;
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

public class HotsAdapter extends RecyclerView.Adapter<HotsAdapter.HotsViewHolder> {

    /**
     * Backing list for every position. setDataList replaces it as a whole and append grows it.
     */
    private List<CommonItemBean> mDataList = new ArrayList<>();
    private Context mContext;

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    public HotsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public HotsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only ever returns these two types, so the switch covers every requested
        // case.
        HotsViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                holder = new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hots_item_header, parent, false));
                break;
            case VIEW_TYPE_ITEM:
                holder = new ItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.widget_item_hori_style_a, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HotsViewHolder holder, int position) {
        holder.bindData(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 always uses the header layout, even after append or refresh, so whichever
        // bean comes first becomes the header.
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    public void append(List<CommonItemBean> itemsToAppend) {
        // Adds a page after the current rows. Null or empty input is ignored and triggers no
        // redraw. notifyDataSetChanged rebinds every row, including the header.
        if (itemsToAppend == null || itemsToAppend.isEmpty()) {
            return;
        }
        mDataList.addAll(itemsToAppend);
        notifyDataSetChanged();
    }

    public void setDataList(List<CommonItemBean> dataList) {
        // A null list leaves the previous rows showing.
        if (dataList == null) {
            return;
        }
        // Keeps the caller's list itself rather than a copy, so later append calls add to that
        // same list.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Common base so one adapter type can hold both layouts. Each subclass fills its own views
     * from a bean in bindData.
     */
    public abstract static class HotsViewHolder extends RecyclerView.ViewHolder {

        public HotsViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindData(CommonItemBean item);
    }

    /**
     * Non-static so its click listener can reach the adapter's mContext.
     */
    public class ItemViewHolder extends HotsViewHolder {
        /**图片*/
        private ImageView iv_cover;
        /** 主标题 */
        private TextView tv_title;
        /** 封面上分类标题 */
        private TextView tv_status_up;
        /** 封面左下分类标题 */
        private TextView tv_status_left;
        /** 免费标题 */
        private TextView tv_price_free;
        /** 金额 */
        private TextView tv_price;
        /** 金额单位 */
        private TextView tv_price_unit;
        /** 作品ID */
        private int id;
        /** 作品类别 */
        private String type ;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_cover = (ImageView) itemView.findViewById(R.id.cover);
            tv_title = (TextView) itemView.findViewById(R.id.title);
            tv_status_up = (TextView) itemView.findViewById(R.id.status_up);
            tv_status_left = (TextView) itemView.findViewById(R.id.status_left);
            tv_price_free = (TextView) itemView.findViewById(R.id.price_free);
            tv_price = (TextView) itemView.findViewById(R.id.price);
            tv_price_unit = (TextView) itemView.findViewById(R.id.price_unit);
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // id stays 0 until a bound bean carries an id accepted by StringUtils.isValid,
                    // so taps on such rows do nothing.
                    if(id>0){
                        JumpUtils.jumpToPlay(mContext,id,type);
                    }
                }
            });
        }

        @Override
        public void bindData(CommonItemBean item) {
            if (item.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_cover, item.getCover(),true);
             }
            if (item.getTitle() != null) {
                tv_title.setText(item.getTitle());
            }
            // The status label on the cover is always hidden in this list.
            tv_status_up.setVisibility(View.INVISIBLE);
            tv_status_left.setText(TimeUtils.getTimeRange(item.getUpdatedAt()));
            String price= PriceUtils.formatPrice(item.getPrice());
            // When the formatted price is exactly 免费, it goes into tv_price_free and the amount
            // and unit views are hidden. Any other text is shown as an amount with its unit label.
            // INVISIBLE keeps the hidden views' space, so the row layout does not shift.
            if(price.equals("免费")){
                tv_price_free.setText(price);
                tv_price_free.setVisibility(View.VISIBLE);
                tv_price.setVisibility(View.INVISIBLE);
                tv_price_unit.setVisibility(View.INVISIBLE);
            }else{
                tv_price.setText(price);
                tv_price_free.setVisibility(View.INVISIBLE);
                tv_price.setVisibility(View.VISIBLE);
                tv_price_unit.setVisibility(View.VISIBLE);
            }
            // The bean's id is text. It is parsed only when StringUtils.isValid accepts it, and
            // the parsed number is what the click handler compares with 0.
            if (StringUtils.isValid(item.getId())) {
                id = Integer.parseInt(item.getId());
            }
            if (StringUtils.isValid(item.getType())) {
                type = item.getType();
            }
        }
    }

    /**
     * Binds the position-0 bean with the header layout, showing the title, the update time and a
     * play count. Taps jump to playback the same way as ItemViewHolder.
     */
    public class HeaderViewHolder extends HotsViewHolder {
        ImageView imageView;
        TextView title;
        TextView subTitle;
        TextView time;
        TextView buy;
        int id;
        String type;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            buy = (TextView) itemView.findViewById(R.id.purchase);
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(id>0){
                        JumpUtils.jumpToPlay(mContext,id,type);
                    }
                }
            });
          }

        @Override
        public void bindData(CommonItemBean itemBean) {
            if (itemBean.getCover() != null) {
                ImageUtils.INSTANCE.showImage(imageView, itemBean.getCover());
            }
            if (itemBean.getTitle() != null) {
                title.setText(itemBean.getTitle());
            }
            time.setText("" + TimeUtils.getTimeRange(itemBean.getUpdatedAt()));
            // The play-count label shows only when the bean has stat data. Otherwise it is hidden
            // but keeps its space.
            if (itemBean.getStat() != null) {
                buy.setVisibility(View.VISIBLE);
                buy.setText(itemBean.getStat().getPlay() + "人已播放");
            }else{
                buy.setVisibility(View.INVISIBLE);
            }
            if (StringUtils.isValid(itemBean.getId())) {
                id = Integer.parseInt(itemBean.getId());
            }
            if (StringUtils.isValid(itemBean.getType())) {
                type = itemBean.getType();
            }

        }
    }
}
