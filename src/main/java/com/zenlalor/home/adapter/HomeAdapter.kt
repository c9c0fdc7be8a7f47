/*
 * Drives a RecyclerView as one long list: nineteen fixed rows whose view types come from the
 * viewTypes table, followed by one row per "guess you like" item. The host passes each section its
 * data through the set* methods, which store the list and notify only that section's rows.
 * onBindViewHolder then picks the stored list by holder class, and each holder turns the adapter
 * position into a list index by subtracting its section's POS_* offset. The horizontal course rows
 * and the hot-programs row each hold their own HomeAdapter built with a fixedViewType; the
 * container forwards its list through the *DataInside methods, which also record in `from` which
 * section that inner adapter shows. Title rows open list screens or, for the ongoing section, call
 * the registered IChangeItemsListener.
 */
package com.zenlalor.home.adapter

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zenlalor.R
import com.zenlalor.home.courselist.CourseListActivity
import com.zenlalor.home.courselist.HoriCardItemDecoration
import com.zenlalor.home.hotstoday.HotsActivity
import com.zenlalor.home.serialshot.SerialsHotListActivity
import com.zenlalor.home.subscribelecturer.SubscribeTeachersActivity
import com.zenlalor.model.ChannelBean
import com.zenlalor.model.CommonItemBean
import com.zenlalor.util.GlideImageLoader
import com.zenlalor.util.ImageUtils
import com.zenlalor.util.JumpUtils
import com.zenlalor.util.PriceUtils
import com.zenlalor.util.TimeUtils
import com.zenlalor.util.ToastUtils
import com.youth.banner.Banner

class HomeAdapter() : RecyclerView.Adapter<HomeAdapter.MyBaseHolder>() {

    /**
     * Section lists of the outer home list, one per section, each replaced whole by its setter.
     * The holders index into them with the position minus the section's POS_* offset.
     */
    private var ongoingList: List<CommonItemBean> = ArrayList()
    private var bannerList: List<ChannelBean> = ArrayList()
    private var hotList: List<CommonItemBean> = ArrayList()
    private var serialList: List<CommonItemBean> = ArrayList()
    /**
     * Mutable so that appendGuess can grow it in place. Its size is added to the 19 table rows to
     * give the outer item count.
     */
    private var guessList: MutableList<CommonItemBean> = ArrayList()
    private var teacherList: List<CommonItemBean> = ArrayList()
    private var freeList: List<CommonItemBean> = ArrayList()
    private var dailyList: List<CommonItemBean> = ArrayList()

    /**
     * Lists used only by an inner adapter created with a fixedViewType. A container holder fills
     * them through the *DataInside setters, and the inner item holders index them by raw position.
     */
    private var hotDataList: List<CommonItemBean> = ArrayList()
    private var bottomHotDataList: List<CommonItemBean> = ArrayList()
    private var freeDataList: List<CommonItemBean> = ArrayList()
    private var dailyDataList: List<CommonItemBean> = ArrayList()

    /**
     * Null until the host registers one. The ongoing title's button then calls it through a safe
     * call, so tapping before registration does nothing.
     */
    private var mChangeItemsListener: IChangeItemsListener? = null

    fun setOnChangeItemsListener(listener: IChangeItemsListener) {
        mChangeItemsListener = listener
    }

    /**
     * On an inner course adapter, the outer row (POS_TODAY_HOTS, POS_FREES or POS_VIDEO_ANALYSE)
     * whose list it shows. getItemCount and onBindViewHolder switch on it, and while it is still 0
     * such an adapter reports zero rows.
     */
    private var from: Int = 0

    /**
     * Called on an inner adapter by its container. The whole set is refreshed because both the row
     * count and the source list may change with `from`.
     */
    fun setHotTodayDataInside(dataList: List<CommonItemBean>, position: Int) {
        hotDataList = dataList
        from = position
        notifyDataSetChanged()
    }

    /**
     * Only the list is stored, since the TYPE_HOT_ITEM count and binding read bottomHotDataList
     * directly and ignore `from`.
     */
    fun setSerialsHotDataInside(dataList: List<CommonItemBean>, position: Int) {
        bottomHotDataList = dataList
        notifyDataSetChanged()
    }

    fun setFreeDataInside(dataList: List<CommonItemBean>, position: Int) {
        freeDataList = dataList
        from = position
        notifyDataSetChanged()
    }

    fun setDailyDataInside(dataList: List<CommonItemBean>, position: Int) {
        dailyDataList = dataList
        from = position
        notifyDataSetChanged()
    }

    /**
     * Only row 0 is refreshed, where BannerViewHolderNew rebuilds its image list from bannerList.
     */
    fun setBanner(dataList: List<ChannelBean>) {
        bannerList = dataList
        notifyItemChanged(POS_BANNER)
    }

