/*
 * Runs the intro screen that SplashActivity opens while AppInfoPrefs.versionUpdate is set. The
 * screen has an auto-scrolling pager of caption cards with two indicator dots, three horizontally
 * scrolling image rows and a start text. onCreate wires the pager controls, then the pager pages,
 * then the rows; the layout comes from the constructor argument, so these lookups need
 * super.onCreate to run first. Each row bounces between its ends through a scroll listener that
 * reacts on idle, and onResume gives the rows their first push after one second. Tapping the start
 * text clears versionUpdate and opens TemplateActivity, and key presses, back included, are
 * consumed here.
 */
package com.obtetro.coloringbynumber.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.adapter.AdapterStartPageDetail
import com.obtetro.coloringbynumber.recyclerView.CustomLinearLayoutManager
import com.obtetro.coloringbynumber.recyclerView.SlideImageProvider
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.LogUtils
import com.huanhailiuxin.coolviewpager.CoolViewPager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StartActivity : AppCompatActivity(R.layout.activity_start), View.OnClickListener {

    /**
     * Tracks which half of the caption pair is shown: onPageSelected writes 1 for odd positions
     * and 0 for even ones.
     */
    private var currentPosition = 1

    /**
     * Inflates one caption card with a null root, so the view starts detached and the pager
     * adapter can attach it to its container.
     */
    private fun createItemView(title:String, subtitle:String):View {
        val view : View = LayoutInflater.from(this).inflate(R.layout.item_start_page,null,false)
        val titleTextView = view.findViewById<TextView>(R.id.item_start_page_title)
        val subTitleTextView  = view.findViewById<TextView>(R.id.item_start_page_sub_title)
        titleTextView.text = title
        subTitleTextView.text = subtitle
        return view
    }

    /**
     * The three rows are set up the same way except for the image set and the direction: the
     * center row uses a reversed layout manager. Each row gets a LinearSnapHelper, so after a
     * fling it settles on the item nearest the center.
     */
    private fun initRecyclerView() {

        run {
            val layoutManager = CustomLinearLayoutManager(this,
                    LinearLayoutManager.HORIZONTAL, false,12.0f)
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.fragment_start_page_recycler_view_top).layoutManager =
                layoutManager
            val snapHelper = androidx.recyclerview.widget.LinearSnapHelper()
            snapHelper.attachToRecyclerView(findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.fragment_start_page_recycler_view_top))
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.fragment_start_page_recycler_view_top).adapter =
                AdapterStartPageDetail(
                    this,
                    SlideImageProvider.getFourthSetImages()
                )

            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.fragment_start_page_recycler_view_top).addOnScrollListener(
                object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: androidx.recyclerview.widget.RecyclerView,
                        newState: Int
                    ) {
                        // Reacting only on SCROLL_STATE_IDLE turns each finished scroll into the
                        // next one. At the left edge (canScrollHorizontally(-1) false) the row
                        // heads for Int.MAX_VALUE, a target past the last item. At the right edge
                        // it goes back to 0, and anywhere in between it continues toward
                        // Int.MAX_VALUE, so a row stopped by a touch resumes toward its end.
                        if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                            if (!recyclerView.canScrollHorizontally(-1)) {
                                recyclerView.smoothScrollToPosition(Int.MAX_VALUE)
                            } else if (!recyclerView.canScrollHorizontally(1)) {
                                recyclerView.smoothScrollToPosition(0)
                            } else {
                                recyclerView.smoothScrollToPosition(Int.MAX_VALUE)
                            }
                        }
                    }
                })
        }

        run {
            val layoutManager = CustomLinearLayoutManager(this,
                    LinearLayoutManager.HORIZONTAL, true,12.0f)
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.fragment_start_page_recycler_view_center).layoutManager =
                layoutManager
            val snapHelper = androidx.recyclerview.widget.LinearSnapHelper()
            snapHelper.attachToRecyclerView(findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.fragment_start_page_recycler_view_center))
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.fragment_start_page_recycler_view_center).adapter =
                AdapterStartPageDetail(
                    this,
                    SlideImageProvider.getSecondSetImages()
                )

            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.fragment_start_page_recycler_view_center).addOnScrollListener(
                object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: androidx.recyclerview.widget.RecyclerView,
                        newState: Int
                    ) {
                        if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                            LogUtils.log("Start"," -1 = ${recyclerView.canScrollHorizontally(-1)}")
                            // Like the other rows, this one heads back to 0 at the end and toward the end otherwise;
                            // its layout is reversed, so its end is on the left.
                            if (!recyclerView.canScrollHorizontally(-1)) {
                                recyclerView.smoothScrollToPosition(0)
                            } else {
                                LogUtils.log("Start"," 1 = ${recyclerView.canScrollHorizontally(1)}")
                                recyclerView.smoothScrollToPosition(Int.MAX_VALUE)
                            }
                        }
                    }
                })
        }

        // The bottom row repeats the top row's non-reversed setup and bounce rule, using the first
        // image set.
        run {
            val layoutManager = CustomLinearLayoutManager(this,
                    LinearLayoutManager.HORIZONTAL, false,12.0f)
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.fragment_start_page_recycler_view_bottom).layoutManager =
                layoutManager
            val snapHelper = androidx.recyclerview.widget.LinearSnapHelper()
            snapHelper.attachToRecyclerView(findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.fragment_start_page_recycler_view_bottom))
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.fragment_start_page_recycler_view_bottom).adapter =
                AdapterStartPageDetail(
                    this,
                    SlideImageProvider.getFirstSetImages()
                )

            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.fragment_start_page_recycler_view_bottom).addOnScrollListener(
                object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: androidx.recyclerview.widget.RecyclerView,
                        newState: Int
                    ) {
                        if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                            if (!recyclerView.canScrollHorizontally(-1)) {
                                recyclerView.smoothScrollToPosition(Int.MAX_VALUE)
                            } else if (!recyclerView.canScrollHorizontally(1)) {
                                recyclerView.smoothScrollToPosition(0)
                            } else {
                                recyclerView.smoothScrollToPosition(Int.MAX_VALUE)
                            }
                        }
                    }
                })
        }



    }

    /**
     * Registers the activity as the click listener for start_now_text, the one id that onClick
     * handles, and turns on the pager's horizontal auto-scroll before initViewPager sets its
     * adapter.
     */
    private fun initView() {
        findViewById<TextView>(R.id.start_now_text).setOnClickListener (this)
        findViewById<CoolViewPager>(R.id.view_pager_start_page).scrollMode = CoolViewPager.ScrollMode.HORIZONTAL
        findViewById<CoolViewPager>(R.id.view_pager_start_page).setAutoScroll(true, 3000)
        findViewById<CoolViewPager>(R.id.view_pager_start_page).setScrollDuration(true,2000)
    }

    private fun initViewPager () {
        // The four cards alternate between two caption pairs, so positions 0 and 2 show the same
        // text and positions 1 and 3 show the other; the parity test in onPageSelected relies on
        // this alternation.
        val viewList = ArrayList<View>()
        viewList.add(createItemView(getString(R.string.start_go_paint_it),getString(R.string.start_enjoy_the_concentration)))
        viewList.add(createItemView(getString(R.string.start_feel_it),getString(R.string.start_every_painting)))
        viewList.add(createItemView(getString(R.string.start_go_paint_it),getString(R.string.start_enjoy_the_concentration)))
        viewList.add(createItemView(getString(R.string.start_feel_it), getString(R.string.start_every_painting)))


        val adapter = StartPageViewPagerAdapter(viewList)

        findViewById<CoolViewPager>(R.id.view_pager_start_page).adapter = adapter

        findViewById<CoolViewPager>(R.id.view_pager_start_page).addOnPageChangeListener(object :
            CoolViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                LogUtils.log("xxx","position = $position")
                // For example, position 3 is odd, so currentPosition becomes 1 and the left dot is
                // marked selected, while position 2 selects the right dot. The two dots therefore
                // track the two caption pairs, not the four pages.
                if(position%2 != 0) {
                    currentPosition = 1
                    findViewById<View>(R.id.left_point).setBackgroundResource(R.drawable.shape_point_select)
                    findViewById<View>(R.id.right_point).setBackgroundResource(R.drawable.shape_point_normal)
                } else {
                    currentPosition = 0
                    findViewById<View>(R.id.left_point).setBackgroundResource(R.drawable.shape_point_normal)
                    findViewById<View>(R.id.right_point).setBackgroundResource(R.drawable.shape_point_select)
                }


            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

    }

    /**
     * Clearing versionUpdate makes SplashActivity.initData take its delayed TemplateActivity path
     * instead of opening this screen, and finish() keeps this screen off the back stack.
     */
    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.start_now_text -> {
                AppInfoPrefs.versionUpdate = false
                var intent = Intent(this,TemplateActivity::class.java)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initViewPager()
        initRecyclerView()
    }

    /**
     * Launched in lifecycleScope, so the job is cancelled if the activity is destroyed during the
     * one-second wait. It runs on every resume and gives each row the first push, which the row's
     * idle listener then keeps going.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            delay(1000L)// 等待 1 秒
            // 再次调用 smoothScrollToPosition 滚动到最右侧
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.fragment_start_page_recycler_view_top).smoothScrollToPosition(Int.MAX_VALUE)
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.fragment_start_page_recycler_view_center).smoothScrollToPosition(Int.MAX_VALUE)
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.fragment_start_page_recycler_view_bottom).smoothScrollToPosition(Int.MAX_VALUE)
        }
    }

    /**
     * Serves a fixed list of prebuilt views. The page object returned from instantiateItem is the
     * view itself, which isViewFromObject checks by equality and destroyItem casts back in order
     * to remove it.
     */
    private inner class StartPageViewPagerAdapter constructor(val viewList: List<View>): PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            val v = obj as View
            container.removeView(v)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return viewList.size
        }

        /**
         * Returns the PagerAdapter default, POSITION_UNCHANGED, so existing pages are kept rather
         * than rebuilt on a data-set change.
         */
        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }

        /**
         * The same View instances are reused each time a page is instantiated. A view still
         * attached elsewhere is detached first, because addView on a view that already has a
         * parent throws IllegalStateException.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            LogUtils.log("Start","adapter position = $position   viewList = ${viewList.size}")
            if (viewList[position].parent != null) {
                val parent = viewList[position].parent as ViewGroup
                parent.removeView(viewList[position])
            }
            container.addView(viewList[position])
            return viewList[position]
        }

    }

    /**
     * Returning true without calling super consumes every key press, back included, so the default
     * handling that would finish the activity never runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }
}
