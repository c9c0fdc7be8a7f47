/*
 * Lists lecturers as vertical rows, each with a photo, name, description, subscriber count and a
 * follow checkbox. onBindViewHolder fills the holder through bindData, which also stores the
 * lecturer id as the row tag and in the holder's id field. The row click reads the tag and opens
 * the lecturer page. The checkbox listener reads the id field to send follow or cancel requests,
 * and updates the bean's follow flag so a later rebind shows the same state. Changing the follow
 * state needs a logged-in user and an id above 0. Otherwise the tap is undone, and a logged-out
 * user is sent to phone login.
 */
package com.zenlalor.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.login.UserManager;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.util.ImageUtils;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class UnFollowedAdapter extends RecyclerView.Adapter<UnFollowedAdapter.UnFollowedLecturerHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<CommonItemBean> mDataList = new ArrayList<>();

    public UnFollowedAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public UnFollowedLecturerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.widget_item_vert_style_c, parent, false);
        final UnFollowedLecturerHolder holder = new UnFollowedLecturerHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the id string set in bindData; a row bound with a null id has no tag
                // and opens no page.
                if (holder.itemView.getTag() == null) {
                    return;
                }
                // The tag holds the string from getId, so it is parsed back to an int here; a
                // non-numeric id would throw at this point.
                int id = Integer.parseInt((String) holder.itemView.getTag());
                JumpUtils.jumpToLecturerPage(mContext, id);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final UnFollowedLecturerHolder holder, final int position) {
        // The old listener is detached before bindData calls setChecked. Otherwise restoring a
        // recycled row's checked state would run the previous row's listener and send a follow or
        // cancel request nobody asked for.
        holder.chb_follow.setOnCheckedChangeListener(null);
        holder.bindData(mDataList.get(position));
        holder.chb_follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // holder.id and position are read when the tap happens, but position is the one
                // captured at bind time, so the bean that gets updated is the one shown when the
                // row was last bound.
                if (UserManager.isLogined() && holder.id > 0) {
                    if (isChecked) {
                        RequestUtils.requestFollow(holder.id);
                        buttonView.setText("已关注");
                        if (mDataList.get(position).getLink() != null) {
                            mDataList.get(position).getLink().setFollow(1);
                        }
                    } else {
                        RequestUtils.requestCancel(holder.id);
                        buttonView.setText("关注");
                        if (mDataList.get(position).getLink() != null) {
                            mDataList.get(position).getLink().setFollow(0);
                        }
                    }
                    return;
                } else {
                    // Flipping the checkbox back undoes the user's tap, so the box keeps matching
                    // the bean's follow flag when no request was sent.
                    if (isChecked) {
                        buttonView.setChecked(false);
                    } else {
                        buttonView.setChecked(true);
                    }
                    // A logged-in user whose row id is 0 or less gets only the revert, with no
                    // login prompt.
                    if (!UserManager.isLogined()) {
                        UserManager.phoneLogin(mContext);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    /**
     * Null or empty input is ignored, so the current rows stay on screen.
     */
    public void setDataList(List<CommonItemBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        mDataList = dataList;
        notifyDataSetChanged();
    }

    class UnFollowedLecturerHolder extends RecyclerView.ViewHolder {

        private ImageView iv_photo;
        private TextView tv_name;
        private TextView tv_subtitle;
        private CheckBox chb_follow;
        private TextView tv_status;

        /**
         * Holds the parsed lecturer id, or 0 when the bean has no id; the follow listener treats 0
         * as 'no lecturer'.
         */
        private int id;

        public UnFollowedLecturerHolder(@NotNull View view) {
            super(view);
            iv_photo = (ImageView) view.findViewById(R.id.photo);
            tv_name = (TextView) view.findViewById(R.id.name);
            tv_subtitle = (TextView) view.findViewById(R.id.sub_title);
            chb_follow = (CheckBox) view.findViewById(R.id.follow);
            tv_status = (TextView) view.findViewById(R.id.status_left);
        }

        /**
         * Each optional field is set only when present, so a null name, cover or description
         * leaves the value from the previously bound bean in the recycled view.
         */
        public void bindData(CommonItemBean itemBean) {
            if (itemBean.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_photo, itemBean.getCover(), true);
            }
            if (itemBean.getName() != null) {
                tv_name.setText(itemBean.getName());
            }
            if (itemBean.getDesc() != null) {
                tv_subtitle.setText(itemBean.getDesc());
            }
            if (itemBean.getStat() != null) {
                // Shows the subscriber count followed by a fixed suffix, for example 12 becomes
                // "12人已订阅". INVISIBLE rather than GONE keeps the row layout the same height when
                // there are no stats.
                tv_status.setText(itemBean.getStat().getSubscribe() + "人已订阅");
                tv_status.setVisibility(View.VISIBLE);
            } else {
                tv_status.setVisibility(View.INVISIBLE);
            }
            // A follow flag of exactly 1 means followed; any other value, or a missing link, shows
            // the unfollowed label and an unchecked box.
            if (itemBean.getLink() != null && itemBean.getLink().getFollow() == 1) {
                chb_follow.setText("已关注");
                chb_follow.setChecked(true);
            } else {
                chb_follow.setText("关注");
                chb_follow.setChecked(false);
            }
            if (itemBean.getId() != null) {
                itemView.setTag(itemBean.getId());
                id = Integer.parseInt(itemBean.getId());
            } else {
                // A bean without an id clears the tag and sets the holder id to 0, which blocks
                // page jumps and follow requests for the previous row's lecturer.
                itemView.setTag(null);
                id = 0;
            }
        }
    }
}
