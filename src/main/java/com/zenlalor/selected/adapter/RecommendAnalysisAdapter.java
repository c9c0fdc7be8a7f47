/*
 * Shows CommonItemBean items in one vertical layout with cover, lecturer, title, price and play
 * count. bindData parses the item's id and keeps it with the type on the holder. The click
 * listener set in onBindViewHolder uses those two values to open playback, and only when the id is
 * positive. setDataList replaces the list and append adds to it. Both ignore null or empty input
 * and then redraw all rows.
 */
package com.zenlalor.selected.adapter;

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

public class RecommendAnalysisAdapter extends RecyclerView.Adapter<RecommendAnalysisAdapter.AnalysisViewHolder>{
    /**
     * After setDataList this is the caller's own list, so append adds the new items into that same
     * list.
     */
    private List<CommonItemBean> mDataList = new ArrayList<>();

    @Override
    public AnalysisViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnalysisViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.widget_item_vert_style_b, parent, false));
    }

    @Override
    public void onBindViewHolder(final AnalysisViewHolder holder, int position) {
        // Binding runs before the listener is set, and the listener reads holder.id and
        // holder.type at click time. A tap therefore always uses the most recently bound item.
        holder.bindData(mDataList.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An id of 0 is what bindData stores for a missing id, so such rows do nothing
                // when tapped.
                if(holder.id > 0){
                    JumpUtils.jumpToPlay(view.getContext(), holder.id, holder.type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (null != mDataList) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    public void setDataList(List<CommonItemBean> dataList) {
        if (null != dataList && !dataList.isEmpty()) {
            this.mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    public void append(List<CommonItemBean> dataList) {
        // Example: 10 items shown plus 5 appended gives 15. notifyDataSetChanged then rebinds all
        // of them, not only the new ones.
        if (null != dataList && !dataList.isEmpty()) {
            this.mDataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Static, so the holder keeps no reference to the adapter. Its id and type fields carry the
     * click target from bindData to the listener.
     */
    public static class AnalysisViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_photo;     //封面
        private TextView tv_name; //讲师
        private TextView tv_subTitle;   //标题
        private TextView tv_status;//状态
        private TextView tv_price;//价格
        private TextView tv_price_unit;//价格单位
        private TextView tv_price_free;//免费

        private int id;
        private String type;

        public AnalysisViewHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.photo);
            tv_name = itemView.findViewById(R.id.name);
            tv_subTitle = itemView.findViewById(R.id.sub_title);
            tv_status = itemView.findViewById(R.id.status_left);
            tv_price = itemView.findViewById(R.id.price);
            tv_price_unit = itemView.findViewById(R.id.price_unit);
            tv_price_free = itemView.findViewById(R.id.price_free);
        }

        public void bindData(CommonItemBean item){
            // The cover, lecturer and title are each set only when non-null. Otherwise the view is
            // left as it was.
            if (item.getCover() != null){
                ImageUtils.INSTANCE.showImage(iv_photo, item.getCover(), true);
            }

            if(item.getLecturer() != null){
                tv_name.setText(item.getLecturer());
            }

            if(item.getTitle() != null){
                tv_subTitle.setText(item.getTitle());
            }

            // The formatted price is compared with a fixed free label. INVISIBLE rather than GONE
            // keeps each price view's space, so the row layout does not shift.
            String price = PriceUtils.formatPrice(item.getPrice());
            // The free label replaces both the price and its unit; the else branch shows them again.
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


            // A missing stat object shows a count of 0 with the same suffix that is used for a
            // real play count.
            if(item.getStat() != null){
                tv_status.setText(item.getStat().getPlay()+"人已播放");
            }else{
                tv_status.setText("0人已播放");
            }

            // A missing id or type is stored as 0 or null, so a recycled holder never opens the
            // previous item. parseInt throws for a valid string that is not numeric.
            if(StringUtils.isValid(item.getId())){
                id =  Integer.parseInt(item.getId());
            }else{
                id = 0;
            }

            if(StringUtils.isValid(item.getType())){
                type = item.getType();
            }else{
                type = null;
            }
        }
    }
}
