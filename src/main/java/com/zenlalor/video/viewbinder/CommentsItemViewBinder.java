/*
 * Binds one comment row: the author's avatar and name, the content, a formatted creation time, a
 * reply count, and a like icon with its count. Tapping the like icon sends a user who is not
 * logged in to login. Otherwise it sends a like or unlike request through SendHelper, chosen by
 * the state kept in the holder. On success the icon is updated if the holder still shows that
 * comment, and a LikeEvent with the comment's current list position is posted on EventBus. Tapping
 * the row hands the comment and its position to the optional IItemClickListener.
 */
package com.zenlalor.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.event.LikeEvent;
import com.zenlalor.login.UserManager;
import com.zenlalor.model.comments.CommentsBean;
import com.zenlalor.util.CommonUtils;
import com.zenlalor.util.ImageUtils;
import com.zenlalor.util.StringUtils;
import com.zenlalor.util.TimeUtils;
import com.zenlalor.util.ToastUtils;
import com.zenlalor.video.helper.SendHelper;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class CommentsItemViewBinder extends ItemViewBinder<CommentsBean,CommentsItemViewBinder.ViewHolder> {

    /**
     * Read at click time, so a listener set or removed after binding applies to rows already
     * shown.
     */
    private IItemClickListener mItemClickListener;

    public void setItemClickListener(IItemClickListener listener){
        this.mItemClickListener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view=inflater.inflate(R.layout.video_comment_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final CommentsBean item) {
        if(item.getUser() != null){
            // photo
            if(StringUtils.isValid(item.getUser().getAvatar())){
                ImageUtils.INSTANCE.showCircleImage(holder.iv_photo,item.getUser().getAvatar());
            }else{
                ImageUtils.INSTANCE.showCircleImage(holder.iv_photo,R.drawable.acount_null_data_icon);
            }
            // nick name
            holder.tv_name.setText(item.getUser().getName());
        }
        // comment id
        holder.comment_id = item.getId();

        // like count
        holder.like_count=item.getLikeCount();
        holder.tv_like_count.setText(CommonUtils.formatNumber(holder.like_count));

        // like or unlike
        if(item.getLike() == 1){
            // A like value of 1 means liked; any other value, including 0, shows the unliked icon.
            // isLike mirrors the icon so the click handler can choose between like and unlike
            // without rereading the item.
            ImageUtils.INSTANCE.showImage(holder.iv_like,R.drawable.comments_like);
            holder.isLike=true;
        }else{
            ImageUtils.INSTANCE.showImage(holder.iv_like,R.drawable.comments_unlike);
            holder.isLike=false;
        }

        // like click listener
        final int pos = holder.getAdapterPosition();
        // Each bind sets a new listener in place of the one from the holder's previous comment, so
        // a tap acts on the comment now shown.
        holder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to phone login, and no request is made.
                if(!UserManager.isLogined()){
                    // not login
                    UserManager.phoneLogin(v.getContext());
                }else{
                    // The holder's current isLike picks the request, so after a successful like, a
                    // second tap on the same row sends an unlike.
                    if(holder.isLike){
                        // --> unlike
                        SendHelper.unlikeComment(holder.comment_id, new SendHelper.ILikeListener() {
                            @Override
                            public void onSuccess() {
                                // The icon changes right away while the holder still shows this
                                // comment; a holder reused for another comment keeps its own.
                                if(holder.comment_id == item.getId()){
                                    ImageUtils.INSTANCE.showImage(holder.iv_like,R.drawable.comments_unlike);
                                    holder.isLike=false;
                                }
                                // Carries the comment's position now, as the list may have been
                                // loaded again while the request ran, so listeners can update
                                // their copy of the list; a comment no longer listed has none.
                                int at = getAdapter().getItems().indexOf(item);
                                if(at >= 0){
                                    LikeEvent event = new LikeEvent(false,at);
                                    EventBus.getDefault().post(event);
                                }
                            }

                            @Override
                            public void onFailure() {
                                // A failed request only shows a toast; the icon and isLike keep
                                // their state from before the tap, so the user can tap again.
                                ToastUtils.INSTANCE.showToast("取消点赞失败");
                            }
                        });

                    }else{
                        // --> like
                        SendHelper.likeComment(holder.comment_id, new SendHelper.ILikeListener() {
                            // Works like the unlike callback. Example: the request for comment 17
                            // finishes after the holder was rebound to comment 42. The ids differ,
                            // so the icon is left alone, but LikeEvent(true, at) is still posted
                            // if comment 17 is at index at in the list.
                            @Override
                            public void onSuccess() {
                                if(holder.comment_id == item.getId()){
                                    ImageUtils.INSTANCE.showImage(holder.iv_like,R.drawable.comments_like);
                                    holder.isLike=true;
                                }
                                int at = getAdapter().getItems().indexOf(item);
                                if(at >= 0){
                                    LikeEvent event = new LikeEvent(true,at);
                                    EventBus.getDefault().post(event);
                                }
                            }

                            @Override
                            public void onFailure() {
                                ToastUtils.INSTANCE.showToast("点赞失败");
                            }
                        });
                    }
                }
            }
        });

        // content
        holder.tv_content.setText(item.getContent());

        // comment created time
        holder.tv_time.setText(TimeUtils.getFormatedTime(item.getCreatedAt()));

        // extra info & check listener
        holder.tv_extra.setText(item.getReplyCount() + "条回复");
        // The row click passes the comment with the position read when this row was bound; nothing
        // happens when no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickListener != null){
                    mItemClickListener.onItemClick(item,pos);
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_photo;
        private TextView tv_name;
        private ImageView iv_like;
        private TextView tv_like_count;
        private TextView tv_content;
        private TextView tv_time;
        private TextView tv_extra;

        /**
         * Like state of the bound comment, set on every bind and flipped by successful requests.
         */
        private boolean isLike;
        /**
         * Id of the comment this holder shows now; callbacks compare it with their own comment to
         * find out whether the holder was rebound.
         */
        private int comment_id;
        private int like_count;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_photo=(ImageView)itemView.findViewById(R.id.photo);
            tv_name=(TextView)itemView.findViewById(R.id.name);
            iv_like=(ImageView)itemView.findViewById(R.id.like_icon);
            tv_like_count=(TextView)itemView.findViewById(R.id.like_count);
            tv_content=(TextView)itemView.findViewById(R.id.content);
            tv_time=(TextView)itemView.findViewById(R.id.time);
            tv_extra=(TextView)itemView.findViewById(R.id.extra);

            isLike=false;
        }
    }

    public void removeItemClickListener(){
        this.mItemClickListener = null;
    }

    public interface IItemClickListener{
        void onItemClick(CommentsBean comment, int position);
    }
}
