/*
 * Shows content items as rows with a cover, title, author, top tag, publish time, and praise and
 * comment counts. bindData stores each row's adapter position as the item view's tag. The click
 * listener set in onCreateViewHolder reads that tag to pick the ContentBean and open its detail
 * screen. setDataList replaces the list and refreshes, ignoring null or empty input, and getData
 * returns the live list object.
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
import com.zenlalor.model.ContentBean;
import com.zenlalor.util.ImageUtils;
import com.zenlalor.util.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LongVideoAdapter extends RecyclerView.Adapter<LongVideoAdapter.LongVideoHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ContentBean> mDataList = new ArrayList<>();

    public LongVideoAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns the adapter's own list, so changes made through it show after the next refresh.
     */
    public List<ContentBean> getData(){
        return mDataList;
    }

    @Override
    public LongVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_center_pic_news, parent, false);
        final LongVideoHolder holder = new LongVideoHolder(view);
        // Set once per holder. The position comes from the tag, so a recycled holder opens the
        // item it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the position stored at the end of bindData; for example, a tag of 2
                // opens mDataList.get(2) with its article id.
                int position=(int)holder.itemView.getTag();
                JumpUtils.jumpToVideoDetailActivity(mContext, mDataList.get(position).getArticleId(),
                        "", mDataList.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(LongVideoHolder holder, int position) {
        holder.bindData(mDataList.get(position),position);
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
        // Null or empty input is ignored, so the earlier list stays shown.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        mDataList = dataList;
        notifyDataSetChanged();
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

        public void bindData(ContentBean itemBean,int position) {
            // Only the first cover is shown. A missing or empty cover array shows the default
            // image.
            if (itemBean.getCover() != null && itemBean.getCover().length != 0)
                ImageUtils.INSTANCE.showImage(ivPhoto, itemBean.getCover()[0], true);
            else
                ImageUtils.INSTANCE.showImage(ivPhoto, R.drawable.default_image, true);

            if (itemBean.getTitle() != null){
                tvTitle.setText(itemBean.getTitle());
                tvTitle.setVisibility(View.VISIBLE);
            } else{
               // A missing title collapses the title view with GONE, so it takes no space in the
               // row.
               tvTitle.setVisibility(View.GONE);
            }

            tvAuthor.setText(itemBean.getAuthor());

            // An isTop value of 2 hides the top tag; any other value shows it.
            if (itemBean.getIsTop() == 2) {
                tvTop.setVisibility(View.GONE);
            } else {
                tvTop.setVisibility(View.VISIBLE);
            }

            tvTime.setText(itemBean.getPublishTime());

            // A count of 0 and each missing field are written as empty text, so a recycled row
            // keeps nothing of the previous item.
            tvPraise.setText(itemBean.getPraiseNum() != 0 ? String.valueOf(itemBean.getPraiseNum()) : "");

            tvComment.setText(itemBean.getCommentNum() != null ? String.valueOf(itemBean.getCommentNum()) : "");

            // Stored last, so the click listener sees the position of the item just bound.
            itemView.setTag(position);
        }
    }
}
