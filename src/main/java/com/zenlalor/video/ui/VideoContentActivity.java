/*
 * Shows one video's detail page: a cover image, trial and purchase buttons, share panels for
 * WeChat and QQ, and one RecyclerView list. The list is built in sections: an intro item, optional
 * lecturer items, up to three series or suggested videos, up to three related videos, then a
 * comments header and paged comments. onCreate reads the video id and type and must run before
 * initView, which needs the type; onPostCreate then builds the adapter and starts loading through
 * initData. Three counters record where each section ends, so that later comment refreshes and
 * follow events can find their items by position. EventBus events for likes, follows and page
 * refreshes update items in place.
 */
package com.zenlalor.video.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.arch.lifecycle.Lifecycle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.PurchaseApi;
import com.zenlalor.api.SerialsApi;
import com.zenlalor.api.VideoApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.event.FollowEvent;
import com.zenlalor.event.LikeEvent;
import com.zenlalor.event.RefreshVideoPageEvent;
import com.zenlalor.login.UserManager;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.ShareBean;
import com.zenlalor.model.SubscribeInfo;
import com.zenlalor.model.VideoDetailBean;
import com.zenlalor.model.VideoPlayInfo;
import com.zenlalor.model.comments.CommentsBean;
import com.zenlalor.openvip.OpenVipActivity;
import com.zenlalor.sharemakemoney.WXShare;
import com.zenlalor.util.CommonUtils;
import com.zenlalor.util.ImageUtils;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.PriceUtils;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.StringUtils;
import com.zenlalor.util.TimeUtils;
import com.zenlalor.util.ToastUtils;
import com.zenlalor.video.adapter.SerialsLecturerAdapter;
import com.zenlalor.video.bean.Category;
import com.zenlalor.video.bean.CommentsCategory;
import com.zenlalor.video.bean.LecturerCompleteInfo;
import com.zenlalor.video.bean.LecturerSingleBriefInfo;
import com.zenlalor.video.bean.LecturerSingleDetailedInfo;
import com.zenlalor.video.bean.VideoInstruction;
import com.zenlalor.video.helper.CNCMediaPlayerManager;
import com.zenlalor.video.helper.SendHelper;
import com.zenlalor.video.ui.deprecated.FloatingVideosFragment;
import com.zenlalor.video.viewbinder.CommentsCategoryViewBinder;
import com.zenlalor.video.viewbinder.CommentsItemViewBinder;
import com.zenlalor.video.viewbinder.LecturerCompleteViewBinder;
import com.zenlalor.video.viewbinder.LecturerSingleBriefViewBinder;
import com.zenlalor.video.viewbinder.LecturerSingleDetailedViewBinder;
import com.zenlalor.video.viewbinder.VideoCategoryViewBinder;
import com.zenlalor.video.viewbinder.VideoCommodityViewBinder;
import com.zenlalor.video.viewbinder.VideoIntroViewBinder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

import retrofit2.Retrofit;

/**
 * Also acts as the QQ share callback: the QQ click handler passes this activity as the listener to
 * shareToQQ.
 */
public class VideoContentActivity extends BaseActivity implements IUiListener {

    public static final String TAG = "VideoContentActivity";

    /**
     * Section titles for the Category header items; onMoreClick compares a clicked header's name
     * against these to pick which stored list to open.
     */
    public final static String TITLE_SERIALS = "系列视频";
    public final static String TITLE_RELATED = "相关视频";

    /**
     * Activity context used by the WeChat share click handlers.
     */
    private Context mContext;       //分享时使用

    private ImageView mCoverView;
    private FrameLayout mVideoContainer;

    /**
     * Guards showVideoCover so that one detail load loads the cover image only once;
     * requestVideoData resets it to false before each new cover.
     */
    private boolean isCoverShowed = false;
    private boolean isAccess = false;

    //用于切回主线程更新界面
    private Handler mHandler = new Handler();

    // RecyclerView
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MultiTypeAdapter adapter;
    private Items mItems;
    private SerialsLecturerAdapter mLecturerAdapter;

    private ImageButton shareBtn;
    private ShareBean shareInfo;
    private  String shareTitle,shareText,shareUrl;
    private ConstraintLayout share_root;
    private View click_one, click_two, click_three;
    private TextView share_cancle;
    private WXShare wxShare;

    private LinearLayout layoutTrialBuy;
    private TextView freeTrail;
    private TextView buyIt, playIt;

    /**
     * Id of the current video, read from the "key_item_id" extra, with -1 when the extra is
     * missing; every request in this class uses it.
     */
    private int mVideoId;
    /**
     * Item type from "key_item_type"; the values "serials" and "lecturer" change the tips layout,
     * the list sections and the buttons, and any other value is treated as a plain video.
     */
    private String mType;
    /**
     * Last loaded VideoDetailBean; it is set and read only inside
     * requestVideoData.
     */
    private VideoDetailBean mData;
    /**
     * Price and subscription info from requestVideoPrice; the buy buttons open checkout only once
     * this is non-null.
     */
    private SubscribeInfo mPirceInfo;

