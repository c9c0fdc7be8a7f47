/*
 * Feeds a RecyclerView for a member page: three fixed rows (user and VIP info, a two-slot
 * recommendation block, and a title row) followed by one row per entry in the guess list.
 * getItemViewType maps the first viewTypes.length positions to the fixed types and every later
 * position to a guess item, and onBindViewHolder subtracts that same length to index mGuessList.
 * Data comes in through setRecommendationList, setGuessList and appendGuessList, and each of them
 * ignores null or empty input and then refreshes the whole list. Holder click handlers start
 * activities with the adapter's Context or pass the switch tap to the registered ISwitchListener.
 */
package com.zenlalor.member.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenlalor.R;
import com.zenlalor.home.adapter.HomeAdapter;
import com.zenlalor.login.LoginActivity;
import com.zenlalor.login.UserManager;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.UserInfo;
import com.zenlalor.openvip.OpenVipActivity;
import com.zenlalor.util.ImageUtils;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.PriceUtils;
import com.zenlalor.util.StringUtils;
import com.zenlalor.util.TimeUtils;
import com.zenlalor.util.VipUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * All holders share HomeAdapter.MyBaseHolder, so this adapter dispatches on the holder's concrete
 * class and not on a separate base type of its own.
 */
public class MyMemberAdapter extends RecyclerView.Adapter<HomeAdapter.MyBaseHolder> {
    private static final int TYPE_GUESS_LIKES_TITLE = 2;
    private static final int TYPE_GUESS_LIKES_ITEM = 3;
    private static final int PART_VIP_INFO = 0;
    private static final int PART_RECOMMENDATION = 1;
    /**
     * The array order is the order of the header rows on screen, and its length (3) is the offset
     * between adapter positions and guess-list indices; the guess item type is left out because it
     * repeats.
     */
    private static int[] viewTypes = {PART_VIP_INFO, PART_RECOMMENDATION, TYPE_GUESS_LIKES_TITLE};
    private static final String TAG = MyMemberAdapter.class.getSimpleName();
    /**
     * Both lists start empty so getItemCount and binding work before any data arrives; the count
     * is then just the three header rows.
     */
    private List<CommonItemBean> mRecommendationList = new ArrayList<>();
    private List<CommonItemBean> mGuessList = new ArrayList<>();
    /**
     * May be null, either before setSwitchListener is called or after removeSwitchListener; the
     * switch click checks for this.
     */
    private ISwitchListener mListener;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public MyMemberAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setSwitchListener(ISwitchListener listener) {
        mListener = listener;
    }

    public void removeSwitchListener() {
        mListener = null;
    }

    /**
     * PART_VIP_INFO is passed as a position here, which works only because viewTypes[0] is
     * PART_VIP_INFO; the holder re-reads login state from UserManager when it rebinds.
     */
    public void updateUserData() {
        notifyItemChanged(PART_VIP_INFO);
    }

