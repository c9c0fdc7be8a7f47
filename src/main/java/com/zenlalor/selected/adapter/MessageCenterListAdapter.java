/*
 * Shows message-center entries in a RecyclerView. The owner passes a list of MessageCenterBean
 * through setDataList, and the adapter inflates one item_message_center row per entry. Each holder
 * writes the entry's title, content and creation time into its text views. Rows are recycled, so
 * onBindViewHolder rewrites the text and the item tag for whichever position a holder now shows.
 */
package com.zenlalor.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.model.MessageCenterBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 我的消息-消息中心-列表
 */
public class MessageCenterListAdapter extends RecyclerView.Adapter<MessageCenterListAdapter.MyFavoriteArticleHolder> {

    private Context mContext;

    /**
     * Starts empty so getItemCount returns 0 before any data arrives; setDataList later replaces
     * this reference with the caller's own list instead of copying it.
     */
    private List<MessageCenterBean> mDataList = new ArrayList<>();

    private LayoutInflater mLayoutInflater;

    public MessageCenterListAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyFavoriteArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row its layout params
        // from the RecyclerView while leaving the attaching to the RecyclerView itself.
        View view = mLayoutInflater.inflate(R.layout.item_message_center, parent, false);
        MyFavoriteArticleHolder holder = new MyFavoriteArticleHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyFavoriteArticleHolder holder, int position) {
        holder.setPosition(position);
        holder.bindData(mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    public void setDataList(List<MessageCenterBean> dataList) {
        // A null or empty list is ignored, so the rows already shown stay; only a non-empty list
        // replaces the data and triggers a full refresh.
        if (dataList != null && !dataList.isEmpty()) {
            this.mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    class MyFavoriteArticleHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;

        private TextView tvSubtitle;

        private TextView tvTime;

        private TextView tvDelete;

        private int position;

        public MyFavoriteArticleHolder(@NotNull View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvSubtitle = view.findViewById(R.id.tv_subtitle);
            tvTime = view.findViewById(R.id.tv_time);
            tvDelete = view.findViewById(R.id.tv_delete);
        }

        /**
         * 视图绑定数据
         */
        public void bindData(MessageCenterBean itemBean, int position) {
            // Each value is shown with a single leading space; with a null bean the text views
            // keep whatever the recycled row last showed.
            if (itemBean != null) {
                tvTitle.setText(" " + itemBean.getTitle());
                tvSubtitle.setText(" " + itemBean.getContent());
                tvTime.setText(" " + itemBean.getCreateTime());
            }
            // The position is stored as the row's tag even when the bean is null.
            itemView.setTag(position);
        }

        /**
         * 存储位置
         *
         * @param position 位置
         */
        public void setPosition(int position) {
            this.position = position;
        }
    }

}
