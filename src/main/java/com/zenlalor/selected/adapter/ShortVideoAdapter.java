/*
 * Shows lecturer items, each with an avatar, name, description, subscriber count and follow
 * checkbox, and opens the lecturer page when a row is tapped. bindData fills the row and stores
 * the item id twice: as a string tag, which the row click listener parses, and as an int field,
 * which the follow listener uses. onBindViewHolder removes the checkbox listener, binds, then
 * attaches a new one, so setting the checked state during binding sends no request. A toggle made
 * while logged in, on an item with a positive id, sends a follow or cancel request and records the
 * new state on the item's link. Otherwise the box is put back and, if the user is not logged in,
 * the phone login flow starts.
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

/**
 * ShortVideoAdapter
 **/
public class ShortVideoAdapter extends RecyclerView.Adapter<ShortVideoAdapter.UnFollowedLecturerHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Stays as it is when setDataList gets a null or empty list.
     */
    private List<CommonItemBean> mDataList = new ArrayList<>();

    public ShortVideoAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public UnFollowedLecturerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the layout's params without
        // adding the view; RecyclerView adds it itself.
        View view = mLayoutInflater.inflate(R.layout.widget_item_vert_style_c, parent, false);
        UnFollowedLecturerHolder holder = new UnFollowedLecturerHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the string id set in bindData; a row whose item had a null id has no
                // tag and opens no page.
                if (holder.itemView.getTag() == null) {
                    return;
                }
                // The tag holds the item id as a string, so it is parsed back to an int here.
                int id = Integer.parseInt((String) holder.itemView.getTag());
                JumpUtils.jumpToLecturerPage(mContext,id);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(UnFollowedLecturerHolder holder, final int position) {
        // Without this, setChecked inside bindData would fire the listener left from the row's
        // previous item and send a follow or cancel request for it.
        holder.chb_follow.setOnCheckedChangeListener(null);
        holder.bindData(mDataList.get(position));
        //设置CheckBox的选中监听器
        holder.chb_follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    //获取已登陆用户信息
                    if (UserManager.isLogined() && holder.id>0) {
                    //提交关注以及取消关注请求
                    if (isChecked) {
                        // The request goes out under holder.id, the id parsed in bindData for this
                        // row's item.
                        RequestUtils.requestFollow(holder.id);
                            compoundButton.setText("已关注");
                            if(mDataList.get(position).getLink() !=null){
                                // The follow flag is written to the item so a later rebind shows
                                // the same state.
                                mDataList.get(position).getLink().setFollow(1);
                            }
                    } else {
                        RequestUtils.requestCancel(holder.id);
                            compoundButton.setText("关注");
                            if(mDataList.get(position).getLink() !=null){
                                mDataList.get(position).getLink().setFollow(0);
                            }
                    }
                } else {
                    // Turns the box back to its state before the tap, since no request was sent.
                    if (isChecked) {
                        compoundButton.setChecked(false);
                        } else {
                        compoundButton.setChecked(true);
                    }
                        //跳转登陆页面
                    if (!UserManager.isLogined()) {
                        // Login starts only when the user is logged out; a logged-in user on an
                        // item with no positive id just sees the box put back.
                        UserManager.phoneLogin(mContext);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if(mDataList != null){
            return mDataList.size();
        }
        return 0;
    }

    public void setDataList(List<CommonItemBean> dataList) {
        // A null or empty list is ignored and the rows already shown stay.
        if (dataList != null && !dataList.isEmpty()) {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    class UnFollowedLecturerHolder extends RecyclerView.ViewHolder {

        private ImageView iv_photo;
        private TextView tv_name,tv_subtitle,tv_status;
        private CheckBox chb_follow;
        private int id;
        public UnFollowedLecturerHolder(@NotNull View view) {
            super(view);
            iv_photo = (ImageView) view.findViewById(R.id.photo);
            tv_name = (TextView) view.findViewById(R.id.name);
            tv_subtitle = (TextView) view.findViewById(R.id.sub_title);
            chb_follow = (CheckBox) view.findViewById(R.id.follow);
            tv_status = (TextView)view.findViewById(R.id.status_left);
        }
        public void bindData(CommonItemBean itemBean){
            if(itemBean.getCover() != null){
                ImageUtils.INSTANCE.showImage(iv_photo, itemBean.getCover(),true);
            }
            if(itemBean.getName() != null){
                tv_name.setText(itemBean.getName());
            }
            if(itemBean.getDesc() != null){
                tv_subtitle.setText(itemBean.getDesc());
            }
            if(itemBean.getStat() != null){
                // For example, a subscribe count of 12 shows "12人已订阅" (12 people subscribed).
                tv_status.setText(itemBean.getStat().getSubscribe() + "人已订阅");
                tv_status.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE keeps the view's space in the layout, unlike GONE.
                tv_status.setVisibility(View.INVISIBLE);
                }
            // Only a follow value of 1 shows the box as checked with the followed label ("已关注"); a
            // missing link or any other value shows it unchecked with "关注" (follow).
            if(itemBean.getLink() !=null && itemBean.getLink().getFollow() ==1){
                chb_follow.setText("已关注");
                chb_follow.setChecked(true);
                }else {
                chb_follow.setText("关注");
                chb_follow.setChecked(false);
            }
            // A null id clears both the tag and the id, so the row neither opens a page nor
            // sends a follow request for the last item bound to this holder.
            if(itemBean.getId() !=null){
                itemView.setTag(itemBean.getId());
                // The id string must parse as an int; the follow listener acts only when the
                // result is above 0.
                id =Integer.parseInt(itemBean.getId());
            }else {
                itemView.setTag(null);
                id = 0;
            }
        }
    }
}
