/*
 * Supplies the view for a checkout step: it only inflates its layout and keeps the root view, with
 * no data loading or click handling.
 */
package com.zenlalor.checkout.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalor.R;
import com.zenlalor.app.BaseFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CheckoutSerialFragment extends BaseFragment {
    private View contentView;

    @NotNull
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false so the inflater uses container only for layout params and leaves attaching
        // the view to the fragment manager.
        contentView = inflater.inflate(R.layout.checkout_serial_fragment, container, false);
        return contentView;
    }
}
