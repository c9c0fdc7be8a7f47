/*
 * Shows content items in a RecyclerView, choosing a row layout from each item's show type and
 * opening the article detail page when a row is tapped. getItemViewType maps the show type to a
 * view type, and onCreateViewHolder inflates the matching layout, creates its holder and attaches
 * a click listener. onBindViewHolder picks the bindData to call by the holder's class. Each
 * bindData stores the item's article id as the row tag, and the click listener reads that tag
 * back, so a row must be bound before it can be tapped. setDataList replaces the whole list and
 * redraws every row, and getData returns that same list.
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

/**
 * SearchResultAdapter
 **/
public class SearchResultAdapter extends RecyclerView.Adapter {

    /**
     * Used to build the inflater and as the starting context for the article detail page.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty, so the list shows no rows until setDataList is called; setDataList may also
     * set it to null, which getItemCount treats as zero rows.
     */
    private List<ContentBean> mDataList = new ArrayList<>();
    /**
     * View-type ids; getItemViewType compares the first three directly with
     * ContentBean.getShowType().
     */
    public static final int TYPE_PULL_IMAGE = 1;
    public static final int TYPE_RIGHT_IMAGE = 2;
    public static final int TYPE_THREE_IMAGE = 3;
    public static final int TYPE_NO_IMAGE = 4;

