/*
 * Hosts five bottom-tab fragments in one container and switches between them by hiding and
 * showing, creating each fragment on first use and tagging it with its enum name so later lookups
 * find it. The gold coin, task and mine tabs open the login screen instead while no user is logged
 * in. On creation the activity asks the server for the latest version. If that version code is
 * higher, a dialog offers to download the APK behind a progress dialog and then install it.
 * Pressing Back twice within two seconds ends the process.
 */
package com.zenlalor.main

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.zenlalor.R
import com.zenlalor.api.ConfigApi
import com.zenlalor.app.BaseActivity
import com.zenlalor.app.BaseFragment
import com.zenlalor.download.DownloadUtil
import com.zenlalor.earngoldcoin.EarnGoldCoinsFragment
import com.zenlalor.home.HomeFragment
import com.zenlalor.login.UserManager
import com.zenlalor.mine.MineFragment
import com.zenlalor.model.CommonResponse
import com.zenlalor.model.VersionBean
import com.zenlalor.selected.fragment.VideoFragment
import com.zenlalor.task.TaskFragment
import com.zenlalor.util.JumpUtils
import com.zenlalor.util.RetrofitManager
import com.zenlalor.util.ToastUtils
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MainActivity : BaseActivity(), View.OnClickListener {
    //退出时间
    private var exitTime: Long = 0
    private val TAG = "MainActivity"
    private var appName: String
    private var mCurTab: TabItem? = null
    /**
     * Holds one slot per TabItem, indexed by TabItem.index. initTabItems fills the slots in the
     * same order as the enum.
     */
    private val mTabViews = arrayOfNulls<View>(TabItem.values().size)
    private var mFragmentContainer: FrameLayout? = null
    private var mContext: Context? = null
    var mActivity: Activity? = null
    var progressDialog: ProgressDialog? = null

    /**
     * appName has no initializer, so it is set here and stays empty until onCreate loads the app
     * name.
     */
    init {
        appName = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        mContext = this@MainActivity
        mActivity = this@MainActivity
        appName = getString(R.string.app_name)

        mFragmentContainer = findViewById(R.id.fragment_container)

        // Must run before showTab, because showTab marks the tab views as selected. The first
        // showTab sees mCurTab as null, so it hides nothing.
        initTabItems()

        showTab(TabItem.HOME)

        getUpdateInfo()
    }

    /**
     * 底部导航tab
     */
    enum class TabItem private constructor(val index: Int) {
        //首页
        HOME(0),
        //甄选
        VIDEO(1),
        //游戏
        GOLD_COIN(2),
        //任务
        TASK(3),
        //我
        MINE(4)
    }

    /**
     * 展示版本更新弹窗
     */
    fun showUpdateDialog(versionBean: VersionBean) {
        // Builds and shows the dialog on the UI thread, so any thread may call this public method.
        runOnUiThread {
            val alertDialog = AlertDialog.Builder(mActivity)
            alertDialog.setTitle("更新提示")
            // TextUtils.isEmpty is true for both null and "", so either case falls back to the
            // default message.
            if (!TextUtils.isEmpty(versionBean.description)) {
                alertDialog.setMessage(versionBean.description)
            } else {
                alertDialog.setMessage("最新版本有更多惊喜哦")
            }
            // The dialog cannot be dismissed by Back or by an outside touch, so the user must pick
            // a button.
            alertDialog.setCancelable(false)
            alertDialog.setPositiveButton("确定", { _, _ ->
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    // The progress dialog is created before the download starts, so progress
                    // callbacks find it.
                    initProgressDialog()
                    download(versionBean.downloadUrl)
                } else {
                    ToastUtils.showToast("SD卡不可用，请插入SD卡")
                }
            })
            // Does nothing beyond the default dismissal, so the update is skipped until the next
            // launch.
            alertDialog.setNegativeButton("取消", { _, _ ->
            })
            val dialog = alertDialog.create()
            dialog.show()
        }
    }

    @SuppressLint("CheckResult")
    private fun getUpdateInfo() {
        val data: Observable<CommonResponse<VersionBean>> = RetrofitManager.getRetrofit().create(ConfigApi::class.java).getLastVersion()
        // Runs the request on the IO scheduler and delivers the result on the main thread, where
        // the dialog can be shown directly.
        data.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ versionBeanCommonResponse ->
                    if (!TextUtils.isEmpty(versionBeanCommonResponse.data.downloadUrl) &&
                            DownloadUtil.getAppVersionCode(mContext) < versionBeanCommonResponse.data.versionCode) {
                        showUpdateDialog(versionBeanCommonResponse.data)
                    }
                }, { throwable ->
                    throwable.printStackTrace()

                })
    }

    //初始进度条
    fun initProgressDialog() {
        // Each call builds a new dialog and replaces the reference that the download callbacks
        // use.
        progressDialog = ProgressDialog(this)
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog?.setTitle("正在下载")
        progressDialog?.setMessage("请稍候...")
        progressDialog?.setProgress(0)
        progressDialog?.show()
    }

    //下载
    fun download(url: String) {
        DownloadUtil.get().download(url, "download", object : DownloadUtil.OnDownloadListener {
            override fun onDownloadSuccess() {
                // Installing and dismissing are posted to the UI thread.
                runOnUiThread {
                    DownloadUtil.get().installAPK(mActivity)
                    progressDialog?.dismiss()
                }
            }

            override fun onDownloading(progress: Int) {
                progressDialog?.progress = progress
            }

            override fun onDownloadFailed() {
                runOnUiThread {
                    progressDialog?.dismiss()
                    ToastUtils.showToast("请检查网络设置")
                }
            }
        })
    }

    /**
     * Does nothing when the tab is already current. Otherwise it hides the old fragment and either
     * shows the cached fragment or adds a new one tagged with the tab name, then moves the
     * selected state between the tab views.
     */
    fun showTab(tabItem: TabItem) {
        if (mCurTab === tabItem) {
            return
        }
        val oldTabItem = mCurTab
        mCurTab = tabItem
        val ft = supportFragmentManager.beginTransaction()
        val fm = supportFragmentManager
        if (oldTabItem != null) {
            val oldFragment = fm.findFragmentByTag(oldTabItem.name)
            oldFragment?.let { ft.hide(it) }
        }
        var newFragment = supportFragmentManager.findFragmentByTag(tabItem.name)
        if (newFragment != null) {
            ft.show(newFragment)
        } else {
            newFragment = createFragment(tabItem)
            ft.add(R.id.fragment_container, newFragment, tabItem.name)
        }
        // Does not throw if it runs after the state is saved, but the change may be lost when the
        // activity is restored.
        ft.commitAllowingStateLoss()
        if (oldTabItem != null) {
            mTabViews[oldTabItem.index]?.isSelected = (false)
        }
        mTabViews[tabItem.index]?.isSelected = (true)
    }

    private fun createFragment(tabItem: TabItem): BaseFragment {
        // The when covers every enum value, so a new TabItem fails to compile until a branch is
        // added here.
        val baseFragment: BaseFragment = when (tabItem) {
            TabItem.HOME -> HomeFragment()
            TabItem.VIDEO -> VideoFragment()
            TabItem.GOLD_COIN -> EarnGoldCoinsFragment()
            TabItem.TASK -> TaskFragment()
            TabItem.MINE -> MineFragment()
        }
        return baseFragment
    }

    /**
     * The view ids, icons and names must follow the TabItem index order. The !! throws if the
     * layout lacks one of the tab ids.
     */
    private fun initTabItems() {
        mTabViews[0] = findViewById(R.id.tab_home)
        mTabViews[1] = findViewById(R.id.tab_video)
        mTabViews[2] = findViewById(R.id.tab_gold_coin)
        mTabViews[3] = findViewById(R.id.tab_task)
        mTabViews[4] = findViewById(R.id.tab_mine)

        val icons = intArrayOf(R.drawable.nav_home_selector, R.drawable.nav_video_selector, R.drawable.nav_gold_coin_selector,
                R.drawable.nav_task_selector, R.drawable.nav_me_selector)
        val names = intArrayOf(R.string.nav_home, R.string.nav_selected, R.string.nav_game, R.string.nav_task, R.string.nav_me)

        for (i in mTabViews.indices) {
            val tab = mTabViews[i]!!
            tab.setOnClickListener(this)
            tab.findViewById<ImageView>(R.id.tab_icon).setImageResource(icons[i])
            tab.findViewById<TextView>(R.id.tab_name).setText(names[i])
        }
    }

    /**
     * Home and video always switch. The other tabs first check the login state, and while logged
     * out they open the login screen and the current tab stays unchanged.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tab_home -> {
                showTab(TabItem.HOME)
            }
            R.id.tab_video -> {
                showTab(TabItem.VIDEO)
            }
            R.id.tab_gold_coin -> {
                if (!UserManager.isLogined()) {
                    JumpUtils.jumpToLoginActivity(this)
                } else {
                    showTab(TabItem.GOLD_COIN)
                }
            }
            R.id.tab_task -> {
                if (!UserManager.isLogined()) {
                    JumpUtils.jumpToLoginActivity(this)
                } else {
                    showTab(TabItem.TASK)
                }
            }
            R.id.tab_mine -> {
                if (!UserManager.isLogined()) {
                    JumpUtils.jumpToLoginActivity(this)
                } else {
                    showTab(TabItem.MINE)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * The first Back press shows a toast and records the time. Another press within 2000 ms
     * finishes the activity and ends the process. For example, presses at 10000 and 11500 are 1500
     * apart, which exits. A press at 12500 instead is 2500 apart, so the toast shows again and the
     * timer resets. Because exitTime starts at 0, the first press always shows the toast.
     * Returning true consumes the event.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {

            if (System.currentTimeMillis() - exitTime > 2000) {

                Toast.makeText(applicationContext, "再按一次退出" + appName, Toast.LENGTH_SHORT).show()
                exitTime = System.currentTimeMillis()

            } else {
                finish()
                System.exit(0)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
