// Stand-in for AndroidPicker's SinglePicker (cn.addapp.pickers), written from the app's callers.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

import cn.addapp.pickers.listeners.OnItemPickListener;

/**
 * A single-choice dialog over the items (shown by String.valueOf); tapping one closes it and
 * calls onItemPicked(index, item).
 */
public class SinglePicker<T> {

    private final Activity mActivity;
    private final List<T> mItems;
    private int mSelectedIndex;
    private OnItemPickListener<T> mListener;

    public SinglePicker(Activity activity, List<T> items) {
        mActivity = activity;
        mItems = items;
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        mListener = listener;
    }

    /**
     * This stub shows a single-choice dialog where a tap picks at once, unlike AndroidPicker,
     * which shows a wheel and calls onItemPicked only on its confirm button.
     */
    public void show() {
        CharSequence[] labels = new CharSequence[mItems.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(mItems.get(i));
        }
        new AlertDialog.Builder(mActivity)
                .setSingleChoiceItems(labels, mSelectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mListener != null) {
                            mListener.onItemPicked(which, mItems.get(which));
                        }
                    }
                })
                .show();
    }
}
