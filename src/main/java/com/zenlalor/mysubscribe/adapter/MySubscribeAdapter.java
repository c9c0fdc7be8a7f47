/*
 * Fills a RecyclerView with rows inflated from mysubscribe_teacher_item, each wrapped in a
 * MySubscribeHolder that extends HomeAdapter.MyBaseHolder, and binds a row by calling that
 * holder's bindData.
 */
package com.zenlalor.mysubscribe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalor.R;
import com.zenlalor.home.adapter.HomeAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MySubscribeAdapter extends RecyclerView.Adapter<HomeAdapter.MyBaseHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<Integer> dataList;

    public MySubscribeAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public HomeAdapter.MyBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        HomeAdapter.MyBaseHolder holder;
        // Inflating with the parent and false applies the parent's layout params without attaching
        // the view; the RecyclerView attaches it itself.
        view = mLayoutInflater.inflate(R.layout.mysubscribe_teacher_item, parent, false);
        holder = new MySubscribeHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeAdapter.MyBaseHolder holder, int position) {
        // The type check limits binding to MySubscribeHolder; any other MyBaseHolder subtype would
        // be left unbound.
        if (holder instanceof MySubscribeHolder) {
            holder.bindData();
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at ten whatever data is held, so ten rows are always created.
        return 10;
    }

    public class MySubscribeHolder extends HomeAdapter.MyBaseHolder {
        private String testImagedata = "http://ww3.sinaimg.cn/mw690/a726c4d3jw8evou1nugeqj208j08j0ui.jpg";

        public MySubscribeHolder(@NotNull View view) {
            super(view);
        }
    }
}
