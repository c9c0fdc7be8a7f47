/*
 * Builds a feed whose first row is a horizontal strip of lecturers the user does not follow,
 * followed by one row per followed item. Position 0 maps to UnFollowViewHolder, which hands the
 * whole mUnFollowDataList to a nested UnFollowedSmallAdapter. Every later position p shows
 * mFollowDataList at p - 1 through FollowViewHolder, whose click opens playback with the bound id
 * and type. The three setters replace or extend the two lists and refresh the whole adapter,
 * ignoring null or empty input.
 */
package com.zenlalor.selected.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.home.adapter.HomeAdapter;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.util.ImageUtils;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.PriceUtils;
import com.zenlalor.util.StringUtils;
import com.zenlalor.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FollowedAdapter extends RecyclerView.Adapter<HomeAdapter.MyBaseHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Backs rows 1 and up; row p reads index p - 1.
     */
    private List<CommonItemBean> mFollowDataList = new ArrayList<>();
    /**
     * Passed as a single list to the header row's nested adapter rather than spread over rows.
     */
    private List<CommonItemBean> mUnFollowDataList = new ArrayList<>();

    /**
     * Returned for position 0 only; every other position gets FOLLOW_PART.
     */
    private static final int UN_FOLLOW_PART = 0;
    private static final int FOLLOW_PART = 1;

    public FollowedAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public HomeAdapter.MyBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only these two types, so one of the cases below always sets
        // holder.
        HomeAdapter.MyBaseHolder holder = null;
        View view = null;
        switch (viewType) {
            case UN_FOLLOW_PART:
                view = mLayoutInflater.inflate(R.layout.selected_followed_unfollowed_lecturers, parent, false);
                holder = new UnFollowViewHolder(view);
                break;
            case FOLLOW_PART:
                view = mLayoutInflater.inflate(R.layout.widget_item_hori_style_a, parent, false);
                holder = new FollowViewHolder(view);
                // Clicks use the guarded listener of the FollowViewHolder constructor, with the
                // holder's id and type fields.
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeAdapter.MyBaseHolder holder, final int position) {
        if (holder instanceof UnFollowViewHolder) {
            // The header gets the whole list on every bind, so the notifyDataSetChanged in
            // setUnFollowDataList reaches the nested adapter.
            holder.bindData(mUnFollowDataList);
        } else if (holder instanceof FollowViewHolder) {
            // Subtracts one for the header row; for example, with 3 followed items, position 3
            // reads index 2.
            if (position - 1 < mFollowDataList.size()) {
                holder.bindData(mFollowDataList.get(position - 1));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is reserved for the unfollowed strip even when that list is empty.
        if (position == 0) {
            return UN_FOLLOW_PART;
        } else {
            return FOLLOW_PART;
        }
    }

    /**
     * 设置了未关注的部分为RecyclerView的第一的Item,所以这里返回的总item的数值加1
     */
    @Override
    public int getItemCount() {
        Log.d("FollowedAdapter", "getItemCount: " + (mFollowDataList.size() + 1));
        // The count never drops below 1, so the header row shows even with no followed items; 5
        // items give 6 rows.
        return mFollowDataList.size() + 1;

    }


    public void setFollowVideoList(List<CommonItemBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // Keeps the caller's list object itself, so later appends add to that list.
        mFollowDataList = dataList;
        notifyDataSetChanged();
    }

    public void appendFollowVideoList(List<CommonItemBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // New items go after the existing rows, and the whole adapter refreshes, including the
        // header strip.
        mFollowDataList.addAll(dataList);
        notifyDataSetChanged();
        Log.d("FollowedAdapter", "mFollowDataList: " + mFollowDataList.size());
    }

    public void setUnFollowDataList(List<CommonItemBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        mUnFollowDataList = dataList;

        notifyDataSetChanged();
    }

    /*****************************************************
     * 已关注的主播的课节的viewholder
     *******************************************************/

    public class FollowViewHolder extends HomeAdapter.MyBaseHolder {
        private ImageView iv_cover;
        private TextView tv_title;
        private TextView tv_status_up;
        private TextView tv_status_left;
        private TextView tv_price_free;
        private TextView tv_price;
        private TextView tv_price_unit;
        /**
         * Stays 0 until an item with a valid id is bound, and the click listener ignores ids of 0
         * or less.
         */
        private int id;
        private String type;

        public FollowViewHolder(View itemView) {
            super(itemView);
            iv_cover = (ImageView) itemView.findViewById(R.id.cover);
            tv_title = (TextView) itemView.findViewById(R.id.title);
            tv_status_up = (TextView) itemView.findViewById(R.id.status_up);
            tv_status_left = (TextView) itemView.findViewById(R.id.status_left);
            tv_price_free = (TextView) itemView.findViewById(R.id.price_free);
            tv_price = (TextView) itemView.findViewById(R.id.price);
            tv_price_unit = (TextView) itemView.findViewById(R.id.price_unit);
            // The listener reads the holder's id and type fields at click time, so it opens the
            // item last bound to this holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (id > 0) {
                        JumpUtils.jumpToPlay(v.getContext(),
                                id, type);
                    }
                }
            });
        }

        @Override
        public void bindData(CommonItemBean item) {
            if (item.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_cover, item.getCover(), true);
            }

            if (item.getTitle() != null) {
                tv_title.setText(item.getTitle());
            }
            tv_status_up.setText("" + TimeUtils.getTimeRange(item.getUpdatedAt()));
            if (item.getStat() != null) {
                // The play count comes from stat; for example, 120 plays gives "120人已播放". A
                // missing stat shows a count of 0.
                tv_status_left.setText(item.getStat().getPlay() + "人已播放");
            } else {
                tv_status_left.setText("0人已播放");
            }

            String price = PriceUtils.formatPrice(item.getPrice());
            // A formatted price equal to the free text shows only the free label; any other price
            // shows the amount with its unit. INVISIBLE keeps the hidden views' space, so rows
            // keep the same layout.
            if (price.equals("免费")) {
                tv_price_free.setText(price);
                tv_price_free.setVisibility(View.VISIBLE);
                tv_price.setVisibility(View.INVISIBLE);
                tv_price_unit.setVisibility(View.INVISIBLE);
            } else {
                tv_price.setText(price);
                tv_price_free.setVisibility(View.INVISIBLE);
                tv_price.setVisibility(View.VISIBLE);
                tv_price_unit.setVisibility(View.VISIBLE);
            }

            // id and type are updated only when the item's values pass StringUtils.isValid. They
            // are also stored on the item view under the tag_id and tag_type keys.
            if (StringUtils.isValid(item.getId())) {
                id = Integer.parseInt(item.getId());
                itemView.setTag(R.id.tag_id, id);
            }
            if (StringUtils.isValid(item.getType())) {
                type = item.getType();
                itemView.setTag(R.id.tag_type, type);
            }
        }
    }

    /*****************************************************
     * 未关注的主播viewHolder
     *******************************************************/
    public class UnFollowViewHolder extends HomeAdapter.MyBaseHolder {

        RecyclerView recyclerView;
        UnFollowedSmallAdapter adapter;

        public UnFollowViewHolder(@NotNull View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_unfollowed);
            // Each header holder builds its own horizontal list and nested adapter once, at
            // creation, and reuses them on every bind.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new UnFollowedSmallAdapter(mContext);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void bindData(@NotNull List<? extends CommonItemBean> dataList) {
            super.bindData(dataList);
            // The unchecked cast hands the same list object on to the nested adapter's
            // setDataList.
            adapter.setDataList((List<CommonItemBean>) dataList);
        }
    }
}
