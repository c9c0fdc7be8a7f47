/*
 * Shows a list of video entries as cover thumbnails, one row per ContentBean, with each row's
 * image loaded from the first element of that bean's cover array. The list is given to the
 * constructor and can later be replaced through setDataList, which redraws every row. getData
 * returns the same list object the adapter reads from, so changes made through it reach the rows
 * on their next bind.
 */
package com.zenlalor.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlalor.R;
import com.zenlalor.model.ContentBean;
import com.zenlalor.util.ImageUtils;

import java.util.List;

public class TikTokAdapter extends RecyclerView.Adapter<TikTokAdapter.VideoHolder> {
    private Context context;
    private List<ContentBean> dataList;

    public TikTokAdapter(List<ContentBean> videos, Context context) {
        this.dataList = videos;
        this.context = context;
    }

    /**
     * Null or empty input is ignored, so this method never clears the rows; the previous list
     * stays in place.
     */
    public void setDataList(List<ContentBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<ContentBean> getData() {
        return dataList;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, parent, false);

        return new VideoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        ContentBean videoBean = dataList.get(position);
        // A bean with no cover entries skips the image call, so the ImageView keeps whatever it
        // showed when last bound.
        if (videoBean.getCover() == null || videoBean.getCover().length == 0) {
                return;
            }
            ImageUtils.INSTANCE.showImage(holder.thumb, videoBean.getCover()[0], true);
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows; the size check only repeats what size() already
        // returns.
        if (dataList != null && dataList.size() != 0) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;

        VideoHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
        }
    }
}
