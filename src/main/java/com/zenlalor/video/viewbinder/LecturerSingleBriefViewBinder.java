/*
 * Binds a lecturer card with a photo, name, follower count, summary and a follow check box. For a
 * logged-in user and a positive id, checking or unchecking the box fires a follow or cancel
 * request through RequestUtils. It then updates the label and the item's followed flag at once and
 * posts a FollowEvent that carries the id as a string. In any other case the box is put back.
 */
package com.zenlalor.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.event.FollowEvent;
import com.zenlalor.login.UserManager;
import com.zenlalor.util.ImageUtils;
import com.zenlalor.util.RequestUtils;
import com.zenlalor.video.bean.LecturerSingleBriefInfo;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class LecturerSingleBriefViewBinder extends ItemViewBinder<LecturerSingleBriefInfo,LecturerSingleBriefViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.video_author_brief_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final LecturerSingleBriefInfo item) {
        // photo
        ImageUtils.INSTANCE.showImage(holder.iv_photo,item.getPhotoUrl(),true);
        // name
        holder.tv_name.setText(item.getName());
        // follow cout
        holder.tv_follower_count.setText(item.getFollowedCount() + "人已关注");
        // summary
        holder.tv_author_info.setText(item.getSummary());
        // drop the listener of a previous binding so restoring the state sends no request
        holder.chb_follow.setOnCheckedChangeListener(null);
        // follow or not
        if(item.isFollowed()){
            // The check state and the label both follow the item's followed flag, so a row bound
            // again after a change shows the updated state.
            holder.chb_follow.setChecked(true);
            holder.chb_follow.setText("已关注");
        }else {
            holder.chb_follow.setChecked(false);
            holder.chb_follow.setText("关注");
        }

        // The listener holds this item, so a tap acts on the lecturer bound to the holder last.
        holder.chb_follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: a logged-in user taps a card whose id is 0, so the box is put back and
                // neither a request nor a login is made. A user who is not logged in gets the box
                // put back and the phone login screen, whatever the id.
                if(!UserManager.isLogined() || item.getId() <= 0){
                    //not login or no valid id: revert the check state
                    if(isChecked){
                        // Putting the box back changes the check state from inside the same
                        // listener. The label is not touched, so it keeps the text set when the
                        // row was bound.
                        buttonView.setChecked(false);
                    }else{
                        buttonView.setChecked(true);
                    }
                    if(!UserManager.isLogined()) UserManager.phoneLogin(buttonView.getContext());
                }else{
                    //has login
                    if(isChecked){
                        // request follow
                        RequestUtils.requestFollow(item.getId());
                        // The reply to the request is not awaited; the label, the item flag and
                        // the event change right away.
                        buttonView.setText("已关注");
                        // Updating the item keeps the model in line with the box, so scrolling
                        // away and back binds the followed state.
                        item.setFollowed(true);
                        // Listeners elsewhere receive the new state with the id turned into a
                        // string.
                        EventBus.getDefault().post(new FollowEvent(true,String.valueOf(item.getId())));
                    }else{
                        // request cancel
                        RequestUtils.requestCancel(item.getId());
                        buttonView.setText("关注");
                        item.setFollowed(false);
                        EventBus.getDefault().post(new FollowEvent(false,String.valueOf(item.getId())));
                    }
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_photo;
        private TextView tv_name;
        private TextView tv_follower_count;
        private TextView tv_author_info;
        private ImageView iv_follow;
        private TextView tv_follow;
        private CheckBox chb_follow;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_photo = (ImageView) itemView.findViewById(R.id.photo);
            tv_name = (TextView) itemView.findViewById(R.id.name);
            tv_author_info = (TextView) itemView.findViewById(R.id.author_info);
            tv_follower_count = (TextView) itemView.findViewById(R.id.follower_count);
            iv_follow = (ImageView) itemView.findViewById(R.id.iv_is_follow);
            tv_follow = (TextView) itemView.findViewById(R.id.is_follow);
            chb_follow = (CheckBox) itemView.findViewById(R.id.follow);
        }
    }
}
