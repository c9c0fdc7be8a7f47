/*
 * Shows the scenery and composite article feed as cards with a large cover, title, author, pinned
 * tag, time, praise count and comment count, and opens the article detail screen on tap.
 * getItemViewType maps each item's showType to one of four type constants. onCreateViewHolder does
 * not branch on the type and always builds a BigImageVideoHolder from one layout, so
 * onBindViewHolder can cast every holder to that class. Each bind stores the article id in the row
 * tag, and the click listener reads it back.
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

//精品美景/复合文章板块
public class BeautifulSceneryAdapter extends RecyclerView.Adapter {
    /**
     * The first three constants match showType values 1 to 3 one to one; 4 is the fallback for any
     * other showType.
     */
    public final static int TYPE_PULL_IMAGE = 1;
    public final static int TYPE_RIGHT_IMAGE = 2;
    public final static int TYPE_THREE_IMAGE = 3;
    public final static int TYPE_NO_IMAGE = 4;
    private LayoutInflater mLayoutInflater;
    private List<ContentBean> mDataList = new ArrayList<>();
    private Context mContext;

    public BeautifulSceneryAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public List<ContentBean> getData(){
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_beautiful_scenery_news, null);
        BigImageVideoHolder holder = new BigImageVideoHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the article id that bindData wrote for the item now bound to this
                // row.
                int id = (int)v.getTag();
                JumpUtils.jumpToArticleDetailActivity(mContext,id,"");
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BigImageVideoHolder) holder).bindData(mDataList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Example: showType 3 gives TYPE_THREE_IMAGE, while showType 0 or 7 falls through to
        // TYPE_NO_IMAGE.
        ContentBean contentBean = mDataList.get(position);

        if (contentBean.getShowType() == 1) {
            return TYPE_PULL_IMAGE;
        } else if (contentBean.getShowType() == 2) {
            return TYPE_RIGHT_IMAGE;
        } else if (contentBean.getShowType() == 3) {
            return TYPE_THREE_IMAGE;
        } else {
            return TYPE_NO_IMAGE;
        }
    }

    @Override
    public int getItemCount() {
        // A null list from setDataList yields no rows instead of an exception.
        if(mDataList != null)
            return mDataList.size();
        return 0;
    }

    public void setDataList(List<ContentBean> dataList){
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Row holder that shows only the title. It stores the article id and looks up the sub_title
     * view but leaves it as inflated.
     */
    private class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_subtitle;

        public TextViewHolder(@NotNull View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) view.findViewById(R.id.sub_title);
        }

        public void bindData(ContentBean itemBean) {
            if (itemBean.getTitle() != null) {
                tv_name.setText(itemBean.getTitle());
            }
            itemView.setTag(itemBean.getArticleId());
        }
    }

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
            ivPhoto = (ImageView) view.findViewById(R.id.iv_img);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvAuthor = (TextView) view.findViewById(R.id.tv_author);
            tvTop = (TextView) view.findViewById(R.id.tv_tag);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvPraise = (TextView) view.findViewById(R.id.tv_praise);
            tvComment = (TextView) view.findViewById(R.id.tv_comment);
        }

        public void bindData(ContentBean itemBean) {
            // Only index 0 is read, so a non-null cover array must contain at least one entry.
            if (itemBean.getCover() != null) {
                ImageUtils.INSTANCE.showImage(ivPhoto,itemBean.getCover()[0],true);
            } else {
                ImageUtils.INSTANCE.showImage(ivPhoto, R.drawable.default_image, true);
            }
            tvTitle.setText(itemBean.getTitle());

            tvAuthor.setText(itemBean.getAuthor());
            // An isTop value of 2 hides the pinned tag; every other value shows it.
            if ( itemBean.getIsTop() == 2 ) {
                tvTop.setVisibility(View.GONE);
            }else {
                tvTop.setVisibility(View.VISIBLE);
            }
            tvTime.setText(itemBean.getPublishTime());
            // A praise count of 0 shows empty text instead of "0", so a recycled row keeps nothing
            // of the previous item.
            tvPraise.setText(itemBean.getPraiseNum() != 0 ? String.valueOf(itemBean.getPraiseNum()) : "");
            // The comment count is tested for null, while the praise count above is tested against
            // 0; String.valueOf turns it into its decimal text.
            tvComment.setText(itemBean.getCommentNum() != null ? String.valueOf(itemBean.getCommentNum()) : "");
            itemView.setTag(itemBean.getArticleId());
        }
    }

    /**
     * Row holder with three cover images side by side and a title.
     */
    private class ThreeImageVideoHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img1;
        private ImageView iv_img2;
        private ImageView iv_img3;
        private TextView tv_name;
        private TextView tv_subtitle;

        public ThreeImageVideoHolder(@NotNull View view) {
            super(view);
            iv_img1 = (ImageView) view.findViewById(R.id.iv_img1);
            iv_img2 = (ImageView) view.findViewById(R.id.iv_img2);
            iv_img3 = (ImageView) view.findViewById(R.id.iv_img3);
            tv_name = (TextView) view.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) view.findViewById(R.id.sub_title);
        }

        public void bindData(ContentBean itemBean) {
            // Reads covers 0, 1 and 2, so a non-null cover array must hold at least three entries.
            if (itemBean.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_img1, itemBean.getCover()[0],true);
                ImageUtils.INSTANCE.showImage(iv_img2, itemBean.getCover()[1],true);
                ImageUtils.INSTANCE.showImage(iv_img3, itemBean.getCover()[2],true);
            }
            if (itemBean.getTitle() != null) {
                tv_name.setText(itemBean.getTitle());
            }
            itemView.setTag(itemBean.getArticleId());
        }
    }

    /**
     * Row holder with a single cover, title, pinned tag and publish time.
     */
    private class RightImageVideoHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private TextView tv_name;
        private CheckBox chb_follow;
        private TextView tvTop;
        private TextView tvTime;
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
            if (itemBean.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_photo, itemBean.getCover()[0],true);
            }
            if (itemBean.getTitle() != null) {
                tv_name.setText(itemBean.getTitle());
            }

            if ( itemBean.getIsTop() == 2 ) {
                tvTop.setVisibility(View.GONE);
            }else {
                tvTop.setVisibility(View.VISIBLE);
            }
            // The time view's visibility is set on both branches, so a recycled row never keeps a
            // previous item's time.
            if (itemBean.getPublishTime() != null){
                tvTime.setText(itemBean.getPublishTime());
                tvTime.setVisibility(View.VISIBLE);
            }else {
                tvTime.setVisibility(View.GONE);
            }
            // Stores the id that a row click reads back to choose the article to open.
            itemView.setTag(itemBean.getArticleId());
        }
    }
}
