/*
 * Lists tasks with a name, details, reward text, reward-type icon and hot badge, and turns a tap
 * into the action for that task. bindData stores the whole TaskBean as the row tag; the click
 * listener set in onCreateViewHolder reads it back and passes it to jumpWays, which picks the
 * action from the task number. Tab switches cast the adapter's Context to MainActivity, and the
 * share dialog casts it to BaseActivity, so the adapter must be built with such an activity as its
 * Context.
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
import com.zenlalor.app.BaseActivity;
import com.zenlalor.main.MainActivity;
import com.zenlalor.model.TaskBean;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.video.ui.ShareDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * TaskListAdapter
 **/
public class TaskListAdapter extends RecyclerView.Adapter {

    /**
     * Used to start screens and, for tab switches and the share dialog, cast to the hosting
     * activity.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<TaskBean> mDataList = new ArrayList<>();
    public static final int TYPE_RIGHT_IMAGE = 2;

    public TaskListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public List<TaskBean> getData() {
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.fragment_task_item, null);
        RightImageVideoHolder holder = new RightImageVideoHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the TaskBean set in bindData.
                TaskBean taskBean = (TaskBean) v.getTag();
                jumpWays(taskBean);
                
            }
        });
        return holder;
    }

    private void jumpWays(TaskBean taskBean) {
        // A row tapped with no TaskBean tag does nothing.
        if(taskBean == null){
            return;
        }
        // T1, T2, T6, T11 and T14 have no target
        if("T1".equals(taskBean.getTaskNo())){
            
        }else if("T2".equals(taskBean.getTaskNo())){
           
        }else if("T3".equals(taskBean.getTaskNo())){
            // Task numbers are compared as exact strings, so an unknown number, including one in
            // another case, matches no branch and the tap does nothing.
            JumpUtils.jumpToMyProfileActivity(mContext);
        }else if("T4".equals(taskBean.getTaskNo())){
            JumpUtils.jumpToInviteFriendsActivity(mContext);
        }else if("T5".equals(taskBean.getTaskNo())){
            JumpUtils.jumpToLoginActivity(mContext);
        }else if("T6".equals(taskBean.getTaskNo())){
        }else if("T7".equals(taskBean.getTaskNo())){
            ((MainActivity)mContext).showTab(MainActivity.TabItem.HOME);
        }else if("T8".equals(taskBean.getTaskNo())){
            ((MainActivity)mContext).showTab(MainActivity.TabItem.VIDEO);
        }else if("T9".equals(taskBean.getTaskNo())){
            ((MainActivity)mContext).showTab(MainActivity.TabItem.HOME);
        }else if("T10".equals(taskBean.getTaskNo())){
            ((MainActivity)mContext).showTab(MainActivity.TabItem.HOME);
        }else if("T11".equals(taskBean.getTaskNo())){
           
        }else if("T12".equals(taskBean.getTaskNo())){
            // The fragment manager comes from the host activity; "share" is the tag the dialog is
            // added under.
            ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance();
            dialogFragment.show(((BaseActivity) mContext).getSupportFragmentManager(), "share");
        }else if("T13".equals(taskBean.getTaskNo())){
            ((MainActivity)mContext).showTab(MainActivity.TabItem.HOME);
        }else if("T14".equals(taskBean.getTaskNo())){
            
        }else if("T15".equals(taskBean.getTaskNo())){
            ((MainActivity)mContext).showTab(MainActivity.TabItem.HOME);
        }
    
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
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    /**
     * Keeps the caller's list by reference and rebinds all visible rows.
     */
    public void setDataList(List<TaskBean> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    private class RightImageVideoHolder extends RecyclerView.ViewHolder {
        private ImageView ivRedPaper;
        private ImageView ivHot;
        private TextView tvName, tvDetail, tvReward;

        public RightImageVideoHolder(@NotNull View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvDetail = (TextView) view.findViewById(R.id.tv_detail);
            tvReward = (TextView) view.findViewById(R.id.tv_reward);
            ivRedPaper = (ImageView) view.findViewById(R.id.iv_red_paper);
            ivHot = (ImageView) view.findViewById(R.id.iv_hot);

        }

        public void bindData(TaskBean itemBean) {
            // A null title, description or reward text leaves whatever the view showed before.
            if (itemBean.getTitle() != null) {
                tvName.setText(itemBean.getTitle());
            }
            if (itemBean.getDescription() != null) {
                tvDetail.setText(itemBean.getDescription());
            }

            if (itemBean.getRewardDescription() != null) {
                tvReward.setText(itemBean.getRewardDescription());
            }
            // Reward type 1 shows the red-packet icon, type 2 the gold-coin icon.
            if(itemBean.getRewardType() == 1){//红包
                ivRedPaper.setImageResource(R.drawable.task_red_paper);
            }else if(itemBean.getRewardType() == 2){//金币
                ivRedPaper.setImageResource(R.drawable.task_gold_coin_icon);
            }else {
                // Any other reward type clears the icon, so a recycled row shows none.
                ivRedPaper.setImageDrawable(null);
            }
            // Only isHot 1 shows the hot badge; GONE removes it from the layout for every other
            // value.
            if(itemBean.getIsHot() == 1){//1:是热门
                ivHot.setVisibility(View.VISIBLE);
            }else {
                ivHot.setVisibility(View.GONE);
            }
            // The whole bean is stored so the click listener can read its task number.
            itemView.setTag(itemBean);
        }
    }
}