    public SearchResultAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns the live list, not a copy, so edits made through it appear only after the adapter is
     * notified.
     */
    public List<ContentBean> getData() {
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so it is always one of the ids above.
        if(viewType == TYPE_PULL_IMAGE){
            // No parent is passed, so the layout root's layout_ attributes are not applied and
            // RecyclerView gives the row default layout params.
            View view = View.inflate(parent.getContext(), R.layout.item_center_pic_news,null);
            BigImageVideoHolder holder = new BigImageVideoHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer article id that bindData set on this row; it is
                    // unboxed here.
                    int id = (int) v.getTag();
                    JumpUtils.jumpToArticleDetailActivity(mContext,id,"");
                }
            });
            return holder;
        
        }else if(viewType == TYPE_RIGHT_IMAGE){
            // Show type 2: a row with a single image beside the text.
            View view = View.inflate(parent.getContext(), R.layout.item_pic_video_news,null);
            RightImageVideoHolder rightImageVideoHolder =  new RightImageVideoHolder(view);
            rightImageVideoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = (int) v.getTag();
                    JumpUtils.jumpToArticleDetailActivity(mContext,id,"");
                }
            });
            return rightImageVideoHolder;
            
        }else if(viewType == TYPE_THREE_IMAGE){
            // Show type 3: a row with three images.
            View view = View.inflate(parent.getContext(), R.layout.item_three_pics_news,null);
            ThreeImageVideoHolder threeImageVideoHolder = new ThreeImageVideoHolder(view);
            threeImageVideoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = (int) v.getTag();
                    JumpUtils.jumpToArticleDetailActivity(mContext,id,"");
                }
            });
            return threeImageVideoHolder;
        }else {
            // Any other view type gets the text-only layout.
            View view = View.inflate(parent.getContext(), R.layout.item_text_news,null);
            TextViewHolder textViewHolder = new TextViewHolder(view);
            textViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = (int) v.getTag();
                    JumpUtils.jumpToArticleDetailActivity(mContext,id,"");
                }
            });
            return new TextViewHolder(view);
        }
       
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the position's view type, so each holder
        // always gets the bindData written for its own views.
        if(holder instanceof BigImageVideoHolder){
            ((BigImageVideoHolder)holder).bindData(mDataList.get(position));
        }else if(holder instanceof RightImageVideoHolder){
            ((RightImageVideoHolder)holder).bindData(mDataList.get(position));
        }else if(holder instanceof ThreeImageVideoHolder){
            ((ThreeImageVideoHolder) holder).bindData(mDataList.get(position));
        }else {
            ((TextViewHolder)holder).bindData(mDataList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, show type 3 returns TYPE_THREE_IMAGE, while show type 4 or any other value
        // falls through to TYPE_PULL_IMAGE and uses the big-image layout.
        ContentBean contentBean = mDataList.get(position);
        if(contentBean.getShowType() == TYPE_PULL_IMAGE){
            return TYPE_PULL_IMAGE;
        }else if(contentBean.getShowType() == TYPE_RIGHT_IMAGE){
            return TYPE_RIGHT_IMAGE;
        }else if(contentBean.getShowType() == TYPE_THREE_IMAGE){
            return TYPE_THREE_IMAGE;
        }
        return TYPE_PULL_IMAGE;
    }

    @Override
    public int getItemCount() {
        // mDataList is null only after setDataList(null); the list then shows no rows.
        if(mDataList != null){
            return mDataList.size();
        }
        return 0;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, and a full dataset notify rebinds
     * every visible row.
     */
    public void setDataList(List<ContentBean> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Binds show-type-2 rows: the cover, title, pinned label and publish time.
     */
    private class RightImageVideoHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private TextView tvTop;
        private CheckBox chb_follow;
        private TextView tv_name, tvTime;
        private int id;
        
        public RightImageVideoHolder(@NotNull View view) {
            super(view);
            iv_photo = (ImageView) view.findViewById(R.id.iv_img);
            tv_name = (TextView) view.findViewById(R.id.tv_title);
            chb_follow = (CheckBox) view.findViewById(R.id.follow);
            tvTop = (TextView) view.findViewById(R.id.tv_tag);
            tvTime = (TextView) view.findViewById(R.id.tv_time);

        }
        public void bindData(ContentBean itemBean) {
            // When a cover array is present, only its first entry is shown; without one, the
            // default image is shown.
            if(itemBean.getCover() != null){
                ImageUtils.INSTANCE.showImage(iv_photo, itemBean.getCover()[0], true);
            }else {
                ImageUtils.INSTANCE.showImage(iv_photo, R.drawable.default_image, true);
            }
            // Missing fields are written as empty, so a recycled view keeps nothing of the
            // previous item.
            tv_name.setText(itemBean.getTitle());
            // An isTop value of 2 hides the pinned label; any other value shows it.
            if(itemBean.getIsTop() == 2){
                tvTop.setVisibility(View.GONE);
            }else {
                tvTop.setVisibility(View.VISIBLE);
            }
            
            // A null publish time hides the time view instead of leaving it blank.
            if(itemBean.getPublishTime() != null){
                tvTime.setText(itemBean.getPublishTime());
                tvTime.setVisibility(View.VISIBLE);
            }else {
                tvTime.setVisibility(View.GONE);
            }
            // The click listener added in onCreateViewHolder reads this id back.
            itemView.setTag(itemBean.getArticleId());
            
        }
    }
    /**
     *  1图片或视频
     */
     private class BigImageVideoHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private TextView tvTop;
        private TextView tvTitle,tvAuthor,tvTime,tvPraise,tvComment;
        
        public BigImageVideoHolder(@NotNull View view) {
            super(view);
            ivPhoto = (ImageView) view.findViewById(R.id.iv_img);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvAuthor = (TextView)view.findViewById(R.id.tv_author);
            tvTop = (TextView) view.findViewById(R.id.tv_tag);
            tvTime = (TextView)view.findViewById(R.id.tv_time);
            tvPraise = (TextView)view.findViewById(R.id.tv_praise);
            tvComment = (TextView)view.findViewById(R.id.tv_comment);
        }
        /**
         * Unlike the right-image holder, this one never hides the time, praise or comment views;
         * a missing value shows empty text.
         */
        public  void bindData(ContentBean itemBean){
            // Only the first cover entry is used; without a cover array, the default image is
            // shown.
            if(itemBean.getCover() != null){
                ImageUtils.INSTANCE.showImage(ivPhoto, itemBean.getCover()[0], true);
            }else {
                ImageUtils.INSTANCE.showImage(ivPhoto, R.drawable.default_image, true);
            }
            tvTitle.setText(itemBean.getTitle());
            tvAuthor.setText(itemBean.getAuthor());
            // Same rule as the right-image row: isTop 2 hides the label.
            if(itemBean.getIsTop() == 2){
                tvTop.setVisibility(View.GONE);
            }else {
                tvTop.setVisibility(View.VISIBLE);
            }
            tvTime.setText(itemBean.getPublishTime());
            // A praise count of 0 shows empty text rather than 0.
            tvPraise.setText(itemBean.getPraiseNum() != 0 ? String.valueOf(itemBean.getPraiseNum()) : "");
            // The comment count is null-checked rather than compared with 0, so a null count shows
            // empty text while a count of 0 shows "0".
            tvComment.setText(itemBean.getCommentNum() != null ? String.valueOf(itemBean.getCommentNum()) : "");
            itemView.setTag(itemBean.getArticleId());

        }
    }
    /**
     *  3图片
     */
    private class ThreeImageVideoHolder extends RecyclerView.ViewHolder {

        private ImageView iv_img1,iv_img2,iv_img3;
        private TextView tv_name,tv_subtitle;

        public ThreeImageVideoHolder(@NotNull View view) {
            super(view);
            iv_img1 = (ImageView) view.findViewById(R.id.iv_img1);
            iv_img2 = (ImageView) view.findViewById(R.id.iv_img2);
            iv_img3 = (ImageView) view.findViewById(R.id.iv_img3);
            tv_name = (TextView) view.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) view.findViewById(R.id.sub_title);
        }
        public void bindData(ContentBean itemBean){
            // With a cover array, entries 0, 1 and 2 fill the three images in order; without one,
            // all three show the default image.
            if(itemBean.getCover() != null){
                ImageUtils.INSTANCE.showImage(iv_img1, itemBean.getCover()[0], true);
                ImageUtils.INSTANCE.showImage(iv_img2, itemBean.getCover()[1], true);
                ImageUtils.INSTANCE.showImage(iv_img3, itemBean.getCover()[2], true);
           
            }else {
                ImageUtils.INSTANCE.showImage(iv_img1, R.drawable.default_image, true);
                ImageUtils.INSTANCE.showImage(iv_img2, R.drawable.default_image, true);
                ImageUtils.INSTANCE.showImage(iv_img3, R.drawable.default_image, true);
            }
            tv_name.setText(itemBean.getTitle());
            // The click listener reads this article id back when the row is tapped.
            itemView.setTag(itemBean.getArticleId());
      
        }
    }
    /**
     * 4 无图
     */
    private class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name,tv_subtitle;
        public TextViewHolder(@NotNull View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_title);
            tv_subtitle = (TextView)view.findViewById(R.id.sub_title);
            }
        public void bindData(ContentBean itemBean){
            // Only the title and the article-id tag are written for this row type.
            tv_name.setText(itemBean.getTitle());

            itemView.setTag(itemBean.getArticleId());
        }
    }
}
