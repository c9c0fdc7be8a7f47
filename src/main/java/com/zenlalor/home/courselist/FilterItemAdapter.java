/*
 * Shows 20 filter rows, each filled with the same fixed image, title and subtitle, and lets the
 * user toggle a row's selected state by tapping it. The click listener, set once per holder,
 * writes the new state into selectFlags under the position the holder last bound. Binding reads
 * that state back, so a selection survives view recycling.
 */
package com.zenlalor.home.courselist;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.util.ImageUtils;

public class FilterItemAdapter extends RecyclerView.Adapter<FilterItemAdapter.FilterItemViewHolder> {

    /**
     * Maps adapter position to selected state. Positions never tapped are absent and read as
     * false.
     */
    private SparseBooleanArray selectFlags = new SparseBooleanArray();

    @Override
    public FilterItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final FilterItemViewHolder holder = new FilterItemViewHolder(LayoutInflater
                .from(parent.getContext()).inflate(R.layout.courselist_filter_item, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                // Uses the position stored by the most recent bind, so the flag is saved for the
                // row the view currently shows, not the row the holder was first created for.
                selectFlags.put(holder.position, v.isSelected());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(FilterItemViewHolder holder, int position) {
        holder.bindData();
        // Restores this position's selection, because a recycled view may still carry the selected
        // state of a different row.
        holder.itemView.setSelected(selectFlags.get(position, false));
        holder.position = position;
    }

    @Override
    public int getItemCount() {
        return 20;
    }

    public static class FilterItemViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView title;
        TextView subTitle;
        int position;

        public FilterItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            subTitle = (TextView) itemView.findViewById(R.id.sub_title);
        }

        public void bindData() {
            ImageUtils.INSTANCE.showImage(imageView, "http://pic32.photophoto.cn/20140706/0013026472380593_b.jpg", true);
            title.setText("王小明");
            subTitle.setText("最近更新：18.04.27 19:00");
        }
    }
}
