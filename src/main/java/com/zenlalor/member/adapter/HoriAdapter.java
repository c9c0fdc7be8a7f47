/*
 * Supplies a horizontal RecyclerView list whose length the caller sets through setItemCount
 * instead of through a data list. Every row inflates the same item layout and gets a HoriHolder,
 * which looks up its image and text views once. On bind, the holder loads an image into the image
 * view and sets a click listener on the click area. The holder extends HomeAdapter.MyBaseHolder,
 * so bindData is that base class's hook.
 */
package com.zenlalor.member.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.home.adapter.HomeAdapter;
import com.zenlalor.util.ImageUtils;

import org.jetbrains.annotations.NotNull;

public class HoriAdapter extends RecyclerView.Adapter<HomeAdapter.MyBaseHolder> {

    /**
     * Number of rows reported to RecyclerView; with no backing list, a position carries no data of
     * its own.
     */
    private int itemCount;

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public HoriAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * 设置item数量
     */
    public void setItemCount(int count) {
        // Nothing is notified here; RecyclerView reads the new count on its next layout pass or
        // after a notify call by the caller.
        itemCount = count;
    }

    /**
     * viewType is ignored, so every row uses the same layout and holder class.
     */
    @Override
    public HomeAdapter.MyBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 通过layoutInflater将视图转为View视图
        View view = mLayoutInflater.inflate(R.layout.member_item_horizontal, parent, false);

        // 创建对应的ViewHolder，即将加载的item视图传入
        HomeAdapter.MyBaseHolder holder = new HoriHolder(view);
        return holder;
    }

    /**
     * 作用：为RecyclerView每个子项item赋值
     */
    @Override
    public void onBindViewHolder(HomeAdapter.MyBaseHolder holder, int position) {
        // The type check skips holders of other MyBaseHolder subclasses; position is unused
        // because every row binds the same way.
        if (holder instanceof HoriHolder) {
            holder.bindData();
        }
    }


    @Override
    public int getItemCount() {
        // Starts at 0 until setItemCount is called, so the list is empty by default.
        return itemCount;
    }

    // 作用：加载RecyclerView每个item的视图
    // 在构造函数中通过findViewById()绑定item上的控件
    public class HoriHolder extends HomeAdapter.MyBaseHolder {
        private String testImagedata = "http://ww3.sinaimg.cn/mw690/a726c4d3jw8evou1nugeqj208j08j0ui.jpg";
        private ImageView image;
        private TextView title;
        private TextView time;
        private TextView price;
        private View clickView;

        public HoriHolder(@NotNull View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            time = (TextView) view.findViewById(R.id.time);
            price = (TextView) view.findViewById(R.id.price);
            clickView = view.findViewById(R.id.click_view);
        }

        @Override
        public void bindData() {
            // Runs the base class's binding before this holder sets its own image and listener.
            super.bindData();

            ImageUtils.INSTANCE.showImage(image, testImagedata);
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
