/*
 * Shows live items in a RecyclerView, one live_analysing_item row per CommonItemBean. setDataList
 * swaps in a whole new list and redraws every row. onBindViewHolder passes each position's bean to
 * the holder, which copies the cover, lecturer, title, viewer count and update time into the row's
 * views.
 */
package com.zenlalor.home.liveanalysing;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveAnalysingAdapter extends RecyclerView.Adapter<LiveAnalysingAdapter.LiveAnalysingViewHolder> {
    /**
     * Starts empty rather than null, so getItemCount returns 0 before any data arrives.
     * setDataList keeps the caller's list by reference.
     */
    private List<CommonItemBean> mDataList = new ArrayList<>();

    @Override
    public LiveAnalysingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LiveAnalysingViewHolder viewHolder =  new LiveAnalysingAdapter.LiveAnalysingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_analysing_item, parent, false));
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LiveAnalysingViewHolder holder, int position) {
        // The position is a direct index into mDataList, because this adapter has no header row.
        holder.bindData(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    public void setDataList(List<CommonItemBean> dataList) {
        // A null or empty list is ignored and the previous rows stay on screen, so this method
        // cannot clear the list.
        if (dataList != null && !dataList.isEmpty()) {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    public static class LiveAnalysingViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title;
        TextView subTitle;
        TextView time;
        TextView count;
        TextView button;

        public LiveAnalysingViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.sub_title);
            time = itemView.findViewById(R.id.time);
            count = itemView.findViewById(R.id.count);
            button = itemView.findViewById(R.id.button);
        }

        /**
         * A null field leaves its view untouched, so a recycled holder can keep the text or image
         * of the row it showed before.
         */
        public void bindData(CommonItemBean itemBean) {
            if (itemBean.getCover() != null) {
                ImageUtils.INSTANCE.showImage(imageView, itemBean.getCover(), true);
            }

            if (itemBean.getLecturer() != null) {
                title.setText(itemBean.getLecturer());
            }

            if (itemBean.getTitle() != null) {
                subTitle.setText(itemBean.getTitle());
            }

            if (itemBean.getStat() != null) {
                count.setText(itemBean.getStat().getPlaying() + "人正在观看");
            }

            // The raw update value is shown by joining it to an empty string, with no time
            // formatting.
            time.setText("" + itemBean.getUpdatedAt());

            // The item id is stored as the row's tag, so code that has the row view can tell which
            // item it shows.
            itemView.setTag(itemBean.getId());
            button.setText("立即观看");
        }
    }
}
