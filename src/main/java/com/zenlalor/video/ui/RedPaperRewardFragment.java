/*
 * Displays a reward amount in a translucent dialog. onCreateDialog inflates the layout and calls
 * initView, which reads the RewardBean from the arguments and fills the amount text. onStart then
 * sets the window alpha and a transparent background. The close and receive buttons both go
 * through the shared onClick.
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
import com.zenlalor.model.RewardBean;

/**
 * Shows the reward described by the RewardBean passed under KEY_REWARD. The close button and the
 * receive button both just dismiss the dialog.
 */
public class RedPaperRewardFragment extends DialogFragment implements View.OnClickListener {

    private String rewardContent;
    private Dialog mDialog;
    private ImageView iv_red_paper;
    private TextView tv_receive;
    /**
     * Arguments must hold a Serializable RewardBean under this key; without it the amount text
     * keeps its layout default.
     */
    public static String KEY_REWARD = "key_reword_content";
    private TextView tv_reward;
    private ImageView iv_close;
    private RewardBean mBean;

    public void setRewardContent(String rewardContent) {
        this.rewardContent = rewardContent;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new CustomDialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = View.inflate(getActivity(), R.layout.dialog_red_paper_reward, null);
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
        // Alpha 0.8 makes the whole window, content included, partly see-through.
        windowParams.alpha = 0.8f;
        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initView(View contentView) {
        iv_red_paper = contentView.findViewById(R.id.iv_red_paper);
        tv_receive = contentView.findViewById(R.id.tv_receive);
        tv_reward = contentView.findViewById(R.id.tv_reward);
        iv_close = contentView.findViewById(R.id.iv_close);
        // The empty listener makes the image clickable, so tapping it does nothing.
        iv_red_paper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        iv_close.setOnClickListener(this);
        tv_receive.setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBean = (RewardBean) bundle.getSerializable(KEY_REWARD);
            if (mBean != null) {
                // Text is set only when the reward code is 0 and the amount type is 1 or 2. For
                // example, amount 50 with type 1 gives "50金币". Any other code or type leaves the
                // text as inflated.
                if (mBean.getRewardCode() == 0) {
                    switch (mBean.getAmountType()) {
                        case 1:
                            // The amount is joined to the unit first, so String.valueOf only
                            // receives the finished string.
                            tv_reward.setText(String.valueOf(mBean.getAmount() + "金币"));
                            break;
                        case 2:
                            tv_reward.setText(String.valueOf(mBean.getAmount() + "零钱"));
                            break;
                    }
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons only dismiss the dialog; receiving triggers no further call here.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_receive:
                dismiss();
                break;
        }
    }


}
