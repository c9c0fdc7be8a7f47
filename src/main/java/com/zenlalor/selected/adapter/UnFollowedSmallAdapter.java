/*
 * Drives a short horizontal-style list of lecturers that ends with one extra "more" cell, which
 * opens FamousLecturerListActivity. Positions 0 to size-1 are data rows bound through
 * UnFollowedSmallHolder. The single extra position at the end is a MoreHolder that only loads a
 * fixed icon. Data rows carry their lecturer id in two places: an Integer tag under R.id.tag_id,
 * read by the row click to open the lecturer page, and the holder's id field, read by the follow
 * checkbox. The checkbox follows the same rules as the larger list: it needs a logged-in user and
 * a positive id, or else it undoes the tap and may start phone login.
 */
package com.zenlalor.selected.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.zenlalor.selected.FamousLecturerListActivity;
import com.zenlalor.util.ImageUtils;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class UnFollowedSmallAdapter extends RecyclerView.Adapter<HomeAdapter.MyBaseHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int ITEM_DATA = 0; // 关注数据
    private static final int ITEM_MORE_BTN = 1; // 查看更多
    private static String TAG_FOLLOW = "TAG_FOLLOW";
    private static String TAG_UNFOLLOW = "TAG_UNFOLLOW";
    private List<CommonItemBean> mDataList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public UnFollowedSmallAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public HomeAdapter.MyBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        HomeAdapter.MyBaseHolder holder = null;
        // Only these two view types are produced by getItemViewType, so the default branch
        // returning a null holder is not reached through this adapter.
        switch (viewType) {
            case ITEM_DATA:
                view = mLayoutInflater.inflate(R.layout.selected_follow_lecturer_unfollowed_small_item, parent, false);
                holder = new UnFollowedSmallHolder(view);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag is stored as an Integer by bindData, so this cast unboxes it
                        // straight to the lecturer id.
                        JumpUtils.jumpToLecturerPage(mContext, (int) view.getTag(R.id.tag_id));
                    }
                });
                break;
            case ITEM_MORE_BTN:
                view = mLayoutInflater.inflate(R.layout.selected_follow_lecturer_unfollowed_more_item, parent, false);
                holder = new MoreHolder(view);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 跳转
                        Intent intent = new Intent(mContext, FamousLecturerListActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final HomeAdapter.MyBaseHolder holder, final int position) {
        if (holder instanceof UnFollowedSmallHolder) {
            // Guards the last position, which has no bean, in case a data holder ends up bound
            // there.
            if (position >= mDataList.size()) {
                return;
            }
            final UnFollowedSmallHolder smallHolder = (UnFollowedSmallHolder) holder;
            // The listener is removed first, so that bindData's setChecked on a recycled row does
            // not send a follow or cancel request.
            smallHolder.chb_follow.setOnCheckedChangeListener(null);
            holder.bindData(mDataList.get(position));
            smallHolder.chb_follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Same rule as the vertical list: a request is sent only for a logged-in user
                    // and an id above 0. The bean's follow flag is updated too, so rebinding after
                    // scrolling keeps the box in step.
                    if (UserManager.isLogined() && smallHolder.id > 0) {
                        if (isChecked) {
                            RequestUtils.requestFollow(smallHolder.id);
                            buttonView.setText("已关注");
                            if (mDataList.get(position).getLink() != null) {
                                mDataList.get(position).getLink().setFollow(1);
                            }
                        } else {
                            RequestUtils.requestCancel(smallHolder.id);
                            buttonView.setText("关注");
                            if (mDataList.get(position).getLink() != null) {
                                mDataList.get(position).getLink().setFollow(0);
                            }
                        }
                        return;
                    } else {
                        // Undoes the tap so the checkbox again shows the bean's stored follow
                        // state.
                        if (isChecked) {
                            buttonView.setChecked(false);
                        } else {
                            buttonView.setChecked(true);
                        }
                        if (!UserManager.isLogined()) {
                            UserManager.phoneLogin(mContext);
                        }
                    }
                }
            });
        } else if (holder instanceof MoreHolder) {
            holder.bindData();

        }
    }

    /**
     * Adds one slot for the trailing "more" cell, but only when there is data. For example, 3
     * beans give 4 items with the more cell at position 3, while an empty list gives 0 items and
     * no more cell.
     */
    @Override
    public int getItemCount() {
        if (mDataList != null) {
            if (mDataList.size() != 0) {
                return mDataList.size() + 1;
            }
            return 0;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The last index is always the more cell. With the +1 in getItemCount, index size() maps
        // to ITEM_MORE_BTN and indices 0 to size-1 map to data rows.
        if (position == getItemCount() - 1) {
            return ITEM_MORE_BTN;
        }
        return ITEM_DATA;
    }

    /**
     * Null or empty input is ignored, so the list and its trailing more cell cannot be removed
     * through this method.
     */
    public void setDataList(List<CommonItemBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        mDataList = dataList;
        notifyDataSetChanged();
    }

    class UnFollowedSmallHolder extends HomeAdapter.MyBaseHolder {

        private int id;
        private ImageView iv_photo;
        private TextView tv_name;
        private CheckBox chb_follow;

        public UnFollowedSmallHolder(@NotNull View view) {
            super(view);
            iv_photo = (ImageView) view.findViewById(R.id.photo);
            tv_name = (TextView) view.findViewById(R.id.name);
            chb_follow = (CheckBox) view.findViewById(R.id.is_follow);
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
            if (itemBean.getLink() != null && itemBean.getLink().getFollow() == 1) {
                chb_follow.setChecked(true);
                chb_follow.setText("已关注");
            } else {
                chb_follow.setText("关注");
                chb_follow.setChecked(false);
            }

            // Parses the id twice: once for the click tag and once for the follow listener's
            // field. Both are set on every bind, so a recycled row always points at its current
            // lecturer.
            itemView.setTag(R.id.tag_id, Integer.parseInt(itemBean.getId()));
            id = Integer.parseInt(itemBean.getId());
        }
    }

    class MoreHolder extends HomeAdapter.MyBaseHolder {

        ImageView iv_icon;
        TextView tv_more;

        public MoreHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_more);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
        }

        @Override
        public void bindData() {
            super.bindData();
            ImageUtils.INSTANCE.showImage(iv_icon, R.drawable.icon_more_lectures);
        }
    }
}