    /**
     * The caller's list is stored as is, not copied, and a null or empty list leaves the previous
     * recommendations in place, so this method cannot clear them.
     */
    public void setRecommendationList(List<CommonItemBean> dataList) {
        if (dataList != null && dataList.size() > 0) {
            mRecommendationList = dataList;
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the guess rows with the caller's list; null or empty input keeps the current rows.
     */
    public void setGuessList(List<CommonItemBean> dataList) {
        if (dataList != null && dataList.size() > 0) {
            mGuessList = dataList;
            notifyDataSetChanged();
        }
    }

    /**
     * addAll runs on whatever list mGuessList holds, which after setGuessList is the list the
     * caller passed in; a full notifyDataSetChanged follows and not a range insert.
     */
    public void appendGuessList(List<CommonItemBean> dataList) {
        if (dataList != null && dataList.size() > 0) {
            mGuessList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public HomeAdapter.MyBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside the four cases, and getItemViewType never
        // returns one.
        HomeAdapter.MyBaseHolder holder = null;
        View view;
        switch (viewType) {
            case PART_VIP_INFO:
                view = mLayoutInflater.inflate(R.layout.member_first_item, parent, false);
                holder = new UserInfoHolder(view);
                break;
            case PART_RECOMMENDATION:
                view = mLayoutInflater.inflate(R.layout.member_third_part, parent, false);
                holder = new RecommendHolder(view);
                break;
            case TYPE_GUESS_LIKES_TITLE:
                view = mLayoutInflater.inflate(R.layout.home_common_title, parent, false);
                holder = new TitleViewHolder(view);
                break;
            case TYPE_GUESS_LIKES_ITEM:
                view = mLayoutInflater.inflate(R.layout.widget_item_hori_style_a, parent, false);
                holder = new GuessLikeViewHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeAdapter.MyBaseHolder holder, int position) {
        // The branch is chosen by holder class; TitleViewHolder uses the no-argument bindData
        // overload, and GuessLikeViewHolder uses the item overload.
        if (holder instanceof UserInfoHolder) {
            ((UserInfoHolder) holder).setData();
        } else if (holder instanceof RecommendHolder) {
            ((RecommendHolder) holder).setData(mRecommendationList);
        } else if (holder instanceof TitleViewHolder) {
            holder.bindData();
        } else if (holder instanceof GuessLikeViewHolder) {
            // Header rows take positions 0 to 2, so position 5 maps to guess index 5 - 3 = 2.
            int guessLikePosition = position - viewTypes.length;
            // A bound position past the end of mGuessList is skipped, and the holder keeps its old
            // content.
            if (guessLikePosition < mGuessList.size()) {
                holder.bindData(mGuessList.get(guessLikePosition));
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 guess items give 3 + 10 = 13 rows.
        return viewTypes.length + mGuessList.size();
    }

    /**
     * Called when the recommendation switch row is tapped; what is shown next is the listener's
     * job, usually through setRecommendationList.
     */
    public interface ISwitchListener {
        void onSwitchItem();
    }

    /**
     * Positions 0 to 2 return the array entries in order, and any larger position is a guess item.
     */
    @Override public int getItemViewType(int position) {
        if (position < viewTypes.length) {
            return viewTypes[position];
        } else {
            return TYPE_GUESS_LIKES_ITEM;
        }
    }

    /**
     * Shows either the logged-in account with its avatar and VIP expiry, or the logged-out
     * placeholder, with a renew button and a login button whose visibility depends on which state
     * applies.
     */
    public class UserInfoHolder extends HomeAdapter.MyBaseHolder {
        private SimpleDraweeView photoImage;
        private TextView title;
        private TextView time;
        private TextView xufei;
        private TextView denglu;

        public UserInfoHolder(@NotNull View view) {
            super(view);
            photoImage = view.findViewById(R.id.photo_image);
            title = view.findViewById(R.id.title);
            time = view.findViewById(R.id.time);
            denglu = view.findViewById(R.id.denglu);
            xufei = view.findViewById(R.id.jixu);
            // The renew button stays hidden until setData knows whether a user is logged in.
            xufei.setVisibility(View.GONE);
        }

        /**
         * Login state is read from UserManager on each bind and not held in the adapter.
         */
        public void setData() {

            if (UserManager.isLogined()) {
                UserInfo userInfo = UserManager.getUserInfo();
                xufei.setVisibility(View.VISIBLE);
                denglu.setVisibility(View.GONE);
                if (StringUtils.isValid(userInfo.getAccount())) {
                    title.setText(
                            userInfo.getAccount());
                }
                if (StringUtils.isValid(userInfo.getAvatar())) {
                    // A valid avatar string is parsed as a URI for the Fresco view; otherwise a
                    // bundled placeholder drawable is shown.
                    Uri uri = Uri.parse(userInfo.getAvatar());
                    photoImage.setImageURI(uri);

                } else {
                    photoImage.setImageResource(R.drawable.acount_null_data_icon);
                }
                // The expiry line, the date formatted by TimeUtils plus a fixed suffix, is set and
                // shown only when VipUtils.isVip accepts the value; otherwise the time view keeps
                // its earlier visibility and text.
                if (StringUtils.isValid(String.valueOf(userInfo.getVip())) && VipUtils.isVip(
                        userInfo.getVip())) {
                    time.setText(TimeUtils.getDashFormatedDate(userInfo.getVip()) + "到期");
                    time.setVisibility(View.VISIBLE);
                }
            } else {
                xufei.setVisibility(View.GONE);
                denglu.setVisibility(View.VISIBLE);
                title.setText("未登录");
                time.setVisibility(View.GONE);
                photoImage.setImageResource(R.drawable.me_user_icon);
            }

            // Listeners are set again on every bind and launch with the adapter's Context, not the
            // view's.
            xufei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, OpenVipActivity.class));
                }
            });
            denglu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(loginIntent);
                }
            });
        }
    }

    /**
     * Fills two fixed recommendation slots from the first two list entries and remembers each
     * slot's id and type so its click can open playback.
     */
    public class RecommendHolder extends HomeAdapter.MyBaseHolder {
        /**
         * -1 means the slot has not been bound yet, and its click handler does nothing until then.
         */
        private int id1 = -1;
        private String type1;
        private int id2 = -1;
        private String type2;
        private LinearLayout recommendSwitch;
        private ImageView image1, image2;
        private TextView videoTitle1, videoTitle2, videoPrice1, videoPrice2, videoPriceFree1 ,
                videoPriceFree2 ,videoPriceUnit1 , videoPriceUnit2, videoStatusUp1, videoStatusUp2 , videoStatusLeft1,
                videoStatusLeft2;
        private ConstraintLayout itemOne , itemTwo;

        public RecommendHolder(@NotNull View view) {
            super(view);
            itemOne = view.findViewById(R.id.item_one);
            itemTwo = view.findViewById(R.id.item_two);
            // Both slots use the same child ids, so each view is looked up inside its own
            // container.
            image2 = itemTwo.findViewById(R.id.cover);
            videoTitle2 = itemTwo.findViewById(R.id.title);
            videoStatusUp2 = itemTwo.findViewById(R.id.status_up);
            videoStatusLeft2 = itemTwo.findViewById(R.id.status_left);
            videoPrice2 = itemTwo.findViewById(R.id.price);
            videoPriceUnit2 = itemTwo.findViewById(R.id.price_unit);
            videoPriceFree2 = itemTwo.findViewById(R.id.price_free);
            image1 = itemOne.findViewById(R.id.cover);
            videoTitle1 = itemOne.findViewById(R.id.title);
            videoStatusUp1 = itemOne.findViewById(R.id.status_up);
            videoStatusLeft1 = itemOne.findViewById(R.id.status_left);
            videoPrice1 = itemOne.findViewById(R.id.price);
            videoPriceUnit1 = itemOne.findViewById(R.id.price_unit);
            videoPriceFree1 = itemOne.findViewById(R.id.price_free);
            recommendSwitch = view.findViewById(R.id.ll_switch);
            // The tap is forwarded only when a listener is registered and is otherwise ignored.
            recommendSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onSwitchItem();
                    }
                }
            });
            itemOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps on a slot that setData has not filled.
                    if (id1 == -1) return;
                    JumpUtils.jumpToPlay(mContext, id1, type1);
                }
            });
            itemTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (id2 == -1) return;
                    JumpUtils.jumpToPlay(mContext, id2, type2);
                }
            });
        }

        /**
         * Null or empty data only logs and returns, so both slots keep their earlier content; with
         * one item, only slot one is refreshed.
         */
        public void setData(List<CommonItemBean> data) {
            if (data == null || data.size() == 0) {
                Log.i(TAG, "data size is wrong");
                return;
            }
            CommonItemBean bean1 = null;
            CommonItemBean bean2 = null;

            int size = data.size();
            if (size >= 1) {
                bean1 = data.get(0);
            }
            if (data.size() >= 2) {
                bean2 = data.get(1);
            }

            if (bean1 != null) {
                ImageUtils.INSTANCE.showImage(image1, bean1.getCover(), true);
                videoTitle1.setText(bean1.getTitle());
                String price1 = PriceUtils.formatPrice(bean1.getPrice());
                // When the formatted price equals the fixed free literal, it goes into the free
                // label and the price and unit views are hidden with GONE; otherwise the reverse.
                if (price1.equals("免费")){
                    videoPriceFree1.setText(price1);
                    videoPriceFree1.setVisibility(View.VISIBLE);
                    videoPrice1.setVisibility(View.GONE);
                    videoPriceUnit1.setVisibility(View.GONE);
                }else {
                    videoPrice1.setText(price1);
                    videoPriceFree1.setVisibility(View.GONE);
                    videoPrice1.setVisibility(View.VISIBLE);
                    videoPriceUnit1.setVisibility(View.VISIBLE);
                }
                videoStatusUp1.setText(TimeUtils.getTimeRange(bean1.getUpdatedAt()));

                // A missing stat object shows a zero play count with the same suffix.
                if (bean1.getStat() != null) {
                    videoStatusLeft1.setText(bean1.getStat().getPlay()+"人已播放");
                } else {
                    videoStatusLeft1.setText("0人已播放");
                }
                // Integer.parseInt throws NumberFormatException for a non-numeric id, and nothing
                // here catches it.
                id1 = Integer.parseInt(bean1.getId());
                type1 = bean1.getType();
            }

            // Same steps as slot one, applied to the second entry.
            if (bean2 != null) {
                ImageUtils.INSTANCE.showImage(image2, bean2.getCover(), true);
                videoTitle2.setText(bean2.getTitle());


                String price2 = PriceUtils.formatPrice(bean2.getPrice());
                if (price2.equals("免费")){
                    videoPriceFree2.setText(price2);
                    videoPriceFree2.setVisibility(View.VISIBLE);
                    videoPrice2.setVisibility(View.GONE);
                    videoPriceUnit2.setVisibility(View.GONE);
                }else {
                    videoPrice2.setText(price2);
                    videoPriceFree2.setVisibility(View.GONE);
                    videoPrice2.setVisibility(View.VISIBLE);
                    videoPriceUnit2.setVisibility(View.VISIBLE);
                }
                videoStatusUp2.setText(TimeUtils.getTimeRange(bean2.getUpdatedAt()));
                if (bean2.getStat() != null) {
                    videoStatusLeft2.setText(bean2.getStat().getPlay()+"人已播放");
                } else {
                    videoStatusLeft2.setText("0人已播放");
                }
                id2 = Integer.parseInt(bean2.getId());
                type2 = bean2.getType();
            }
        }
    }

    /**
     * Header row for the guess section, with fixed title text.
     */
    public class TitleViewHolder extends HomeAdapter.MyBaseHolder {
        private TextView title;
        private TextView btnMore;
        private View line;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            btnMore = itemView.findViewById(R.id.btnViewMore);
            line = itemView.findViewById(R.id.line);
        }

        @Override
        public void bindData() {
            title.setText("猜你喜欢");
            // INVISIBLE rather than GONE keeps the button and line taking up layout space.
            btnMore.setVisibility(View.INVISIBLE);
            line.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One guess-list row; its click opens playback with the id and type from the last bind.
     */
    public class GuessLikeViewHolder extends HomeAdapter.MyBaseHolder {
        private int id;
        private String type;
        private ImageView iv_cover;
        private TextView tv_title , tv_status_up , tv_status_left , tv_price , tv_price_free, tv_price_unit;

        public GuessLikeViewHolder(View itemView) {
            super(itemView);

            iv_cover = itemView.findViewById(R.id.cover);
            tv_title = itemView.findViewById(R.id.title);
            tv_status_up = itemView.findViewById(R.id.status_up);
            tv_status_left = itemView.findViewById(R.id.status_left);
            tv_price_free = itemView.findViewById(R.id.price_free);
            tv_price = itemView.findViewById(R.id.price);
            tv_price_unit = itemView.findViewById(R.id.price_unit);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id field starts at 0, so a holder whose item never had a valid id does
                    // not react to taps.
                    if (id > 0) {
                        JumpUtils.jumpToPlay(view.getContext(),id, type);
                    }
                }
            });
        }

        @Override
        public void bindData(CommonItemBean item) {
            // A null cover or title leaves the view showing what a recycled row last held.
            if (item.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_cover , item.getCover() , true);
            }
            if (item.getTitle() != null) {
                tv_title.setText(item.getTitle());
            }

            // Concatenating with an empty string turns the value from getTimeRange into text.
            tv_status_up.setText(""+TimeUtils.getTimeRange(item.getUpdatedAt()));

            if (item.getStat() != null) {
                tv_status_left.setText(item.getStat().getPlay() + "人已播放");
            } else {
                tv_status_left.setText( "0人已播放");

            }

            String price = PriceUtils.formatPrice(item.getPrice());
            // Same free-price test as the recommendation slots, but views are hidden with
            // INVISIBLE, so the row keeps its layout size.
            if (price.equals("免费")){
                tv_price_free.setText(price);
                tv_price_free.setVisibility(View.VISIBLE);
                tv_price.setVisibility(View.INVISIBLE);
                tv_price_unit.setVisibility(View.INVISIBLE);
            }else {
                tv_price.setText(price);
                tv_price_free.setVisibility(View.INVISIBLE);
                tv_price.setVisibility(View.VISIBLE);
                tv_price_unit.setVisibility(View.VISIBLE);
            }

            // The id and type are kept both in fields for the click handler and as view tags under
            // R.id.tag_id and R.id.tag_type; an invalid value leaves the earlier field and tag
            // untouched.
            if (StringUtils.isValid(item.getId())) {
                id = Integer.parseInt(item.getId());
                itemView.setTag(R.id.tag_id, id);
            }
            if (StringUtils.isValid(item.getType())) {
                type = item.getType();
                itemView.setTag(R.id.tag_type, type);
            }
        }

    }
}
