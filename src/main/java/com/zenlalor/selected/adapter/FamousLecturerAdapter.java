/*
 * Shows a list of lecturers, each row with a photo, name, subscriber and follower counts, update
 * time, description and a follow checkbox. LecturerHolder.bindData fills each row from mDataList.
 * A click on a row opens the lecturer page, using the id stored as the row view's tag. Toggling
 * the checkbox sends a follow or cancel request and writes the new state back into that row's
 * item. setDataList replaces the list and append adds to it; both ignore null or empty input.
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
import com.zenlalor.home.adapter.HomeAdapter;
import com.zenlalor.login.UserManager;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.util.ImageUtils;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.RequestUtils;
import com.zenlalor.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FamousLecturerAdapter extends RecyclerView.Adapter<HomeAdapter.MyBaseHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * After setDataList this is the caller's list object itself, so a later append adds to that
     * same list.
     */
    private List<CommonItemBean> mDataList = new ArrayList<>();

    private static String TAG_FOLLOW = "TAG_FOLLOW";
    private static String TAG_UNFOLLOW = "TAG_UNFOLLOW";

    public FamousLecturerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public HomeAdapter.MyBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.selected_follow_famous_lecturer_item, parent, false);
        final LecturerHolder holder = new LecturerHolder(view);
        // There is one click listener per holder, and it reads the tag at click time, so it
        // follows whichever item the holder was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the item's id string set in bindData; for example, "42" opens
                // lecturer 42.
                int id = Integer.parseInt((String) v.getTag());
                JumpUtils.jumpToLecturerPage(mContext, id);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final HomeAdapter.MyBaseHolder holder, final int position) {
        // A position at or past the list size leaves the row unbound.
        if (position < mDataList.size()) {
            final LecturerHolder lecturerHolder = (LecturerHolder) holder;
            // The old listener is removed before binding because bindData calls setChecked.
            // Otherwise just showing a row would fire the listener and send a follow or cancel
            // request.
            lecturerHolder.chb_follow.setOnCheckedChangeListener(null);
            holder.bindData(mDataList.get(position));
            lecturerHolder.chb_follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // A request is sent only for a logged-in user and a positive id. The id stays
                    // 0 until a holder is bound to an item that has an id.
                    if (UserManager.isLogined() && lecturerHolder.id > 0) {
                        if (isChecked) {
                            RequestUtils.requestFollow(lecturerHolder.id);
                            compoundButton.setText("已关注");
                            // Writing the follow flag back into the item makes the next bindData
                            // for this position show the same checked state and label.
                            if (mDataList.get(position).getLink() != null)
                            {mDataList.get(position).getLink().setFollow(1);}
                        } else {
                            RequestUtils.requestCancel(lecturerHolder.id);
                            compoundButton.setText("关注");
                            if (mDataList.get(position).getLink() != null)
                            {mDataList.get(position).getLink().setFollow(0);}
                        }
                    } else {
                        // Without a login or a valid id the tap is undone by setting the opposite
                        // state, so the box keeps the state bindData gave it.
                        if (isChecked) {
                            compoundButton.setChecked(false);
                        } else {
                            compoundButton.setChecked(true);
                        }
                        // A logged-out user is sent to phone login. A logged-in user whose row has
                        // an id of 0 or less only gets the revert, with no prompt.
                        if (!UserManager.isLogined()) {
                            UserManager.phoneLogin(mContext);
                        }
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setDataList(List<CommonItemBean> dataList) {
        // Null or empty input is ignored, so this method cannot clear the list.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public void append(List<CommonItemBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public class LecturerHolder extends HomeAdapter.MyBaseHolder {
        ImageView iv_photo;
        TextView tv_name;
        TextView tv_subscribe_num;
        TextView tv_follower_num;
        TextView tv_update_time;
        TextView tv_is_follow;
        TextView tv_description;
        CheckBox chb_follow;
        ImageView iv_is_follow;
        /**
         * Parsed from the item id in bindData and read by the follow listener set in
         * onBindViewHolder.
         */
        int id;

        public LecturerHolder(@NotNull View view) {
            super(view);
            tv_name = view.findViewById(R.id.name);
            tv_subscribe_num = view.findViewById(R.id.subscribe_num);
            tv_follower_num = view.findViewById(R.id.follower_num);
            tv_update_time = view.findViewById(R.id.update_time);
            tv_is_follow = view.findViewById(R.id.is_follow);
            iv_is_follow = view.findViewById(R.id.iv_is_follow);
            tv_description = view.findViewById(R.id.description);
            iv_photo = view.findViewById(R.id.photo);
            chb_follow = view.findViewById(R.id.follow);
        }

        @Override
        public void bindData(CommonItemBean itemBean) {
            super.bindData();
            if (itemBean.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_photo, itemBean.getCover(), true);
            }
            if (itemBean.getName() != null) {
                tv_name.setText(itemBean.getName());
            }
            if (itemBean.getStat() != null) {
                // Counts come from the item's stat object; for example, 12 subscribers gives
                // "12人已订阅". Both texts are skipped when stat is null.
                tv_subscribe_num.setText(itemBean.getStat().getSubscribe() + "人已订阅");
                tv_follower_num.setText(itemBean.getStat().getFollow() + "人已关注");
            }
            tv_update_time.setText(TimeUtils.getTimeRange(itemBean.getUpdatedAt()));
            if (itemBean.getDesc() != null) {
                tv_description.setText(itemBean.getDesc());
            }
            if (itemBean.getId() != null) {
                // the lecturer id is read back from the tag when the item is clicked
                itemView.setTag(itemBean.getId());
                id = Integer.parseInt(itemBean.getId());
            }

            // Only a link whose follow value is 1 counts as followed. A missing link or any other
            // value shows the box unchecked with the plain follow label.
            if (itemBean.getLink() != null && itemBean.getLink().getFollow() == 1) {
                chb_follow.setChecked(true);
                chb_follow.setText("已关注");
            } else {
                chb_follow.setChecked(false);
                chb_follow.setText("关注");
            }
        }
    }
}
