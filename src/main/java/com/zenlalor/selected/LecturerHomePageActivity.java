/*
 * Runs a lecturer's profile screen: a header with banner, name, counts and description, a follow
 * toggle, a subscribe button that opens checkout, a share overlay, and a course list with
 * pull-to-refresh and load-more. onCreate builds the views, wires the listeners and starts the
 * price request. onPostCreate then sets up the pager and fetches the lecturer info and the first
 * page of courses. Every request runs on the io scheduler and delivers on the main thread, so
 * callbacks can touch views directly. The list requests share the nextId cursor: a refresh starts
 * without it and each load-more sends the value the previous response returned.
 */
package com.zenlalor.selected;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.LecturerApi;
import com.zenlalor.api.PurchaseApi;
import com.zenlalor.api.VideoApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.home.courselist.CourseListItemAdapter;
import com.zenlalor.login.UserManager;
import com.zenlalor.model.CommonItemBean;
import com.zenlalor.model.CommonListResponse;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.ShareBean;
import com.zenlalor.model.SubscribeInfo;
import com.zenlalor.selected.adapter.BasePagerAdapter;
import com.zenlalor.selected.fragment.LecturerPageContentFragment;
import com.zenlalor.sharemakemoney.WXShare;
import com.zenlalor.util.CommonUtils;
import com.zenlalor.util.ImageUtils;
import com.zenlalor.util.JumpUtils;
import com.zenlalor.util.RequestUtils;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.StringUtils;
import com.zenlalor.util.TimeUtils;
import com.zenlalor.util.ViewUtils;
import com.zenlalor.widget.ExpandableTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import retrofit2.Retrofit;

/**
 * Implements IUiListener so the activity itself can be passed as the result listener when sharing
 * through shareToQQ; the callbacks at the end of the class do nothing.
 */
public class LecturerHomePageActivity extends BaseActivity implements IUiListener {
    private String TAG = "LecturerHomePageActivity";
    /**
     * Sent as the page size on every course-list request, whether it is a refresh or a load-more.
     */
    private int PAGE_ITEM_SIZE = 10;
    private RecyclerView recyclerView;
    private CourseListItemAdapter listAdapter;
    private Context mContext;
    /**
     * Stays -1 when the intent has no extra; the follow toggle refuses to send requests unless
     * this is greater than 0.
     */
    private int lecturerId;

    private SmartRefreshLayout refreshLayout;
    /**
     * Pagination cursor taken from response.getNext() on each non-empty list response; 0 means the
     * server has no further page.
     */
    private int nextId;

    private ImageView iv_banner;
    private TextView tv_name;
    private TextView tv_follower_num;
    private TextView tv_purchase_num;
    private ExpandableTextView expandable_text;
    private CheckBox chb_follow;
    private Button btn_back;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private BasePagerAdapter adapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    private TextView tv_subscribe;
    /**
     * Null until requestSubscribeInfo succeeds, so taps on the subscribe label are ignored until
     * the price has arrived.
     */
    private SubscribeInfo mPriceInfo;
    /**
     * name, subtitle and cover are filled from the lecturer info response and passed to checkout;
     * any of them may still be null if that response has not arrived.
     */
    private String name;
    private String subtitle;
    private String cover;

    /**
     * When non-null with a valid URL, that URL replaces the default shareUrl in all three share
     * handlers.
     */
    private ShareBean shareInfo;
    private String shareTitle;
    private String shareText;
    private String shareUrl;

    private WXShare wxShare;
    private View click_one;
    private View click_two;
    private View click_three;
    private TextView share_cancle;
    private ConstraintLayout share_root;
    private Button btn_share;