    /**
     * The three teacher rows sit at POS_LECTURERS to POS_LECTURERS + 2, positions 3 to 5. Each is
     * refreshed, and a list shorter than three leaves the extra rows showing their earlier
     * content.
     */
    fun setTeacher(dataList: List<CommonItemBean>) {
        teacherList = dataList
        notifyItemChanged(POS_LECTURERS)
        notifyItemChanged(POS_LECTURERS + 1)
        notifyItemChanged(POS_LECTURERS + 2)
    }

    /**
     * Row 7 holds the hot-programs container, which passes serialList on to its inner adapter when
     * rebound.
     */
    fun setSerialHot(dataList: List<CommonItemBean>) {
        serialList = dataList
        notifyItemChanged(POS_SERIALS_HOTS)
    }

    /**
     * Refreshes positions 9, 10 and 11, the three ongoing rows after the ongoing title at row 8.
     */
    fun setOnGoingItem(dataList: List<CommonItemBean>) {
        ongoingList = dataList
        notifyItemChanged(POS_ONGOING)
        notifyItemChanged(POS_ONGOING + 1)
        notifyItemChanged(POS_ONGOING + 2)
    }

    /**
     * Each of these three setters refreshes one horizontal container row: 13 for today's hots, 15
     * for free courses and 17 for video analysis. The container passes the list to its inner
     * adapter.
     */
    fun setHot(dataList: List<CommonItemBean>) {
        hotList = dataList
        notifyItemChanged(POS_TODAY_HOTS)
    }

    fun setFree(dataList: List<CommonItemBean>) {
        freeList = dataList
        notifyItemChanged(POS_FREES)
    }

    fun setDaily(dataList: List<CommonItemBean>) {
        dailyList = dataList
        notifyItemChanged(POS_VIDEO_ANALYSE)
    }

    /**
     * Removes the old guess rows and inserts the new list's rows from the first guess row. The
     * list is kept by reference, so appendGuess later adds to the caller's list.
     */
    fun setGuess(dataList: MutableList<CommonItemBean>) {
        // The removal must be announced with the old size before the field is replaced, or
        // RecyclerView would be told to remove the new list's count of rows.
        notifyItemRangeRemoved(POS_GUESS_LIKE, guessList.size)
        guessList = dataList
        notifyItemRangeInserted(POS_GUESS_LIKE, guessList.size)
    }

    /**
     * Appends in place after the last guess row. For example, with 5 guess items shown and 3
     * appended, the new rows are inserted at adapter positions 24 to 26 (5 + 19 onward).
     */
    fun appendGuess(dataList: List<CommonItemBean>) {
        val currentSize = guessList.size
        guessList.addAll(dataList)
        notifyItemRangeInserted(currentSize + POS_GUESS_LIKE, dataList.size)
    }

    /**
     * Builds an inner adapter whose rows all share the given view type, as used by the container
     * holders.
     */
    constructor(fixedViewType: Int) : this() {
        this.fixedViewType = fixedViewType
    }

    class BannerViewHolder(view: View) : MyBaseHolder(view) {
        private val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        private val cachedViews = ArrayList<ImageView>()

        private val bannerItems = listOf(
            "http://s15.sinaimg.cn/mw690/003Bip3Tzy6KqO8BmxM1e&690",
            "http://imgsrc.baidu.com/imgad/pic/item/b219ebc4b74543a9ed384a3814178a82b9011426.jpg",
            "http://img3.duitang.com/uploads/item/201503/09/20150309162548_LnTA3.jpeg",
            "http://imgsrc.baidu.com/imgad/pic/item/aa18972bd40735fa55cd5e4c94510fb30f240801.jpg",
            "http://imgsrc.baidu.com/imgad/pic/item/7acb0a46f21fbe095a8ffce261600c338644ad76.jpg"
        )

        /**
         * Moves the pager off page 0 only once, to Int.MAX_VALUE / 2 / bannerItems.size. With five
         * items that is 214748364, so later binds keep whatever page the pager has reached.
         */
        override fun bindData() {
            super.bindData()
            if (viewPager.currentItem == 0 && bannerItems.isNotEmpty()) {
                val currentItem = Int.MAX_VALUE / 2 / bannerItems.size
                viewPager.currentItem = currentItem
            }

        }

        fun setData(dataList: List<ChannelBean>) {
            if (dataList.size == 0) {

            } else {
                for (bean in dataList) {
                }
            }
        }
    }

    class BannerViewHolderNew(view: View) : MyBaseHolder(view) {
        private val banner = view.findViewById<Banner>(R.id.banner)
        private var imageUrlList: ArrayList<String> = arrayListOf()
        private var bannerDataList: List<ChannelBean> = ArrayList()

        /**
         * The Banner is configured once per holder: images load through GlideImageLoader and pages
         * advance every 3500 ms. setData only supplies the images and restarts it.
         */
        init {
            banner.run {
                setImageLoader(GlideImageLoader())
                setOnBannerListener {
                    bannerDataList.size
                }
                setDelayTime(3500)
            }
        }

