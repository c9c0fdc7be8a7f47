/*
 * Creates rows for a LecturerCompleteInfo item from a layout holding a nested RecyclerView for
 * lecturers, a title and a description. Its holder caches these three views, so they are looked up
 * once per inflated row rather than on each bind.
 */
package com.zenlalor.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.video.bean.LecturerCompleteInfo;

import me.drakeet.multitype.ItemViewBinder;

public class LecturerCompleteViewBinder extends ItemViewBinder<LecturerCompleteInfo,LecturerCompleteViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected LecturerCompleteViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.video_serials_lecturer_list_item,parent,false);
        return new LecturerCompleteViewBinder.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull LecturerCompleteViewBinder.ViewHolder holder, @NonNull LecturerCompleteInfo item) {

    }

    /**
     * Built once per inflated row; the RecyclerView reuses it for later items of this type.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private RecyclerView rv_lecturers;
        private TextView tv_title;
        private TextView tv_description;

        public ViewHolder(View itemView) {
            super(itemView);

            rv_lecturers = (RecyclerView)itemView.findViewById(R.id.rv_lecture_list);
            tv_title = (TextView)itemView.findViewById(R.id.title);
            tv_description = (TextView)itemView.findViewById(R.id.description);
        }
    }
}
