/*
 * Lists the user's comments on articles and lets each row be opened or deleted. Tapping a row
 * reads its position from the row tag and opens the article detail for that entry's article id.
 * Tapping the delete view sends a delete request on an I/O thread, then, on the main thread,
 * removes that entry from the list and redraws. The list is the caller's own object, set through
 * setDataList and exposed by getDataList, so the caller and the delete path change the same list.
 */
package com.zenlalor.selected.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.ConfigApi;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.ContentBean;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 我的收藏-我的评论-文章
 */
public class MyCommentListAdapter extends RecyclerView.Adapter<MyCommentListAdapter.MyCommentArticleHolder> {

    private Context mContext;

    private List<ContentBean> mDataList = new ArrayList<>();

    private LayoutInflater mLayoutInflater;

    public MyCommentListAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns the live list, not a copy; the delete path removes entries from this same object.
     */
    public List<ContentBean> getDataList() {
        return mDataList;
    }

    @Override
    public MyCommentArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_my_comment_article, parent, false);
        MyCommentArticleHolder holder = new MyCommentArticleHolder(view);
        // The listener is attached only once, when the holder is created. Holders are recycled
        // across positions, so it reads the position from the item tag that bindData refreshes on
        // every bind instead of capturing a fixed one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) holder.itemView.getTag();
                JumpUtils.jumpToArticleDetailActivity(mContext, mDataList.get(position).getArticleId(), "");
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyCommentArticleHolder holder, int position) {
        holder.setPosition(position);
        holder.bindData(mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    public void setDataList(List<ContentBean> dataList) {
        // Null or empty input is ignored, so this method never clears the rows already shown.
        if (dataList != null && !dataList.isEmpty()) {
            this.mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    /**
     * The Disposable returned by subscribe is not kept, so nothing here cancels the request once
     * it is sent.
     */
    @SuppressLint("CheckResult")
    private void deleteComment(final ContentBean item) {
        Observable<CommonResponse> observable = RetrofitManager
                .getRetrofit()
                .create(ConfigApi.class)
                .deleteComment(String.valueOf(item.getArticleId()))
                ;
        // The request runs on the I/O scheduler and both callbacks run on the main thread, where
        // the list may be changed and the adapter notified.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        // Each reply removes the row it was sent for, even when deletes overlap.
                        mDataList.remove(item);
                        // The response body is not inspected: any emitted response counts as
                        // success and removes the row.
                        notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the entry stays in the list and only a toast is shown.
                        ToastUtils.INSTANCE.showToast("2131624161");
                    }
                })
        ;
    }

    /**
     * 视图存储容器
     */
    class MyCommentArticleHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;

        private TextView tvSubtitle;

        private TextView tvTime;

        private TextView tvDelete;

        private int position;

        public MyCommentArticleHolder(@NotNull View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvSubtitle = view.findViewById(R.id.tv_subtitle);
            tvTime = view.findViewById(R.id.tv_time);
            tvDelete = view.findViewById(R.id.tv_delete);
        }

        /**
         * 视图绑定数据
         */
        public void bindData(ContentBean itemBean, int position) {
            // A null bean returns early and leaves the recycled views as they were, including the
            // earlier delete tag and listener.
            if (itemBean == null) {
                return;
            }
            tvTitle.setText(itemBean.getNickname());
            tvSubtitle.setText(itemBean.getContent());
            tvTime.setText(itemBean.getCreateTime());
            // The delete view carries its own position tag, and the listener set on each bind
            // looks the entry up by that tag at click time. Example: a holder first bound at 3 and
            // later rebound at 7 deletes entry 7.
            tvDelete.setTag(position);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    deleteComment(mDataList.get(position));
                }
            });
            itemView.setTag(position);
        }

        /**
         * 存储位置
         *
         * @param position 位置
         */
        public void setPosition(int position) {
            this.position = position;
        }
    }
}
