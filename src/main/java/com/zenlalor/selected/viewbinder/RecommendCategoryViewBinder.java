/*
 * Binds RecommendCategoryBean items as section header rows that show a category name and a fixed
 * link text. One optional IMoreClickListener, set or cleared from outside, is shared by every row
 * this binder creates. Each bind attaches a new click handler to the link. That handler captures
 * the bound item and checks the listener only when clicked.
 */
package com.zenlalor.selected.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.selected.bean.RecommendCategoryBean;

import me.drakeet.multitype.ItemViewBinder;

public class RecommendCategoryViewBinder extends ItemViewBinder<RecommendCategoryBean, RecommendCategoryViewBinder.ViewHolder> {

    public interface IMoreClickListener {
        void onMoreClick(RecommendCategoryBean item);
    }

    /**
     * Shared by all rows of this binder. A null value makes clicks on the link do nothing.
     */
    IMoreClickListener listener;

    public void setClickListener(IMoreClickListener listener) {
        this.listener = listener;
    }

    /**
     * Because the handler reads the field at click time, clearing it takes effect even for rows
     * already bound.
     */
    public void removeClickListener() {
        this.listener = null;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.selected_recommend_category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecommendCategoryBean item) {
        // A null category name leaves the previous text in a recycled row, while the link text is
        // reset on every bind.
        if(item != null) {
            if(item.getCategoryName() != null) {
                holder.tv_category.setText(item.getCategoryName());
            }
            holder.tv_check_all.setText("查看今日全部");
            // A fresh handler replaces the old one on each bind, so the click reports the item
            // currently bound rather than an earlier one.
            holder.tv_check_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMoreClick(item);
                    }
                }
            });
        }
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_category;
        private TextView tv_check_all;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_category = itemView.findViewById(R.id.name);
            tv_check_all = itemView.findViewById(R.id.check_all);
        }
    }
}
