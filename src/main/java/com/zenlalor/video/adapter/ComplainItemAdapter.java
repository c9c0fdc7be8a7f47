/*
 * Shows a fixed list of four complaint reasons for one item, identified by the id given to the
 * constructor. Tapping any of the first three rows sends that row's label as the reason through
 * SendHelper.sendComplain. Tapping the fourth row instead opens InputDialogFragment in
 * new-complaint mode, carrying the same id. In both cases the optional option listener is told
 * afterwards. The fourth row casts the context to VideoContentActivity, so the adapter has to be
 * built with that activity.
 */
package com.zenlalor.video.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.video.helper.SendHelper;
import com.zenlalor.video.ui.InputDialogFragment;
import com.zenlalor.video.ui.VideoContentActivity;

public class ComplainItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Optional callback run after any row's action; while it is null, taps only send or open the
     * dialog.
     */
    private IOptionClickListener optionClickListener;
    /**
     * Related id used by every row, both as the sendComplain argument and as KEY_RELATED_ID in the
     * dialog bundle.
     */
    private int mId;

    public interface IOptionClickListener {
        void onOptionClick();
    }

    public void setOptionClickListener(IOptionClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    /**
     * The context is later cast to VideoContentActivity when the fourth row is tapped, so any
     * other context type fails with a ClassCastException at that moment.
     */
    public ComplainItemAdapter(Context context, int id) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mId = id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.video_complain_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stays empty for any position outside 0 to 3, which getItemCount never produces.
        String name = "";
        switch (position) {
            case 0:
                name = "淫秽色情";
                break;
            case 1:
                name = "营销广告";
                break;
            case 2:
                name = "恶意攻击谩骂";
                break;
            case 3:
                name = "我有话要说";
                break;
            default:
                break;
        }
        ((ItemViewHolder) holder).bindData(name);
    }

    @Override
    public int getItemCount() {
        // Fixed count matching the four cases of the switch in onBindViewHolder.
        return 4;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private ImageView iv_more;
        private View line;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.name);
            iv_more = (ImageView) itemView.findViewById(R.id.icon_more);
            line = itemView.findViewById(R.id.line);
        }

        public void bindData(final String name) {
            tv_name.setText(name);
            // The row's action is chosen by comparing the label with the fourth case's string, so
            // the two literals have to stay identical or that row would send its label directly.
            if (name.equals("我有话要说")) {
                iv_more.setVisibility(View.VISIBLE);
                line.setVisibility(View.INVISIBLE);
                // A new listener is set on every bind, so a recycled holder never keeps the action
                // of the row it showed before.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputDialogFragment dialogFragment = new InputDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(InputDialogFragment.KEY_INPUT_TYPE, InputDialogFragment.TYPE_NEW_COMPLAIN);
                        bundle.putInt(InputDialogFragment.KEY_RELATED_ID, mId);
                        dialogFragment.setArguments(bundle);
                        dialogFragment.show(((VideoContentActivity) mContext).getSupportFragmentManager(),
                                "Complain");
                        // The callback runs only after the dialog has been shown, and the same
                        // happens after a direct send in the other branch.
                        if (optionClickListener != null) {
                            optionClickListener.onOptionClick();
                        }
                    }
                });
            } else {
                iv_more.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label text itself is sent as the complaint reason, together with the
                        // adapter's id.
                        SendHelper.sendComplain(name, mId);
                        if (optionClickListener != null) {
                            optionClickListener.onOptionClick();
                        }
                    }
                });
            }

        }
    }
}
