package com.zenlalor.video.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalor.R;
import com.zenlalor.video.adapter.ComplainItemAdapter;

/**
 * Complaint options for the comment whose id comes in KEY_COMMENT_ID; closes once an option is
 * picked (ComplainItemAdapter sends the complaint or opens the input box itself).
 */
public class ComplainDialogFragment extends DialogFragment {

    public static final String KEY_COMMENT_ID = "key_comment_id";

    public static ComplainDialogFragment newInstance() {
        return new ComplainDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_complain, container, false);
        int commentId = getArguments() != null ? getArguments().getInt(KEY_COMMENT_ID) : 0;
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter casts its context to VideoContentActivity for "我有话要说", so it gets the host.
        ComplainItemAdapter adapter = new ComplainItemAdapter(getActivity(), commentId);
        adapter.setOptionClickListener(new ComplainItemAdapter.IOptionClickListener() {
            @Override
            public void onOptionClick() {
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }
}
