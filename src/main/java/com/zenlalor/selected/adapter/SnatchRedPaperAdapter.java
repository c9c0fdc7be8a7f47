/*
 * Lists red-packet winners with a nickname, amount and avatar on each row, all in one layout.
 * getItemViewType returns a constant, onCreateViewHolder always builds the same holder, and
 * onBindViewHolder casts to it and binds the entry at that position. setDataList replaces the list
 * and redraws every row, and getData returns that same list.
 */
package com.zenlalor.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.model.RedPaperWinnerInfo;
import com.zenlalor.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * SnatchRedPaperAdapter
 **/
public class SnatchRedPaperAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty; setDataList may set it to null, which getItemCount treats as zero rows.
     */
    private List<RedPaperWinnerInfo> mDataList = new ArrayList<>();
    public static final int TYPE_RIGHT_IMAGE = 2;

    public SnatchRedPaperAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public List<RedPaperWinnerInfo> getData() {
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows have no click handling; each row only shows data.
        View view = View.inflate(parent.getContext(), R.layout.item_snatch_red_paper, null);
        return new RightImageVideoHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RightImageVideoHolder) holder).bindData(mDataList.get(position));

    }

    @Override
    public int getItemViewType(int position) {

        // Every position reports this one view type.
        return TYPE_RIGHT_IMAGE;
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    /**
     * Keeps the caller's list by reference and rebinds all visible rows.
     */
    public void setDataList(List<RedPaperWinnerInfo> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    private class RightImageVideoHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvatar;
        private TextView tvName, tvDesc;

        public RightImageVideoHolder(@NotNull View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);

        }

        public void bindData(RedPaperWinnerInfo itemBean) {
            tvName.setText(itemBean.getNickname());
            // A 0 amount shows empty text. For example, an amount of 5 is shown
            // as "5元", or "5.0元" if the amount is a floating-point value.
            tvDesc.setText(itemBean.getAmount() != 0 ? String.format("%s元", String.valueOf(itemBean.getAmount())) : "");
            // A null portrait shows the default image, so a recycled row does not keep the
            // previous winner's avatar.
            if (itemBean.getPortrait() != null) {
                ImageUtils.INSTANCE.showImage(ivAvatar, itemBean.getPortrait(), true);
            } else {
                ImageUtils.INSTANCE.showImage(ivAvatar, R.drawable.default_image, true);
            }

        }
    }
}
