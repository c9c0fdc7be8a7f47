/*
 * Lists favorited short videos with cover, title, author, top tag, publish time, praise count and
 * comment count. The adapter holds the caller's list by reference through setDataList and getData.
 * Each tap on a row reads the position tag written in bindData and opens the short-video player
 * for that entry's article id.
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
import com.zenlalor.mine.MyFavoriteActivity;
import com.zenlalor.model.ContentBean;
import com.zenlalor.util.ImageUtils;
import com.zenlalor.util.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 我的收藏-我的收藏-短视频
 */
public class MyFavoriteShortVideoAdapter extends RecyclerView.Adapter<MyFavoriteShortVideoAdapter.LongVideoHolder> {

    private Context mContext;

    private List<ContentBean> mDataList = new ArrayList<>();

    private LayoutInflater mLayoutInflater;

    public MyFavoriteShortVideoAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public List<ContentBean> getData() {
        return mDataList;
    }

    @Override
    public LongVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_my_favorite_short_video_center_pic_news,
                parent, false);
        LongVideoHolder holder = new LongVideoHolder(view);
        // Set once per holder and reading the item tag at click time, so a recycled holder opens
        // the entry it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) holder.itemView.getTag();
                // The cast requires the adapter to have been built with a MyFavoriteActivity as
                // its context; any other context throws ClassCastException on the first tap. The
                // 10000 is passed through unchanged.
                JumpUtils.jumpToTikTokActivity((MyFavoriteActivity) mContext,
                        mDataList.get(position).getArticleId(), 10000);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(LongVideoHolder holder, int position) {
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

    public void setDataList(List<ContentBean> dataList) {
        // Ignores a null or empty list, so the current rows stay on screen.
        if (dataList != null && !dataList.isEmpty()) {
            this.mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    class LongVideoHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;

        private TextView tvTitle;

        private TextView tvAuthor;

        private TextView tvTop;

        private TextView tvTime;

        private TextView tvPraise;

        private TextView tvComment;

        public LongVideoHolder(@NotNull View view) {
            super(view);
            ivPhoto = view.findViewById(R.id.iv_img);
            tvTitle = view.findViewById(R.id.tv_title);
            tvAuthor = view.findViewById(R.id.tv_author);
            tvTop = view.findViewById(R.id.tv_tag);
            tvTime = view.findViewById(R.id.tv_time);
            tvPraise = view.findViewById(R.id.tv_praise);
            tvComment = view.findViewById(R.id.tv_comment);
        }

        /**
         * 视图绑定数据
         */
        public void bindData(ContentBean itemBean, int position) {
            // Only the first cover is used; a missing cover clears the recycled image.
            if (itemBean.getCover() != null && itemBean.getCover().length != 0) {
                ImageUtils.INSTANCE.showImage(ivPhoto, itemBean.getCover()[0], true);
            } else {
                ivPhoto.setImageDrawable(null);
            }
            // A null title hides the view and removes it from the layout until a later bind with a
            // title shows it again.
            if (itemBean.getTitle() != null) {
                tvTitle.setText(itemBean.getTitle());
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            // Unlike the long-video list, author and time are written even when null, so a
            // recycled row does not keep another entry's values.
            tvAuthor.setText(itemBean.getAuthor());
            // Only an isTop of 2 hides the top tag; for example, 0 or 1 shows it.
            if (itemBean.getIsTop() == 2) {
                tvTop.setVisibility(View.GONE);
            } else {
                tvTop.setVisibility(View.VISIBLE);
            }
            tvTime.setText(itemBean.getPublishTime());
            tvPraise.setText(String.valueOf(itemBean.getPraiseNum()));
            // The comment count is an object that can be null; null shows no count.
            tvComment.setText(itemBean.getCommentNum() == null ? "" : String.valueOf(itemBean.getCommentNum()));

            // The item tag is the only place the position is kept for the row's click listener.
            itemView.setTag(position);
        }

    }
}
