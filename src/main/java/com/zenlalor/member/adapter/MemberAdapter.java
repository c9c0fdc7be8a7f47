/*
 * Builds a RecyclerView adapter for a member page whose rows come from a list of view types. The
 * constructor fills that list with 0, 1 and 2, so the adapter shows an account header, a two-card
 * recommendation block and a three-card suggestion block, and each row's position equals its type.
 * Two RxJava requests start in the constructor and again from updateData. They run on the IO
 * scheduler, deliver on the main thread, store their results in adapter fields and call
 * notifyItemChanged on the matching position. onBindViewHolder then routes by holder class, and
 * each holder fills its views and keeps the id and type its click handlers pass to
 * JumpUtils.jumpToPlay.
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
import com.zenlalor.api.VideoApi;
import com.zenlalor.api.VipApi;
import com.zenlalor.home.adapter.HomeAdapter;
import com.zenlalor.login.LoginActivity;
import com.zenlalor.login.UserManager;
import com.zenlalor.minecombine.MineCombineActivity;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.model.SubscribeInfo;
import com.zenlalor.model.UserInfo;
import com.zenlalor.openvip.OpenVipActivity;
import com.zenlalor.util.ImageUtils;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.PriceUtils;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.StringUtils;
import com.zenlalor.util.TimeUtils;
import com.zenlalor.util.ToastUtils;
import com.zenlalor.util.VipUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Every holder extends HomeAdapter.MyBaseHolder, so one adapter type parameter covers all six
 * holder classes, and onBindViewHolder tells them apart with instanceof.
 */
public class MemberAdapter extends RecyclerView.Adapter<HomeAdapter.MyBaseHolder> {
    private static final String TAG = MemberAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Row list. Each entry is a view type and its index is the adapter position, so getItemCount
     * is its size and getItemViewType reads it directly.
     */
    private List<Integer> itemTypeList;
    private SubscribeInfo dataList;
    /**
     * Latest non-empty page from the VIP hot request. It is replaced only when a response carries
     * at least one item, so an empty page keeps the previous cards on screen.
     */
    private List<CommonItemBean> recommendationList;
    private List<CommonItemBean> secondPurchaseList;
    /**
     * The constructor creates these three lists empty, and they are handed to the subscribed and
     * purchased holders at bind time.
     */
    private List<CommonItemBean> secondPlayList;
    private List<CommonItemBean> secondTeacherList;
    private HashMap<Integer, List<CommonItemBean>> secondPartHashmap;
    /**
     * Latest non-empty suggestion result. GuessLikeHolder.setData also writes to this field, with
     * the same list it was given.
     */
    private List<CommonItemBean> guessList;
    /**
     * Paging cursor for getVipHot. It is null on the first request and is then overwritten by each
     * response's getNext(), even when that response has no items.
     */
    private Integer recommendNextId = null;
    private boolean isLogin;
    /**
     * Read by SubscribedSerialHolder.setData: the divider line is shown only while this is false,
     * and it starts as true.
     */
    private boolean hasPurchased = true;
    private boolean hasHotVideo = false;

    private LayoutInflater mLayoutInflater;
    /**
     * View type constants. Because the type list is filled with 0, 1, 2 in order, the first three
     * also serve as positions for notifyItemChanged.
     */
    private static final int PART_VIP_INFO = 0;
    private static final int PART_RECOMMENDATION = 1;
    private static final int PART_GUESS_LIKES = 2;
    private static final int PART_SUBSCRIBE_LECTURERS = 3;
    private static final int PART_SUBSCRIBE_SERIALS = 4;
    private static final int PART_PURCHASED_VIDEOS = 5;

    /**
     * The inflater is created once from the context and reused for every row, and the context is
     * kept for starting activities from click handlers.
     */
    public MemberAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        itemTypeList = new ArrayList<>();
        // Adds types 0, 1 and 2, which makes the row order account header, recommendation,
        // suggestions. The notify calls in the request methods depend on this order matching the
        // constants.
        for (int i = 0; i < 3; i++) {
        itemTypeList.add(i);
        }
        secondPlayList = new ArrayList<CommonItemBean>();
        secondTeacherList = new ArrayList<CommonItemBean>();
        secondPurchaseList = new ArrayList<CommonItemBean>();
        secondPartHashmap = new HashMap<>();