        /**
         * The URL list is cleared before refilling so that a rebind replaces the images instead of
         * adding to them. Each bean contributes its name field as the image URL, in list order.
         */
        fun setData(dataList: List<ChannelBean>) {
            bannerDataList = dataList
            imageUrlList.clear()
            bannerDataList.forEach {
                imageUrlList.add(it.name)
            }
            banner.setImages(imageUrlList)
            banner.start()
        }
    }

    class ButtonsViewHolder(view: View) : MyBaseHolder(view) {
        /**
         * Four shortcut buttons, wired once at creation. The video and free buttons open the same
         * CourseListActivity and differ only in the KEY_PAGE_TYPE extra. This holder has no
         * setData, so onBindViewHolder reaches it through the empty base bindData().
         */
        init {
            view.findViewById<View>(R.id.btn_video).setOnClickListener {
                it.context.startActivity(
                    Intent(it.context, CourseListActivity::class.java).putExtra(CourseListActivity.KEY_PAGE_TYPE, CourseListActivity.VALUE_PAGE_TYPE_VIDEO)
                )
            }
            view.findViewById<View>(R.id.btn_teacher).setOnClickListener {
                it.context.startActivity(Intent(it.context, SubscribeTeachersActivity::class.java))
            }
            view.findViewById<View>(R.id.btn_serials_hot).setOnClickListener {
                it.context.startActivity(Intent(it.context, SerialsHotListActivity::class.java))
            }
            view.findViewById<View>(R.id.btn_free).setOnClickListener {
                it.context.startActivity(
                    Intent(it.context, CourseListActivity::class.java).putExtra(CourseListActivity.KEY_PAGE_TYPE, CourseListActivity.VALUE_PAGE_TYPE_FREE)
                )
            }
        }
    }

    /**
     * Inner class so that its click handler can reach the adapter's mChangeItemsListener. The view
     * type is fixed when the holder is created, and RecyclerView reuses a holder only for rows of
     * the same type, so the title set in bindData always matches the row.
     */
    inner class CommonTitleViewHolder(view: View, private val viewType: Int) : MyBaseHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val btnViewMore: TextView = view.findViewById(R.id.btnViewMore)
        override fun bindData() {
            super.bindData()
            // Each branch sets the button's visibility again, since every title row shares one
            // layout. Branches that set no text leave the button showing the layout's own text.
            when (viewType) {
                TYPE_ONGOING_TITLE -> {// 近期直播
                    title.setText(R.string.onging_analysing)
                    btnViewMore.visibility = View.VISIBLE
                    btnViewMore.setText(R.string.change_items)
                }
                TYPE_TEACHERS_TITLE -> {// 名师精选
                    title.setText(R.string.famouse_teacher_selected)
                    btnViewMore.visibility = View.VISIBLE
                    btnViewMore.setText(R.string.browse_all_lectures)
                }
                TYPE_HOT_TITLE -> {
                    title.setText(R.string.hot_programs)
                    btnViewMore.visibility = View.VISIBLE
                }
                TYPE_TODAY_HOTS_TITLE -> {// 今日热点
                    title.setText(R.string.today_hots)

                    btnViewMore.visibility = View.VISIBLE
                }
                TYPE_TASTE_FREES_TITLE -> {
                    title.setText(R.string.taste_frees)
                    btnViewMore.visibility = View.VISIBLE
                }
                TYPE_VIDEO_ANALYSE_TITLE -> {
                    title.setText(R.string.page_video_analyse)
                    btnViewMore.visibility = View.VISIBLE
                }
                TYPE_VOICE_ANALYSE_TITLE -> {
                    title.setText(R.string.page_hot_programs)
                    btnViewMore.visibility = View.VISIBLE
                }
                TYPE_FREE_TITLE -> {
                    title.setText(R.string.free_activities)
                    btnViewMore.visibility = View.VISIBLE
                }
                // This title hides its button, so the click handler below has no branch for it.
                TYPE_GUESS_YOU_LIKE_TITLE -> {// 猜你喜欢
                    title.setText(R.string.guess_you_like)
                    btnViewMore.visibility = View.GONE
                }
                else -> throw IllegalArgumentException("unkown viewType $viewType")
            }
        }

