/*
 * Shows the image from the dialog_red_paper layout in a borderless dialog, and tapping the image
 * opens the login screen through JumpUtils. onCreateDialog inflates the layout and wires the tap
 * in initView. onStart then clears the dim and makes the window background transparent, so only
 * the layout itself is visible. Tapping outside cancels the dialog.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.StringUtils;
import com.zenlalor.util.ToastUtils;
import com.zenlalor.video.helper.SendHelper;

public class RedPaperFragment extends DialogFragment {

    private TextView tv_title;
    private TextView tv_submit;
    private EditText et_content;
    public static final String KEY_RELATED_ID = "key_related_id";
    public static final String TYPE_DEFAULT = "type_comment";
    public static final String TYPE_NEW_COMMENT = "type_comment";
    public static final String TYPE_NEW_REPLY = "type_reply";
    public static final String TYPE_NEW_COMPLAIN = "type_complain";
    private String mType;
    private int mId;
    private ISendListener sendListener;
    private Dialog mDialog;
    private ImageView iv_red_paper;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses CustomDialog without a style, unlike the input dialog, so the look comes from
        // onStart and the layout.
        mDialog = new CustomDialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = View.inflate(getActivity(), R.layout.dialog_red_paper, null);
        initView(contentView);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(true);
        return mDialog;

    }
    @Override
    public void onStart() {
        super.onStart();
        // Window changes are made here because onStart runs after onCreateDialog has created the
        // dialog, so getDialog returns it.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);
        // Colour 0 is fully transparent, so the window draws no frame of its own.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initView(View contentView) {
        iv_red_paper=contentView.findViewById(R.id.iv_red_paper);
        iv_red_paper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToLoginActivity(getActivity());
            }
        });
    }

    public void setSendListener(ISendListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * Follows the same routing as the input dialog. Blank text gives a toast, a complaint goes to
     * SendHelper with mId, anything else goes to the listener, and then the dialog closes.
     */
    private void sendInputContent() {
        String input = et_content.getText().toString();
        if (!StringUtils.isValid(input)) {
            ToastUtils.INSTANCE.showToast("评论不能为空");
            return;
        }
        if (mType.equals(TYPE_NEW_COMPLAIN)) {
            SendHelper.sendComplain(input, mId);
        } else {
            if (sendListener != null) {
                sendListener.onSendComment(input);
            }
        }
        dismiss();
    }

    public interface ISendListener {
        void onSendComment(String input);
    }


}
