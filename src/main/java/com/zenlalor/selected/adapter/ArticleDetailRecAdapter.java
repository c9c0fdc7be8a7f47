/*
 * Lists related articles with a cover image, title, pinned tag and publish time, and opens the
 * tapped article's detail screen. Every row uses one layout and one holder type. bindData fills
 * the views and stores the article id in the row tag, which the click listener attached in
 * onCreateViewHolder reads on tap.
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

public class ArticleDetailRecAdapter extends RecyclerView.Adapter {
    /**
     * This is the only view type the adapter reports; getItemViewType returns it for every
     * position, so one holder class serves all rows.
     */
    public final static int TYPE_RIGHT_IMAGE = 2;
    private LayoutInflater mLayoutInflater;
    private List<ContentBean> mDataList = new ArrayList<>();
    private Context mContext;

    public ArticleDetailRecAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public List<ContentBean> getData(){
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_article_detail_pic_video_news, null);
        RightImageVideoHolder holder = new RightImageVideoHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the id that bindData stored for the item currently bound to this row.
                int id = (int)v.getTag();
                JumpUtils.jumpToArticleDetailActivity(mContext,id,"");
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RightImageVideoHolder) holder).bindData(mDataList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_RIGHT_IMAGE;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to setDataList, which would otherwise make size()
        // throw.
        if(mDataList != null)
            return mDataList.size();
        return 0;
    }

    public void setDataList(List<ContentBean> dataList){
        mDataList = dataList;
        notifyDataSetChanged();
    }

    private class RightImageVideoHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private TextView tv_name;
        private TextView tvTop;
        private TextView tvTime;

        public RightImageVideoHolder(@NotNull View view) {
            super(view);
            iv_photo = (ImageView) view.findViewById(R.id.iv_img);
            tv_name = (TextView) view.findViewById(R.id.tv_title);
            tvTop = (TextView) view.findViewById(R.id.tv_tag);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }

        public void bindData(ContentBean itemBean) {
            // Only the first cover is used, so a non-null cover array must hold at least one
            // entry.
            if (itemBean.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_photo, itemBean.getCover()[0],true);
            } else {
                ImageUtils.INSTANCE.showImage(iv_photo, R.drawable.default_image, true);
            }
            tv_name.setText(itemBean.getTitle());
            // An isTop value of 2 hides the pinned tag; any other value, including 0, shows it.
            if ( itemBean.getIsTop() == 2 ) {
                tvTop.setVisibility(View.GONE);
            }else {
                tvTop.setVisibility(View.VISIBLE);
            }
            // Visibility is set in both branches because holders are recycled, and a row without a
            // time must not keep a previous row's visible time.
            if (itemBean.getPublishTime() != null){
                tvTime.setText(itemBean.getPublishTime());
                tvTime.setVisibility(View.VISIBLE);
            }else{
                tvTime.setVisibility(View.GONE);
            }
            itemView.setTag(itemBean.getArticleId());
        }
    }
}
