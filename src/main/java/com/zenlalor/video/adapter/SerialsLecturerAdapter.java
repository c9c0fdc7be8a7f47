/*
 * Lists lecturers from CommonItemBean items, each row showing a cover, a name and a follow button.
 * On bind, the follow state is read from the item's link and mirrored in a view tag stored under
 * R.id.tag_follow, and the label and icon are set to match. Tapping the button while the row is
 * not followed sets the link's follow value to 1, updates the tag and switches the look locally.
 * Tapping a row that is already followed does nothing. The rows are replaced only through
 * setDataList.
 */
package com.zenlalor.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenlalor.R;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SerialsLecturerAdapter extends RecyclerView.Adapter<SerialsLecturerAdapter.LecturerInfoHolder> {

    /**
     * This value and TAG_UNFOLLOW are the two tag values stored under R.id.tag_follow.
     */
    private static String TAG_FOLLOW = "TAG_FOLLOW";
    private static String TAG_UNFOLLOW = "TAG_UNFOLLOW";
    private static final int ITEM_DATA = 0;
    private static final int ITEM_MORE_BTN = 1;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<CommonItemBean> mDataList = new ArrayList<>();

    public SerialsLecturerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public LecturerInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever the view type.
        View view = mLayoutInflater.inflate(R.layout.video_serials_lecturer_item, parent, false);
        return new LecturerInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(LecturerInfoHolder holder, int position) {
        // A position beyond mDataList leaves the holder as it was.
        if (holder instanceof LecturerInfoHolder && position < mDataList.size()) {
            holder.bindData(mDataList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    class LecturerInfoHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private TextView tv_name;
        private TextView tv_follow;
        private ImageView iv_follow;
        private LinearLayout ll_follow;

        public LecturerInfoHolder(@NotNull View view) {
            super(view);
            iv_photo = (ImageView) view.findViewById(R.id.photo);
            tv_name = (TextView) view.findViewById(R.id.name);
            tv_follow = (TextView) view.findViewById(R.id.label_follow);
            iv_follow = (ImageView) view.findViewById(R.id.icon_follow);
            ll_follow = (LinearLayout) view.findViewById(R.id.ll_follow);
            // The listener is attached once per holder; the follow state is kept in the lecturer's
            // link, and the view tag on itemView mirrors it for the row now bound.
            ll_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing tag counts as not followed, so the tap follows the lecturer; a row
                    // tagged TAG_FOLLOW ignores the tap.
                    if (itemView.getTag(R.id.tag_follow) == null || !(itemView.getTag(R.id.tag_follow).equals(TAG_FOLLOW))) {
                        // getAdapterPosition finds the lecturer shown at tap time. A lecturer
                        // without a link still gets the followed tag and look, but no follow value
                        // is stored.
                        if (mDataList.get(getAdapterPosition()).getLink() != null)
                            mDataList.get(getAdapterPosition()).getLink().setFollow(1);
                        itemView.setTag(R.id.tag_follow, TAG_FOLLOW);
                        tv_follow.setText("已关注");
                        tv_follow.setTextColor(mContext.getResources().getColor(R.color.followed_text_gray));
                        ImageUtils.INSTANCE.showImage(iv_follow, R.drawable.follow_button_right);
                    }
                }
            });
        }

        /**
         * Sets the follow tag and label from the lecturer's link, so a recycled holder does not keep
         * the followed look of the lecturer it showed before.
         */
        public void bindData(CommonItemBean itemBean) {
            // A row counts as followed only when a link exists and its follow value is exactly 1.
            boolean followed = itemBean.getLink() != null && itemBean.getLink().getFollow() == 1;
            itemView.setTag(R.id.tag_follow, followed ? TAG_FOLLOW : TAG_UNFOLLOW);
            tv_follow.setText(followed ? "已关注" : "关注");
            tv_follow.setTextColor(followed ? mContext.getResources().getColor(R.color.followed_text_gray) : 0xFF333333);
            if (followed) {
                ImageUtils.INSTANCE.showImage(iv_follow, R.drawable.follow_button_right);
            } else {
                // Clearing through Glide cancels any icon load still pending for this view, so a
                // recycled unfollowed row shows no follow icon.
                Glide.with(iv_follow).clear(iv_follow);
                iv_follow.setImageDrawable(null);
            }

            // The cover and name are set only when present; otherwise these views keep what they
            // already show.
            if (itemBean.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_photo, itemBean.getCover(), true);
            }

            if (itemBean.getName() != null) {
                tv_name.setText(itemBean.getName());
            }
        }
    }

    /**
     * A null or empty list is ignored. Otherwise the caller's list is used as it is and every row
     * is refreshed.
     */
    public void setDataList(List<CommonItemBean> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }
}
