/*
 * Builds the home screen by inflating the layout and wiring the title, avatar and right icon to
 * navigation, then requesting the channel list and the profile. Both requests run on the io
 * scheduler and deliver results on the main thread. The channel response becomes a pager adapter
 * bound to the ViewPager and its indicator, and the profile response loads the avatar. After
 * setting up the view, it may show one of two red-paper dialogs, depending on the activity intent
 * and the login state.
 */
package com.zenlalor.home

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zenlalor.R
import com.zenlalor.api.AccountApi
import com.zenlalor.api.ConfigApi
import com.zenlalor.app.BaseFragment
import com.zenlalor.home.adapter.ChannelPagerAdapter
import com.zenlalor.login.LoginBean
import com.zenlalor.login.UserManager
import com.zenlalor.util.ImageUtils
import com.zenlalor.util.JumpUtils
import com.zenlalor.util.RetrofitManager
import com.zenlalor.video.ui.RedPaperFragment
import com.zenlalor.video.ui.RedPaperRewardFragment
import com.zenlalor.widget.SimpleViewpagerIndicator
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeFragment : BaseFragment() {

    private var mViewpager: ViewPager? = null
    private var mIndicator: SimpleViewpagerIndicator? = null
    private lateinit var contentView: View
    private var mChannelPagerAdapter: ChannelPagerAdapter? = null
    private var navTitle: TextView? = null
    private lateinit var ivAvatar: CircleImageView
    var adapter: ChannelPagerAdapter? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.home_main_layout,container,false)
        navTitle = contentView.findViewById(R.id.nav_title)
        ivAvatar = contentView.findViewById(R.id.iv_avatar)
        navTitle?.visibility = View.VISIBLE
        navTitle?.setOnClickListener {
            JumpUtils.jumpToSearchActivity(activity)
        }
        ivAvatar.setOnClickListener {
            JumpUtils.jumpToMyProfileActivity(activity)
        }
        contentView.findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            JumpUtils.jumpToRedPaperShowActivity(activity)
        }

        mIndicator = contentView.findViewById(R.id.indicator)
        mViewpager = contentView.findViewById(R.id.viewpager)
        // Both requests start only after the views are looked up, because their callbacks write to
        // these fields; the safe calls mean a missing pager or indicator just skips binding.
        getChannelList()
        getProfile()

        // Coming from login: show the login reward; otherwise offer the red paper to guests
        if (activity?.intent?.getSerializableExtra("key_login_bean") != null) {
            // The extra is read a second time and cast directly, so a Serializable of another type
            // would throw ClassCastException here.
            loginBean = activity?.intent?.getSerializableExtra("key_login_bean") as LoginBean
            // The reward dialog appears only when a reward is present and its rewardCode is 0; any
            // other code shows no dialog.
            if (loginBean?.reward != null && loginBean?.reward?.rewardCode == 0) {
                val rewardFragment = RedPaperRewardFragment()
                val args = Bundle()
                args.putSerializable(RedPaperRewardFragment.KEY_REWARD, loginBean?.reward)
                rewardFragment.arguments = args
                // Both dialogs use the tag "RedPaper" and are shown through the fragment manager
                // of the hosting activity.
                rewardFragment.show(fragmentManager,"RedPaper")
            }
        } else if (!UserManager.isLogined()){
            val redPaperFragment = RedPaperFragment()
            redPaperFragment.show(fragmentManager, "RedPaper")
        }

        return contentView
    }
    /**
     * Holds the bean taken from the intent and stays null when there is no extra.
     */
    private var loginBean: LoginBean? = null
    private fun refreshAll() {
        getChannelList()
    }

    private fun getChannelList() {
        RetrofitManager.getRetrofit()
                .create(ConfigApi::class.java)
                .getChannelList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Each successful response replaces the adapter, so a repeated call rebuilds
                    // every channel page. The pages are this fragment's children, so they are
                    // saved and restored with its view.
                    mChannelPagerAdapter = ChannelPagerAdapter(childFragmentManager, it.data.list)
                    // The adapter is set before setViewPager so that the indicator reads the new
                    // page set.
                    mViewpager?.adapter = mChannelPagerAdapter
                    mIndicator?.setViewPager(mViewpager)
                }, {
                    // Failures are only printed, so the pager keeps its previous adapter or stays
                    // empty.
                    it.printStackTrace()
                })
    }

    private fun getProfile(){
        RetrofitManager.getRetrofit()
                .create(AccountApi::class.java)
                .getProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    // TextUtils.isEmpty treats null and "" alike, so a missing portrait leaves the
                    // current avatar image untouched.
                    if(!TextUtils.isEmpty(it.data.portrait)){
                        ImageUtils.showImage(ivAvatar, it.data.portrait, true)
                    }
                },{
                    it.printStackTrace()
                })
    }

    override fun onResume() {
        super.onResume()
        // Fetches the profile again on every resume, so the avatar reflects changes made while the
        // fragment was paused.
        getProfile()
    }
}
