/*
 * Binds RecommendRefreshBean items as a single-control row whose only job is to forward taps. An
 * optional IRefreshClickListener, installed and removed from outside, is shared by every row from
 * this binder. The bean itself carries nothing used here. Each bind sets a click handler on the
 * row's LinearLayout, and that handler calls the listener if one is present.
 */
package com.zenlalor.selected.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlalor.R;
import com.zenlalor.selected.bean.RecommendRefreshBean;

import me.drakeet.multitype.ItemViewBinder;

public class RecommendRefreshViewBinder extends ItemViewBinder<RecommendRefreshBean, RecommendRefreshViewBinder.ViewHolder> {
    public interface IRefreshClickListener {
        void onClick();
    }
    /**
     * One listener for all refresh rows. When it is null, taps are ignored.
     */
    IRefreshClickListener listener;
    public void setClickListener(IRefreshClickListener listener) {
        this.listener = listener;
    }
    public void removeClickListener() {
        this.listener = null;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View view = inflater.inflate(R.layout.selected_recommend_refresh_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecommendRefreshBean item) {
        // The null check runs at tap time, so removeClickListener silences rows that are already
        // on screen without rebinding them.
        holder.ll_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_refresh;
        public ViewHolder(View itemView) {
            super(itemView);
            ll_refresh = itemView.findViewById(R.id.ll_refresh);
        }
    }
}