    /**
     * List index where the comments header starts, computed in requestCommentsUpdate as
     * mInfoItemsSize + mVideoItemsSize.
     */
    private int mCommentsPosStart = 0;
    /**
     * Number of intro and lecturer items at the top of the list: 1 for the intro, 3 when a
     * lecturer is present; onFollowEvent uses it minus one to find the detailed lecturer item.
     */
    private int mInfoItemsSize = 0;
    /**
     * Number of video-section items: one header plus each shown video. Example: a full series
     * section plus a full related section gives 4 + 4 = 8.
     */
    private int mVideoItemsSize = 0;
    /**
     * Total comment count from the last comments response, shown in the header through
     * CommonUtils.formatNumber.
     */
    private int commentsCount;

    /**
     * Paging cursor for comments: null means no page has been loaded or the load failed, 0 means
     * there are no more pages, and any other value is passed as the next-page argument.
     */
    private Integer mNextId = null;

    /**
     * Full lists kept for the "more" action, since the inline sections show at most three items;
     * they are null until their request returns data.
     */
    private List<CommonItemBean> mSerialsData;
    private List<CommonItemBean> mRelatedData;

    //试看受限提示界面配置
    private View mLimitTipsView;
    private ImageView limitBackBtn;
    private TextView limitTips;
    private Button limitSubsBtn;
    private Button limitOpenVipBtn;         //系列视频、讲师页面才有此按钮
    /**
     * Set at the end of onPostCreate, once the adapter exists and the list is attached.
     */
    private boolean initialized;        //是否已完成初始化（在onPostCreate中）

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Intent extras are read here, before initView, because initView branches on mType when it
        // picks the limit-tips layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_content_activity);
        mContext = this;
        wxShare = new WXShare(this);
        // The WXShare registration made here is undone in onDestroy.
        wxShare.register();
        shareTitle = "示例财经";
        shareText = "散户的守护神，自始至终，初心未改。";
        shareUrl = "http://share.example/wap/";
        Intent intent = getIntent();
        if (intent != null) {
            mVideoId = intent.getIntExtra("key_item_id", -1);  //取得VideoDetail的id
            mType = intent.getStringExtra("key_item_type");
        } else {
            ToastUtils.INSTANCE.showToast("视频数据无效，请重试");
        }

        // Registered before any data load, so events that arrive while requests are running still
        // reach onLikeEvent, onFollowEvent and notifyDataChanged.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Builds the adapter here rather than in onCreate; recyclerView is already assigned by
        // initView, and initData runs only after the adapter and mItems exist, because the request
        // chains append to mItems.
        adapter = new MultiTypeAdapter();
        adapter.register(VideoInstruction.class, new VideoIntroViewBinder());
        adapter.register(LecturerSingleBriefInfo.class, new LecturerSingleBriefViewBinder());
        adapter.register(LecturerSingleDetailedInfo.class, new LecturerSingleDetailedViewBinder());
        adapter.register(LecturerCompleteInfo.class, new LecturerCompleteViewBinder());

