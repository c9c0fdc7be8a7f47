/*
 * Screen that offers three share targets for one fixed title, text and link. Two targets call
 * WXShare.shareUrl, told apart only by a first argument of 1 or 0, and the third calls
 * WXShare.shareToQQ. Each target has both a text label and an image, and both views of a pair make
 * the same call. wxShare is built and registered in onCreate before any listener that uses it is
 * attached. The activity itself receives the QQ share result, and it reports to the analytics
 * library in onResume and onPause.
 */
package com.zenlalor.sharemakemoney;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.app.BaseActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

public class ShareMakeMoneyActivity extends BaseActivity implements IUiListener {

  /**
   * Holds the activity so the anonymous click listeners can pass it to WXShare as a Context.
   */
  private Context mContext;

  private WXShare wxShare;

  private Bitmap shareBitmap;
  private String shareTitle;
  private String shareText;
  private String shareUrl;
  private AndroidShare androidShare;

  private ImageView back_icon;
  private TextView backcancle;
  private TextView share1;
  private TextView share2;
  private TextView share3;

  private ImageView image1;
  private ImageView image2;
  private ImageView image3;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_share_make_money);
    mContext = this;
    wxShare = new WXShare(this);
    // register runs right after construction and before the click listeners are set, so no share
    // call can reach an unregistered WXShare.
    wxShare.register();
    // These three strings feed every share call below, so changing one changes what all three
    // targets send.
    shareTitle = "示例应用";
    shareText = "散户的守护神，自始至终，初心未改。";
    shareUrl = "http://share.example/wap/";
    shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_back);
    androidShare = new AndroidShare(this);
    back_icon = (ImageView) findViewById(R.id.back_icon);
    backcancle = (TextView) findViewById(R.id.cancle);
    image1 = (ImageView) findViewById(R.id.image_1);
    image2 = (ImageView) findViewById(R.id.image_2);
    image3 = (ImageView) findViewById(R.id.image_3);
    share1 = (TextView) findViewById(R.id.text1);
    share2 = (TextView) findViewById(R.id.text2);
    share3 = (TextView) findViewById(R.id.text3);
    // The cancel text and the back arrow both call onBackPressed, so they close the screen the
    // same way the system back key does.
    backcancle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    back_icon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    // share1 and image1 pass 1 to shareUrl, and share2 and image2 pass 0. Keep each label and
    // image pair in step when changing a target.
    share1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        wxShare.shareUrl(1, mContext, shareUrl, shareTitle, shareText);
      }
    });
    share2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        wxShare.shareUrl(0, mContext, shareUrl, shareTitle, shareText);
      }
    });
    share3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The last argument hands the activity over as the QQ UI listener.
        wxShare.shareToQQ(ShareMakeMoneyActivity.this, shareTitle, shareText, shareUrl, ShareMakeMoneyActivity.this);
      }
    });
    image1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        wxShare.shareUrl(1, mContext, shareUrl, shareTitle, shareText);
      }
    });
    image2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        wxShare.shareUrl(0, mContext, shareUrl, shareTitle, shareText);
      }
    });
    image3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        wxShare.shareToQQ(ShareMakeMoneyActivity.this, shareTitle, shareText, shareUrl, ShareMakeMoneyActivity.this);
      }
    });
  }

  /**
   * The result of a QQ share started from share3 or image3 arrives in this callback, onError or
   * onCancel. None of them changes the screen.
   */
  @Override
  public void onComplete(Object o) {

  }

  @Override
  public void onError(UiError uiError) {

  }

  @Override
  public void onCancel() {

  }

  /**
   * MobclickAgent.onResume is paired with onPause below so the analytics library can track the
   * time spent on this screen.
   */
  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }
}
