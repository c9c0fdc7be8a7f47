/*
 * Builds the fixed rows of a personal-space screen in a RecyclerView: a user info header, gray
 * spacer rows and one option row per destination. The static viewTypes array is the whole data
 * set, so its length is the item count and each entry is both the view type and the row identity.
 * onCreateViewHolder picks a holder class per type, and onBindViewHolder calls that holder's
 * bindData. bindData reads login state and user info from UserManager at bind time, so updateData
 * must be called to refresh rows after login or account changes. Click listeners start other
 * activities through mContext, which for some rows must be an Activity.
 */
package com.zenlalor.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenlalor.R;
import com.zenlalor.checkout.CheckoutActivity;
import com.zenlalor.home.adapter.HomeAdapter.MyBaseHolder;
import com.zenlalor.login.LoginActivity;
import com.zenlalor.login.UserManager;
import com.zenlalor.mineaccount.MineAccount;
import com.zenlalor.minecombine.MineCombineActivity;
import com.zenlalor.model.UserInfo;
import com.zenlalor.mysubscribe.MyFollowedLecturerActivity;
import com.zenlalor.openvip.OpenVipActivity;
import com.zenlalor.sharemakemoney.ShareMakeMoneyActivity;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.StringUtils;
import com.zenlalor.util.TimeUtils;
import com.zenlalor.util.VipUtils;

import org.jetbrains.annotations.NotNull;

public class MyIGXAdapter extends RecyclerView.Adapter<MyBaseHolder> {


  /**
   * Type codes double as row identifiers: every code except TYPE_SPACE_DIVIDER appears once in
   * viewTypes, so an OptionItemHolder created for a code is only ever bound to that one row.
   */
  private static final int TYPE_MY_INFO              = 1;
  private static final int TYPE_SPACE_DIVIDER        = 2;
  private static final int TYPE_OPTION_MY_ACCOUNT    = 3;
  private static final int TYPE_OPTION_MY_PURCHASED  = 4;
  private static final int TYPE_OPTION_MY_FOLLOWED   = 5;
  private static final int TYPE_OPTION_MY_VIP        = 6;
  private static final int TYPE_OPTION_RECOMMEND     = 7;
  private static final int TYPE_OPTION_CONTACT_US    = 8;

  /**
   * Row order of the list: position n shows viewTypes[n], so the divider sits at positions 1 and 7
   * and contact-us is last at position 8. Reordering or adding entries changes the screen
   * directly, and a new code above 2 also needs a case in OptionItemHolder.
   */
  private static  int[] viewTypes = {
                                    TYPE_MY_INFO,
                                    TYPE_SPACE_DIVIDER,
                                    TYPE_OPTION_MY_ACCOUNT,
                                    TYPE_OPTION_MY_PURCHASED,
                                    TYPE_OPTION_MY_FOLLOWED,
                                    TYPE_OPTION_MY_VIP,
                                    TYPE_OPTION_RECOMMEND,
                                    TYPE_SPACE_DIVIDER,
                                    TYPE_OPTION_CONTACT_US,
  };

  private Context mContext;
  private LayoutInflater mLayoutInflater;
  /**
   * Last user info read from UserManager; it is shared by all holders and overwritten by each
   * bindData that reads it.
   */
  private UserInfo userInfo;

  /**
   * Header row that shows either the logged-out layout or the logged-in layout with name, avatar
   * and VIP state.
   */
  public class MyInfoHolder extends MyBaseHolder {

    private SimpleDraweeView imageLogin;
    private ConstraintLayout unLoginLayout;
    private ConstraintLayout loginLayout;
    private TextView open_btn;
    private ImageView vipIcon;
    private ImageView unVipIcon;
    private TextView  name;
    private TextView  time;

