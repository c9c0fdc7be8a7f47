/*
 * Feeds a RecyclerView with one header row followed by the video rows. Position 0 always maps to
 * the header view type and binds mHeaderData; any other position p binds mDataList[p - 1]. The
 * header and the list are updated separately through setHeaderData, setDataList and append. Both
 * holder kinds extend the abstract SerialsViewHolder, so onBindViewHolder can call bindData on
 * either.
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
import com.zenlalor.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class SerialsDetailAdapter extends RecyclerView.Adapter<SerialsDetailAdapter.SerialsViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * Starts as an empty bean so the header row can be bound before the series details arrive.
     */
    private CommonItemBean mHeaderData = new CommonItemBean();
    private List<CommonItemBean> mDataList = new ArrayList<>();

    @Override
    public SerialsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view types 0 and 1 reach this switch, because getItemViewType returns nothing else;
        // any other type would return null.
        SerialsViewHolder holder = null;
        switch (viewType){
            case VIEW_TYPE_HEADER:
                holder = new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.serials_detail_header, parent, false));
                break;
            case VIEW_TYPE_ITEM:
                holder = new ItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.widget_item_hori_style_a, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(SerialsViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            holder.bindData(mHeaderData);
        }else if(holder instanceof ItemViewHolder){
            // Guards the index: with 3 videos the count is 4, and positions 1 to 3 bind items 0 to
            // 2.
            if ( position < mDataList.size()+1) {
                holder.bindData(mDataList.get(position -1));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            // For example, 10 videos give 11 rows, the extra one being the header at position 0.
            return mDataList.size()+1;//添加1个header
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0? VIEW_TYPE_HEADER: VIEW_TYPE_ITEM;
    }

    /**
     * 全量设置
     */
    public void setHeaderData(CommonItemBean data) {
        if(data != null) {
            mHeaderData = data;
            // Only row 0 is redrawn, so the video rows are not rebound.
            notifyItemChanged(0);
        }
    }

    public void setDataList(List<CommonItemBean> dataList) {
        // A null list is ignored and the old rows remain.
        if(dataList != null){
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }
    public void append(List<CommonItemBean> itemsToAppend) {
        if(itemsToAppend!=null && !itemsToAppend.isEmpty()){
            // Adds to the held list in place. Because setDataList keeps the caller's list, it is
            // that list which grows.
            mDataList.addAll(itemsToAppend);
            // Every row is redrawn, even though new rows were only added at the end.
            notifyDataSetChanged();
        }
    }

    public static abstract class SerialsViewHolder extends RecyclerView.ViewHolder{
        public SerialsViewHolder(View itemView) {
            super(itemView);
        }
        public abstract void bindData(CommonItemBean itemBean);
    }

    public static class HeaderViewHolder extends SerialsViewHolder {
        ImageView imageView;
        TextView title;
        TextView subTitle;
        TextView time;
        TextView purchase;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            title =itemView.findViewById(R.id.title);
            subTitle =itemView.findViewById(R.id.subTitle);
            time =itemView.findViewById(R.id.time);
            purchase = itemView.findViewById(R.id.purchase);
        }

        @Override
        public void bindData(CommonItemBean itemBean) {
            // Header fields that are null leave the view's earlier content in place.
            if (itemBean.getBanner() != null) {
                ImageUtils.INSTANCE.showImage(imageView, itemBean.getBanner());
            }

            if (itemBean.getName() != null) {
                title.setText(itemBean.getName());
            }

            if (itemBean.getDesc() != null) {
                subTitle.setText(itemBean.getDesc());
            }

            // The update time goes through TimeUtils.getTimeRange before display.
            time.setText(TimeUtils.getTimeRange(itemBean.getUpdatedAt()));

            // The subscriber count shows only when stats exist. INVISIBLE rather than GONE keeps
            // the space the view takes in the layout either way.
            if (itemBean.getStat() != null) {
                purchase.setVisibility(View.VISIBLE);
                purchase.setText(itemBean.getStat().getSubscribe()+ "人已订阅");
            }else{
                purchase.setVisibility(View.INVISIBLE);
            }

        }
    }

    public static class ItemViewHolder extends SerialsViewHolder{
        private ImageView iv_cover;
        private TextView tv_title;
        private TextView tv_status_up;
        private TextView tv_status_left;
        private TextView tv_price_free;
        private TextView tv_price;
        private TextView tv_price_unit;
        /**
         * id and type are copied from the bound item so that the click listener set in the
         * constructor knows what to play.
         */
        private int id;
        private String type;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.cover);
            tv_title = itemView.findViewById(R.id.title);
            tv_status_up = itemView.findViewById(R.id.status_up);
            tv_status_left = itemView.findViewById(R.id.status_left);
            tv_price_free = itemView.findViewById(R.id.price_free);
            tv_price = itemView.findViewById(R.id.price);
            tv_price_unit = itemView.findViewById(R.id.price_unit);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An id of 0 means no valid id was ever bound, and then the click does
                    // nothing.
                    if(id > 0) {
                        JumpUtils.jumpToPlay(view.getContext(), id, type);
                    }
                }
            });
        }
        @Override
        public void bindData(CommonItemBean item) {
            if (item.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_cover, item.getCover(), true);
            }

            if(item.getTitle() != null){
                tv_title.setText(item.getTitle());
            }

            tv_status_up.setText(TimeUtils.getTimeRange(item.getUpdatedAt())+"");
            if(item.getStat() != null) {
                tv_status_left.setText(item.getStat().getPlay()+"人已播放");
            }else{
                tv_status_left.setText("0人已播放");
            }

            String price = PriceUtils.formatPrice(item.getPrice());
            // The formatted price is compared with the literal "免费". On a match only the free
            // label shows; otherwise the price and its unit show.
            if (price.equals("免费")){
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

            // id and type change only when the new values are valid. Otherwise the values from the
            // item this holder showed before stay in place for clicks.
            if(StringUtils.isValid(item.getId())){
                this.id = Integer.parseInt(item.getId());
            }
            if(StringUtils.isValid(item.getType())){
                this.type = item.getType();
            }
        }
    }

}