    /**
     * Kept so updateFollowCount can adjust the stored follower count after a local follow toggle.
     */
    private CommonItemBean mLecturerInfo;
    private CompoundButton.OnCheckedChangeListener mFollowListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecturer_homepage);
        mContext = this;
        // Missing extra yields -1, which still reaches the info, list and price requests
        // unchanged.
        lecturerId = getIntent().getIntExtra("key_lecturer_id", -1);

        // Registered once here, before initView wires the share click handlers that call it.
        wxShare = new WXShare(this);
        wxShare.register();
        shareTitle = "示例财经";
        shareText = "散户的守护神，自始至终，初心未改。";
        shareUrl = "http://share.example/wap/";
        initView();
        // The price request runs separately from the info and list requests started in
        // onPostCreate, so the responses may arrive in any order.
        requestSubscribeInfo();
    }

    @Override
    protected void onPostCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has finished, so viewPager and refreshLayout from initView already
        // exist when initData uses them.
        initData(lecturerId);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1000 reloads the price info and the header with its subscription;
        // requestCode is not checked, and every other result is ignored.
        if (resultCode == 1000) {
            requestSubscribeInfo(); //更新订阅信息
            requestLecturerInfo(lecturerId);
        }
    }
    private void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        // The list's own size is treated as independent of its adapter's content changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new CourseListItemAdapter();
        recyclerView.setAdapter(listAdapter);
        recyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());

        iv_banner = findViewById(R.id.poster);
        tv_name = findViewById(R.id.name);
        tv_follower_num = findViewById(R.id.follower_num);
        tv_purchase_num = findViewById(R.id.purchase_num);
        tv_subscribe = findViewById(R.id.subscribe_now);
        expandable_text = findViewById(R.id.expandable_text);
        btn_back = findViewById(R.id.back_btn);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_share = findViewById(R.id.share_btn);
        share_root = findViewById(R.id.share_root);
        click_one = findViewById(R.id.share_click_view_one);
        click_two = findViewById(R.id.share_click_view_two);
        click_three = findViewById(R.id.share_click_view_three);
        share_cancle = findViewById(R.id.share_cancle);

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_root.setVisibility(View.VISIBLE);
            }
        });

        // Returning true consumes every touch on the overlay, so taps that miss its buttons never
        // reach the page underneath.
        share_root.setOnTouchListener(new View.OnTouchListener() {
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

        // Passes 1 as the first shareUrl argument, where click_two passes 0; otherwise both
        // handlers prefer the server's share URL and fall back to the default one.
        click_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareInfo != null && StringUtils.isValid(shareInfo.getUrl())) {
                    wxShare.shareUrl(1, mContext, shareInfo.getUrl(), shareTitle, shareText);
                } else {
                    wxShare.shareUrl(1, mContext, shareUrl, shareTitle, shareText);
                }
            }
        });

        click_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareInfo != null && StringUtils.isValid(shareInfo.getUrl())) {
                    wxShare.shareUrl(0, mContext, shareInfo.getUrl(), shareTitle, shareText);
                } else {
                    wxShare.shareUrl(0, mContext, shareUrl, shareTitle, shareText);
                }
            }
        });
        click_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareInfo != null && StringUtils.isValid(shareInfo.getUrl())) {
                    // The activity is passed as the IUiListener that receives the share result.
                    wxShare.shareToQQ(LecturerHomePageActivity.this, shareTitle, shareText, shareInfo.getUrl(), LecturerHomePageActivity.this);
                } else {
                    wxShare.shareToQQ(LecturerHomePageActivity.this, shareTitle, shareText, shareUrl, LecturerHomePageActivity.this);
                }
            }
        });

        chb_follow = findViewById(R.id.follow);
        chb_follow.setOnCheckedChangeListener(mFollowListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // When logged in with a valid id, the request is sent and the label and count
                // change at once, without waiting for the server. Otherwise the check is undone,
                // and a login prompt appears only when the user is logged out. For example, a
                // logged-in user on a page opened without an id just sees the toggle snap back.
                if (UserManager.isLogined() && lecturerId > 0) { //请求接口
                    if (isChecked) {
                        RequestUtils.requestFollow(lecturerId);
                        compoundButton.setText("已关注");
                        updateFollowCount(true);
                    } else {
                        RequestUtils.requestCancel(lecturerId);
                        compoundButton.setText("关注");
                        updateFollowCount(false);
                    }
                } else {
                    if (isChecked) {
                        compoundButton.setChecked(false);
                    } else {
                        compoundButton.setChecked(true);
                    }
                    if (!UserManager.isLogined()) {
                        UserManager.phoneLogin(compoundButton.getContext());
                    }
                }
            }
        });
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // Linked before any adapter exists; the tabs take their titles from the adapter that
        // initData sets later.
        tabLayout.setupWithViewPager(viewPager);

        tv_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users are sent to login. Logged-in users reach checkout only once
                // mPriceInfo is loaded, with -1 as the last argument.
                if (UserManager.isLogined()) {
                    if (mPriceInfo != null) {
                        JumpUtils.jumpToCheckout(LecturerHomePageActivity.this, mPriceInfo, cover, name, subtitle, -1);
                    }
                } else {
                    UserManager.phoneLogin(LecturerHomePageActivity.this);
                }
            }
        });

        refreshLayout = findViewById(R.id.refresh_layout);
        // A refresh reloads the price, the header and the first page together. resetNoMoreData
        // allows load-more again after an earlier no-more-data state.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestSubscribeInfo(); //更新订阅状态
                requestLecturerInfo(lecturerId); //更新主播信息
                requestVideoListData(lecturerId, refreshlayout, false); //从最新的数据开始拉取
                refreshlayout.resetNoMoreData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                requestVideoListData(lecturerId, refreshlayout, true); //继续拉取更多视频
            }
        });
    }

    private void initData(int id) {
        // The adapter holds these same list instances, so fragments and titles added to them later
        // appear after notifyDataSetChanged.
        fragmentList.clear();
        titleList.clear();
        adapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        // Keeps up to 15 pages on either side of the current one alive, so moving between tabs
        // does not recreate their fragments.
        viewPager.setOffscreenPageLimit(15);

        requestLecturerInfo(id);
        requestVideoListData(id, refreshLayout, false);
    }

    //加载主播信息
    private void requestLecturerInfo(int id) {
        // Failures are only logged, so the header keeps whatever it showed before.
        Observable<CommonResponse<CommonItemBean>> observableInfo = api().create(LecturerApi.class).getLecturerInfo(id);
        observableInfo.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonResponse<CommonItemBean> response) throws Exception {
                        if (response != null && response.getData() != null) {
                            setInfoData(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Log.d(TAG, "fail to load lecture information");
                    }
                });
    }

    private void setInfoData(CommonItemBean data) {
        mLecturerInfo = data;
        // Each field is applied only when present, so a response without it leaves the previous
        // text, image or stored value as it was.
        if (data.getBanner() != null) {
            ImageUtils.INSTANCE.showImage(iv_banner, data.getBanner());
        }
        if (data.getName() != null) {
            name = data.getName();
            tv_name.setText(data.getName());
        }
        if (data.getStat() != null) {
            // Concatenating with "" turns the numeric counts into text for setText.
            tv_follower_num.setText("" + data.getStat().getFollow());
            tv_purchase_num.setText("" + data.getStat().getSubscribe());
        }
        if (data.getDesc() != null) {
            subtitle = data.getDesc();
            expandable_text.setText(data.getDesc(), true);
        }
        // A subscription time later than TimeUtils.getCurrentTime() counts as active and shows its
        // expiry date. Otherwise a valid price is put into the subscribe_lecturer string. If
        // neither holds, the label is left unchanged.
        if ((data.getLink() != null) && (data.getLink().getSubscribe() > TimeUtils.getCurrentTime())) {
            String date = TimeUtils.getFormatedDate(data.getLink().getSubscribe());
            tv_subscribe.setText("已订阅 有效期至 " + date);
        } else if (StringUtils.isValid(data.getPrice())) {
            String copy = String.format(getResources().getString(R.string.subscribe_lecturer), data.getPrice());
            tv_subscribe.setText(copy);
        }
        if (StringUtils.isValid(data.getCover())) {
            cover = data.getCover();
        }
        // Only a link follow value of exactly 1 shows the lecturer as followed; a missing link or
        // any other value shows "关注". The listener is off meanwhile, so showing it sends nothing.
        chb_follow.setOnCheckedChangeListener(null);
        if (data.getLink() != null && data.getLink().getFollow() == 1) {
            chb_follow.setChecked(true);
            chb_follow.setText("已关注");
        } else {
            chb_follow.setChecked(false);
            chb_follow.setText("关注");
        }
        chb_follow.setOnCheckedChangeListener(mFollowListener);
        // Assigned even when null, which sends the share handlers back to the default shareUrl.
        shareInfo = data.getShare();
    }

    private void updateFollowCount(boolean follow) {
        // Does nothing before the first info response, or when that response had no stat, so no
        // count is shown for a toggle made that early.
        if (mLecturerInfo == null || mLecturerInfo.getStat() == null) {
            return;
        }
        // Example: a stored count of 12 becomes 13 on follow or 11 on unfollow. The result is
        // written back to the stat and shown through CommonUtils.formatNumber.
        int count = mLecturerInfo.getStat().getFollowNum();
        if (follow) {
            count++;
        } else {
            count--;
        }
        mLecturerInfo.getStat().setFollow(count);
        tv_follower_num.setText(CommonUtils.formatNumber(count));
    }

    //加载主播课程列表
    private void requestVideoListData(int id, RefreshLayout refreshlayout, boolean isLoadmore) {
        Observable<CommonListResponse<CommonItemBean>> observableList;
        // A refresh sends a null cursor to get the newest page; a load-more sends the nextId saved
        // from the previous response.
        if (!isLoadmore) {
            observableList = RetrofitManager.getRetrofit().create(VideoApi.class).getLecturerVideos(id, null, PAGE_ITEM_SIZE, null);
        } else {
            observableList = RetrofitManager.getRetrofit().create(VideoApi.class).getLecturerVideos(id, null, PAGE_ITEM_SIZE, nextId);
        }
        observableList.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                        // For a non-empty page, the cursor is updated first. A load-more appends
                        // the items and reports no more data when the new cursor is 0. A refresh
                        // replaces the whole list. For example, a load-more whose response has
                        // next 0 appends its items and then shows the no-more-data footer.
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            nextId = response.getNext();
                            if (isLoadmore) {
                                listAdapter.append(response.getData());
                                if (nextId == 0) {
                                    refreshlayout.finishLoadmoreWithNoMoreData();
                                } else {
                                    refreshlayout.finishLoadmore(true);
                                }
                            } else {
                                listAdapter.setData(response.getData());
                                refreshlayout.finishRefresh(true);
                                // A first page that is also the last stops load-more, which would ask for it again.
                                if (nextId == 0) refreshlayout.finishLoadmoreWithNoMoreData();
                            }
                        } else { //无数据场景
                            // An empty page with the cursor at 0 reports no more data (and
                            // empties the rows and ends a refresh). Otherwise the pending refresh or load-more is finished
                            // as failed.
                            if (nextId == 0) { //已经没有最新数据,nextId是0
                                if (!isLoadmore) listAdapter.setData(new ArrayList<CommonItemBean>());
                                if (!isLoadmore) refreshlayout.finishRefresh(true);
                                refreshlayout.finishLoadmoreWithNoMoreData();
                            } else {
                                if (isLoadmore) {
                                    refreshlayout.finishLoadmore(false);
                                } else {
                                    refreshlayout.finishRefresh(false);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Network or parse errors finish the pending action as failed, so the
                        // refresh header or load-more footer stops spinning.
                        if (isLoadmore) {
                            refreshlayout.finishLoadmore(false);
                        } else {
                            refreshlayout.finishRefresh(false);
                        }
                    }
                });
    }

    private void requestSubscribeInfo() {
        // The response is only stored; the subscribe click handler reads it later. Errors are
        // only printed.
        Observable<CommonResponse<SubscribeInfo>> observable = api().create(PurchaseApi.class).getLecturePrice(lecturerId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<SubscribeInfo>>() {
                    @Override
                    public void accept(CommonResponse<SubscribeInfo> response) throws Exception {
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        mPriceInfo = response.getData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Every request in this class builds its service interface from the Retrofit instance returned
     * by RetrofitManager.
     */
    private Retrofit api() {
        return RetrofitManager.getRetrofit();
    }

    private void requestClassifiedData() {
        String[] typeList = {"morning", "noon", "night"};
        Observable.fromArray(typeList)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<String, Observable<CommonListResponse<CommonItemBean>>>() {
                    @Override
                    public Observable<CommonListResponse<CommonItemBean>> apply(String type) throws Exception {
                        Log.d("Demo", "***** send request  ***** type: " + type);
                        return RetrofitManager.getRetrofit().create(VideoApi.class).getLecturerVideos(0, type, null, null);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                               @Override
                               public void accept(CommonListResponse<CommonItemBean> responseList) throws Exception {
                                   if (responseList == null || responseList.getData() == null || responseList.getData().size() <= 0) {
                                       return;
                                   }

                                   List<CommonItemBean> dataList = responseList.getData();
                                   for (CommonItemBean item : dataList) {
                                       if (item.getType() == null) {
                                           continue;
                                       }
                                       switch (item.getType()) {
                                           case "morning":
                                               titleList.add("早盘");
                                               break;
                                           case "noon":
                                               titleList.add("午盘");
                                               break;
                                           case "night":
                                               titleList.add("晚盘");
                                               break;
                                           default:
                                               titleList.add("其他");
                                               break;
                                       }
                                       LecturerPageContentFragment fragment = new LecturerPageContentFragment();
                                       fragmentList.add(fragment);
                                       adapter.notifyDataSetChanged();
                                       fragment.setDataList(dataList);
                                       break; //绑定第一条有type字段的数据就返回
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
    }

    /**
     * The share result callbacks for shareToQQ do nothing with completion, errors or cancellation.
     */
    @Override
    public void onComplete(Object o) {}
    @Override
    public void onError(UiError uiError) {}
    @Override
    public void onCancel() {}

    @Override
    public void onBackPressed() {
        // While the share overlay is shown, back closes it by clicking its cancel view, and the
        // activity stays open. btn_back also routes through here, so it behaves the same way.
        if (share_root.getVisibility() == View.VISIBLE) {
            share_cancle.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MobclickAgent onResume and onPause calls are paired so the analytics library can
        // track this screen's visible time.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
