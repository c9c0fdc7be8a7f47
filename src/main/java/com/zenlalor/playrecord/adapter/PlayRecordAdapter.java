/*
 * Renders a flat list of mixed objects as grouped rows. getItemViewType classifies each entry,
 * onCreateViewHolder inflates a heading or row layout for that type, and onBindViewHolder fills in
 * headings only. Any String is a heading, and anything else, including null, is a record row. The
 * list is kept as the same object the caller passed in.
 */
package com.zenlalor.playrecord.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalor.R;

import java.util.List;

public class PlayRecordAdapter<T> extends RecyclerView.Adapter<PlayRecordAdapter.MyBaseViewHolder> {

    private static final int VIEW_TYPE_TITLE = 0;

    private static final int VIEW_TYPE_ITEM = 1;

    private List<Object> records;

    public PlayRecordAdapter(List<Object> records) {
        this.records = records;
    }

    public static class MyBaseViewHolder extends RecyclerView.ViewHolder {

        public MyBaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static  class ItemViewHolder extends MyBaseViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class TitleViewHolder extends MyBaseViewHolder {

        View dividerLine;

        TextView title;

        /**
         * Looks up the divider and title views once per holder, so binding does not search the
         * view tree again.
         */
        public TitleViewHolder(View itemView) {
            super(itemView);
            dividerLine = itemView.findViewById(R.id.dividerLine);
            title = itemView.findViewById(R.id.title);
        }
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {

            case VIEW_TYPE_TITLE : {
                MyBaseViewHolder viewHolder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.play_record_group_title, parent, false));
                return viewHolder;
            }
            case VIEW_TYPE_ITEM : {
                MyBaseViewHolder viewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.play_record_item, parent, false));
                return viewHolder;
            }
        }

        // Reached only for a viewType other than 0 or 1, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, int position) {

        if(holder instanceof TitleViewHolder){
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // The heading at position 0 hides its divider, so no line appears above the first
            // group. Later headings show the line to separate their group from the one before it.
            titleViewHolder.dividerLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            titleViewHolder.title.setText((String) records.get(position));
        }

    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A null entry fails instanceof, so null records count as items, not headings.
        if(records.get(position) instanceof String)
            return VIEW_TYPE_TITLE;

        return VIEW_TYPE_ITEM;
    }

}