        init {
            // The listener is attached once in init and reads the fixed viewType on each tap. Most
            // titles open a list screen, while the ongoing title instead asks the host, through
            // IChangeItemsListener, to swap the items.
            btnViewMore.setOnClickListener {
                when (viewType) {
                    TYPE_ONGOING_TITLE -> {// 近期直播
                        mChangeItemsListener?.onChange()
                    }
                    TYPE_TEACHERS_TITLE -> {// 名师精选
                        it.context.startActivity(Intent(it.context, SubscribeTeachersActivity::class.java))
                    }
                    TYPE_HOT_TITLE -> {
                        it.context.startActivity(Intent(it.context, SerialsHotListActivity::class.java))
                    }
                    TYPE_TODAY_HOTS_TITLE -> {// 今日热点
                        it.context.startActivity(Intent(it.context, HotsActivity::class.java))
                    }
                    TYPE_TASTE_FREES_TITLE -> {
                        it.context.startActivity(Intent(it.context, CourseListActivity::class.java).putExtra(CourseListActivity.KEY_PAGE_TYPE, CourseListActivity.VALUE_PAGE_TYPE_FREE))
                    }
                    TYPE_VIDEO_ANALYSE_TITLE -> {
                        it.context.startActivity(Intent(it.context, CourseListActivity::class.java).putExtra(CourseListActivity.KEY_PAGE_TYPE, CourseListActivity.VALUE_PAGE_TYPE_VIDEO))
                    }
                    TYPE_VOICE_ANALYSE_TITLE -> {
                        it.context.startActivity(Intent(it.context, CourseListActivity::class.java).putExtra(CourseListActivity.KEY_PAGE_TYPE, CourseListActivity.VALUE_PAGE_TYPE_SERIALS_HOT))
                    }
                    TYPE_FREE_TITLE -> {
                        it.context.startActivity(Intent(it.context, CourseListActivity::class.java).putExtra(CourseListActivity.KEY_PAGE_TYPE, CourseListActivity.VALUE_PAGE_TYPE_FREE))
                    }
                    else -> throw IllegalArgumentException("unkown viewType $viewType")
                }
            }
        }
    }

    class OngoingItemViewHolder(view: View) : MyBaseHolder(view) {
        lateinit var sub_title: TextView
        lateinit var title: TextView
        lateinit var timeStatus: TextView
        lateinit var viewingCount: TextView
        lateinit var image: ImageView
        /**
         * id and type hold the last bound item for the click handler, which passes them to
         * JumpUtils.jumpToPlay. Until a bind succeeds they keep -1 and "others".
         */
        var id = -1
        var type = "others"

        init {
            sub_title = view.findViewById(R.id.sub_title)
            title = view.findViewById(R.id.name)
            timeStatus = view.findViewById(R.id.status_right)
            viewingCount = view.findViewById(R.id.status_left)
            image = view.findViewById(R.id.photo)
            view.setOnClickListener {
                JumpUtils.jumpToPlay(it.context, id, type)
            }
        }

        /**
         * Ongoing rows sit at positions 9 to 11 and map to list indexes 0 to 2; for example,
         * position 10 shows list[1]. An empty or short list leaves the row's views as they were.
         */
        fun setData(list: List<CommonItemBean>, pos: Int) {
            if (list.size == 0) {

            } else {
                if (pos - POS_ONGOING < list.size) {
                    val url = list[pos - POS_ONGOING].cover
                    ImageUtils.showImage(image, url, true)
                    title.text = list[pos - POS_ONGOING].lecturer
                    sub_title.text = list[pos - POS_ONGOING].title
                    // Without stat the viewing count is hidden but keeps its space. Otherwise the
                    // count of people playing is shown with its suffix.
                    if (list[pos - POS_ONGOING].stat != null)
                        viewingCount.text = "${list[pos - POS_ONGOING].stat.playing}人正在观看"
                    else viewingCount.visibility = View.INVISIBLE
                    timeStatus.text = TimeUtils.getTimeRange(list[pos - POS_ONGOING].updatedAt)
                    id = list[pos - POS_ONGOING].id.toInt()
                    type = list[pos - POS_ONGOING].type
                }
            }
        }

        /**
         * Left empty because onBindViewHolder binds this holder through setData, not bindData.
         */
        override fun bindData() {

        }
    }

    /**
     * Each container owns a nested HomeAdapter fixed to horizontal course items, so the inner list
     * has one row per item of its section, at most 10.
     */
    class HorizentalCourseContainerViewHolder(view: View) : MyBaseHolder(view) {
        private val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        /**
         * This inner adapter has fixedViewType set, so every row is a
         * HorizentalCourseItemViewHolder and its count comes from whichever list `from` selects.
         */
        private val homeAdapter = HomeAdapter(HomeAdapter.TYPE_HORIZENTAL_COURSE_ITEM)
        init {
            // Set up once per holder: a horizontal LinearLayoutManager with the card spacing
            // decoration. The adapter is attached lazily on the first bind.
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            recyclerView.addItemDecoration(HoriCardItemDecoration())
        }

        override fun bindData() {
            if (recyclerView.adapter == null) {
                recyclerView.adapter = homeAdapter
            } else {
                recyclerView.scrollToPosition(0)
                recyclerView.adapter.notifyDataSetChanged()

            }
        }

        /**
         * Rows 13, 15 and 17 share this view type, so a recycled holder can move between sections.
         * Scrolling back to 0 keeps the horizontal offset of the previous section from carrying
         * over. Any other position is ignored by the switch and the inner adapter keeps its old
         * data.
         */
        fun setData(dataList: List<CommonItemBean>, position: Int) {
            if (recyclerView.adapter == null) {
                recyclerView.adapter = homeAdapter
            } else {
                recyclerView.scrollToPosition(0)
                recyclerView.adapter.notifyDataSetChanged()
            }
            // Each branch stores the list in the inner adapter and sets its `from` to this row,
            // which chooses the list the inner item holders read.
            when (position) {
                POS_TODAY_HOTS -> {
                    homeAdapter.setHotTodayDataInside(dataList, position)
                }
                POS_FREES -> {
                    homeAdapter.setFreeDataInside(dataList, position)
                }
                POS_VIDEO_ANALYSE -> {
                    homeAdapter.setDailyDataInside(dataList, position)
                }
            }
        }
    }

    class HorizentalCourseItemViewHolder(view: View) : MyBaseHolder(view) {
        lateinit var time: TextView
        lateinit var title: TextView
        lateinit var image: ImageView
        var id = -1
        var type = "others"

        init {
            time = view.findViewById(R.id.update_time)
            title = view.findViewById(R.id.title)
            image = view.findViewById(R.id.cover)
            view.setOnClickListener {
                JumpUtils.jumpToPlay(it.context, id, type)
            }
        }

        /**
         * Used inside an inner adapter, so the position is the index itself. getItemCount caps the
         * rows at 10, so only the first ten items of a section are shown.
         */
        fun setData(dataList: List<CommonItemBean>, position: Int) {
            if (dataList.size == 0) {

            } else if (position < dataList.size) {
                val url = dataList[position].cover
                ImageUtils.showImage(image, url, true)
                title.text = dataList[position].title
                time.text = TimeUtils.getTimeRange(dataList[position].updatedAt)
                // id and type are kept for the click, which opens the player for this item.
                id = dataList[position].id.toInt()
                type = dataList[position].type
            }
        }

    }

    class TeachersTitleViewHolder(view: View) : MyBaseHolder(view) {

        private val btnRefresh = view.findViewById<View>(R.id.btn_refresh)

        init {
            // The refresh button only shows a toast with the text "refresh".
            btnRefresh.setOnClickListener {
                ToastUtils.showToast("refresh")
            }
        }

    }

    class TeachersItemViewHolder(view: View) : MyBaseHolder(view) {
        lateinit var title: TextView
        lateinit var image: ImageView
        lateinit var tv_price: TextView
        lateinit var tv_price_free: TextView
        lateinit var tv_price_unit: TextView
        lateinit var buyCount: TextView
        lateinit var sub_title: TextView
        /**
         * The lecturer id for the click handler, which opens the lecturer page. It stays -1 until
         * a bind succeeds.
         */
        var id = -1
        init {
            title = view.findViewById(R.id.name)
            image = view.findViewById(R.id.photo)
            tv_price = view.findViewById(R.id.price)
            tv_price_free = view.findViewById(R.id.price_free)
            tv_price_unit = view.findViewById(R.id.price_unit)
            buyCount = view.findViewById(R.id.status_left)
            sub_title = view.findViewById(R.id.sub_title)
            view.setOnClickListener {
                JumpUtils.jumpToLecturerPage(it.context, id)
            }
        }

        /**
         * Teacher rows sit at positions 3 to 5, mapped to indexes 0 to 2 by subtracting 3. Rows
         * past the end of a shorter list are left as they are.
         */
        fun setData(dataList: List<CommonItemBean>, position: Int) {
            if (dataList.size == 0) {

            } else if (position - POS_LECTURERS < dataList.size) {
                val pos = position - POS_LECTURERS
                val url = dataList[pos].cover
                ImageUtils.showImage(image, url, true)
                title.text = dataList[pos].name
                sub_title.text = dataList[pos].desc
                val price = PriceUtils.formatPrice(dataList[pos].price)
                // Free items hide the numeric price and its unit and show the free label instead.
                // Paid items show them again and hide the label, as a recycled view may hold either.
                if (price == "免费"){
                    tv_price.text = PriceUtils.formatPrice(dataList[pos].price)
                    tv_price_free.text = price
                    tv_price_free.visibility = View.VISIBLE
                    tv_price.visibility= View.INVISIBLE
                    tv_price_unit.visibility = View.INVISIBLE
                } else {
                    tv_price.text = price
                    tv_price_free.visibility = View.GONE
                    tv_price.visibility = View.VISIBLE
                    tv_price_unit.visibility = View.VISIBLE
                }
                // Reads the subscribe count from stat without a null check, unlike the ongoing,
                // serials and guess rows.
                buyCount.text = "${dataList[pos].stat.subscribe}人已订阅"
                id = dataList[pos].id.toInt()
            }

        }
    }

    class SerialsContainerViewHolder(view: View) : MyBaseHolder(view) {

        /**
         * Same container layout as the course rows, but the inner adapter is fixed to
         * TYPE_HOT_ITEM. Its count is the full bottomHotDataList size, with no cap of 10.
         */
        private val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        private var madapter: HomeAdapter = HomeAdapter(HomeAdapter.TYPE_HOT_ITEM)

        init {
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            // The adapter is attached right away in init, unlike
            // HorizentalCourseContainerViewHolder, which attaches it on the first bind.
            recyclerView.adapter = madapter
            recyclerView.addItemDecoration(HoriCardItemDecoration())
        }

        override fun bindData() {
            super.bindData()
            recyclerView.scrollToPosition(0)
            recyclerView.adapter.notifyDataSetChanged()
        }

        /**
         * onBindViewHolder passes serialList here. The inner adapter is reset to its start and
         * then given the new list, whose setter refreshes it again; the position argument is not
         * used by that setter.
         */
        fun setData(dataList: List<CommonItemBean>, position: Int) {
            if (recyclerView.adapter == null) {
                recyclerView.adapter = madapter
            } else {
                recyclerView.scrollToPosition(0)
                recyclerView.adapter.notifyDataSetChanged()
            }

            madapter.setSerialsHotDataInside(dataList, position)
        }
    }

    class SerialsItemViewHolder(view: View) : MyBaseHolder(view) {
        lateinit var sub_title: TextView
        lateinit var title: TextView
        lateinit var image: ImageView
        lateinit var status_time: TextView
        lateinit var status_play: TextView
        /**
         * id and name feed JumpUtils.jumpToSerialsDetail on click. name keeps its default text
         * until a bind succeeds.
         */
        var id = 0
        var name = "节目详情"


        init {
            sub_title = view.findViewById(R.id.sub_title)
            title = view.findViewById(R.id.title)
            image = view.findViewById(R.id.image)
            status_time = view.findViewById(R.id.status_left)
            status_play = view.findViewById(R.id.status_right)
            view.setOnClickListener {
                JumpUtils.jumpToSerialsDetail(it.context, id, name)
            }
        }

        /**
         * The position is the index into the inner list, since this holder lives only in a
         * TYPE_HOT_ITEM inner adapter. Positions past the end leave the row unchanged.
         */
        fun setData(dataList: List<CommonItemBean>, position: Int) {
            if (dataList.size == 0) {

            } else {
                if (position < dataList.size) {
                    val url = dataList[position].cover
                    ImageUtils.showImage(image, url, true)
                    title.text = dataList[position].name
                    name = dataList[position].name
                    sub_title.text = dataList[position].desc
                    id = dataList[position].id.toInt()
                    status_time.text = TimeUtils.getTimeRange(dataList[position].updatedAt)
                    // With stat present the subscriber count is shown; otherwise the status view
                    // is hidden but keeps its space.
                    if (dataList[position].stat != null)
                        status_play.text = "${dataList[position].stat.subscribe}人已订阅"
                    else {
                        status_play.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    class GuessYouLikeItemViewHolder(view: View) : MyBaseHolder(view) {

        /**
         * Kept for the click handler, which opens the player. They stay -1 and "others" until a
         * bind succeeds.
         */
        var id = -1
        var type = "others"

        lateinit var title: TextView
        lateinit var time: TextView
        lateinit var image: ImageView
        lateinit var purchased: TextView

        lateinit var tv_price: TextView
        lateinit var tv_price_free: TextView
        lateinit var tv_price_unit: TextView

        init {
            title = view.findViewById(R.id.title)
            time = view.findViewById(R.id.status_up)
            image = view.findViewById(R.id.cover)
            purchased = view.findViewById(R.id.status_left)
            tv_price = view.findViewById(R.id.price)
            tv_price_free = view.findViewById(R.id.price_free)
            tv_price_unit = view.findViewById(R.id.price_unit)

            view.setOnClickListener {
                JumpUtils.jumpToPlay(it.context, id, type)
            }
        }

        /**
         * Guess rows start at POS_GUESS_LIKE (19), so position 21 shows dataList[2]. Because
         * getItemCount adds exactly guessList.size rows, each guess position maps to a valid
         * index.
         */
        fun setData(dataList: List<CommonItemBean>, position: Int) {
            if (dataList.size == 0) {

            } else {
                if (position - POS_GUESS_LIKE < dataList.size) {
                    val pos = position - POS_GUESS_LIKE
                    val item = dataList[pos]
                    val url = item.cover
                    ImageUtils.showImage(image, url, true)
                    title.text = item.title
                    time.text = TimeUtils.getTimeRange(item.updatedAt)
                    // The play count is shown when stat is present; otherwise the label is hidden
                    // but keeps its layout space.
                    if (item.stat != null)
                        purchased.text = "${item.stat.play}人已播放"
                    else {
                        purchased.visibility = View.INVISIBLE
                    }

                    val price = PriceUtils.formatPrice(item.price)
                    // Same free or paid switch as in the teacher rows, each branch setting all three
                    // views.
                    if (price == "免费") {
                        tv_price_free.text = price
                        tv_price_free.visibility = View.VISIBLE
                        tv_price.visibility = View.INVISIBLE
                        tv_price_unit.visibility = View.INVISIBLE
                    } else {
                        tv_price.text = price
                        tv_price_free.visibility = View.GONE
                        tv_price.visibility = View.VISIBLE
                        tv_price_unit.visibility = View.VISIBLE
                    }

                    id = dataList[pos].id.toInt()
                    type = dataList[pos].type

                }
            }
        }
    }

    /**
     * Implemented by the host and called with no arguments when the ongoing section's title button
     * is tapped. The host is expected to respond by supplying new items, for example through
     * setOnGoingItem.
     */
    interface IChangeItemsListener {
        fun onChange()
    }

    /**
     * Common base so a single adapter type can hold every row holder. The no-argument bindData is
     * the fallback that onBindViewHolder calls for holders it does not bind through a setData
     * method.
     */
    abstract class MyBaseHolder(val view: View) : RecyclerView.ViewHolder(view) {
        open fun bindData() {

        }

        open fun bindData(dataList: List<CommonItemBean>) {

        }

        open fun bindData(itemBean: CommonItemBean) {

        }
    }

    /**
     * Null for the outer home list. When set, getItemViewType returns it for every row and
     * getItemCount stops using the viewTypes table.
     */
    var fixedViewType: Int? = null

    /**
     * Row index to view type for the home list. The POS_* constants point into this table, so
     * inserting or removing a row here shifts every POS_* value, which the holders also subtract.
     * Keep the table and the constants in step.
     */
    private val viewTypes = intArrayOf(
        TYPE_BANNERS,        //0
        TYPE_BUTTONS, // 1

        TYPE_TEACHERS_TITLE,// 2  名师精选
        TYPE_TEACHER_ITEM,    //3
        TYPE_TEACHER_ITEM,    //4
        TYPE_TEACHER_ITEM,    //5

        TYPE_HOT_TITLE,          //6
        TYPE_HOT_CONTAINER,       //7

        TYPE_ONGOING_TITLE,        //8 近期直播
        TYPE_ONGOING_ITEM,  //9
        TYPE_ONGOING_ITEM,  //10
        TYPE_ONGOING_ITEM,  //11

        TYPE_TODAY_HOTS_TITLE, //12 今日热点
        TYPE_HORIZENTAL_COURSES_CONTAINER, //13

        TYPE_TASTE_FREES_TITLE, //14
        TYPE_HORIZENTAL_COURSES_CONTAINER, //15

        TYPE_VIDEO_ANALYSE_TITLE,//16
        TYPE_HORIZENTAL_COURSES_CONTAINER, //17

        TYPE_GUESS_YOU_LIKE_TITLE//18  猜你喜欢
    )

    companion object {
        // View type ids; each maps to one holder class in onCreateViewHolder, and the title ids
        // share the CommonTitleViewHolder.
        const val TYPE_BANNERS = 1
        const val TYPE_BUTTONS = 2
        const val TYPE_TEACHERS_TITLE = 8 // 名师精选标题
        const val TYPE_TEACHER_ITEM = 9
        const val TYPE_HOT_TITLE = 14
        const val TYPE_HOT_CONTAINER = 15
        const val TYPE_ONGOING_TITLE = 3 // 近期直播标题
        const val TYPE_ONGOING_ITEM = 4
        const val TYPE_TODAY_HOTS_TITLE = 5 // 今日热点标题
        const val TYPE_HORIZENTAL_COURSES_CONTAINER = 6 // 横向item容器

        const val TYPE_HORIZENTAL_COURSE_ITEM = 7
        const val TYPE_TASTE_FREES_TITLE = 10
        const val TYPE_VOICE_ANALYSE_TITLE = 12
        const val TYPE_VIDEO_ANALYSE_TITLE = 11
        const val TYPE_GUESS_YOU_LIKE_TITLE = 17
        const val TYPE_GUESS_YOU_LIKE_ITEM = 18

        const val TYPE_HOT_ITEM = 16
        const val TYPE_FREE_TITLE = 13

        // Adapter positions of the first data row of each section, matching the viewTypes table.
        // POS_GUESS_LIKE equals the table size (19), so guess items begin right after the last
        // fixed row.
        const val POS_BANNER = 0
        const val POS_LECTURERS = 3
        const val POS_SERIALS_HOTS = 7
        const val POS_ONGOING = 9
        const val POS_TODAY_HOTS = 13
        const val POS_FREES = 15
        const val POS_VIDEO_ANALYSE = 17
        const val POS_GUESS_LIKE = 19
    }

    /**
     * Every title type shares one layout and receives its own type, which drives both its text and
     * its click target. The hot container and the course containers share one layout but get
     * different holders, and so different inner adapters. An unknown type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyBaseHolder {
        val inflater = LayoutInflater.from(parent!!.context)
        return when (viewType) {
            TYPE_BANNERS -> BannerViewHolderNew(inflater.inflate(R.layout.home_banner_new, parent, false))
            TYPE_BUTTONS -> ButtonsViewHolder(inflater.inflate(R.layout.home_buttons, parent, false))
            TYPE_TEACHER_ITEM -> TeachersItemViewHolder(inflater.inflate(R.layout.widget_item_vert_style_b, parent, false))//name,image,tv_price
            TYPE_HOT_TITLE, TYPE_GUESS_YOU_LIKE_TITLE, TYPE_VOICE_ANALYSE_TITLE,
            TYPE_VIDEO_ANALYSE_TITLE, TYPE_TASTE_FREES_TITLE,
            TYPE_TEACHERS_TITLE, TYPE_TODAY_HOTS_TITLE, TYPE_ONGOING_TITLE-> {
                CommonTitleViewHolder(inflater.inflate(R.layout.home_common_title, parent, false), viewType)
            }// 文字标题

            TYPE_ONGOING_ITEM -> OngoingItemViewHolder(inflater.inflate(R.layout.widget_item_vert_style_a, parent, false))
            TYPE_HORIZENTAL_COURSES_CONTAINER -> {
                HorizentalCourseContainerViewHolder(inflater.inflate(R.layout.home_course_horizental_container, parent, false))
            }
            TYPE_HORIZENTAL_COURSE_ITEM -> HorizentalCourseItemViewHolder(inflater.inflate(R.layout.widget_item_hori_card, parent, false))
            TYPE_HOT_CONTAINER -> {
                SerialsContainerViewHolder(inflater.inflate(R.layout.home_course_horizental_container, parent, false))
            }
            TYPE_HOT_ITEM -> SerialsItemViewHolder(inflater.inflate(R.layout.home_subject_item, parent, false))
            TYPE_GUESS_YOU_LIKE_ITEM -> GuessYouLikeItemViewHolder(inflater.inflate(R.layout.widget_item_hori_style_a, parent, false))
            else -> {
                throw IllegalArgumentException()
            }
        }
    }

    /**
     * A nested adapter of TYPE_HOT_ITEM has one row per entry of bottomHotDataList. Any other
     * fixed type has one row per entry of its section's list (picked by `from`, as in
     * onBindViewHolder), at most 10. The home list itself has 19 fixed rows plus the guess list,
     * so 5 guess items give 24 rows.
     */
    override fun getItemCount(): Int {
        // The TYPE_HOT_ITEM check must come first, because the next block returns for any non-null
        // fixedViewType. A hot-item adapter would otherwise be counted from `from`, which it never
        // sets, and would show zero rows.
        fixedViewType?.let {
            if (it == TYPE_HOT_ITEM)
                return bottomHotDataList.size
        }
        fixedViewType?.let {
            // For example, a today's-hots inner adapter given 14 items reports 10 rows, and one
            // given 4 items reports 4.
            return minOf(10, when (from) {
                POS_TODAY_HOTS -> hotDataList.size
                POS_FREES -> freeDataList.size
                POS_VIDEO_ANALYSE -> dailyDataList.size
                else -> 0
            })
        }

        return viewTypes.size + guessList.size
    }


    /**
     * Dispatches on the holder's class, not the view type. Each setData receives the section list
     * with the raw position, and the holder subtracts its own offset. Holders with no setData,
     * such as the buttons and titles, fall through to bindData().
     */
    override fun onBindViewHolder(holder: MyBaseHolder?, position: Int) {

        if (holder is OngoingItemViewHolder) {
            holder.setData(ongoingList, position)
        } else if (holder is HorizentalCourseContainerViewHolder) {
            // The three course containers share one type, so the position chooses the section
            // list. Positions 13, 15 and 17 select hotList, freeList and dailyList.
            if (position == POS_TODAY_HOTS) holder.setData(hotList, position)
            else if (position == POS_FREES) holder.setData(freeList, position)
            else if (position == POS_VIDEO_ANALYSE)holder.setData(dailyList, position)
        } else if (holder is HorizentalCourseItemViewHolder) {
            // Inside an inner adapter the position is the index, and `from` chooses the source
            // list. If `from` is none of the three, nothing is bound.
            if (from == POS_TODAY_HOTS) holder.setData(hotDataList, position)
            else if (from == POS_FREES) holder.setData(freeDataList, position)
            else if (from == POS_VIDEO_ANALYSE)holder.setData(dailyDataList, position)
        } else if (holder is TeachersItemViewHolder) {
            holder.setData(teacherList, position)
        } else if (holder is GuessYouLikeItemViewHolder) {
            holder.setData(guessList, position)
        } else if (holder is SerialsItemViewHolder) {
            holder.setData(bottomHotDataList, position)
        } else if (holder is SerialsContainerViewHolder) {
            holder.setData(serialList, position)
        } else if (holder is BannerViewHolderNew) {
            holder.setData(bannerList)
        } else {
            holder!!.bindData()
        }

    }

    override fun getItemViewType(position: Int): Int {

        // An inner adapter serves a single type for all its rows, whatever the position.
        fixedViewType?.let {
            return it
        }

        // everything past the fixed sections is a "guess you like" item
        return if (position > viewTypes.size - 1) {
            TYPE_GUESS_YOU_LIKE_ITEM
        } else viewTypes[position]
    }
}
