/*
 * Hosts a two-tab pager of new and hot template lists and opens on the tab index passed in the
 * "location" extra. When startColorActivity launches a coloring screen, it records the resource's
 * business package id as the current one. A database template observer then pushes the row
 * matching that id to both fragments. Leaving by the back icon or the back key returns all
 * recorded ids as a string result. A tap on the update-info view shows a tip popup for the
 * selected tab, anchored just below that view.
 */
package com.obtetro.coloringbynumber.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.color.by.number.paint.ly.pixel.art.R
import com.google.android.material.tabs.TabLayoutMediator
import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.adapter.AdapterViewPagerByNewHot
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.fragment.NewHotSecondLevelPageFragment
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.LogUtils
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_new_hot_second_level_page.*
import kotlinx.coroutines.launch

class ActivityNewHotSecondLevelPage : AbsAdvRelatedActivity(), View.OnClickListener {

    companion object {

        @JvmStatic
        fun start(context: Context, location: Int) {
            // The extra key "location" must match the one read by the lazy property below, or the
            // pager always opens on the first tab.
            val intent = Intent(context, ActivityNewHotSecondLevelPage::class.java).putExtra("location", location)
            context.startActivity(intent)
        }

    }

    /**
     * Falls back to 0, the first tab, when the extra is missing, and is used only as the starting
     * pager index.
     */
    val location: Int by lazy { intent.getIntExtra("location", 0) }
    private var mUpdateTimeInfoPop: PopupWindow? = null
    private val newHotSecondLevelPageArrayList = mutableListOf<NewHotSecondLevelPageFragment>()
    private val updatePackageIdList = mutableListOf<String>()
    /**
     * Set only by addPackageIdList, so it stays null until a coloring screen is launched, and the
     * observer ignores every update until then.
     */
    private var curUpdatePackageId: String? = null

    /**
     * The current id is always replaced, even for a repeat, but the list keeps each id only once.
     */
    private fun addPackageIdList(packageId: String) {
        this.curUpdatePackageId = packageId
        if (!updatePackageIdList.contains(packageId)) {
            updatePackageIdList.add(packageId)

        }
    }

