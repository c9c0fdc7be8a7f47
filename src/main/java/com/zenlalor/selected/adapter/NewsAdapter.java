/*
 * Shows a list of ContentBean items in four row layouts, chosen by each item's show type.
 * getItemViewType turns the show type into a view type, and onCreateViewHolder inflates the
 * matching layout and adds a click listener. Each holder's bindData fills its views and stores the
 * item's article id as the row's tag. The click listener reads that tag back to open the article
 * detail screen, so a row must be bound before it can be clicked. setDataList swaps in a new list
 * and redraws every row.
 */
package com.zenlalor.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.model.ContentBean;
import com.zenlalor.util.ImageUtils;
import com.zenlalor.util.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NewsAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 until setDataList is called. setDataList stores the
     * caller's list reference, so this adapter and the caller then share one list.
     */
    private List<ContentBean> mDataList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public NewsAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * These equal the show types they are chosen for (1, 2, 3). Any other show type, 4 or not,
     * maps to TYPE_NO_IMAGE.
     */
    public final static int TYPE_PULL_IMAGE = 1;  //大图
    public final static int TYPE_RIGHT_IMAGE = 2;   //视频小图
    public final static int TYPE_THREE_IMAGE = 3;   //三图
    public final static int TYPE_NO_IMAGE = 4;  //纯新闻

    /**
     * Returns the live list the adapter reads from. Edits made through it appear on screen only
     * after a notify call on this adapter.
     */
    public List<ContentBean> getData(){
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1, 2 or 3 gets the text-only layout. getItemViewType never
        // returns anything outside 1 to 4.
        if (viewType == TYPE_PULL_IMAGE) {
            View view = View.inflate(parent.getContext(), R.layout.item_center_pic_news, null);
            BigImageVideoHolder holder=new BigImageVideoHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unboxes the tag that bindData set from getArticleId(). A row that was
                    // clicked before any bind has no such tag.
                    int id=(int)v.getTag();
                    JumpUtils.jumpToArticleDetailActivity(mContext,id,"");
                }
            });
            return holder;
        } else if (viewType == TYPE_RIGHT_IMAGE) {
            View view = View.inflate(parent.getContext(), R.layout.item_pic_video_news, null);
            RightImageVideoHolder rightImageVideoHolder = new RightImageVideoHolder(view);
            rightImageVideoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id=(int)v.getTag();
                    JumpUtils.jumpToArticleDetailActivity(mContext,id,"");
                }
            });
            return rightImageVideoHolder;
        } else if (viewType == TYPE_THREE_IMAGE) {
            View view = View.inflate(parent.getContext(), R.layout.item_three_pics_news, null);
            ThreeImageVideoHolder threeImageVideoHolder = new ThreeImageVideoHolder(view);
            threeImageVideoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id=(int)v.getTag();
                    JumpUtils.jumpToArticleDetailActivity(mContext,id,"");
                }
            });
            return threeImageVideoHolder;
        } else {
            View view = View.inflate(parent.getContext(), R.layout.item_text_news, null);
            TextViewHolder textViewHolder=new TextViewHolder(view);
            textViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id=(int)v.getTag();
                    JumpUtils.jumpToArticleDetailActivity(mContext,id,"");
                }
            });
            return textViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder class rather than the view type. Each class is created for
        // exactly one view type in onCreateViewHolder, so the two always agree.
        if (holder instanceof BigImageVideoHolder) {
            ((BigImageVideoHolder) holder).bindData(mDataList.get(position));
        } else if (holder instanceof RightImageVideoHolder) {
            ((RightImageVideoHolder) holder).bindData(mDataList.get(position));
        } else if (holder instanceof ThreeImageVideoHolder) {
            ((ThreeImageVideoHolder) holder).bindData(mDataList.get(position));
        } else {
            ((TextViewHolder) holder).bindData(mDataList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Example: show type 3 gives TYPE_THREE_IMAGE and the three-picture layout. A show type of
        // 0 or 7 falls through to TYPE_NO_IMAGE and the text-only layout.
        ContentBean itemBean = mDataList.get(position);
        if(itemBean.getShowType() == 1)
            return TYPE_PULL_IMAGE;
        else if(itemBean.getShowType() == 2)
            return TYPE_RIGHT_IMAGE ;
        else if(itemBean.getShowType() == 3)
            return TYPE_THREE_IMAGE ;
        else
            return TYPE_NO_IMAGE ;
    }

    @Override
    public int getItemCount() {
        // Covers a null list passed to setDataList. The row count is then 0, so no position is
        // ever looked up.
        if (null != mDataList) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    /**
     * Large-image row. It shows the cover, title, author, top tag, time, praise count and comment
     * count.
     */
    private class BigImageVideoHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private TextView tvTitle;

        private TextView tvAuthor;
        private TextView tvTop;
        private TextView tvTime;

        private TextView tvPraise;
        private TextView tvComment;

        public BigImageVideoHolder(@NotNull View view) {
            super(view);

            ivPhoto = view.findViewById(R.id.iv_img);
            tvTitle = view.findViewById(R.id.tv_title);
            tvAuthor = view.findViewById(R.id.tv_author);
            tvTop = view.findViewById(R.id.tv_tag);
            tvTime = view.findViewById(R.id.tv_time);
            tvPraise = view.findViewById(R.id.tv_praise);
            tvComment = view.findViewById(R.id.tv_comment);

        }

        public void bindData(ContentBean itemBean) {
            // Uses only the first cover entry. A null cover array shows the default drawable, so a
            // recycled row never keeps the previous item's picture.
            if(itemBean.getCover() != null){
                ImageUtils.INSTANCE.showImage(ivPhoto,itemBean.getCover()[0], true);
            }else{
                ImageUtils.INSTANCE.showImage(ivPhoto, R.drawable.default_image, true);
            }

            tvTitle.setText(itemBean.getTitle());

            tvAuthor.setText(itemBean.getAuthor());

            // An isTop of 2 hides the tag, and any other value shows it. Both branches set the
            // visibility so a reused row is always reset.
            if(itemBean.getIsTop() == 2){
                tvTop.setVisibility(View.GONE);
            }else{
                tvTop.setVisibility(View.VISIBLE);
            }

            tvTime.setText(itemBean.getPublishTime());

            // A count of 0 and each missing field above and below are written as empty text, so a
            // recycled row keeps nothing of the previous item.
            tvPraise.setText(itemBean.getPraiseNum() != 0 ? String.valueOf(itemBean.getPraiseNum()) : "");

            tvComment.setText(itemBean.getCommentNum() != null ? String.valueOf(itemBean.getCommentNum()) : "");

            // The click listener from onCreateViewHolder reads this tag when the row is tapped.
            itemView.setTag(itemBean.getArticleId());
        }
    }

    private class RightImageVideoHolder extends RecyclerView.ViewHolder {

        private ImageView iv_photo;
        private TextView tv_name; //标题
        private CheckBox chb_follow;    //关注
        private TextView tvTop;
        private TextView tvTime;

        private int id;

        public RightImageVideoHolder(@NotNull View view) {
            super(view);
            iv_photo = view.findViewById(R.id.iv_img);
            tv_name = view.findViewById(R.id.tv_title);
            chb_follow = view.findViewById(R.id.follow);
            tvTop = view.findViewById(R.id.tv_tag);
            tvTime = view.findViewById(R.id.tv_time);
        }

        /**
         * Binds cover, title, top tag and time. The rules for the cover and isTop values match the
         * large-image row.
         */
        public void bindData(ContentBean itemBean) {
            if(itemBean.getCover()!= null){
                ImageUtils.INSTANCE.showImage(iv_photo,itemBean.getCover()[0], true);
            }else{
                ImageUtils.INSTANCE.showImage(iv_photo, R.drawable.default_image, true);
            }

            tv_name.setText(itemBean.getTitle());

            if(itemBean.getIsTop() == 2){
                tvTop.setVisibility(View.GONE);
            }else{
                tvTop.setVisibility(View.VISIBLE);
            }

            // A missing time is hidden here, while the big image row shows it empty.
            if(itemBean.getPublishTime() != null){
                tvTime.setText(itemBean.getPublishTime());
                tvTime.setVisibility(View.VISIBLE);
            }else{
                tvTime.setVisibility(View.GONE);
            }

            itemView.setTag(itemBean.getArticleId());
        }
    }

    private class ThreeImageVideoHolder extends RecyclerView.ViewHolder {

        private ImageView iv_img1;
        private ImageView iv_img2;
        private ImageView iv_img3;
        private TextView tv_name; //标题
        private TextView tvTop;
        private TextView tvTime;
        private TextView tv_subtitle;   //内容

        public ThreeImageVideoHolder(@NotNull View view) {
            super(view);
            iv_img1 = view.findViewById(R.id.iv_img1);
            iv_img2 = view.findViewById(R.id.iv_img2);
            iv_img3 = view.findViewById(R.id.iv_img3);
            tv_name = view.findViewById(R.id.tv_title);
            tvTop = view.findViewById(R.id.tv_tag);
            tvTime = view.findViewById(R.id.tv_time);
            tv_subtitle = view.findViewById(R.id.sub_title);
        }

        public void bindData(ContentBean itemBean) {
            // Reads cover entries 0, 1 and 2 into the three image views. A non-null cover array is
            // therefore expected to hold at least three entries.
            if(itemBean.getCover() != null){
                ImageUtils.INSTANCE.showImage(iv_img1, itemBean.getCover()[0], true);
                ImageUtils.INSTANCE.showImage(iv_img2, itemBean.getCover()[1], true);
                ImageUtils.INSTANCE.showImage(iv_img3, itemBean.getCover()[2], true);
            }else{
                ImageUtils.INSTANCE.showImage(iv_img1, R.drawable.default_image, true);
                ImageUtils.INSTANCE.showImage(iv_img2, R.drawable.default_image, true);
                ImageUtils.INSTANCE.showImage(iv_img3, R.drawable.default_image, true);
            }

            if(itemBean.getIsTop() == 2){
                tvTop.setVisibility(View.GONE);
            }else{
                tvTop.setVisibility(View.VISIBLE);
            }

            // Same rule as the right-image row: a null time hides the view instead of showing it
            // empty.
            if(itemBean.getPublishTime() != null){
                tvTime.setText(itemBean.getPublishTime());
                tvTime.setVisibility(View.VISIBLE);
            }else{
                tvTime.setVisibility(View.GONE);
            }


            tv_name.setText(itemBean.getTitle());

            // Sets the same article-id tag as the other rows, so all four layouts open the detail
            // screen the same way.
            itemView.setTag(itemBean.getArticleId());
        }
    }

    private class TextViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name; //标题
        private TextView tv_subtitle;   //内容

        public TextViewHolder(@NotNull View view) {
            super(view);

            tv_name = view.findViewById(R.id.tv_title);
            tv_subtitle = view.findViewById(R.id.sub_title);

        }

        /**
         * Text rows bind only the title and the click tag.
         */
        public void bindData(ContentBean itemBean) {

            tv_name.setText(itemBean.getTitle());

            itemView.setTag(itemBean.getArticleId());
        }
    }

    /**
     * Replaces the list reference and redraws every row. Null is accepted, and getItemCount then
     * reports 0.
     */
    public void setDataList(List<ContentBean> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }
}
