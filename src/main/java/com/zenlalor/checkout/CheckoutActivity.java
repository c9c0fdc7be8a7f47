/*
 * Shows the checkout screen by inflating its layout, setting its title and turning on the back
 * icon that BaseActivity provides.
 * It hosts CheckoutVideoFragment, turning the extras JumpUtils.jumpToCheckout puts into the
 * fragment's arguments; the fragment itself sets result 1000 and finishes this screen on success.
 * Started without subscribe info (MyIGXAdapter), it shows the bare screen.
 */
package com.zenlalor.checkout;

import android.content.Intent;
import android.os.Bundle;

import com.zenlalor.R;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.checkout.fragment.CheckoutVideoFragment;
import com.zenlalor.model.PriceBean;
import com.zenlalor.model.SubscribeInfo;
import com.zenlalor.util.Constants;

public class CheckoutActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_video);

        setTitle("收银台");
        showBackIcon();

        Intent intent = getIntent();
        SubscribeInfo info = (SubscribeInfo) intent.getSerializableExtra(Constants.KEY_SUBSCRIBE_INFO);
        if (savedInstanceState == null && info != null) {
            Bundle args = new Bundle();
            args.putString("image", intent.getStringExtra(Constants.KEY_IMAGE_URL));
            // The fragment heads a video with "title" alone, a lecturer or serials with "name"
            // over "title"; the item's name comes in key_name either way.
            args.putString("title", "video".equals(info.getType())
                    ? intent.getStringExtra(Constants.KEY_NAME) : intent.getStringExtra(Constants.KEY_SUBTITLE));
            args.putString("name", intent.getStringExtra(Constants.KEY_NAME));
            args.putString("type", info.getType());
            args.putInt("id", info.getId());
            args.putLong("expiredAt", info.getExpiredAt());
            PriceBean price = info.getPrice();
            if (price != null) {
                args.putString("price1", price.getMonth());
                args.putString("price2", price.getQuarter());
                args.putString("price3", price.getYear());
                args.putString("vodPrice", price.getSingle());
            }
            args.putInt("key_video_id", intent.getIntExtra(Constants.KEY_VIDEO_ID, -1));
            CheckoutVideoFragment fragment = new CheckoutVideoFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

}