    public MyInfoHolder(@NotNull View view){
        super(view);

        imageLogin = (SimpleDraweeView)view.findViewById(R.id.image_login);
        unLoginLayout = (ConstraintLayout)view.findViewById(R.id.unlogin_layout);
        loginLayout = (ConstraintLayout)view.findViewById(R.id.login_layout);
        open_btn = (TextView) view.findViewById(R.id.kaitong);
        vipIcon = (ImageView) view.findViewById(R.id.me_vip_icon_vip);
        unVipIcon = (ImageView) view.findViewById(R.id.me_vip_icon_unvip);
        name = (TextView) view.findViewById(R.id.title_login);
        time = (TextView) view.findViewById(R.id.time);

        // Logged-out area: starts phone login when no user is logged in; otherwise it opens the
        // checkout screen.
        unLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.isLogined()) {
                    mContext.startActivity(new Intent(mContext, CheckoutActivity.class));
                }
                else {
                    UserManager.phoneLogin(mContext);
                }
            }
        });

        open_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OpenVipActivity.class);
                mContext.startActivity(intent);
            }
        });


    }

    /**
     * Re-evaluated on every bind, so it reflects UserManager at the time the row is bound rather
     * than when the holder was created.
     */
    @Override
    public void bindData() {
        super.bindData();

        if(!UserManager.isLogined()){
            unLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        } else {
            unLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            userInfo = UserManager.getUserInfo();
            if(userInfo!=null){
                // Name and avatar are only taken from the info when valid; an invalid avatar falls
                // back to a fixed drawable, so the image view is always set in this branch.
                if(StringUtils.isValid(userInfo.getAccount()))
                    name.setText(userInfo.getAccount());

                if(StringUtils.isValid(userInfo.getAvatar())){
                    Uri uri = Uri.parse(userInfo.getAvatar());
                    imageLogin.setImageURI(uri);
                }
                else{
                    imageLogin.setImageResource(R.drawable.acount_null_data_icon);
                }

                if(StringUtils.isValid(String.valueOf(userInfo.getVip()))) {
                    // VIP status comes from VipUtils.isVip on the stored value. Only the VIP
                    // branch writes the expiry text (formatted date plus a fixed suffix); the
                    // other branch just swaps which icon is visible.
                    if(VipUtils.isVip(userInfo.getVip())) {
                        time.setText(TimeUtils.getDashFormatedDate(userInfo.getVip()) + "到期");
                        vipIcon.setVisibility(View.VISIBLE);
                        unVipIcon.setVisibility(View.INVISIBLE);
                    }
                    else {
                        vipIcon.setVisibility(View.INVISIBLE);
                        unVipIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
            else {
                // Logged in but with no cached info: only the avatar is reset to the default user
                // icon.
                imageLogin.setImageResource(R.drawable.me_user_icon);
            }
        }
    }
  }


  /**
   * Gray spacer row with no content of its own; it does not override bindData.
   */
  public class SpaceDividerHolder extends MyBaseHolder {

    public SpaceDividerHolder(@NotNull View view){
        super(view);
    }
  }

  /**
   * Generic option row; the type passed in at creation decides both the label shown and where a
   * click leads.
   */
  public class OptionItemHolder extends MyBaseHolder {

    private TextView tv_name;
    private TextView tv_extra;
    private View line;
    private int viewType;

    public OptionItemHolder(@NotNull View view, int type) {
      super(view);

      this.viewType = type;
      tv_name    = (TextView)view.findViewById(R.id.item_name);
      tv_extra = (TextView)view.findViewById(R.id.extra_content);
      line = (View)view.findViewById(R.id.line);

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Recommend and contact-us are handled before the login check, so they work without
            // logging in; every other option sends a logged-out user to LoginActivity.
            if (viewType == TYPE_OPTION_RECOMMEND) {
                Intent intent = new Intent(mContext, ShareMakeMoneyActivity.class);
                mContext.startActivity(intent);
            } else if (viewType == TYPE_OPTION_CONTACT_US) {
                JumpUtils.jumpToService(mContext);
            }
            else if(!UserManager.isLogined()) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
            else {
                switch (viewType) {
                    // The account screen is started for a result with request code 0, which needs
                    // mContext to be an Activity; any other Context makes this cast throw
                    // ClassCastException.
                    case TYPE_OPTION_MY_ACCOUNT:
                        Intent intentAccount = new Intent(mContext, MineAccount.class);
                        ((Activity)mContext).startActivityForResult(intentAccount, 0);
                        break;

                    case TYPE_OPTION_MY_PURCHASED:
                        Intent intentPurchased = new Intent(mContext, MineCombineActivity.class);
                        mContext.startActivity(intentPurchased);
                        break;

                    case TYPE_OPTION_MY_FOLLOWED:
                        Intent intent = new Intent(mContext, MyFollowedLecturerActivity.class);
                        mContext.startActivity(intent);
                        break;

                    case TYPE_OPTION_MY_VIP:
                        Intent intent2 = new Intent(mContext, OpenVipActivity.class);
                        mContext.startActivity(intent2);
                        break;

                    default:
                        break;
                }
            }
        }
      });
    }

    @Override
    public void bindData() {
      super.bindData();


      switch (viewType) {

          // Balance text is shown only when a user is logged in and the balance is valid. For
          // example, a balance of 120 shows 120 followed by a fixed currency suffix; otherwise the
          // extra text is hidden.
          case TYPE_OPTION_MY_ACCOUNT:
              tv_name.setText(mContext.getResources().getString(R.string.mine_my_account));

              userInfo = UserManager.getUserInfo();
              if(userInfo != null) {
                  if(UserManager.isLogined() && StringUtils.isValid(userInfo.getBalance())) {
                      tv_extra.setText(userInfo.getBalance() + "仟仟币");
                      tv_extra.setVisibility(View.VISIBLE);
                  } else {
                      tv_extra.setVisibility(View.GONE);
                  }
              }
              else {
                  tv_extra.setVisibility(View.GONE);
              }

          break;

          case TYPE_OPTION_MY_PURCHASED:
              tv_name.setText(mContext.getResources().getString(R.string.mine_purchased_course));
          break;

          case TYPE_OPTION_MY_FOLLOWED:
              tv_name.setText(mContext.getResources().getString(R.string.mine_my_attention));
          break;

          case TYPE_OPTION_MY_VIP:
              tv_name.setText(mContext.getResources().getString(R.string.mine_open_vip));
          break;

          case TYPE_OPTION_RECOMMEND:
              tv_name.setText(mContext.getResources().getString(R.string.mine_recommend_igx));
          break;


          // This is the last row, so its separator line is made invisible while keeping its space.
          // Because this holder's type never changes, the line does not need to be restored for
          // other rows.
          case TYPE_OPTION_CONTACT_US:
              tv_name.setText(mContext.getResources().getString(R.string.mine_contact_us));
              line.setVisibility(View.INVISIBLE);
          break;

          default:
          break;

      }

    }
}

public MyIGXAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return viewTypes.length;
    }

    /**
     * Returns the code stored at the position; position 0 gives TYPE_MY_INFO and position 2 gives
     * TYPE_OPTION_MY_ACCOUNT.
     */
    @Override
    public int getItemViewType(int position) {
        return viewTypes[position];
    }

    @Override
    public MyBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        MyBaseHolder holder = null;

        switch (viewType) {

            case TYPE_MY_INFO:
                view = mLayoutInflater.inflate(R.layout.my_space_info_item, parent, false);
                holder = new MyInfoHolder(view);
            break;

            case TYPE_SPACE_DIVIDER:
                view = mLayoutInflater.inflate(R.layout.my_space_gray_divider_item, parent, false);
                holder = new SpaceDividerHolder(view);
            break;

            // All option codes (3 to 8) share one layout; the code is passed on so the holder
            // knows which row it is.
            default:
                view = mLayoutInflater.inflate(R.layout.my_space_option_item, parent, false);
                holder = new OptionItemHolder(view, viewType);
            break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(MyBaseHolder holder, int position) {


        // Sets the header's whole-row click again on each bind. Logged in, it opens the account
        // screen for a result, so mContext must be an Activity; logged out, it opens
        // LoginActivity. The logged-out layout and the open button keep their own listeners from
        // the holder constructor.
        if(holder instanceof MyInfoHolder){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.isLogined()) {
                        Intent intent = new Intent(mContext, MineAccount.class);
                        ((Activity)mContext).startActivityForResult(intent, 0);
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        holder.bindData();

    }

    /**
     * Rebinds every row so the header and balance reflect the current UserManager state; viewTypes
     * itself never changes.
     */
    public void updateData() {
        notifyDataSetChanged();
    }
}
