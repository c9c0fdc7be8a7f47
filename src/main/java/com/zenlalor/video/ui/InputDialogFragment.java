/*
 * Collects one piece of text in a bottom-anchored dialog and routes it by type. onCreateDialog
 * reads the type and a related id from the arguments, builds the window and calls initView.
 * initView relabels the views for complaints and wires the submit button to sendInputContent. A
 * complaint is sent through SendHelper with the related id, and any other type goes to the
 * ISendListener given to setSendListener. The dialog closes after each accepted submission.
 */
package com.zenlalor.video.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.util.StringUtils;
import com.zenlalor.util.ToastUtils;
import com.zenlalor.video.helper.SendHelper;

public class InputDialogFragment extends DialogFragment {

    private TextView tv_title;
    private TextView tv_submit;
    private EditText et_content;
    public static final String KEY_INPUT_TYPE = "key_input_type";
    public static final String KEY_RELATED_ID = "key_related_id";
    /**
     * TYPE_DEFAULT and TYPE_NEW_COMMENT hold the same string, so a missing type argument behaves
     * exactly like a new comment.
     */
    public static final String TYPE_DEFAULT = "type_comment";
    public static final String TYPE_NEW_COMMENT = "type_comment";
    public static final String TYPE_NEW_REPLY = "type_reply";
    public static final String TYPE_NEW_COMPLAIN = "type_complain";
    private String mType;
    private int mId;
    private ISendListener sendListener;
    private Dialog mDialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // mType is set only when arguments exist, and initView switches on it, so arguments
            // must be supplied before the dialog is shown.
            mType = bundle.getString(KEY_INPUT_TYPE, TYPE_DEFAULT);
            mId = bundle.getInt(KEY_RELATED_ID);
        }
        mDialog = new CustomDialog(getActivity(), R.style.comment_dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = View.inflate(getActivity(), R.layout.video_comment_input_dialog, null);
        initView(contentView);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(true);
        final Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog spans the full width at the bottom of the screen. dimAmount is 0, so
        // FLAG_DIM_BEHIND leaves what is behind the dialog undarkened.
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0f;
        lp.dimAmount = 0.0f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return mDialog;

    }

    private void initView(View contentView) {
        tv_title = contentView.findViewById(R.id.title);
        tv_submit = contentView.findViewById(R.id.submit);
        et_content = contentView.findViewById(R.id.content);
        // Focus goes to the text field as soon as the view is built.
        et_content.requestFocus();
        // Only complaints change the title, button and hint; replies and comments keep the texts
        // from the layout.
        switch (mType) {
            case TYPE_NEW_REPLY:
                break;
            case TYPE_NEW_COMMENT:
                break;
            case TYPE_NEW_COMPLAIN:
                tv_title.setText("我有话要说");
                tv_submit.setText("发表");
                et_content.setHint("请说明具体问题，我们将尽快处理");
                break;
        }
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInputContent();
            }
        });
    }

    public void setSendListener(ISendListener sendListener) {
        this.sendListener = sendListener;
    }

    private void sendInputContent() {
        String input=et_content.getText().toString();
        // Text that fails StringUtils.isValid shows a toast and leaves the dialog open.
        if (!StringUtils.isValid(input)){
            ToastUtils.INSTANCE.showToast("评论不能为空");
            return;
        }
        if (mType.equals(TYPE_NEW_COMPLAIN)) {
            SendHelper.sendComplain(input,mId);
        }else {
            if (sendListener!=null){
                sendListener.onSendComment(input);
            }
        }
        // Dismisses after sending even when no listener is set; in that case text that is not a
        // complaint goes nowhere.
        dismiss();
    }

    /**
     * Receives the submitted text for every type except complaints.
     */
    public interface ISendListener {
        void onSendComment(String input);
    }


}
