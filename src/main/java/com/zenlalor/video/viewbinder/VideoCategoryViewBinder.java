/*
 * Binds a category header row that shows the category name, with a 'more' label and icon. Each
 * bind hides both 'more' views and attaches a click listener to the label. That listener passes
 * the bound Category to an IMoreClickListener, which the owner may set or clear.
 */
package com.zenlalor.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.video.bean.Category;

import me.drakeet.multitype.ItemViewBinder;

public class VideoCategoryViewBinder extends ItemViewBinder<Category,VideoCategoryViewBinder.ViewHolder> {

    /**
     * Read when the label is clicked, so a listener set or removed later applies to rows already
     * bound; with none set, a click does nothing.
     */
    private IMoreClickListener listener;


    public void setOnMoreClickListener(IMoreClickListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.video_category_item, parent, false);
        return new VideoCategoryViewBinder.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final Category item) {
        holder.tv_category_name.setText(item.getName());
        // INVISIBLE hides both views but keeps their space in the layout, so the name does not
        // shift.
        holder.iv_more.setVisibility(View.INVISIBLE);
        holder.tv_more.setVisibility(View.INVISIBLE);
        // The listener captures this category, and each bind replaces the one left from the
        // holder's previous category.
        holder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onMoreClick(item);
                }
            }
        });
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_category_name;
        private TextView tv_more;
        private ImageView iv_more;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_category_name=(TextView)itemView.findViewById(R.id.category_name);
            tv_more=(TextView)itemView.findViewById(R.id.label_more);
            iv_more=(ImageView)itemView.findViewById(R.id.icon_more);
        }
    }

    public void removeMoreClickListener(){
        this.listener = null;
    }

    public interface IMoreClickListener{
        void onMoreClick(Category category);
    }
}
