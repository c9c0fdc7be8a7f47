/*
 * Lists a lecturer's programs under a single header row. Position 0 is a CategoryItemHolder, and
 * every later position p shows mDataList at p - 1 through ProgramItemHolder. With no data the
 * adapter reports no rows at all, so the header never appears alone. setDataList replaces the list
 * and refreshes, ignoring null or empty input.
 */
package com.zenlalor.selected.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.home.adapter.HomeAdapter;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LecturerPageAdapter extends RecyclerView.Adapter<HomeAdapter.MyBaseHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Holds programs only; the header row has no entry, so row p shows index p - 1.
     */
    private List<CommonItemBean> mDataList = new ArrayList<>();

    private static final int CATEGORY_ITEM = 0;
    private static final int PROGRAM_ITEM = 1;

    public LecturerPageAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public HomeAdapter.MyBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeAdapter.MyBaseHolder holder = null;
        View view = null;
        if (viewType == PROGRAM_ITEM) {
            view = mLayoutInflater.inflate(R.layout.video_commodity_item, parent, false);
            holder = new ProgramItemHolder(view);
        } else if (viewType == CATEGORY_ITEM) {
            view = mLayoutInflater.inflate(R.layout.lecturer_page_category_item, parent, false);
            holder = new CategoryItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeAdapter.MyBaseHolder holder, int position) {
        if (holder instanceof ProgramItemHolder) {
            // With n items the count is n + 1, so program positions 1 to n pass this check and
            // read indices 0 to n - 1; for example, n = 3 reads indices 0, 1 and 2.
            if (position < mDataList.size() + 1) {
                holder.bindData(mDataList.get(position - 1));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows; 4 items give 5 rows, one header plus four programs.
        if (mDataList != null && mDataList.size() > 0) {
            return mDataList.size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header whenever the list has any data.
        if (position == 0) {
            return CATEGORY_ITEM;
        } else {
            return PROGRAM_ITEM;
        }
    }

    public void setDataList(List<CommonItemBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // Keeps the caller's list object itself rather than a copy.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public class CategoryItemHolder extends HomeAdapter.MyBaseHolder {
        private TextView tv_name;

        public CategoryItemHolder(@NotNull View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.category_name);
        }

        @Override
        public void bindData() {
            super.bindData();
            tv_name.setText("今日最新");
        }

    }

    public class ProgramItemHolder extends HomeAdapter.MyBaseHolder {
        private ImageView iv_cover;
        private ImageView iv_play;
        private ImageView iv_clock;
        private TextView tv_title;
        private TextView tv_subtitle;
        private TextView tv_time;
        private TextView tv_play_count;
        private TextView tv_price;
        private TextView tv_discount;

        public ProgramItemHolder(@NotNull View view) {
            super(view);
            iv_cover = (ImageView) view.findViewById(R.id.cover);
            iv_play = (ImageView) view.findViewById(R.id.label_play);
            iv_clock = (ImageView) view.findViewById(R.id.label_clock);
            tv_title = (TextView) view.findViewById(R.id.title);
            tv_subtitle = (TextView) view.findViewById(R.id.sub_title);
            tv_time = (TextView) view.findViewById(R.id.time);
            tv_play_count = (TextView) view.findViewById(R.id.play_count);
            tv_price = (TextView) view.findViewById(R.id.price);
            tv_discount = (TextView) view.findViewById(R.id.discount);

            // The price color is set once, when the holder is created, and applies to every item
            // later bound to it.
            tv_price.setTextColor(Color.parseColor("#2372FA"));
        }

        @Override
        public void bindData(CommonItemBean itemBean) {
            // A program without a cover shows the default image; showImage takes no null URL.
            if (itemBean.getCover() != null)
                ImageUtils.INSTANCE.showImage(iv_cover, itemBean.getCover(), true);
            else
                ImageUtils.INSTANCE.showImage(iv_cover, R.drawable.default_image, true);
            // The play and clock icons are the same fixed drawables on every row.
            ImageUtils.INSTANCE.showImage(iv_play, R.drawable.video_main_play);
            ImageUtils.INSTANCE.showImage(iv_clock, R.drawable.video_main_time);

            if (itemBean.getTitle() != null)
                tv_title.setText(itemBean.getTitle());

            if (itemBean.getDesc() != null)
                tv_subtitle.setText(itemBean.getDesc());

            // The raw updatedAt value is shown as text, without time formatting.
            tv_time.setText("" + itemBean.getUpdatedAt());

            // Without a stat object the play count and its icon are hidden but keep their space in
            // the layout.
            if (itemBean.getStat() != null) {
                tv_play_count.setText("" + itemBean.getStat().getPlay());
                tv_play_count.setVisibility(View.VISIBLE);
                iv_play.setVisibility(View.VISIBLE);
            } else {
                tv_play_count.setVisibility(View.INVISIBLE);
                iv_play.setVisibility(View.INVISIBLE);
            }

            if (itemBean.getPrice() != null)
                tv_price.setText(itemBean.getPrice());

            // The discount label is the same fixed text on every row.
            tv_discount.setText("点播本集");
        }
    }

}
