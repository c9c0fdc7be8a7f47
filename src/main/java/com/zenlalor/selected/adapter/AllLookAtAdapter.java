/*
 * Renders a numbered list of article titles and opens the article detail screen when a row is
 * tapped. setDataList swaps in a new list and redraws every row. Each bind stores the article id
 * in the row's tag, and the click listener, created once per holder, reads that tag back.
 */
package com.zenlalor.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.model.AllLookAtBean;
import com.zenlalor.util.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AllLookAtAdapter extends RecyclerView.Adapter {

    private LayoutInflater mLayoutInflater;
    private List<AllLookAtBean> mDataList = new ArrayList<>();
    private Context mContext;

    public AllLookAtAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public List<AllLookAtBean> getData(){
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_all_look_at, null);

        VideoHolder holder = new VideoHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bindData sets the tag, so a click uses the id of whichever item is currently
                // bound to this recycled row.
                int articleId = (int) view.getTag();
                JumpUtils.jumpToArticleDetailActivity(mContext, articleId, "");
            }
        });
        return holder;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VideoHolder) holder).bindData(mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // setDataList takes the reference as given, so a null list shows zero rows instead of
        // failing here.
        if(mDataList != null)
            return mDataList.size();
        return 0;
    }

    public void setDataList(List<AllLookAtBean> dataList){
        // Keeps the caller's own list object, so later changes the caller makes to it show up
        // after the next notify.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    private class VideoHolder extends RecyclerView.ViewHolder {
        private TextView tvPosition;
        private TextView tvDesc;

        public VideoHolder(@NotNull View view) {
            super(view);
            tvPosition = (TextView) view.findViewById(R.id.tv_position);
            tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        }

        public void bindData(AllLookAtBean itemBean, int position) {
            // Numbering starts at 1: position 0 shows "1." and position 9 shows "10.".
            tvPosition.setText(String.valueOf(position+1)+".");
            tvDesc.setText(itemBean.getTitle());
            itemView.setTag(itemBean.getArticleId());
        }
    }
}