    private fun backActivity() {
        val intent = Intent()
        // The ids travel as the list's toString text, for example "[a, b]", or "[]" when nothing
        // was colored, not as a string-array extra.
        intent.putExtra("new_hot_back_list", updatePackageIdList.toString())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun initViewPager() {
        // The order is significant: the tab titles assign index 0 to the default instance and
        // index 1 to the one built with false.
        newHotSecondLevelPageArrayList.add(NewHotSecondLevelPageFragment.newInstance())
        newHotSecondLevelPageArrayList.add(NewHotSecondLevelPageFragment.newInstance(false))
        val adapter =
            AdapterViewPagerByNewHot(this, newHotSecondLevelPageArrayList)
        // A limit of 2 keeps both pages alive, so refreshView can reach each fragment at any time.
        activity_new_hot_second_level_page_view_pager.offscreenPageLimit = 2
        activity_new_hot_second_level_page_view_pager.adapter = adapter

        activity_new_hot_second_level_page_tab.let {
            TabLayoutMediator(it, activity_new_hot_second_level_page_view_pager) { tab, position ->
                when (position) {
                    0 -> tab.text = getString(R.string.tab_new)
                    1 -> tab.text = getString(R.string.tab_hot)
                }
            }.attach()
        }
        activity_new_hot_second_level_page_view_pager.setCurrentItem(location, false)
    }

    /**
     * The same bean goes to every fragment, and each fragment handles it through its own
     * refreshData.
     */
    private fun refreshView(bean: BeanTemplateInfoDBM) {
        if (newHotSecondLevelPageArrayList.isNotEmpty()) {
            for (fragment in newHotSecondLevelPageArrayList) {
                fragment.refreshData(bean)
            }
        }
    }

    private fun showUpdateTimeInfo(content: String) {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_pop_update_info, null)
        view.setBackgroundResource(R.mipmap.bg_pop_update_info)
        val textView = view.findViewById<TextView>(R.id.layout_pop_update_info_text)
        textView.text = content
        textView.setPadding(
            AppUtils.dpToPx(this, 29f),
            AppUtils.dpToPx(this, 19f),
            AppUtils.dpToPx(this, 28f),
            AppUtils.dpToPx(this, 13f)
        )

        val popWindow = PopupWindow(
            view,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popWindow.isOutsideTouchable = true
        // The reference is kept so that onDestroy can dismiss the popup.
        mUpdateTimeInfoPop = popWindow

        // Passing 0 for both specs means UNSPECIFIED, so the view reports its natural size before
        // it is ever laid out, and that width is needed to place the popup.
        view.measure(0, 0)
        val popWindowWidth = view.measuredWidth

        val point = IntArray(2)
        activity_new_hot_second_level_page_update_info.getLocationInWindow(point)
        // The top of the popup sits 5dp below the bottom edge of the anchor, in window
        // coordinates.
        val y =
            point[1] + activity_new_hot_second_level_page_update_info.height + AppUtils.dpToPx(this, 5f)

        val leftAdd: Float = (activity_new_hot_second_level_page_update_info.width.toFloat() / 2)
        // The popup's right edge lands a tenth of its width past the anchor's centre. For example,
        // with the anchor at x=300, width 40, and a popup width of 200, x = 300 + 20 - 200 + 20 =
        // 140, so the right edge is at 340.
        val x: Float = (point[0].toFloat() + leftAdd - popWindowWidth + (popWindowWidth.toFloat() / 10))

        LogUtils.log(
            "ActivityPage",
            "popWindowWidth = $popWindowWidth  " +
                    "pointSize x=${point[0]}  y=${point[1]} x == $x  " +
                    "dw = ${TemplateConfig.screenWidth}  " +
                    "textViewWidth = ${textView.measuredWidth}"
        )

        mUpdateTimeInfoPop?.showAtLocation(
            activity_new_hot_second_level_page_update_info,
            Gravity.NO_GRAVITY,
            x.toInt(),
            y
        )
    }

    override fun handleAppMessage(msg: Message) {
    }

    override fun initLayout() {
        setContentView(R.layout.activity_new_hot_second_level_page)
    }

    @SuppressLint("SimpleDateFormat")
    override fun initData() {
        // This shows the date when the screen is created, formatted in the default locale's date
        // style.
        val dateFormat = SimpleDateFormat.getDateInstance()
        activity_new_hot_second_level_page_update_time.text = getString(
            R.string.update_time,
            dateFormat.format(System.currentTimeMillis())
        )

        lifecycleScope.launch {
            // The activity is the lifecycle owner, so callbacks arrive only while it is active and
            // stop once it is destroyed.
            DBUserManager.instance().daoTemplate()
                .observeTemplates("0").observe(this@ActivityNewHotSecondLevelPage) {
                    // Only rows whose packageId equals the most recently launched business package
                    // id are forwarded.
                    if (curUpdatePackageId != null) {
                        it?.forEach { bean ->
                            if (bean.packageId == curUpdatePackageId) {
                                LogUtils.log(
                                    "Activity",
                                    "ActivityNewHotSecondLevelPage packageId = ${curUpdatePackageId} template = $bean"
                                )
                                refreshView(bean)
                            }
                        }
                    }
                }
        }
    }

    override fun initView() {
        activity_new_hot_second_level_page_back_icon.setOnClickListener(this)
        activity_new_hot_second_level_page_update_info.setOnClickListener(this)
        initViewPager()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.activity_new_hot_second_level_page_back_icon -> backActivity()
            R.id.activity_new_hot_second_level_page_update_info -> {
                // Any other selected position, such as -1 with no tab selected, shows no popup.
                if (activity_new_hot_second_level_page_tab.selectedTabPosition == 0) { //new
                    val content = getString(R.string.discover_second_new_tip)
                    showUpdateTimeInfo(content)
                } else if (activity_new_hot_second_level_page_tab.selectedTabPosition == 1) { //hot
                    val content = getString(R.string.discover_second_hot_tip)
                    showUpdateTimeInfo(content)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mUpdateTimeInfoPop?.dismiss()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // The key is consumed and returns true, so the default back handling cannot finish the
            // screen without setting the result.
            KeyEvent.KEYCODE_BACK -> {
                backActivity()
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    fun startColorActivity(resource: BeanResourceContentsDBM, source: String?) {
        // When the snapshot or its resource is null, nothing is launched and no id is recorded.
        resource.contentSnapshot?.resource?.let { modelUrl ->
            val packageId = resource.id

            // A URL ending in ".zip" opens the texture coloring screen, and any other URL opens
            // the regular one. In both branches the business id is recorded before the launch,
            // while the launch itself receives resource.id.
            if (modelUrl.endsWith(".zip")) {
                val templateId = resource.businessPackageId
                if (templateId != null) {
                    addPackageIdList(templateId)
                }

                TextureColoringActivity.launch(
                    this,
                    modelUrl,
                    packageId,
                    source
                )
            } else {
                val templateId = resource.businessPackageId
                if (templateId != null) {
                    addPackageIdList(templateId)
                }
                ColoringActivity.startColoring(
                    this,
                    modelUrl,
                    packageId,
                    source
                )
            }
        }
    }

}
