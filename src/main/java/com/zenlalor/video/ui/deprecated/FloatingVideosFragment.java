/*
 * Shows a floating list panel whose title and rows come from the fragment's arguments: a name
 * under "key_name" and a serializable list of CommonItemBean under "key_list". Each row is drawn
 * by VideoCommodityViewBinder through a MultiTypeAdapter. The close icon removes the fragment from
 * its fragment manager.
 */
package com.zenlalor.video.ui.deprecated;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.video.viewbinder.VideoCommodityViewBinder;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

@SuppressWarnings("ALL")
public class FloatingVideosFragment  extends Fragment{

    private TextView mTitle;
    private ImageView mCloseBtn;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private Items items;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.video_floating_videos_fragment,container,false);

        // The arguments must be set before the view is created, because getArguments is read here
        // without a null check.
        Bundle bundle = getArguments();
        String name = bundle.getString("key_name");
        // The cast is unchecked, so every element must be a CommonItemBean, the only type
        // registered with the adapter below.
        List<CommonItemBean> dataList = (List<CommonItemBean>) bundle.getSerializable("key_list");

        mTitle = (TextView) view.findViewById(R.id.title);
        mCloseBtn = (ImageView) view.findViewById(R.id.close);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mTitle.setText(name);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager=getFragmentManager();
                FragmentTransaction transaction=fragmentManager.beginTransaction();
                transaction.remove(FloatingVideosFragment.this);
                transaction.commit();
            }
        });

        // The adapter knows a single item type, so every row is bound by VideoCommodityViewBinder.
        adapter = new MultiTypeAdapter();
        adapter.register(CommonItemBean.class,new VideoCommodityViewBinder());
        adapter.setHasStableIds(true);
        // The rows are added into a fresh Items list, so later additions or removals on the
        // argument list do not reach the adapter.
        items = new Items();
        items.addAll(dataList);
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);

        return view;
    }
}
