/*
 * Shows the dialog_red_paper_rule layout in a dialog with a transparent window background and full
 * opacity, both set in onStart after onCreateDialog has built the dialog. The close and receive
 * buttons both lead to the shared onClick, which dismisses. Tapping outside also cancels.
 */
package com.zenlalor.video.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;

public class RedPaperRuleFragment extends DialogFragment implements View.OnClickListener{

    private Dialog mDialog;
    private ImageView iv_red_paper;
    private TextView tv_receive;
    private ImageView iv_close;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new CustomDialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = View.inflate(getActivity(), R.layout.dialog_red_paper_rule, null);
        initView(contentView);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(true);
        return mDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Alpha 1.0 keeps the content opaque. Dim is left at the window's default, unlike
        // RedPaperFragment and InputDialogFragment, which set dimAmount to 0.
        windowParams.alpha = 1.0f;
        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(0));

    }

    private void initView(View contentView) {
        iv_red_paper=contentView.findViewById(R.id.iv_red_paper);
        tv_receive=contentView.findViewById(R.id.tv_receive);
        iv_close=contentView.findViewById(R.id.iv_close);
        // The empty listener makes the image clickable, so taps on it do nothing.
        iv_red_paper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        iv_close.setOnClickListener(this);
        tv_receive.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Both ids dismiss; any other view reaching this listener is ignored.
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_receive:
                dismiss();
                break;
        }
    }


}
