/*
 * Renders a VideoInstruction as a video's brief-info block: name, play count, short update date
 * and price. The binder keeps no state of its own, and every bind overwrites all four text views,
 * so nothing from a previous item survives recycling.
 */
package com.zenlalor.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.util.TimeUtils;
import com.zenlalor.video.bean.VideoInstruction;

import me.drakeet.multitype.ItemViewBinder;

public class VideoIntroViewBinder extends ItemViewBinder<VideoInstruction, VideoIntroViewBinder.ViewHolder> {


    @NonNull
    @Override
    protected VideoIntroViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.video_brief_info_item, parent, false);
        return new VideoIntroViewBinder.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull VideoIntroViewBinder.ViewHolder holder, @NonNull VideoInstruction item) {
        holder.tv_video_name.setText(item.getName());
        // The count from getPurchasedCount is followed by the fixed suffix "人已播放".
        holder.tv_purchase_count.setText(item.getPurchasedCount() + "人已播放");
        // The short date from TimeUtils is followed by "更新".
        holder.tv_update_time.setText(TimeUtils.getShortFormatedDate(item.getUpdateTime()) + "更新");
        // The price is not passed through PriceUtils here; its plain string form follows the yuan
        // sign.
        holder.tv_price.setText("￥" + item.getPrice());
    }

    /**
     * Child views are resolved once when the cell is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_video_name;
        private TextView tv_update_time;
        private TextView tv_purchase_count;
        private TextView tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_video_name = itemView.findViewById(R.id.video_name);
            tv_update_time = itemView.findViewById(R.id.update_time);
            tv_purchase_count = itemView.findViewById(R.id.purchase_count);
            tv_price = itemView.findViewById(R.id.price);
        }
    }
}
