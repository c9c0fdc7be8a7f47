/*
 * Shows the replies to one comment. Row 0 is the top comment held in mTopData, row 1 is a static
 * title, and the rows after it are the replies in mDataList, so a reply's index is its position
 * minus 2. Both comment rows toggle likes through SendHelper, but only after a login check. On
 * success they update the bean and call notifyItemChanged, so the row rebinds with the new state
 * and count. The top comment's like also posts a LikeEvent on EventBus carrying mParentPos, and
 * its report link opens ComplainDialogFragment. Data comes in through setTopData, appendData and
 * setDataList.
 */
package com.zenlalor.video.adapter;

import android.content.Context;
import android.os.Bundle;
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
import com.zenlalor.video.ui.ComplainDialogFragment;
import com.zenlalor.video.ui.VideoContentActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReplyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_TOP_COMMENT = 1;
    private static final int TYPE_REPLY = 2;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Replies in display order. setDataList stores the caller's list object itself rather than
     * copying it.
     */
    private List<CommentsBean> mDataList = new ArrayList<>();
    /**
     * Starts as a new bean so row 0 has something to bind before setTopData is called.
     */
    private CommentsBean mTopData = new CommentsBean();
    /**
     * Position passed to the constructor, sent unchanged in every LikeEvent the top comment posts.
     */
    private int mParentPos;

    public ReplyListAdapter(Context context, int pos) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mParentPos = pos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Remains null only for a view type other than the three constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_TOP_COMMENT) {
            View view = mLayoutInflater.inflate(R.layout.video_comment_item, parent, false);
            holder = new TopCommentHolder(view);
        } else if (viewType == TYPE_TITLE) {
            View view = mLayoutInflater.inflate(R.layout.video_reply_title_item, parent, false);
            holder = new TitleViewHolder(view);
        } else if (viewType == TYPE_REPLY) {
            View view = mLayoutInflater.inflate(R.layout.video_reply_item, parent, false);
            holder = new ReplyHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The title row needs no binding. A reply row is bound only when position minus 2 falls
        // inside mDataList, for example position 4 with three replies binds index 2.
        if (holder instanceof TopCommentHolder) {
            ((TopCommentHolder) holder).bindData(mTopData);
        } else if (holder instanceof ReplyHolder && (position - 2) < mDataList.size()) {
            ((ReplyHolder) holder).bindData(mDataList.get(position - 2), position);
        }
    }

    @Override
    public int getItemCount() {
        // The 2 extra rows are the top comment and the title, so 3 replies give 5 rows and an
        // empty list still shows 2.
        return mDataList.size() + 2;
    }

    // Row 0 is the top comment, row 1 the title, the rest are replies
    @Override
    public int getItemViewType(int position) {
        // Every position from 2 on keeps this default and is a reply row.
        int type = TYPE_REPLY;
        switch (position) {
            case 0:
                type = TYPE_TOP_COMMENT;
                break;
            case 1:
                type = TYPE_TITLE;
                break;
        }
        return type;
    }

    /**
     * Static header row whose layout carries no data to bind.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ReplyHolder extends RecyclerView.ViewHolder {

        private ImageView iv_photo;
        private TextView tv_name;
        private ImageView iv_like;
        private TextView tv_like_count;
        private TextView tv_content;
        private TextView tv_time;
        /**
         * This field and the two after it describe the reply currently bound; the like click reads
         * isLike and comment_id at tap time, not at bind time.
         */
        private boolean isLike;
        private int comment_id;
        private int like_count;

        public ReplyHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.photo);
            tv_name = (TextView) itemView.findViewById(R.id.name);
            iv_like = (ImageView) itemView.findViewById(R.id.like_icon);
            tv_like_count = (TextView) itemView.findViewById(R.id.like_count);
            tv_content = (TextView) itemView.findViewById(R.id.content);
            tv_time = (TextView) itemView.findViewById(R.id.time);

            isLike = false;
        }

        /**
         * pos is the adapter position of item, e.g. position 5 shows mDataList index 3; a like
         * result finds the reply's row again from item, as rows may change meanwhile.
         */
        public void bindData(final CommentsBean item, final int pos) {
            // Refreshed on every bind, so after the holder is reused the success callbacks can
            // tell whether it still shows the reply that was tapped.
            comment_id = item.getId();
            // Avatar and name are set only when the reply has a user; a blank avatar falls back to
            // the empty-account drawable.
            if (item.getUser() != null) {
                if (StringUtils.isValid(item.getUser().getAvatar())) {
                    ImageUtils.INSTANCE.showCircleImage(iv_photo, item.getUser().getAvatar());
                } else {
                    ImageUtils.INSTANCE.showCircleImage(iv_photo, R.drawable.acount_null_data_icon);
                }
                tv_name.setText(item.getUser().getName());
            }
            like_count = item.getLikeCount();
            tv_like_count.setText(CommonUtils.formatNumber(like_count));
            // A like value of exactly 1 means liked; any other value shows the unliked icon.
            if (item.getLike() == 1) {
                ImageUtils.INSTANCE.showImage(iv_like, R.drawable.comments_like);
                isLike = true;
            } else {
                ImageUtils.INSTANCE.showImage(iv_like, R.drawable.comments_unlike);
                isLike = false;
            }
            // A fresh listener is set on each bind and captures this item, so a late callback
            // changes the reply that was actually tapped.
            iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a login the tap only starts phone login and no like request is sent.
                    if (!UserManager.isLogined()) {
                        UserManager.phoneLogin(mContext);
                    } else {
                        // The state read here decides the request: a liked reply is unliked,
                        // anything else is liked.
                        if (isLike) {
                            SendHelper.unlikeComment(comment_id, new SendHelper.ILikeListener() {
                                @Override
                                public void onSuccess() {
                                    // The icon changes right away while the holder still shows
                                    // this reply; a holder reused for another reply keeps its own.
                                    if (comment_id == item.getId()) {
                                        ImageUtils.INSTANCE.showImage(iv_like, R.drawable.comments_unlike);
                                        isLike = false;
                                    }
                                    // The like count is changed on the reply that was tapped, so
                                    // the next bind after notifyItemChanged shows the new number.
                                    item.setLike(0);
                                    int likeCount = item.getLikeCount();
                                    likeCount--;
                                    item.setLikeCount(likeCount);
                                    // The reply's row is looked up now, since the list may have
                                    // been replaced or shortened while the request ran.
                                    if (mDataList.contains(item)) {
                                        // Adding 2 turns the list index into an adapter position,
                                        // for example index 3 becomes row 5.
                                        notifyItemChanged(mDataList.indexOf(item) + 2);
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    // On failure only a toast is shown; the icon, flag and count
                                    // keep their old values.
                                    ToastUtils.INSTANCE.showToast("取消点赞失败");
                                }
                            });
                        } else {
                            // Mirrors the unlike branch, setting like to 1 and raising the count
                            // by one instead of lowering it.
                            SendHelper.likeComment(comment_id, new SendHelper.ILikeListener() {
                                @Override
                                public void onSuccess() {
                                    if (comment_id == item.getId()) {
                                        ImageUtils.INSTANCE.showImage(iv_like, R.drawable.comments_like);
                                        isLike = true;
                                    }
                                    item.setLike(1);
                                    int likeCount = item.getLikeCount();
                                    likeCount++;
                                    item.setLikeCount(likeCount);
                                    if (mDataList.contains(item)) {
                                        notifyItemChanged(mDataList.indexOf(item) + 2);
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

            tv_content.setText(item.getContent());
            tv_time.setText(TimeUtils.getFormatedTime(item.getCreatedAt()));
        }
    }

    /**
     * Row 0 holder. It has the same like handling as ReplyHolder but always writes to mTopData,
     * and it also adds a report link.
     */
    class TopCommentHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private TextView tv_name;
        private ImageView iv_like;
        private TextView tv_like_count;
        private TextView tv_content;
        private TextView tv_time;
        private TextView tv_extra;
        private boolean isLike;
        private int comment_id;
        private int like_count;

        public TopCommentHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.photo);
            tv_name = (TextView) itemView.findViewById(R.id.name);
            iv_like = (ImageView) itemView.findViewById(R.id.like_icon);
            tv_like_count = (TextView) itemView.findViewById(R.id.like_count);
            tv_content = (TextView) itemView.findViewById(R.id.content);
            tv_time = (TextView) itemView.findViewById(R.id.time);
            tv_extra = (TextView) itemView.findViewById(R.id.extra);

            isLike = false;
        }

        public void bindData(CommentsBean item) {
            comment_id = item.getId();
            if (item.getUser() != null) {
                if (StringUtils.isValid(item.getUser().getAvatar())) {
                    ImageUtils.INSTANCE.showCircleImage(iv_photo, item.getUser().getAvatar());
                } else {
                    ImageUtils.INSTANCE.showCircleImage(iv_photo, R.drawable.acount_null_data_icon);
                }
                tv_name.setText(item.getUser().getName());
            }
            like_count = item.getLikeCount();
            tv_like_count.setText(CommonUtils.formatNumber(like_count));
            if (item.getLike() == 1) {
                ImageUtils.INSTANCE.showImage(iv_like, R.drawable.comments_like);
                isLike = true;
            } else {
                ImageUtils.INSTANCE.showImage(iv_like, R.drawable.comments_unlike);
                isLike = false;
            }
            iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserManager.isLogined()) {
                        UserManager.phoneLogin(mContext);
                    } else {
                        if (isLike) {
                            SendHelper.unlikeComment(comment_id, new SendHelper.ILikeListener() {
                                @Override
                                public void onSuccess() {
                                    // No id check is made here, because row 0 is always bound from
                                    // mTopData.
                                    ImageUtils.INSTANCE.showImage(iv_like, R.drawable.comments_unlike);
                                    isLike = false;
                                    //变更赞的状态和数量并刷新
                                    mTopData.setLike(0);
                                    int likeCount = mTopData.getLikeCount();
                                    likeCount--;
                                    mTopData.setLikeCount(likeCount);
                                    notifyItemChanged(0);
                                    //发送点赞取消通知
                                    LikeEvent event = new LikeEvent(false, mParentPos, true);
                                    EventBus.getDefault().post(event);
                                }

                                @Override
                                public void onFailure() {
                                    ToastUtils.INSTANCE.showToast("取消点赞失败");
                                }
                            });
                        } else {
                            SendHelper.likeComment(comment_id, new SendHelper.ILikeListener() {
                                @Override
                                public void onSuccess() {
                                    ImageUtils.INSTANCE.showImage(iv_like, R.drawable.comments_like);
                                    isLike = true;
                                    //变更赞的状态和数量并刷新
                                    mTopData.setLike(1);
                                    int likeCount = mTopData.getLikeCount();
                                    likeCount++;
                                    mTopData.setLikeCount(likeCount);
                                    notifyItemChanged(0);
                                    //发送点赞通知
                                    LikeEvent event = new LikeEvent(true, mParentPos, true);
                                    EventBus.getDefault().post(event);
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

            tv_content.setText(item.getContent());
            tv_time.setText(TimeUtils.getFormatedTime(item.getCreatedAt()));
            // The extra text view is used as a gray report link on the top comment.
            tv_extra.setText("举报");
            tv_extra.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            tv_extra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reporting also needs a login; otherwise phone login starts and no dialog
                    // opens.
                    if (!UserManager.isLogined()) {
                        UserManager.phoneLogin(mContext);
                    } else {
                        ComplainDialogFragment dialogFragment = ComplainDialogFragment.newInstance();
                        Bundle bundle = new Bundle();
                        // Sends the top comment's id as it stood at tap time.
                        bundle.putInt(ComplainDialogFragment.KEY_COMMENT_ID, comment_id);
                        dialogFragment.setArguments(bundle);
                        // The context has to be a VideoContentActivity for this cast to succeed.
                        dialogFragment.show(((VideoContentActivity) mContext).getSupportFragmentManager(), "Complain");
                    }
                }
            });
        }
    }

    /**
     * Replaces the top comment and rebinds only row 0; the reply rows are left untouched.
     */
    public void setTopData(CommentsBean data) {
        mTopData = data;
        notifyItemChanged(0);
    }

    /**
     * A null or empty list is ignored. Otherwise the replies are added at the end and every row is
     * refreshed.
     */
    public void appendData(List<CommentsBean> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            mDataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }


    /**
     * A null or empty list is ignored, so the replies already shown stay in place; otherwise the
     * stored list is swapped and every row is refreshed.
     */
    public void setDataList(List<CommentsBean> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }
}
