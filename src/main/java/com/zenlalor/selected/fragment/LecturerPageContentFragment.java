package com.zenlalor.selected.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalor.R;
import com.zenlalor.app.BaseFragment;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.selected.adapter.LecturerPageAdapter;

import java.util.List;

/**
 * One tab of a lecturer's page: the programs LecturerHomePageActivity hands over with setDataList,
 * listed by LecturerPageAdapter. The list may arrive before the view exists; it is shown once the
 * view is made.
 */
public class LecturerPageContentFragment extends BaseFragment {

    private LecturerPageAdapter mAdapter;
    private List<CommonItemBean> mDataList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lecturer_page_content, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new LecturerPageAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setDataList(mDataList);
        return view;
    }

    public void setDataList(List<CommonItemBean> dataList) {
        mDataList = dataList;
        if (mAdapter != null) {
            mAdapter.setDataList(dataList);
        }
    }
}
