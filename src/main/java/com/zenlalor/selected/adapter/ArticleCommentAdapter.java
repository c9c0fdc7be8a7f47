/*
 * Binds comments to rows in list order, one row per item. Each row is inflated from a single
 * layout and filled in onBindViewHolder.
 */
package com.zenlalor.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.model.CommentBean;
import com.zenlalor.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment rows of an article or video: the writer's portrait and nickname, the text and the time.
 * getData returns the live list, which callers extend or clear and then hand back to setDataList.
 */
public class ArticleCommentAdapter extends RecyclerView.Adapter<ArticleCommentAdapter.CommentHolder> {

    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty, so getItemCount is 0 before any data arrives. setDataList must not be given
     * null, since getItemCount would then throw.
     */
    private List<CommentBean> mDataList = new ArrayList<>();

    public ArticleCommentAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Changes made through this list do not appear on screen until setDataList or a notify call
     * runs.
     */
    public List<CommentBean> getData() {
        return mDataList;
    }

    /**
     * Keeps the given list itself rather than a copy and redraws every row, so later edits to the
     * caller's list change this adapter's data too.
     */
    public void setDataList(List<CommentBean> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(mLayoutInflater.inflate(R.layout.item_article_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        CommentBean bean = mDataList.get(position);
        // The else is needed because holders are reused. Without it, a comment with no portrait
        // would keep the image of the comment the row showed before.
        if (bean.getPortrait() != null) {
            ImageUtils.INSTANCE.showCircleImage(holder.ivPortrait, bean.getPortrait());
        } else {
            holder.ivPortrait.setImageResource(R.drawable.default_image);
        }
        holder.tvNickname.setText(bean.getNickname());
        holder.tvContent.setText(bean.getContent());
        holder.tvTime.setText(bean.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        private ImageView ivPortrait;
        private TextView tvNickname;
        private TextView tvContent;
        private TextView tvTime;

        CommentHolder(View view) {
            super(view);
            ivPortrait = view.findViewById(R.id.iv_portrait);
            tvNickname = view.findViewById(R.id.tv_nickname);
            tvContent = view.findViewById(R.id.tv_content);
            tvTime = view.findViewById(R.id.tv_time);
        }
    }
}
