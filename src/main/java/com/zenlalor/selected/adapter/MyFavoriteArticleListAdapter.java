/*
 * Lists the user's favorited articles with title, summary and publish time. Tapping a row opens
 * that article's detail page, and the row's delete view unfavorites it. Both taps find the entry
 * through position tags that bindData writes on every bind. Unfavoriting calls the deleteFavorite
 * API with the article id off the main thread; on a reply it shows a toast, removes the entry and
 * refreshes every row, while a failure keeps the row and shows a different toast.
 */
package com.zenlalor.selected.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
 * 我的收藏-我的收藏-文章
 */
public class MyFavoriteArticleListAdapter extends RecyclerView.Adapter<MyFavoriteArticleListAdapter.MyFavoriteArticleHolder> {

    private Context mContext;

    /**
     * The same list object that getDataList returns and setDataList receives, so a removal after a
     * delete is seen by everyone holding the reference.
     */
    private List<ContentBean> mDataList = new ArrayList<>();

    private LayoutInflater mLayoutInflater;

    public MyFavoriteArticleListAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public List<ContentBean> getDataList() {
        return mDataList;
    }

    @Override
    public MyFavoriteArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_my_favorite_article, parent, false);
        MyFavoriteArticleHolder holder = new MyFavoriteArticleHolder(view);
        // Set once per holder; the item tag it reads is rewritten on every bind, so a recycled
        // holder opens the entry it currently shows.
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
    public void onBindViewHolder(MyFavoriteArticleHolder holder, int position) {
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
        // A null or empty list is ignored and the current rows stay.
        if (dataList != null && !dataList.isEmpty()) {
            this.mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    /**
     * No Disposable is kept, so the request is not cancelled from here.
     */
    @SuppressLint("CheckResult")
    private void deleteFavorite(final ContentBean item) {
        Observable<CommonResponse> observable = RetrofitManager
                .getRetrofit()
                .create(ConfigApi.class)
                .deleteFavorite(item.getArticleId())
                ;
        // Network work goes to the I/O scheduler and callbacks come back on the main thread, where
        // adapter changes are made.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        ToastUtils.INSTANCE.showToast("取消收藏");
                        // Each reply removes the row it was sent for, even when deletes overlap.
                        mDataList.remove(item);
                        // A full refresh rebinds every row, so the position tags shift to match
                        // the shorter list. Example: removing entry 2 of 5 rebinds the old entry 3
                        // at position 2.
                        notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast("2131624161");
                    }
                })
        ;
    }

    class MyFavoriteArticleHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;

        private TextView tvSubtitle;

        private TextView tvTime;

        private TextView tvDelete;

        private int position;

        public MyFavoriteArticleHolder(@NotNull View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvSubtitle = view.findViewById(R.id.tv_subtitle);
            tvTime = view.findViewById(R.id.tv_time);
            tvDelete = view.findViewById(R.id.tv_delete);
        }

        /**
         * 视图绑定数据 收藏文章
         */
        public void bindData(ContentBean itemBean, int position) {
            // A null bean leaves the title, summary and time from the recycled row, while the
            // delete and item tags are still updated; each value shown gets a leading space.
            if (itemBean != null) {
                tvTitle.setText(" " + itemBean.getTitle());
                tvSubtitle.setText(" " + itemBean.getSummary());
                tvTime.setText(" " + itemBean.getPublishTime());
            }
            tvDelete.setTag(position);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // The entry is looked up by the tag at click time rather than captured at bind
                    // time.
                    deleteFavorite(mDataList.get(position));
                }
            });
            itemView.setTag(position);
        }

        /**
         * 存储位置 文章
         *
         * @param position 位置
         */
        public void setPosition(int position) {
            this.position = position;
        }
    }
}
