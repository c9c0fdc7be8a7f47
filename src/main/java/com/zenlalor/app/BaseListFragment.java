package com.zenlalor.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalor.R;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A pull-to-refresh list page: inflates refresh_layout around a list, lets the subclass set it up
 * in initView and initData, and makes its first load through fetchData.
 */
public abstract class BaseListFragment extends LazyLoadFragment {
    protected MultiTypeAdapter adapter;
    protected RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        initView(view);
        initData();
        return view;
    }

    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void initData() {
    }
}