        // Both requests start at construction, so the two content rows bind empty first and are
        // rebound when their data arrives.
        requestRecommendationData();
        requestGuessData();
    }

    /**
     * Fetches one page of recommendations with the current cursor, then rebinds the recommendation
     * row. Because the cursor advances on every success, each call, whether from updateData or the
     * switch button, asks for the next page instead of the first one.
     */
    private void requestRecommendationData() {
        // A new API proxy is created from the shared Retrofit instance on every call.
        Observable<CommonListResponse<CommonItemBean>> observableHot = RetrofitManager.getRetrofit().create(
                VipApi.class).getVipHot(2, recommendNextId);
        // subscribeOn(io) keeps the network call off the main thread. observeOn(mainThread) makes
        // both consumers run on the UI thread, where notifyItemChanged and the toast must run.
        observableHot.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                        if (response != null) {
                            // The cursor is saved before the data check, so a page with no items
                            // still moves the cursor forward.
                            recommendNextId = response.getNext();
                        }
                        // A null response, null data or an empty list leaves recommendationList
                        // unchanged and skips the rebind.
                        if (response != null && response.getData() != null
                                && response.getData().size() > 0) {
                            recommendationList = response.getData();
                            // Position 1 holds the recommendation row because the type list holds
                            // 1 at index 1. This triggers onBindViewHolder, which passes the new
                            // list to RecommendHolder.setData.
                            notifyItemChanged(PART_RECOMMENDATION);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error, network or parsing, shows a generic failure toast and leaves
                        // the fields unchanged, so the previous cards stay.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    /**
     * Fetches suggestions with a fixed count and no cursor, so repeated calls do not page forward
     * the way the recommendation request does.
     */
    private void requestGuessData() {
        // The first argument caps the result at 10 items. GuessLikeHolder displays at most the
        // first three of them.
        Observable<CommonListResponse<CommonItemBean>> observableGuessLike = RetrofitManager.getRetrofit().create(
                VideoApi.class).getSuggest(10,null);
        observableGuessLike.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                        // As with recommendations, only a non-empty result replaces guessList and
                        // causes a rebind.
                        if (response != null && response.getData() != null
                                && response.getData().size() > 0) {
                            guessList = response.getData();
                            // Rebinds position 2, which the type list maps to the suggestion row.
                            notifyItemChanged(PART_GUESS_LIKES);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    private void appendData(List<CommonItemBean> data, int position) {
        Log.i(TAG, "notify");
    }

    /**
     * Inflates the layout that matches the view type and wraps it in its holder. Each holder looks
     * up its child views and attaches click listeners once in its constructor, so binding only has
     * to set content.
     */
    @Override
    public HomeAdapter.MyBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        HomeAdapter.MyBaseHolder holder = null;
        // The recommendation and suggestion types use the third and fourth part layouts, and the
        // three subscribed or purchased types use the second part layouts.
        switch (viewType) {
            case PART_VIP_INFO:
                view = mLayoutInflater.inflate(R.layout.member_first_item, parent, false);
                holder = new UserInfoHolder(view);
                break;
            case PART_RECOMMENDATION:
                view = mLayoutInflater.inflate(R.layout.member_third_part, parent, false);
                holder = new RecommendHolder(view);
                break;
            case PART_GUESS_LIKES:
                view = mLayoutInflater.inflate(R.layout.member_fourth_part, parent, false);
                holder = new GuessLikeHolder(view);
                break;
            case PART_SUBSCRIBE_LECTURERS:
                view = mLayoutInflater.inflate(R.layout.member_second_part, parent, false);
                holder = new SubscribedLecturerHolder(view);
                break;
            case PART_SUBSCRIBE_SERIALS:
                view = mLayoutInflater.inflate(R.layout.member_second_two_part, parent, false);
                holder = new SubscribedSerialHolder(view);
                break;
            case PART_PURCHASED_VIDEOS:
                view = mLayoutInflater.inflate(R.layout.member_second_three_part, parent, false);
                holder = new PurchasedVideoHolder(view);
                break;
            // A type outside 0 to 5 leaves holder null, and that null is what gets returned.
            default:
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the holder's class rather than on position. Each list is read from the adapter
     * fields at bind time, so whatever a request stored before the rebind is what gets shown.
     */
    @Override
    public void onBindViewHolder(HomeAdapter.MyBaseHolder holder, int position) {

        // The account holder takes no argument because it reads the login state and user info
        // itself through UserManager.
        if (holder instanceof UserInfoHolder) {
            ((UserInfoHolder) holder).setData();
        } else if (holder instanceof SubscribedLecturerHolder) {
            ((SubscribedLecturerHolder) holder).setData(secondTeacherList);
        } else if (holder instanceof SubscribedSerialHolder) {
            ((SubscribedSerialHolder) holder).setData(secondPlayList);
        } else if (holder instanceof PurchasedVideoHolder) {
            ((PurchasedVideoHolder) holder).setData(secondPurchaseList);
        } else if (holder instanceof RecommendHolder) {
            ((RecommendHolder) holder).setData(recommendationList);
        } else if (holder instanceof GuessLikeHolder) {
            ((GuessLikeHolder) holder).setData(guessList);
        }

    }

    /**
     * With the constructor's fill, this is 3.
     */
    @Override
    public int getItemCount() {
        return itemTypeList.size();
    }

    /**
     * Position and type coincide: position 0 gives type 0, 1 gives 1, 2 gives 2.
     */
    @Override
    public int getItemViewType(int position) {
        return itemTypeList.get(position);
    }

    /**
     * Rebinds only the account row, which makes UserInfoHolder.setData read UserManager again.
     * Content rows are left as they are.
     */
    public void updateUserData(){
        notifyItemChanged(PART_VIP_INFO);
    }

    /**
     * Rebinds the account row at once and starts both content requests. Those rows update later,
     * when the responses arrive.
     */
    public void updateData() {

        notifyItemChanged(PART_VIP_INFO);
        // Uses the stored cursor, so this refresh brings the next recommendation page rather than
        // the first.
        requestRecommendationData();
        requestGuessData();

    }


    /**
     * Card for the first item of a lecturer list. The constructor wires a "more" button and a card
     * click, and setData fills the card from index 0 of the list it is given.
     */
    public class SubscribedLecturerHolder extends HomeAdapter.MyBaseHolder {
        private ConstraintLayout itemOne;
        private ConstraintLayout itemTwo;
        private ConstraintLayout itemThree;
        private TextView moreTextOne;
        private TextView moreTextTwo;
        private TextView moreTextThree;
        private SimpleDraweeView teacherImage;
        private TextView teacherTitle;
        private TextView teacherSubtitle;
        private TextView teacherUpdatetime;
        private TextView teacherViewcount;
        private TextView teacherXufei;
        private ImageView teacherTimeIcon;
        private ImageView teacherPlayIcon;
        private TextView teacherTime;
        private TextView teacherView;
        private TextView teacherImgDes;
        private SimpleDraweeView videoImage;
        private TextView videoTitle;
        private TextView videoSubtitle;
        private TextView videoUpdatetime;
        private TextView videoViewcount;
        private TextView videoXufei;
        private ImageView videoTimeIcon;
        private ImageView videoPlayIcon;
        private TextView videoTime;
        private TextView videoView;
        private TextView videoImgDes;
        private SimpleDraweeView playImage;
        private TextView playTitle;
        private TextView playSubtitle;
        private TextView playUpdatetime;
        private TextView playViewcount;
        private TextView playXufei;
        private ImageView playTimeIcon;
        private ImageView playPlayIcon;
        private TextView playTime;
        private TextView playView;
        private TextView playImgDes;
        /**
         * An id of -1 means no item has been bound yet. The card's click handler returns early in
         * that case, so a tap before data arrives does nothing.
         */
        private int id1 = -1;
        private int id2 = -1;
        private int id3 = -1;
        private String type1;
        private String type2;
        private String type3;

        /**
         * View lookups happen once here, and listeners read id1 and type1 at click time, so they
         * always use the most recently bound item.
         */
        public SubscribedLecturerHolder(@NotNull View view) {
            super(view);
            moreTextOne = (TextView) view.findViewById(R.id.btnViewMore_one);
            moreTextOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentTeacher = new Intent(mContext, MineCombineActivity.class);
                    // Starts MineCombineActivity with flag 1. The serial holder sends 2 and the
                    // purchased holder sends 0 to the same activity.
                    intentTeacher.putExtra("flag", 1);
                    mContext.startActivity(intentTeacher);
                }
            });

            // The card is a child layout, and its fields are looked up inside it with shared ids
            // such as image, title and update.
            itemOne = (ConstraintLayout) view.findViewById(R.id.member_teacher_item);
            teacherImage = (SimpleDraweeView) itemOne.findViewById(R.id.image);
            teacherTitle = (TextView) itemOne.findViewById(R.id.title);
            teacherSubtitle = (TextView) itemOne.findViewById(R.id.subtitle);
            teacherUpdatetime = (TextView) itemOne.findViewById(R.id.update);
            teacherViewcount = (TextView) itemOne.findViewById(R.id.play);
            teacherXufei = (TextView) itemOne.findViewById(R.id.jixu);
            teacherTimeIcon = (ImageView) itemOne.findViewById(R.id.image_time);
            teacherPlayIcon = (ImageView) itemOne.findViewById(R.id.image_play);
            // teacherTime is looked up with the same id as teacherUpdatetime, and teacherView with
            // the same id as teacherViewcount, so each pair holds one view.
            teacherTime = (TextView) itemOne.findViewById(R.id.update);
            teacherView = (TextView) itemOne.findViewById(R.id.play);
            teacherImgDes = (TextView) itemOne.findViewById(R.id.image_des);
            // Opens the player for the bound item. id1 and type1 are passed together, so they must
            // come from the same list entry.
            itemOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (id1 == -1) {
                        return;
                    }
                    JumpUtils.jumpToPlay(mContext, id1, type1);

                }
            });

        }


        /**
         * The parameter shadows the adapter field of the same name but receives that field's value
         * from onBindViewHolder.
         */
        public void setData(List<CommonItemBean> secondTeacherList) {
            Log.i(TAG, "setData");
            List<CommonItemBean> teacherList = secondTeacherList;
           // Null or empty hides the card with INVISIBLE, which keeps its space in the layout.
           // Nothing else is changed, so id1 keeps any earlier value.
           if(teacherList == null || teacherList.size() == 0) {
               itemOne.setVisibility(View.INVISIBLE);
           } else {
               Log.i(TAG, "has teacher list");
               // Only index 0 is shown. A null first element skips all filling and leaves id1
               // untouched.
               CommonItemBean teacherItem = teacherList.get(0);
               if (teacherItem != null) {
                   Log.i(TAG, "set TeacherItem");
                   Uri uri = Uri.parse(teacherItem.getCover());
                   teacherImage.setImageURI(uri);
                   teacherTitle.setText(teacherItem.getTitle() == null ? "" : teacherItem.getTitle());
                   teacherSubtitle.setText(teacherItem.getDesc() == null ? "" : teacherItem.getDesc());
                   // An updatedAt of 0 means no time. In that case the time icon and text are left
                   // as they are, and otherwise the icon is shown and the value is formatted by
                   // TimeUtils.
                   if (teacherItem.getUpdatedAt() != 0) {
                       teacherTimeIcon.setVisibility(View.VISIBLE);
                       teacherTime.setText(TimeUtils.getFormatedTime(teacherItem.getUpdatedAt()));
                   }
                   // The check compares against the empty string only. A null episode is not equal
                   // to "", so it also shows the label, with null text.
                   if (!"".equals(teacherItem.getEpisode())) {
                       teacherImgDes.setVisibility(View.VISIBLE);
                       teacherImgDes.setText(teacherItem.getEpisode());
                   }
                   // The view count is shown only when stat exists and its view count is not 0.
                   if (teacherItem.getStat() != null && teacherItem.getStat().getView() != 0) {
                      teacherPlayIcon.setVisibility(View.VISIBLE);
                      teacherView.setText(String.valueOf(teacherItem.getStat().getView()));
                   }

                   // getId must be a decimal integer string. Otherwise parseInt throws
                   // NumberFormatException during binding. For example, an id of "42" stores 42,
                   // which enables the click handler.
                   id1 = Integer.parseInt(teacherItem.getId());
                   type1 = teacherItem.getType();

               }
           }


        }

        @Override
        public void bindData() {
            super.bindData();

        }
    }

    /**
     * Card for the first subscribed-serial item. It differs from SubscribedLecturerHolder in two
     * ways: an empty list hides the whole background with GONE, and a divider line can be shown.
     */
    public class SubscribedSerialHolder extends HomeAdapter.MyBaseHolder {
        private ConstraintLayout itemOne;
        private ConstraintLayout itemTwo;
        private ConstraintLayout itemThree;
        private TextView moreTextOne;
        private TextView moreTextTwo;
        private TextView moreTextThree;
        private SimpleDraweeView teacherImage;
        private TextView teacherTitle;
        private TextView teacherSubtitle;
        private TextView teacherUpdatetime;
        private TextView teacherViewcount;
        private TextView teacherXufei;
        private ImageView teacherTimeIcon;
        private ImageView teacherPlayIcon;
        private TextView teacherTime;
        private TextView teacherView;
        private TextView teacherImgDes;
        private SimpleDraweeView videoImage;
        private ImageView videoTimeIcon;
        private ImageView videoPlayIcon;
        private SimpleDraweeView playImage;
        private ImageView playTimeIcon;
        private ImageView playPlayIcon;
        private int id1 = -1;
        private int id2 = -1;
        private int id3 = -1;
        private String type1;
        private View wholeView;
        private View lineView;

        /**
         * Same lookups and click wiring as the lecturer card, plus the section background and the
         * divider line.
         */
        public SubscribedSerialHolder(@NotNull View view) {
            super(view);
            // Whole section container, used by setData to remove the section when its list is
            // empty.
            wholeView = view.findViewById(R.id.second_background);
            // The divider starts GONE, set later in this constructor, and only setData can turn it
            // on.
            lineView = view.findViewById(R.id.line);
            moreTextOne = (TextView) view.findViewById(R.id.btnViewMore_one);
            moreTextOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentPlay = new Intent(mContext, MineCombineActivity.class);
                    // Flag 2 selects a different MineCombineActivity tab from the lecturer (1) and
                    // purchased (0) buttons.
                    intentPlay.putExtra("flag", 2);
                    mContext.startActivity(intentPlay);
                }
            });

            itemOne = (ConstraintLayout) view.findViewById(R.id.member_teacher_item);
            teacherImage = (SimpleDraweeView) itemOne.findViewById(R.id.image);
            teacherTitle = (TextView) itemOne.findViewById(R.id.title);
            teacherSubtitle = (TextView) itemOne.findViewById(R.id.subtitle);
            teacherUpdatetime = (TextView) itemOne.findViewById(R.id.update);
            teacherViewcount = (TextView) itemOne.findViewById(R.id.play);
            teacherXufei = (TextView) itemOne.findViewById(R.id.jixu);
            teacherTimeIcon = (ImageView) itemOne.findViewById(R.id.image_time);
            teacherPlayIcon = (ImageView) itemOne.findViewById(R.id.image_play);
            teacherTime = (TextView) itemOne.findViewById(R.id.update);
            teacherView = (TextView) itemOne.findViewById(R.id.play);
            teacherImgDes = (TextView) itemOne.findViewById(R.id.image_des);
            // The divider is hidden at creation, so it appears only when setData sees hasPurchased
            // false.
            lineView.setVisibility(View.GONE);
            itemOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (id1 == -1) {
                        return;
                    }
                    // Opens the player with the id and type stored by the last successful setData.
                    // Before that, id1 is -1 and the tap is ignored.
                    JumpUtils.jumpToPlay(mContext, id1, type1);
                }
            });


        }


        /**
         * The divider check runs before the empty-list check, so it applies even when the section
         * is then removed.
         */
        public void setData(List<CommonItemBean> secondPlayList) {
            Log.i(TAG, "setData");
            List<CommonItemBean> videoList = secondPlayList;
            // With hasPurchased at its initial true, this branch does not run and the divider
            // stays GONE.
            if(!hasPurchased) {
                lineView.setVisibility(View.VISIBLE);
            }
            if (videoList == null || videoList.size() == 0) {
                // GONE removes the section's space entirely, unlike the INVISIBLE used in
                // SubscribedLecturerHolder and PurchasedVideoHolder.
                wholeView.setVisibility(View.GONE);

            } else {
                Log.i(TAG, "has Video list");
                // Unlike SubscribedLecturerHolder, there is no null check on the element, so a null
                // first entry throws here.
                CommonItemBean videoItem = videoList.get(0);
                // The cover string is parsed into a Uri and handed to Fresco's SimpleDraweeView,
                // which loads it.
                Uri uri = Uri.parse(videoItem.getCover());
                teacherImage.setImageURI(uri);
                teacherTitle.setText(videoItem.getTitle() == null ? "" : videoItem.getTitle());
                teacherSubtitle.setText(videoItem.getDesc() == null ? "" : videoItem.getDesc());
                if (videoItem.getUpdatedAt() != 0) {
                    teacherTimeIcon.setVisibility(View.VISIBLE);
                    teacherTime.setText(TimeUtils.getFormatedTime(videoItem.getUpdatedAt()));
                }
                // As in the lecturer card, a null episode is not equal to "" and therefore shows
                // the label.
                if (!"".equals(videoItem.getEpisode())) {
                    teacherImgDes.setVisibility(View.VISIBLE);
                    teacherImgDes.setText(videoItem.getEpisode());
                }
                if (videoItem.getStat() != null && videoItem.getStat().getView() != 0) {
                    teacherPlayIcon.setVisibility(View.VISIBLE);
                    teacherView.setText(String.valueOf(videoItem.getStat().getView()));
                }
                // The same integer-id precondition applies: a non-numeric id throws during
                // binding.
                id1 = Integer.parseInt(videoItem.getId());
                type1 = videoItem.getType();


            }



        }

        @Override
        public void bindData() {
            super.bindData();

        }
    }


    /**
     * Card for the first purchased item, with the same field layout as the lecturer card. Its
     * "more" button opens the combined list with flag 0.
     */
    public class PurchasedVideoHolder extends HomeAdapter.MyBaseHolder {
        private ConstraintLayout itemOne;
        private TextView moreTextOne;
        private SimpleDraweeView teacherImage;
        private TextView teacherTitle;
        private TextView teacherSubtitle;
        private TextView teacherUpdatetime;
        private TextView teacherViewcount;
        private TextView teacherXufei;
        private ImageView teacherTimeIcon;
        private ImageView teacherPlayIcon;
        private TextView teacherTime;
        private TextView teacherView;
        private TextView teacherImgDes;
        private SimpleDraweeView videoImage;
        private TextView videoTitle;
        private TextView videoSubtitle;
        private TextView videoUpdatetime;
        private TextView videoViewcount;
        private TextView videoXufei;
        private ImageView videoTimeIcon;
        private ImageView videoPlayIcon;
        private TextView videoTime;
        private TextView videoView;
        private TextView videoImgDes;
        private SimpleDraweeView playImage;
        private TextView playTitle;
        private TextView playSubtitle;
        private TextView playUpdatetime;
        private TextView playViewcount;
        private TextView playXufei;
        private ImageView playTimeIcon;
        private ImageView playPlayIcon;
        private TextView playTime;
        private TextView playView;
        private TextView playImgDes;
        private int id1 = -1;
        private int id2 = -1;
        private int id3 = -1;
        private String type1;
        /**
         * Background container of the purchased section. It is looked up here, and setData hides
         * only the card.
         */
        private View wholeView;

        public PurchasedVideoHolder(@NotNull View view) {
            super(view);
            wholeView = view.findViewById(R.id.third_backgound);
            moreTextOne = (TextView) view.findViewById(R.id.btnViewMore_one);
            moreTextOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentCourse = new Intent(mContext, MineCombineActivity.class);
                    // Flag 0 is the value this holder sends, distinct from the 1 and 2 used by the
                    // other two sections.
                    intentCourse.putExtra("flag", 0);
                    mContext.startActivity(intentCourse);
                }
            });

            itemOne = (ConstraintLayout) view.findViewById(R.id.member_teacher_item);
            teacherImage = (SimpleDraweeView) itemOne.findViewById(R.id.image);
            teacherTitle = (TextView) itemOne.findViewById(R.id.title);
            teacherSubtitle = (TextView) itemOne.findViewById(R.id.subtitle);
            teacherUpdatetime = (TextView) itemOne.findViewById(R.id.update);
            teacherViewcount = (TextView) itemOne.findViewById(R.id.play);
            teacherXufei = (TextView) itemOne.findViewById(R.id.jixu);
            teacherTimeIcon = (ImageView) itemOne.findViewById(R.id.image_time);
            teacherPlayIcon = (ImageView) itemOne.findViewById(R.id.image_play);
            teacherTime = (TextView) itemOne.findViewById(R.id.update);
            teacherView = (TextView) itemOne.findViewById(R.id.play);
            teacherImgDes = (TextView) itemOne.findViewById(R.id.image_des);
            // The tap is ignored until setData stores a parsed id. Otherwise it opens the player
            // for that item.
            itemOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (id1 == -1) {
                        return;
                    }
                    JumpUtils.jumpToPlay(mContext, id1, type1);
                }
            });

        }


        /**
         * Fills the card from the first entry of the purchased list. The layout and rules match
         * the lecturer card, without the null check on that entry.
         */
        public void setData(List<CommonItemBean> secondPurchasedList) {
            Log.i(TAG, "setData has purchased item");
            List<CommonItemBean> playList = secondPurchasedList;
            // An empty or null list hides only the card, with INVISIBLE, keeping its space. The
            // serial section instead removes its whole background.
            if (playList == null || playList.size() == 0) {
                itemOne.setVisibility(View.INVISIBLE);
            } else {
                Log.i(TAG, "has play list");
                // The first element is used directly, so a null entry at index 0 throws on
                // getCover.
                CommonItemBean playItem = playList.get(0);
                Uri uri = Uri.parse(playItem.getCover());
                teacherImage.setImageURI(uri);
                teacherTitle.setText(playItem.getTitle() == null ? "" : playItem.getTitle());
                teacherSubtitle.setText(playItem.getDesc() == null ? "" : playItem.getDesc());
                if (playItem.getUpdatedAt() != 0) {
                    teacherTimeIcon.setVisibility(View.VISIBLE);
                    teacherTime.setText(TimeUtils.getFormatedTime(playItem.getUpdatedAt()));
                }
                if (!"".equals(playItem.getEpisode())) {
                    teacherImgDes.setVisibility(View.VISIBLE);
                    teacherImgDes.setText(playItem.getEpisode());
                }
                if (playItem.getStat() != null && playItem.getStat().getView() != 0) {
                    teacherPlayIcon.setVisibility(View.VISIBLE);
                    teacherView.setText(String.valueOf(playItem.getStat().getView()));
                }
                // id1 and type1 are set last, so if an earlier step throws, the click keeps the
                // previous item.
                id1 = Integer.parseInt(playItem.getId());
                type1 = playItem.getType();

            }


        }

        @Override
        public void bindData() {
            super.bindData();

        }
    }

    /**
     * Account header row. It switches between a logged-in view (name, avatar, VIP expiry, renew
     * button) and a logged-out view (placeholder name and icon, login button).
     */
    public class UserInfoHolder extends HomeAdapter.MyBaseHolder {

        private SimpleDraweeView photoImage;
        private TextView title;
        private TextView time;
        private SimpleDraweeView bigBackground;
        private TextView xufei;
        private TextView denglu;

        /**
         * Only looks up views. All content and both click listeners are set in setData on each
         * bind.
         */
        public UserInfoHolder(@NotNull View view) {
            super(view);

            photoImage = (SimpleDraweeView) view.findViewById(R.id.photo_image);
            title = (TextView) view.findViewById(R.id.title);
            time = (TextView) view.findViewById(R.id.time);
            denglu = (TextView) view.findViewById(R.id.denglu);
            xufei = (TextView) view.findViewById(R.id.jixu);
            // The renew button starts hidden, and setData shows it only for a logged-in user.
            xufei.setVisibility(View.GONE);
        }


        /**
         * Reads login state and user info from UserManager each time, which is why updateUserData
         * only needs to rebind this row.
         */
        public void setData() {
            if (UserManager.isLogined()) {
                // In this branch the user info is used without a null check, so isLogined being
                // true is taken to mean getUserInfo returns a value.
                UserInfo userInfo = UserManager.getUserInfo();
                xufei.setVisibility(View.VISIBLE);
                denglu.setVisibility(View.GONE);
                // The account name replaces the title only when StringUtils.isValid accepts it.
                // Otherwise the title keeps its current text.
                if (StringUtils.isValid(userInfo.getAccount())) {
                    title.setText(userInfo.getAccount());
                }
                // A valid avatar string is loaded as a Uri. Otherwise a bundled placeholder
                // drawable is shown.
                if (StringUtils.isValid(userInfo.getAvatar())) {
                    Uri uri = Uri.parse(userInfo.getAvatar());
                    photoImage.setImageURI(uri);
                } else {
                    photoImage.setImageResource(R.drawable.acount_null_data_icon);
                }
                // The VIP value is turned into a string for the validity check, then
                // VipUtils.isVip decides whether to show the expiry date, formatted by TimeUtils
                // with a fixed suffix.
                if (StringUtils.isValid(String.valueOf(userInfo.getVip())) && VipUtils.isVip(userInfo.getVip())) {
                    time.setText(TimeUtils.getDashFormatedDate(userInfo.getVip()) + "到期");
                    time.setVisibility(View.VISIBLE);
                }
            } else {
                // The logged-out branch resets every view it touches (button visibility, title,
                // time, avatar), so a holder that showed a logged-in user shows none of that
                // user's data.
                xufei.setVisibility(View.GONE);
                denglu.setVisibility(View.VISIBLE);
                title.setText("未登录");
                time.setVisibility(View.GONE);
                photoImage.setImageResource(R.drawable.me_user_icon);
            }
            // The listeners are set on every bind. Each new listener replaces the previous one, so
            // repeated binds never stack handlers.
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
     * Two-card recommendation row. setData shows the first two items of a page, the switch button
     * fetches the next page, and changeItems can rotate pairs within the current list.
     */
    public class RecommendHolder extends HomeAdapter.MyBaseHolder {

        private ConstraintLayout itemOne;
        private ConstraintLayout itemTwo;
        private TextView videoTitle1, videoTitle2;
        private ImageView image1, image2;
        private TextView videoStatusUp1, videoStatusLeft1, videoStatusUp2, videoStatusLeft2,
                videoPrice1, videoPriceUnit1,  videoPrice2, videoPriceUnit2, videoPriceFree1, videoPriceFree2;
        private LinearLayout recommendSwitch;
        private View videoViewIcon1, videoViewIcon2, videoTimeIcon1, videoTimeIcon2;
        private int id1 = -1;
        private int id2 = -1;
        private String type1;
        private String type2;
        private List<CommonItemBean> dataList;
        /**
         * Start index of the next pair for changeItems. It starts at 0 and advances by two per
         * call, wrapping near the end of the list.
         */
        private int showItem = 0;

        /**
         * Looks up the two cards' child views by the same ids inside each card container, then
         * wires the switch button and both card clicks.
         */
        public RecommendHolder(@NotNull View view) {
            super(view);

            itemOne = (ConstraintLayout) view.findViewById(R.id.item_one);
            itemTwo = (ConstraintLayout) view.findViewById(R.id.item_two);
            image2 = (ImageView) itemTwo.findViewById(R.id.cover);
            videoTitle2 = (TextView) itemTwo.findViewById(R.id.title);
            videoStatusUp2 = (TextView) itemTwo.findViewById(R.id.status_up);
            videoStatusLeft2 = (TextView) itemTwo.findViewById(R.id.status_left);
            videoPrice2 = (TextView) itemTwo.findViewById(R.id.price);
            videoPriceUnit2 = (TextView) itemTwo.findViewById(R.id.price_unit);
            videoPriceFree2 = (TextView) itemTwo.findViewById(R.id.price_free);

            image1 = (ImageView) itemOne.findViewById(R.id.cover);
            videoTitle1 = (TextView) itemOne.findViewById(R.id.title);
            videoStatusUp1 = (TextView) itemOne.findViewById(R.id.status_up);
            videoStatusLeft1 = (TextView) itemOne.findViewById(R.id.status_left);
            videoPrice1 = (TextView) itemOne.findViewById(R.id.price);
            videoPriceUnit1 = (TextView) itemOne.findViewById(R.id.price_unit);
            videoPriceFree1 = (TextView) itemOne.findViewById(R.id.price_free);

            recommendSwitch = (LinearLayout) view.findViewById(R.id.ll_switch);
            // The switch does not rotate locally. It requests the next server page, and when that
            // page arrives the adapter rebinds this row through setData.
            recommendSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestRecommendationData();

                }
            });
            // Each card opens the item whose id and type were last bound to it. An id of -1 means
            // nothing is bound yet, so the tap is ignored.
            itemOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (id1 == -1) {
                        return;
                    }
                    JumpUtils.jumpToPlay(mContext, id1, type1);
                }
            });

            itemTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (id2 == -1) {
                        return;
                    }
                    JumpUtils.jumpToPlay(mContext, id2, type2);

                }
            });

        }

        /**
         * Shows the pair at showItem and showItem + 1 from the adapter's recommendationList, then
         * advances the index. Example with 5 items: showItem 0 shows 0 and 1, then becomes 2. Next
         * call shows 2 and 3, then 4, and because 4 + 1 = 5 is not below 5 it wraps to 4 - 5 + 1 =
         * 0.
         */
        private void changeItems() {

            // Reads the adapter field directly rather than a parameter, so it rotates whatever
            // page the last successful request stored.
            if (recommendationList == null || recommendationList.size() == 0) {
                return;
            }
            // With 4 items: 0 shows 0 and 1, then moves to 2. Next call shows 2 and 3, then 4
            // wraps to 4 - 4 + 1 = 1. Next call shows 1 and 2, then 3 wraps to 3 - 4 + 1 = 0.
            int length = recommendationList.size();
            // The whole update is skipped unless both indexes of the pair are inside the list. The
            // second condition already implies the first.
            if (length >= 2 && showItem < length && (showItem + 1) < length) {
                CommonItemBean item1 = recommendationList.get(showItem);
                CommonItemBean item2 = recommendationList.get(showItem + 1);
                // advance to the next pair, wrapping around at the end of the list
                showItem = showItem + 2;
                // The wrap applies when the new pair would run past the end. Subtracting length
                // and adding one gives the new start index.
                if (showItem >= length || (showItem + 1) >= length) {
                    showItem = (showItem - length) + 1;
                }
                // ImageUtils.showImage is given the cover string directly, unlike the Fresco Uri
                // path used in the subscribed cards.
                ImageUtils.INSTANCE.showImage(image1, item1.getCover(), true);
                videoTitle1.setText(item1.getTitle());
                String price1 = PriceUtils.formatPrice(item1.getPrice());
                // formatPrice returns a display string. When it equals the fixed free label, only
                // the free text shows. Both branches set all three visibilities, so a recycled
                // card never keeps the other branch's state.
                if (price1.equals("免费")) {
                    videoPriceFree1.setText(price1);
                    videoPriceFree1.setVisibility(View.VISIBLE);
                    videoPrice1.setVisibility(View.GONE);
                    videoPriceUnit1.setVisibility(View.GONE);
                } else {
                    videoPrice1.setText(price1);
                    videoPriceFree1.setVisibility(View.GONE);
                    videoPrice1.setVisibility(View.VISIBLE);
                    videoPriceUnit1.setVisibility(View.VISIBLE);
                }
                videoStatusUp1.setText(TimeUtils.getTimeRange(item1.getUpdatedAt()));
                // Without stat, the buyer count text is removed with GONE. With stat, it shows the
                // purchase count plus a fixed suffix.
                if (item1.getStat() != null) {
                    videoStatusLeft1.setText(item1.getStat().getPurchase() + "人已购买");
                } else {
                    videoStatusLeft1.setVisibility(View.GONE);
                }

                // A non-numeric id throws NumberFormatException here, after the first card's views
                // have already been updated.
                id1 = Integer.parseInt(item1.getId());
                type1 = item1.getType();

                // The second card repeats the first card's steps for the next item.
                ImageUtils.INSTANCE.showImage(image2, item2.getCover(), true);
                videoTitle2.setText(item2.getTitle());
                String price2 = PriceUtils.formatPrice(item2.getPrice());
                if (price2.equals("免费")) {
                    videoPriceFree2.setText(price2);
                    videoPriceFree2.setVisibility(View.VISIBLE);
                    videoPrice2.setVisibility(View.GONE);
                    videoPriceUnit2.setVisibility(View.GONE);
                } else {
                    videoPrice2.setText(price2);
                    videoPriceFree2.setVisibility(View.GONE);
                    videoPrice2.setVisibility(View.VISIBLE);
                    videoPriceUnit2.setVisibility(View.VISIBLE);
                }
                videoStatusUp2.setText(TimeUtils.getTimeRange(item2.getUpdatedAt()));
                if (item2.getStat() != null) {
                    videoStatusLeft2.setText(item2.getStat().getPurchase() + "人已购买");
                } else {
                    videoStatusLeft2.setVisibility(View.GONE);
                }

                id2 = Integer.parseInt(item2.getId());
                type2 = item2.getType();

            }


        }


        /**
         * Fills the two cards from indexes 0 and 1 of the page it is given. A null or empty page
         * is logged and ignored, so the previous cards stay.
         */
        public void setData(List<CommonItemBean> recommendationList) {
            if (recommendationList == null || recommendationList.size() == 0) {
                Log.i(TAG, "data size is wrong");
                return;
            }
            // After the empty check, length is at least 1, so the first item is always read here.
            int length = recommendationList.size();
            CommonItemBean firstItem = null;
            CommonItemBean secondItem = null;
            if(length >= 1) {
                 firstItem = recommendationList.get(0);
            }
            // With a single item, secondItem stays null and the second card's views, id2 and type2
            // are not touched.
            if(recommendationList.size() >= 2) {
                 secondItem = recommendationList.get(1);
            }


            // The first card's steps match changeItems: cover, title, price branch, time range,
            // buyer count, then id and type for the click.
            if (firstItem != null) {
                ImageUtils.INSTANCE.showImage(image1, firstItem.getCover(), true);
                videoTitle1.setText(firstItem.getTitle());
                String price1 = PriceUtils.formatPrice(firstItem.getPrice());
                if (price1.equals("免费")) {
                    videoPriceFree1.setText(price1);
                    videoPriceFree1.setVisibility(View.VISIBLE);
                    videoPrice1.setVisibility(View.GONE);
                    videoPriceUnit1.setVisibility(View.GONE);
                } else {
                    videoPrice1.setText(price1);
                    videoPriceFree1.setVisibility(View.GONE);
                    videoPrice1.setVisibility(View.VISIBLE);
                    videoPriceUnit1.setVisibility(View.VISIBLE);
                }
                videoStatusUp1.setText(TimeUtils.getTimeRange(firstItem.getUpdatedAt()));
                if (firstItem.getStat() != null) {
                    videoStatusLeft1.setText(firstItem.getStat().getPurchase() + "人已购买");
                } else {
                    videoStatusLeft1.setVisibility(View.GONE);
                }
                id1 = Integer.parseInt(firstItem.getId());
                type1 = firstItem.getType();

            }


            // Runs only when the page has two or more items. Entries beyond index 1 are not shown
            // by this method.
            if (secondItem != null) {
                ImageUtils.INSTANCE.showImage(image2, secondItem.getCover(), true);
                videoTitle2.setText(secondItem.getTitle());
                String price2 = PriceUtils.formatPrice(secondItem.getPrice());
                if (price2.equals("免费")) {
                    videoPriceFree2.setText(price2);
                    videoPriceFree2.setVisibility(View.VISIBLE);
                    videoPrice2.setVisibility(View.GONE);
                    videoPriceUnit2.setVisibility(View.GONE);
                } else {
                    videoPrice2.setText(price2);
                    videoPriceFree2.setVisibility(View.GONE);
                    videoPrice2.setVisibility(View.VISIBLE);
                    videoPriceUnit2.setVisibility(View.VISIBLE);
                }
                videoStatusUp2.setText(TimeUtils.getTimeRange(secondItem.getUpdatedAt()));
                if (secondItem.getStat() != null) {
                    videoStatusLeft2.setText(secondItem.getStat().getPurchase() + "人已购买");
                } else {
                    videoStatusLeft2.setVisibility(View.GONE);
                }

                id2 = Integer.parseInt(secondItem.getId());
                type2 = secondItem.getType();

            }

        }
    }

    /**
     * Three-card suggestion row filled from the first three entries of the suggestion list, with
     * trailing cards hidden when fewer items arrive.
     */
    public class GuessLikeHolder extends HomeAdapter.MyBaseHolder {

        private ConstraintLayout itemOne, itemTwo, itemThree;
        private TextView videoTitle1,  videoTitle2,  videoTitle3;
        private ImageView image1, image2, image3;
        private TextView videoSubtitle1,  videoStatusUp1, videoStatusLeft1 ,videoSubtitle2, videoStatusUp2, videoStatusLeft2, videoSubtitle3, videoStatusUp3, videoStatusLeft3, videoPrice1, videoPriceUnit1,videoPrice2, videoPrice3 , videoPriceUnit2, videoPriceUnit3,  videoTime1, videoTime2, videoTime3, videoPriceFree1, videoPriceFree2, videoPriceFree3;
        /**
         * Each card's id starts at -1, so taps are ignored until setData has parsed an id for that
         * card.
         */
        private int id1 = -1;
        private int id2 = -1;
        private int id3 = -1;
        private String type1;
        private String type2;
        private String type3;


        /**
         * Looks up the three cards' child views with the same ids inside each card container and
         * wires one click handler per card.
         */
        public GuessLikeHolder(@NotNull View view) {
            super(view);

            itemOne = (ConstraintLayout) view.findViewById(R.id.item_one);
            itemTwo = (ConstraintLayout) view.findViewById(R.id.item_two);
            itemThree = (ConstraintLayout) view.findViewById(R.id.item_three);

            image1 = (ImageView) itemOne.findViewById(R.id.cover);
            videoTitle1 = (TextView) itemOne.findViewById(R.id.title);
            videoStatusUp1 = (TextView) itemOne.findViewById(R.id.status_up);
            videoStatusLeft1 = (TextView) itemOne.findViewById(R.id.status_left);
            videoPrice1 = (TextView) itemOne.findViewById(R.id.price);
            videoPriceUnit1 = (TextView) itemOne.findViewById(R.id.price_unit);
            videoPriceFree1 = (TextView) itemOne.findViewById(R.id.price_free);

            image2 = (ImageView) itemTwo.findViewById(R.id.cover);
            videoTitle2 = (TextView) itemTwo.findViewById(R.id.title);
            videoStatusUp2 = (TextView) itemTwo.findViewById(R.id.status_up);
            videoStatusLeft2 = (TextView) itemTwo.findViewById(R.id.status_left);
            videoPrice2 = (TextView) itemTwo.findViewById(R.id.price);
            videoPriceUnit2 = (TextView) itemTwo.findViewById(R.id.price_unit);
            videoPriceFree2 = (TextView) itemTwo.findViewById(R.id.price_free);

            image3 = (ImageView) itemThree.findViewById(R.id.cover);
            videoTitle3 = (TextView) itemThree.findViewById(R.id.title);
            videoStatusUp3 = (TextView) itemThree.findViewById(R.id.status_up);
            videoStatusLeft3 = (TextView) itemThree.findViewById(R.id.status_left);
            videoPrice3 = (TextView) itemThree.findViewById(R.id.price);
            videoPriceUnit3 = (TextView) itemThree.findViewById(R.id.price_unit);
            videoPriceFree3 = (TextView) itemThree.findViewById(R.id.price_free);

            // Each handler reads its own id and type pair at click time, so a rebind changes where
            // a tap leads without reattaching listeners.
            itemOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (id1 == -1) {
                        return;
                    }
                    JumpUtils.jumpToPlay(mContext, id1, type1);
                }
            });

            itemTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (id2 == -1) {
                        return;
                    }
                    JumpUtils.jumpToPlay(mContext, id2, type2);

                }
            });


            itemThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (id3 == -1) {
                        return;
                    }
                    JumpUtils.jumpToPlay(mContext, id3, type3);
                }
            });
        }


        /**
         * Fills cards in order and stops early. Size 1 fills card one and hides two and three,
         * size 2 fills two cards and hides the third, and size 3 or more fills all three.
         */
        public void setData(List<CommonItemBean> dataList) {
            // Writes the list back into the adapter field. From onBindViewHolder this is the same
            // list the field already holds, and the size checks below read it.
            guessList = dataList;
            // A null or empty list returns before touching any view, leaving whatever was shown
            // before.
            if (dataList == null || dataList.size() == 0) {
                return;
            }

            // After the empty check, index 0 always exists.
            CommonItemBean item1 = dataList.get(0);

            Log.d(TAG, "guessList.size: " + guessList.size());
                ImageUtils.INSTANCE.showImage(image1, item1.getCover(), true);
                videoTitle1.setText(item1.getTitle());
                String price = PriceUtils.formatPrice(item1.getPrice());
                if (price.equals("免费")) {
                    videoPriceFree1.setText(price);
                    videoPriceFree1.setVisibility(View.VISIBLE);
                    videoPrice1.setVisibility(View.GONE);
                    videoPriceUnit1.setVisibility(View.GONE);
                } else {
                    videoPrice1.setText(price);
                    videoPriceFree1.setVisibility(View.GONE);
                    videoPrice1.setVisibility(View.VISIBLE);
                    videoPriceUnit1.setVisibility(View.VISIBLE);
                }
                videoStatusUp1.setText(TimeUtils.getTimeRange(item1.getUpdatedAt()));
                if(item1.getStat() != null) {
                    videoStatusLeft1.setText(item1.getStat().getPurchase() + "人已购买");
                }else {
                    videoStatusLeft1.setVisibility(View.GONE);
                }
                id1 = Integer.parseInt(item1.getId());
                type1 = item1.getType();

                // For a single-item list, both later cards are removed with GONE and the method
                // ends before reading index 1.
                if(guessList.size() == 1) {
                    itemTwo.setVisibility(View.GONE);
                    itemThree.setVisibility(View.GONE);
                    return;
                }

             // Reached only with two or more items, so index 1 exists.
             CommonItemBean item2 = dataList.get(1);
                ImageUtils.INSTANCE.showImage(image2, item2.getCover(), true);
                videoTitle2.setText(item2.getTitle());
                String price2 = PriceUtils.formatPrice(item2.getPrice());
                if (price2.equals("免费")) {
                    videoPriceFree2.setText(price2);
                    videoPriceFree2.setVisibility(View.VISIBLE);
                    videoPrice2.setVisibility(View.GONE);
                    videoPriceUnit2.setVisibility(View.GONE);
                } else {
                    videoPrice2.setText(price2);
                    videoPriceFree2.setVisibility(View.GONE);
                    videoPrice2.setVisibility(View.VISIBLE);
                    videoPriceUnit2.setVisibility(View.VISIBLE);
                }
                videoStatusUp2.setText(TimeUtils.getTimeRange(item2.getUpdatedAt()));
                if(item2.getStat() != null) {
                    videoStatusLeft2.setText(item2.getStat().getPurchase() + "人已购买");
                }else {
                    videoStatusLeft2.setVisibility(View.GONE);
                }
                id2 = Integer.parseInt(item2.getId());
                type2 = item2.getType();

                // For exactly two items, only the third card is removed.
                if(guessList.size() == 2) {

                    itemThree.setVisibility(View.GONE);

                    return;
                }


                // Reached with three or more items. Later entries, up to the 10 requested, are not
                // displayed.
                CommonItemBean item3 = dataList.get(2);
                ImageUtils.INSTANCE.showImage(image3, item3.getCover(), true);
                videoTitle3.setText(item3.getTitle());
                String price3 = PriceUtils.formatPrice(item3.getPrice());
                if (price3.equals("免费")) {
                    videoPriceFree3.setText(price3);
                    videoPriceFree3.setVisibility(View.VISIBLE);
                    videoPrice3.setVisibility(View.GONE);
                    videoPriceUnit3.setVisibility(View.GONE);
                } else {
                    videoPrice3.setText(price3);
                    videoPriceFree3.setVisibility(View.GONE);
                    videoPrice3.setVisibility(View.VISIBLE);
                    videoPriceUnit3.setVisibility(View.VISIBLE);
                }
                videoStatusUp3.setText(TimeUtils.getTimeRange(item3.getUpdatedAt()));
                if(item3.getStat() != null) {
                    videoStatusLeft3.setText((item3.getStat().getPurchase()) + "人已购买");
                }else {
                    videoStatusLeft3.setVisibility(View.GONE);
                }
                // As in the other cards, the id must parse as an integer, and it is stored last,
                // after the card's views are filled.
                id3 = Integer.parseInt(item3.getId());
                type3 = item3.getType();

        }
    }

}
