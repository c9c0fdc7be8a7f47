/*
 * Binds a lecturer's detail block: four counts for articles, videos, purchases and followers, and
 * an expandable text with the lecturer's details. Each count is written as text into its own
 * TextView, and the details go to an ExpandableTextView in the same row.
 */
package com.zenlalor.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.video.bean.LecturerSingleDetailedInfo;
import com.zenlalor.widget.ExpandableTextView;

import me.drakeet.multitype.ItemViewBinder;

public class LecturerSingleDetailedViewBinder extends ItemViewBinder<LecturerSingleDetailedInfo,LecturerSingleDetailedViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.video_author_detailed_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LecturerSingleDetailedInfo item) {
        // Joining with an empty string turns each int into text, so setText shows the characters.
        // An int passed alone to TextView.setText would be looked up as a string resource id
        // instead. Example: 12 shows as "12".
        holder.tv_article_num.setText("" + item.getArticleNum());
        holder.tv_video_num.setText("" + item.getVideoNum());
        holder.tv_purchase_num.setText("" + item.getPurchaseNum());
        holder.tv_follower_num.setText("" + item.getFollowNum());
        // This two-argument setText belongs to ExpandableTextView, not to TextView.
        holder.tv_instruction.setText(item.getDetails(), true);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_article_num;
        private TextView tv_video_num;
        private TextView tv_follower_num;
        private TextView tv_purchase_num;
        private ExpandableTextView tv_instruction;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_article_num = (TextView) itemView.findViewById(R.id.article_num);
            tv_video_num = (TextView) itemView.findViewById(R.id.video_num);
            tv_follower_num = (TextView) itemView.findViewById(R.id.follower_num);
            tv_purchase_num = (TextView) itemView.findViewById(R.id.purchase_num);
            tv_instruction = (ExpandableTextView) itemView.findViewById(R.id.expandable_text);
        }
    }
}