        VideoCategoryViewBinder binder_vc = new VideoCategoryViewBinder();
        // The "more" action on a section header opens a FloatingVideosFragment over R.id.container
        // with the full stored list for that section.
        binder_vc.setOnMoreClickListener(new VideoCategoryViewBinder.IMoreClickListener() {
            @Override
            public void onMoreClick(Category item) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                Bundle bundle = new Bundle();
                FloatingVideosFragment fragment = new FloatingVideosFragment();

                // A header whose name matches neither title gets a bundle without "key_list".
                // Either list may also still be null if its request has not returned data.
                if (item.getName().equals(TITLE_SERIALS)) {
                    bundle.putString("key_name", TITLE_SERIALS);
                    bundle.putSerializable("key_list", (Serializable) mSerialsData);
                } else if (item.getName().equals(TITLE_RELATED)) {
                    bundle.putString("key_name", TITLE_RELATED);
                    bundle.putSerializable("key_list", (Serializable) mRelatedData);
                }

                fragment.setArguments(bundle);
                transaction.add(R.id.container, fragment);
                transaction.commit();
            }
        });
        adapter.register(Category.class, binder_vc);
        adapter.register(CommonItemBean.class, new VideoCommodityViewBinder());

        CommentsCategoryViewBinder binder_comment = new CommentsCategoryViewBinder();
        // The comments header's edit action sends users who are not logged in to phone login;
        // otherwise it opens an input dialog tied to this video id.
        binder_comment.setEditClickListener(new CommentsCategoryViewBinder.IEditClickListener() {
            @Override
            public void onEditClick() {
                if (!UserManager.isLogined()) {
                    UserManager.phoneLogin(VideoContentActivity.this);
                } else {
                    InputDialogFragment dialogFragment = new InputDialogFragment();

                    Bundle bundle = new Bundle();
                    bundle.putString(InputDialogFragment.KEY_INPUT_TYPE, InputDialogFragment.TYPE_NEW_COMMENT);
                    bundle.putInt(InputDialogFragment.KEY_RELATED_ID, mVideoId);

                    dialogFragment.setArguments(bundle);
                    dialogFragment.setSendListener(new InputDialogFragment.ISendListener() {
                        @Override
                        public void onSendComment(String content) {
                            Log.d("Comment: ", content);
                            // After a comment is sent successfully, the whole comments section is
                            // reloaded from the first page, so the new comment appears in server
                            // order; on failure nothing changes.
                            SendHelper.sendComment(content, mVideoId, new SendHelper.OnSendListener() {
                                @Override
                                public void onSuccess() {
                                    requestCommentsUpdate();
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        }
                    });

                    dialogFragment.show(getSupportFragmentManager(), "NewComments");
                }
            }
        });
        adapter.register(CommentsCategory.class, binder_comment);

        CommentsItemViewBinder binder_comment_item = new CommentsItemViewBinder();
        // Tapping a comment opens a reply dialog with that comment and its list position. The
        // position is the same index that onLikeEvent later receives.
        binder_comment_item.setItemClickListener(new CommentsItemViewBinder.IItemClickListener() {
            @Override
            public void onItemClick(CommentsBean item, int pos) {
                ReplyDialogFragment dialogFragment = ReplyDialogFragment.newInstance();

                Bundle bundle = new Bundle();
                bundle.putSerializable(ReplyDialogFragment.KEY_TOP_DATA, item);
                bundle.putInt(ReplyDialogFragment.KEY_POS, pos);

                dialogFragment.setArguments(bundle);
                dialogFragment.show(getSupportFragmentManager(), "MyReply");
            }
        });
        adapter.register(CommentsBean.class, binder_comment_item);

        // mItems is the adapter's backing list, and every section builder appends to it. Its
        // indexes are the positions used by the notify calls and the event handlers.
        mItems = new Items();
        adapter.setItems(mItems);
        recyclerView.setAdapter(adapter);

        initData();
        // Set after initData so that onResume only refreshes the adapter once it exists.
        initialized = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // Clears the current list and reloads everything for the new id and type, so this
            // activity instance is reused for the next video.
            adapter.getItems().clear();
            mVideoId = intent.getIntExtra("key_item_id", -1);
            mType = intent.getStringExtra("key_item_type");

            initData();
        }
    }

    /**
     * 返回结果码为1000时刷新价格信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1000 (a purchase) reloads the page, price and buttons included. The
        // request code is ignored, so any child activity returning 1000 causes the reload.
        if (resultCode == 1000){
            adapter.getItems().clear();
            initData();    //刷新价格及购买信息
        }
    }

    /**
     * Looks up views, wires the share panel, the list paging and the limit-tips overlay; mType
     * must already be set, because the layout choice below depends on it.
     */
    private void initView() {
        mCoverView = (ImageView) findViewById(R.id.cover);

        share_root = (ConstraintLayout) findViewById(R.id.share_root);
        click_one = findViewById(R.id.share_click_view_one);
        click_two = findViewById(R.id.share_click_view_two);
        click_three = findViewById(R.id.share_click_view_three);
        share_cancle = (TextView) findViewById(R.id.share_cancle);
        shareBtn = (ImageButton) findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_root.setVisibility(View.VISIBLE);
            }
        });
        // Consumes every touch on the open share panel so taps do not reach the views beneath it.
        share_root.setOnTouchListener(new View.OnTouchListener() {//屏蔽底层点击
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        share_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_root.setVisibility(View.GONE);
            }
        });
        // Each share target prefers the URL from the server's share info and falls back to the
        // fixed shareUrl when there is none (detail not loaded or without data) or it is not
        // valid. The first argument to shareUrl is 1 for the first target and 0 for the second.
        click_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //朋友圈
                if(shareInfo != null && StringUtils.isValid(shareInfo.getUrl())){
                    wxShare.shareUrl(1,mContext,shareInfo.getUrl(),shareTitle,shareText);
                }else{
                    wxShare.shareUrl(1,mContext,shareUrl,shareTitle,shareText);
                }
            }
        });
        click_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //朋友
                if(shareInfo != null && StringUtils.isValid(shareInfo.getUrl())){
                    wxShare.shareUrl(0,mContext,shareInfo.getUrl(),shareTitle,shareText);
                }else{
                    wxShare.shareUrl(0,mContext,shareUrl,shareTitle,shareText);
                }

            }
        });
        // QQ sharing goes through the same helper but passes this activity as the IUiListener,
        // whose callbacks below are empty.
        click_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //qq
                if(shareInfo != null && StringUtils.isValid(shareInfo.getUrl())){
                    wxShare.shareToQQ(VideoContentActivity.this,shareTitle,shareText,shareInfo.getUrl(), VideoContentActivity.this);
                }else{
                    wxShare.shareToQQ(VideoContentActivity.this,shareTitle,shareText,shareUrl, VideoContentActivity.this);
                }
            }
        });
        // RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Triggers load-more only when scrolling stops with the last adapter item visible and
        // another page exists.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean canLoad = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (canLoad && mNextId != null) {
                        //刷新控件自动触发加载更多
                        refreshLayout.autoLoadmore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPos = manager.findLastVisibleItemPosition();
                int visibleItemCount = manager.getChildCount();
                int totalItemCount = manager.getItemCount();

                // canLoad is recomputed on every scroll. Example: with 14 items, it is true only
                // when the last visible position is 13 and at least one child is shown.
                if (visibleItemCount > 0 && lastVisibleItemPos == totalItemCount - 1) {
                    canLoad = true;
                } else {
                    canLoad = false;
                }
            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setEnableRefresh(false);          //禁用下拉刷新
        refreshLayout.setEnableAutoLoadmore(true);      //滚动到底时自动加载
        // Load-more from the refresh layout, whether from a bottom pull or autoLoadmore, goes
        // through requestMoreComments, which checks mNextId itself.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                Log.d(TAG, "Smart Load More Data");
                requestMoreComments();
            }
        });

        layoutTrialBuy = (LinearLayout) findViewById(R.id.ll_trial_buy);
        freeTrail = (TextView) findViewById(R.id.free_trial);
        buyIt = (TextView) findViewById(R.id.buy);
        playIt = (TextView) findViewById(R.id.play_it);

        mVideoContainer = (FrameLayout) findViewById(R.id.video_container);

        //获取试看限制提示视图，类型不同，布局不同
        int limitResId;
        // Series and lecturer pages use a different tips layout from plain videos. The same type
        // test later decides whether the open-VIP button exists.
        if (mType.equals("serials") || mType.equals("lecturer"))
            limitResId = R.layout.video_limits_tips_serials_lecturer;
        else
            limitResId = R.layout.video_limits_tips_video;

        // Inflated with no parent; it is only attached to mVideoContainer elsewhere, and
        // clearResources detaches it.
        mLimitTipsView = LayoutInflater.from(getApplication()).inflate(limitResId, null);

        limitBackBtn = (ImageView) mLimitTipsView.findViewById(R.id.back_btn);
        limitTips = (TextView) mLimitTipsView.findViewById(R.id.tips);
        limitSubsBtn = (Button) mLimitTipsView.findViewById(R.id.purchase_btn);

        //部分类型不同，具有的按钮不同
        if (mType.equals("serials") || mType.equals("lecturer"))
            limitOpenVipBtn = (Button) mLimitTipsView.findViewById(R.id.open_vip_btn);

        limitBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Reset order for a load: detach the tips overlay, then start the price, detail-chain and
     * play-info requests, which run independently.
     */
    private void initData() {
        clearResources();

        requestVideoPrice();
        requestVideoData();
        initVideoPlayData(mVideoId);
    }

    @SuppressLint("CheckResult")
    private void initVideoPlayData(int id) {
        // Applies the player settings before the play info is requested. The response is fetched
        // and its URL checked, but the result is not stored.
        CNCMediaPlayerManager.initCNCMediaSettings();

        Observable<CommonResponse<VideoPlayInfo>> observable_play = api()
                .create(VideoApi.class)
                                .getVideoPlayInfo(id);

    observable_play
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<CommonResponse<VideoPlayInfo>>() {
                @Override
                public void accept(CommonResponse<VideoPlayInfo> response) throws Exception {
                    if (response == null || response.getData() == null) {
                        return;
                    }
                    VideoPlayInfo info = response.getData();

                    String url = info.getUrl();
                    StringUtils.isValid(url);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
}

    /**
     * 访问网络，从服务器获取视频信息，以设置控制栏及试看和购买信息
     */
    @SuppressLint("CheckResult")
    private void requestVideoData() {
        // 从视频信息中取得系列id
        Observable<CommonResponse<VideoDetailBean>> observable_video = api()
                .create(VideoApi.class)
                .getVideoDetailInfo(mVideoId);

        // Chains four requests: detail, then series or suggested videos, then related suggestions,
        // then the first 10 comments. Each step appends its section to mItems on the main thread
        // (mItems is the adapter's list), and one notifyDataSetChanged there shows the result.
        observable_video
            .subscribeOn(Schedulers.io())           //请求数据在子线程中进行
            .flatMap(new Function<CommonResponse<VideoDetailBean>, Observable<CommonListResponse<CommonItemBean>>>() {
                @Override
                public Observable<CommonListResponse<CommonItemBean>> apply(CommonResponse<VideoDetailBean> response) throws Exception {
                    if (response == null || response.getData() == null){
                        // With no detail data, the chain goes on with suggestions for this video.
                        // The next step then lists them under the series title, and no intro or
                        // lecturer items are added.
                        return api().create(VideoApi.class).getSuggest(mVideoId, 3, null);
                    }

                    // This function runs off the main thread, because the chain subscribes on
                    // Schedulers.io(), so cover, button and list updates are posted through mHandler.
                    mData = response.getData();
                    final String coverUrl = mData.getBanner();

                    //切回主线程更新界面
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            isCoverShowed = false;
                            showVideoCover(coverUrl);
                            initBottomBtns(mData);    //设定试看\购买等控件显示
                        }
                    });

                    //设置分享信息
                    shareInfo = mData.getShare();
                    //根据视频类型分别填充标题项目
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mType.equals("serials"))
                                createLecturersItems(mData, mItems);
                            else
                                createSingleLecturerItems(mData, mItems);
                        }
                    });

                    // Serial id defaults to "1" when the detail has no series. A non-numeric id
                    // makes Integer.parseInt throw, and the chain then ends in the error consumer,
                    // which only prints the trace.
                    String serialId = "1";
                    if (mType.equals("serials")) {
                        // 系列的ID：无系列信息时默认为1
                        if (mData.getSerials() != null)
                            serialId = mData.getSerials().getId();
                        return api().create(SerialsApi.class)
                                .getSerialsVideos(Integer.parseInt(serialId), 3, null);
                    }
                    return api().create(VideoApi.class).getSuggest(mVideoId, 3, null);
                }
            })
            //系列视频（非系列时为推荐视频）
            .flatMap(new Function<CommonListResponse<CommonItemBean>, Observable<CommonListResponse<CommonItemBean>>>() {
                @Override
                public Observable<CommonListResponse<CommonItemBean>> apply(CommonListResponse<CommonItemBean> response) throws Exception {
                    // Whatever list arrives here is stored as the series data and shown under
                    // TITLE_SERIALS, including suggestions for non-series videos; an empty or
                    // missing list adds no section.
                    if (response != null && response.getData() != null && response.getData().size() > 0) {
                        final List<CommonItemBean> data = response.getData();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mSerialsData = data;
                                createVideoItems(data, mItems, TITLE_SERIALS);
                            }
                        });
                    }
                    // Related videos are fetched without this video's id, unlike the earlier
                    // suggestion call.
                    return api().create(VideoApi.class).getSuggest(3, null);
                }
            })
            //相关视频
            .flatMap(new Function<CommonListResponse<CommonItemBean>, Observable<CommonListResponse<CommentsBean>>>() {
                @Override
                public Observable<CommonListResponse<CommentsBean>> apply(CommonListResponse<CommonItemBean> response) throws Exception {
                    if (response != null && response.getData() != null && response.getData().size() > 0) {
                        final List<CommonItemBean> data = response.getData();

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mRelatedData = data;
                                createVideoItems(data, mItems, TITLE_RELATED);
                            }
                        });
                    }

                    // The first comments page is always requested with size 10 and a null cursor.
                    return api().create(VideoApi.class).getComments(mVideoId, 10, null);
                }
            })
            //评论
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<CommonListResponse<CommentsBean>>() {
                @Override
                public void accept(CommonListResponse<CommentsBean> response) throws Exception {
                    // Any non-null response sets the cursor and count and adds the comments
                    // header, even when it carries zero comments.
                    if (response != null) {
                        mNextId = response.getNext();
                        commentsCount = response.getCount();

                        createCommentsCategory(mItems);
                    }
                    if (response != null && response.getData() != null && response.getData().size() > 0) {
                        List<CommentsBean> data = response.getData();
                        createCommentsItems(data, mItems);
                    } else {
                        // The null test comes first because mNextId is an Integer and comparing a
                        // null one with 0 would throw on unboxing.
                        if (mNextId != null && mNextId == 0)
                            refreshLayout.finishLoadmoreWithNoMoreData();
                    }
                    // Single refresh for all sections appended during the chain.
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
    }

    /**
     * Builds the non-series header: the intro item, then a brief and a detailed lecturer item when
     * a lecturer exists, so a lecturer page starts with three items at indexes 0 to 2.
     */
    private void createSingleLecturerItems(VideoDetailBean data, Items items) {
        if (data == null) {
            return;
        }
        // When items is null, a new list is made but only the local parameter points to it.
        if (items == null) {
            items = new Items();
        } else {
            items.clear();
        }

        VideoInstruction instr = new VideoInstruction();
        instr.setName(data.getTitle());
        instr.setUpdateTime(data.getUpdatedAt());
        if (data.getStat() != null)
            instr.setPurchasedCount(data.getStat().getPlay());
        instr.setPrice(data.getPrice());

        items.add(instr);
        mInfoItemsSize = 1;
        mVideoItemsSize = 0;

        LecturerSingleBriefInfo infoBr = new LecturerSingleBriefInfo();
        LecturerSingleDetailedInfo infoDe = new LecturerSingleDetailedInfo();

        if (data.getLecturer() != null) {
            CommonItemBean lecturer = data.getLecturer();

            // The lecturer id arrives as a String and is parsed here; a non-numeric id throws
            // inside the request chain.
            infoBr.setId(Integer.parseInt(lecturer.getId()));
            infoBr.setPhotoUrl(lecturer.getCover());
            infoBr.setName(lecturer.getName());
            infoBr.setFollowedCount(lecturer.getStat().getFollow());
            infoBr.setSummary(lecturer.getIntro());
            if (lecturer.getLink() != null) {
                // Only a follow flag of exactly 1 counts as followed; without link info the
                // followed state is left at the bean's default.
                if (lecturer.getLink().getFollow() == 1) {
                    infoBr.setFollowed(true);
                } else {
                    infoBr.setFollowed(false);
                }
            }
            items.add(infoBr);


            infoDe.setArticleNum(lecturer.getStat().getArticleCount());
            infoDe.setVideoNum(lecturer.getStat().getVideoCount());
            infoDe.setFollowNum(lecturer.getStat().getFollow());    //直接显示原值字符串，没有转换
            infoDe.setFollowNumInt(lecturer.getStat().getFollowNum());  //为FollowEvent设的int型，封装、处理关注数
            infoDe.setPurchaseNum(lecturer.getStat().getPurchase());
            infoDe.setDetails(lecturer.getDesc());
            items.add(infoDe);

            // Adds 2 for brief and detailed after the intro, so onFollowEvent finds the detailed
            // item at index 2.
            mInfoItemsSize += 2;
        }
    }

    /**
     * Series pages get only the intro item; no lecturer items are added and mInfoItemsSize is 1.
     */
    private void createLecturersItems(VideoDetailBean data, Items items) {
        if (data == null) {
            return;
        }
        if (items == null) {
            items = new Items();
        } else {
            items.clear();
        }

        VideoInstruction instr = new VideoInstruction();
        instr.setName(data.getTitle());
        instr.setUpdateTime(data.getUpdatedAt());
        if (data.getStat() != null)
            instr.setPurchasedCount(data.getStat().getPlay());
        instr.setPrice(data.getPrice());
        items.add(instr);
        mInfoItemsSize = 1;
        mVideoItemsSize = 0;
    }

    /**
     * Appends a titled header and at most three videos, counting each in mVideoItemsSize. Example:
     * 5 videos add a header and 3 items, raising the count by 4.
     */
    private void createVideoItems(List<CommonItemBean> data, Items items, String title) {
        if (items == null) {
            return;
        }
        Category category = new Category();
        category.setName(title);
        items.add(category);
        mVideoItemsSize++;

        int n = data.size();
        if (n > 3) {
            n = 3;      //只显示前三个视频
        }
        for (int i = 0; i < n; i++) {
            items.add(data.get(i));
            mVideoItemsSize++;
        }
    }

    /** 重新从服务器取得评论，用于在添加评论后更新列表
     */
    private void requestCommentsUpdate() {
        // 从mItems中删除评论标题及所有已有评论
        mCommentsPosStart = mInfoItemsSize + mVideoItemsSize;
        // Drops everything from the comments header onward. Example: 3 info items, 4 series items
        // and 4 related items give a start of 11.
        removeFrom(mItems, mCommentsPosStart);

        // Re-enables load-more, which an earlier no-more-data state would otherwise keep blocked.
        refreshLayout.resetNoMoreData();

        Observable<CommonListResponse<CommentsBean>> observable = api().create(VideoApi.class)
                .getComments(mVideoId, 10, null);   //视频评论，从头获取

        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<CommonListResponse<CommentsBean>>() {
                @Override
                public void accept(CommonListResponse<CommentsBean> response) throws Exception {
                    // Unlike the first load, the header is added back only when the new page has
                    // comments, so an empty reply leaves no comments section.
                    if (response != null && response.getData() != null && response.getData().size() > 0) {
                        mNextId = response.getNext();
                        commentsCount = response.getCount();
                        createCommentsCategory(mItems);

                        List<CommentsBean> data = response.getData();
                        createCommentsItems(data, mItems);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
    }

    /**
     * The header shows the count stored from the latest response, so commentsCount must be set
     * before this is called.
     */
    private void  createCommentsCategory(Items items) {
        if (items == null) {
            return;
        }
        CommentsCategory category = new CommentsCategory();
        category.setCommentsCount(CommonUtils.formatNumber(commentsCount));

        items.add(category);
    }

    /**
     * Copies every comment in order with no size limit; unlike appendCommentsItems it has no null
     * check on items.
     */
    private void createCommentsItems(List<CommentsBean> data, Items items) {
        int n = data.size();
        for (int i = 0; i < n; i++) {
            items.add(data.get(i));
        }
    }

    /**
     * 加载更多评论
     */
    private void requestMoreComments() {
        // A null cursor means no page is loaded yet, so the call only ends the load-more as failed.
        if (mNextId == null) {
            refreshLayout.finishLoadmore(false);
            return;
        }
        // A cursor of 0 means the last page was reached; the layout is told there is no more data
        // and no request is made.
        if (mNextId == 0) {
            refreshLayout.finishLoadmoreWithNoMoreData();
            return;
        }

        // Fetches the next 10 comments starting at the stored cursor.
        Observable<CommonListResponse<CommentsBean>> observable = api().create(VideoApi.class)
                .getComments(mVideoId, 10, mNextId);

        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<CommonListResponse<CommentsBean>>() {
                @Override
                public void accept(CommonListResponse<CommentsBean> response) throws Exception {
                    if (response != null && response.getData() != null && response.getData().size() > 0) {
                        // The cursor only advances when the page has comments; an empty page keeps
                        // the old cursor.
                        mNextId = response.getNext();

                        List<CommentsBean> data = response.getData();
                        appendCommentsItems(data, mItems);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        if (mNextId == 0) {
                            refreshLayout.finishLoadmoreWithNoMoreData();
                        } else {
                            // true ends the loading state as a success; the empty-page branch
                            // below passes false when more pages remain.
                            refreshLayout.finishLoadmore(true);   //传入false表示加载失败
                        }
                    } else {
                        if (mNextId == 0) {
                            refreshLayout.finishLoadmoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadmore(false);
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();

                    // A network or parse error ends the loading state as failed, so the user can
                    // try again.
                    refreshLayout.finishLoadmore(false);
                }
            });

    }

    /**
     * Adds the comments after the existing ones, so earlier pages and their indexes stay in place.
     */
    private void appendCommentsItems(List<CommentsBean> data, Items items) {
        if (items == null) {
            return;
        }
        int n = data.size();
        for (int i = 0; i < n; i++) {
            items.add(data.get(i));
        }
    }

    /**
     * Cuts the list down to its first pos elements by clearing the tail view from pos to the end.
     */
    private void removeFrom(List list, int pos) {
        List sublist = list.subList(pos, list.size());
        sublist.clear();
    }

    /**
     * 显示视频封面，url为空时隐藏封面
     */
    private void showVideoCover(String url) {
        // A null URL hides the cover. A non-null URL shows it only while isCoverShowed is false,
        // so repeated calls for one load do nothing.
        if (url != null) {
            if (!isCoverShowed) {
                //防止收到多个消息时多次显示
                ImageUtils.INSTANCE.showImage(mCoverView, url);
                mCoverView.setVisibility(View.VISIBLE);
                isCoverShowed = true;
            }
        } else {
            mCoverView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Setting the flag to true also stops a later showVideoCover from showing the cover until
     * requestVideoData resets the flag.
     */
    private void hideVideoCover() {
            mCoverView.setVisibility(View.INVISIBLE);
            isCoverShowed = true;
    }

    /**
     * 访问网络获取Video的价格信息
     */
    @SuppressLint("CheckResult")
    private void requestVideoPrice() {
        // Stores the price info only on a response with data; on failure the old value, or null,
        // stays, and the buy buttons then do nothing for logged-in users.
        Observable<CommonResponse<SubscribeInfo>> observable = api().create(PurchaseApi.class).getVideoPrice(mVideoId);

        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<SubscribeInfo>>() {
                    @Override
                    public void accept(CommonResponse<SubscribeInfo> response) throws Exception {
                        if (response == null || response.getData() == null) {
                            return;
                        }

                        mPirceInfo = response.getData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }


    /**设定底部试看、购买按钮控件样式和响应
     */
    private void initBottomBtns(final VideoDetailBean data) {
        if (data == null)
            return;

        // Counts as purchased when the subscription or purchase timestamp is later than
        // TimeUtils.getCurrentTime(). Example: an expired purchase value with a future subscribe
        // value is still purchased.
        boolean isPurchased = false;
        if (data.getLink() != null)
            isPurchased = data.getLink().getSubscribe() > TimeUtils.getCurrentTime()
                    || data.getLink().getPurchase() > TimeUtils.getCurrentTime();

        // Purchased or free videos get the single play button. Any other video gets the trial and
        // buy pair, along with the texts and buttons of the limit-tips overlay.
        if ((data.getLink() != null && isPurchased) || PriceUtils.isFree(data.getPrice())) {
            layoutTrialBuy.setVisibility(View.GONE);
            playIt.setVisibility(View.VISIBLE);
            playIt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        } else if (!PriceUtils.isFree(data.getPrice())) {
            layoutTrialBuy.setVisibility(View.VISIBLE);
            playIt.setVisibility(View.GONE);

            //1设定“购买”按钮
            String price = PriceUtils.formatPrice(data.getPrice());
            // The formatted price is put into both the bottom buy text and the limit-tips buy
            // button, so both show the same amount.
            String contentBottom = String.format(getResources().getString(R.string.purchase_full_edition), price);
            buyIt.setText(contentBottom);
            buyIt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserManager.isLogined()) {
                        if (mPirceInfo != null)
                            JumpUtils.jumpToCheckout(VideoContentActivity.this, mPirceInfo, data.getCover(), data.getTitle(), "", mVideoId);
                    } else {
                        UserManager.phoneLogin(view.getContext());
                    }
                }
            });
            //2设定免费试听按钮
            freeTrail.setText(getResources().getString(R.string.free_trial));
            freeTrail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            //3设定试看受限提示中的购买按钮
            String contentLimitBtn = String.format(getResources().getString(R.string.purchase_now), price);
            limitSubsBtn.setText(contentLimitBtn);

            //4设定提示文字
            String contentTips;
            // Tips text is the top and bottom resource lines joined by a newline; plain videos
            // take the series top line with the lecturer bottom line.
            if (mType.equals("serials"))
                contentTips = getResources().getString(R.string.limit_tips_up_serials) + "\n"
                        + getResources().getString(R.string.limit_tips_below_serials);
            else if (mType.equals("lecturer"))
                contentTips = getResources().getString(R.string.limit_tips_up_lecturer) + "\n"
                        + getResources().getString(R.string.limit_tips_below_lecturer);
            else       //普通视频的提示
                contentTips = getResources().getString(R.string.limit_tips_up_serials) + "\n"
                        + getResources().getString(R.string.limit_tips_below_lecturer);

            limitTips.setText(contentTips);
            limitSubsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserManager.isLogined()) {
                        if (mPirceInfo != null)
                            JumpUtils.jumpToCheckout(VideoContentActivity.this, mPirceInfo, data.getCover(), data.getTitle(), "", mVideoId);
                    } else {
                        UserManager.phoneLogin(view.getContext());
                    }
                }
            });

            //只有系列视频和讲师有“开通VIP”按钮，设定其按键事件响应
            if (mType.equals("lecturer") || mType.equals("serials"))
                limitOpenVipBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UserManager.isLogined()) {
                            Intent intent = new Intent(VideoContentActivity.this, OpenVipActivity.class);
                            startActivity(intent);
                        } else
                            UserManager.phoneLogin(view.getContext());
                    }
                });
        }
    }
    /**
     * 从视频容器中移除试看受限提示视图，在initData()中调用
     */
    private void clearResources() {
        // Detaches the tips overlay only when it is currently inside mVideoContainer, so a later
        // reload can attach it again without a parent conflict.
        if (mLimitTipsView != null
                && mLimitTipsView.getParent() != null
                && mLimitTipsView.getParent().equals(mVideoContainer)) {
            mVideoContainer.removeView(mLimitTipsView);
        }
    }

    /* EventBus */
    /**
     * 用户点赞后，更新对应评论的点赞数量和状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(LikeEvent event) {
        // pos is a list index of the page in front; other (paused) video pages and positions past
        // the end of mItems are ignored.
        int pos = event.getPos();
        boolean isLike = event.isLike();
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) && pos < mItems.size()) {
            // A notify-only event just redraws the row, for changes already made to the item
            // elsewhere.
            if (event.isNotifyOnly()) { //直接刷新
                if (adapter != null) {
                    adapter.notifyItemChanged(pos);
                }
                return;
            }
            // Assumes the item at pos is a comment and flips its like count by one. Example: 4
            // likes and a like event give 5 and like flag 1.
            CommentsBean item = (CommentsBean) mItems.get(pos);
            int likeCount = item.getLikeCount();
            if (isLike) {
                likeCount++;
                item.setLikeCount(likeCount);
                item.setLike(1);
            } else {
                likeCount--;
                item.setLikeCount(likeCount);
                item.setLike(0);
            }
            if (adapter != null) {
                adapter.notifyItemChanged(pos);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyDataChanged(RefreshVideoPageEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent event) {
        // The detailed lecturer item is the last info item. With a lecturer, mInfoItemsSize is 3,
        // so the index is 2; the event counts only when the brief item before it is its lecturer.
        int index = mInfoItemsSize - 1;
        if (index < 1 || index >= mItems.size() || !(mItems.get(index - 1) instanceof LecturerSingleBriefInfo)
                || !String.valueOf(((LecturerSingleBriefInfo) mItems.get(index - 1)).getId()).equals(event.getLecturerId())) {
            return;
        }

        if (mItems != null && index < mItems.size()) {
            LecturerSingleDetailedInfo info = (LecturerSingleDetailedInfo) mItems.get(index);

            if (info != null) {
                // The follower count is changed on the int field and the display string is rebuilt
                // from it, so the int copy stays the source of truth.
                int newCount = info.getFollowNumInt();
                if (event.isFollow()) {
                    newCount++;
                } else {
                    newCount--;
                }
                info.setFollowNumInt(newCount);
                info.setFollowNum(CommonUtils.formatNumber(newCount));
                if (adapter != null) {
                    adapter.notifyItemChanged(index);
                }
            }
        }
    }

    /* Activity lifecycle */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The adapter exists only after onPostCreate, so the flag keeps this refresh from running
        // before that.
        if (initialized)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the registration from onCreate, so events no longer reach this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);

        if (wxShare != null) {
            wxShare.unregister();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open share panel by reusing the cancel click, and only otherwise
        // leaves the page.
        if (share_root.getVisibility() == View.VISIBLE) {
            share_cancle.performClick();
        } else {
            super.onBackPressed();
        }
    }

    /* RetrofitManager */
    private Retrofit api() {
        // Every request builds its service interface from the shared Retrofit instance returned
        // here.
        return RetrofitManager.getRetrofit();
    }

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }
}
