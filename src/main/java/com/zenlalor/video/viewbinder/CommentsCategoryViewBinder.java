/*
 * Binds the header row of a comment list. It shows the comment count followed by a fixed label and
 * offers a write field that acts as a button. The field cannot take focus, so a tap goes to an
 * IEditClickListener set by the owner instead of opening input in the row; removeEditClickListener
 * clears that listener.
 */
package com.zenlalor.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.video.bean.CommentsCategory;

import me.drakeet.multitype.ItemViewBinder;

public class CommentsCategoryViewBinder extends ItemViewBinder<CommentsCategory,CommentsCategoryViewBinder.ViewHolder> {

    /**
     * Read when the field is tapped, not when the row is bound, so setting or removing it also
     * affects rows already on screen.
     */
    private IEditClickListener listener;

    public void setEditClickListener(IEditClickListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.video_comments_category_item,parent,false);
        return new CommentsCategoryViewBinder.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CommentsCategory item) {
        if (item != null){
            holder.tv_count.setText(item.getCommentsCount() + "条评论");
        }
        // Without focus the EditText takes no typing, and its click listener fires on the first
        // tap.
        holder.et_write.setFocusable(false);
        holder.et_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onEditClick();
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_name;
        private TextView tv_count;
        private EditText et_write;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name=(TextView)itemView.findViewById(R.id.category_name);
            tv_count = (TextView)itemView.findViewById(R.id.comments_count);
            et_write=(EditText)itemView.findViewById(R.id.content);
        }
    }

    public void removeEditClickListener(){
        this.listener = null;
    }

    public interface IEditClickListener{
        void onEditClick();
    }
}
