/*
 * Shows a floating comment panel with a fixed title, a close icon and a text field, all inflated
 * from its own layout. Tapping the close icon removes this fragment through the fragment manager
 * that holds it. Whenever the fragment stops, the soft keyboard opened for the text field is
 * dismissed.
 */
package com.zenlalor.video.ui.deprecated;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.util.CommonUtils;

@SuppressWarnings("ALL")
public class FloatingCommentsFragment  extends Fragment{

    private TextView mTitle;
    private ImageView mCloseBtn;
    /**
     * Kept after onCreateView so that onStop can dismiss the keyboard; it stays null until the
     * view has been created.
     */
    private EditText mEditText;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.video_floating_comments_fragment,container,false);
        mTitle = (TextView) view.findViewById(R.id.title);
        mCloseBtn = (ImageView) view.findViewById(R.id.close);
        mEditText = (EditText) view.findViewById(R.id.editText);

        mTitle.setText("评论");
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transaction removes only this fragment, and commit schedules the removal on
                // the host's fragment manager.
                FragmentManager fragmentManager=getFragmentManager();
                FragmentTransaction transaction=fragmentManager.beginTransaction();
                transaction.remove(FloatingCommentsFragment.this);
                transaction.commit();
            }
        });

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // hide input window
        if (mEditText != null){
            // The null check covers a stop that comes before any view was created.
            CommonUtils.hideInput(getContext(),mEditText);
        }
    }

}
