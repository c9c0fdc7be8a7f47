/*
 * Lists favorited videos with a cover image, title, author, a top tag and publish time. Tapping a
 * row opens the video detail page with that entry, and the delete view unfavorites it. Positions
 * travel through view tags written in bindData, and both click paths look the entry up in
 * mDataList at click time. Unfavoriting calls deleteFavorite with the article id on an I/O thread;
 * back on the main thread it shows a toast, drops the entry and redraws, while a failure only
 * shows a toast.
 */
package com.zenlalor.selected.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.ConfigApi;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.ContentBean;
import com.zenlalor.util.ImageUtils;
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
 * 我的收藏-我的收藏-视频
 */
public class MyFavoriteLongVideoAdapter extends RecyclerView.Adapter<MyFavoriteLongVideoAdapter.LongVideoHolder> {

    private Context mContext;

    private List<ContentBean> mDataList = new ArrayList<>();

    private LayoutInflater mLayoutInflater;

    public MyFavoriteLongVideoAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Gives back the live list, not a copy; changes the caller makes show after the next refresh.
     */
    public List<ContentBean> getData() {
        return mDataList;
    }

    @Override
    public LongVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_my_favorite_center_pic_news, parent, false);
        LongVideoHolder holder = new LongVideoHolder(view);
        // Attached once per holder; the item tag read here is refreshed by bindData on each bind,
        // so a recycled holder opens its current entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) holder.itemView.getTag();
                // The detail page receives both the article id and the whole entry at that
                // position.
                JumpUtils.jumpToVideoDetailActivity(mContext, mDataList.get(position).getArticleId(),
                        "", mDataList.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(LongVideoHolder holder, int position) {
        // There is no separate setPosition step here; bindData alone stores the position in the
        // tags.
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
        // Null or empty input is ignored, leaving the current rows in place.
        if (dataList != null && !dataList.isEmpty()) {
            this.mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    /**
     * Same flow as the article favorites: the row is removed only after the server reports
     * success, the row that was tapped for this request.
     */
    @SuppressLint("CheckResult")
    private void deleteFavorite(final ContentBean item) {
        Observable<CommonResponse> observable = RetrofitManager
                .getRetrofit()
                .create(ConfigApi.class)
                .deleteFavorite(item.getArticleId())
                ;
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse response) throws Exception {
                        // Any emitted response is treated as success; its contents are not
                        // checked.
                        ToastUtils.INSTANCE.showToast("取消收藏");
                        mDataList.remove(item);
                        notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // When the request fails, the entry stays in the list.
                        ToastUtils.INSTANCE.showToast("2131624161");
                    }
                })
        ;
    }

    class LongVideoHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;

        private TextView tvTitle;

        private TextView tvAuthor;

        private TextView tvTop;

        private TextView tvTime;

        private TextView tvPraise;

        private TextView tvComment;

        private TextView tvDelete;

        public LongVideoHolder(@NotNull View view) {
            super(view);
            ivPhoto = view.findViewById(R.id.iv_img);
            tvTitle = view.findViewById(R.id.tv_title);
            tvAuthor = view.findViewById(R.id.tv_author);
            tvTop = view.findViewById(R.id.tv_tag);
            tvTime = view.findViewById(R.id.tv_time);
            tvDelete = view.findViewById(R.id.tv_delete);
        }

        /**
         * 视图绑定数据
         */
        public void bindData(ContentBean itemBean, int position) {
            // Only the first element of the cover array is loaded, and only when the array is
            // non-null and non-empty.
            if (itemBean.getCover() != null && itemBean.getCover().length != 0) {
                ImageUtils.INSTANCE.showImage(ivPhoto, itemBean.getCover()[0], true);
            }
            // A null title hides the view so the layout closes the gap; an empty string still
            // shows it.
            if (itemBean.getTitle() != null) {
                tvTitle.setText(itemBean.getTitle());
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            // Author and publish time are written only when non-null; otherwise the text from the
            // holder's previous binding stays.
            if (itemBean.getAuthor() != null) {
                tvAuthor.setText(itemBean.getAuthor());
            }
            // Only an isTop of exactly 2 hides the top tag; any other value, for example 0 or 1,
            // shows it.
            if (itemBean.getIsTop() == 2) {
                tvTop.setVisibility(View.GONE);
            } else {
                tvTop.setVisibility(View.VISIBLE);
            }
            if (itemBean.getPublishTime() != null) {
                tvTime.setText(itemBean.getPublishTime());
            }

            tvDelete.setTag(position);
            tvDelete.setTag(position);
            // A new listener is set on each bind and reads the delete view's own tag when clicked,
            // so it deletes whichever entry the holder shows at that moment.
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    deleteFavorite(mDataList.get(position));
                }
            });

            itemView.setTag(position);
        }

    }
}
