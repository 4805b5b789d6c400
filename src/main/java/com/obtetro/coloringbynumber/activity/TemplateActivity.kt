package com.obtetro.coloringbynumber.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.Gravity
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.base.BaseFragment
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.fragment.FindPageFragment
import com.obtetro.coloringbynumber.fragment.UserLibraryFragment
import com.obtetro.coloringbynumber.fragment.templateMainFragment.TemplateMainFragment
import com.obtetro.coloringbynumber.hobby.HobbyCollectionActivity
import com.obtetro.coloringbynumber.iap.PurchaseUtil
import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.tasks.vm.TasksViewModel
import com.obtetro.coloringbynumber.topic.TopicHistoryActivity
import com.obtetro.coloringbynumber.view.TaskRewardPopup
import com.obtetro.coloringbynumber.weekly.WeeklyTopicActivity
import com.obtetro.coloringbynumber.weekly.WeeklyTopicPayActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The home hub: the Discover, Library and My Works tabs, and the screens they open. A tab shows its page once
 * that page is in the build (README: files not in the build yet). An ad screen: its ads' revenue and impressions go to
 * AnalyticsUtils, and the ad-free passes its pages spend are booked (AbsAdvRelatedActivity).
 */
class TemplateActivity : AbsAdvRelatedActivity() {

    companion object {
        /** The Discover pages started for their result (topic, weekly topics, New & Hot). */
        private const val REQUEST_DISCOVER_PAGE = 1

        @JvmStatic
        fun start(context: Context, type: String?, newHotTabType: String?, defaultText: String?, extraMap: String?) {
            context.startActivity(
                Intent(context, TemplateActivity::class.java)
                    .putExtra("type", type)
                    .putExtra("newHotTabType", newHotTabType)
                    .putExtra("defaultText", defaultText)
                    .putExtra("extraMap", extraMap)
            )
        }
    }

    /** Library category named by a push or link; the Library tab selects it. */
    @JvmField
    var deepLinkCategory: String? = null

    private val tabs = arrayOfNulls<Fragment>(3)
    private var curTab = -1

    /** The package opened in the editor and the page that opened it, refreshed on return. */
    private var curPackageId: String? = null
    private var curFragment: Fragment? = null

    override fun initLayout() {
        setContentView(R.layout.activity_template)
    }

    override fun initView() {
        findViewById<View>(R.id.tvTabDiscover).setOnClickListener { showTab(0) }
        findViewById<View>(R.id.tvTabLibrary).setOnClickListener { showTab(1) }
        findViewById<View>(R.id.tvTabMyWorks).setOnClickListener { showTab(2) }
        showTab(0)
        handleIntent(intent)
    }

    private val tasksViewModel: TasksViewModel by viewModels()

    /** The daily launch reward (task 1), granted once a day and shown in a TaskRewardPopup. */
    override fun initData() {
        tasksViewModel.task1FinishObserver.observe(this) { granted ->
            if (granted) window.decorView.post {
                TaskRewardPopup(this, "TASK_ID_1_EVERY_LAUNCH")
                    .showAtLocation(window.decorView, Gravity.TOP, 0, (TemplateConfig.screenHeight * 0.205).toInt())
            }
        }
        tasksViewModel.requestQuestOne()
    }

    override fun handleAppMessage(msg: Message) {
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        intent.getStringExtra("defaultText")?.let { deepLinkCategory = it }
        if (intent.getBooleanExtra("show_back_interstitial_ad", false)) {
            showInterstitialAds("back", intent.getStringExtra("svg_name") ?: "")
        }
    }

    /** The page of a tab, made on first use. */
    private fun createTab(index: Int): Fragment? = when (index) {
        0 -> FindPageFragment.newInstance(intent.getStringExtra("type"))
        1 -> TemplateMainFragment()
        2 -> UserLibraryFragment()
        else -> null
    }

    private fun showTab(index: Int) {
        if (index == curTab) return
        val tab = tabs[index] ?: (supportFragmentManager.findFragmentByTag("tab$index") ?: createTab(index))?.also { tabs[index] = it }
        val transaction = supportFragmentManager.beginTransaction()
        for (i in tabs.indices) if (i != index) (tabs[i] ?: supportFragmentManager.findFragmentByTag("tab$i"))?.let { tabs[i] = it; transaction.hide(it) }
        if (tab != null) {
            if (tab.isAdded) transaction.show(tab) else transaction.add(R.id.flTemplateContent, tab, "tab$index")
        }
        transaction.commitAllowingStateLoss()
        curTab = index
        findViewById<View>(R.id.tvTabDiscover).isSelected = index == 0
        findViewById<View>(R.id.tvTabLibrary).isSelected = index == 1
        findViewById<View>(R.id.tvTabMyWorks).isSelected = index == 2
    }

    /** A hobby collection's page (Discover tab carousel). */
    fun startHobbyCollection(categoryId: String, categoryName: String) {
        startActivity(
            Intent(this, HobbyCollectionActivity::class.java)
                .putExtra("KEY_INTENT_CATEGORY_ID", categoryId)
                .putExtra("KEY_INTENT_CATEGORY_NAME", categoryName)
        )
    }

    /** A topic's page with all its works; [bought] says whether the topic is a paid one (its package can be bought). */
    fun startTopicSecondLevelPage(uuid: String?, bought: Boolean) {
        startActivityForResult(
            Intent(this, TopicHistoryActivity::class.java)
                .putExtra("KEY_TOPIC_TEXT", uuid ?: "").putExtra("KEY_TOPIC_IS_NEED_BUY", bought), REQUEST_DISCOVER_PAGE
        )
    }

    /** The weekly topics of earlier weeks. */
    fun startWeeklyTopic() {
        startActivityForResult(Intent(this, WeeklyTopicActivity::class.java), REQUEST_DISCOVER_PAGE)
    }

    /** One weekly topic, found by its name, with its package to buy. */
    fun startWeeklyTopicPay(name: String) {
        startActivityForResult(
            Intent(this, WeeklyTopicPayActivity::class.java)
                .putExtra("KEY_TOPIC_TEXT", name), REQUEST_DISCOVER_PAGE
        )
    }

    /** A Discover page's result: a bought topic or week refreshes its row, the packages coloured there their pictures. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val find = tabs[0] as? FindPageFragment
        if (requestCode != REQUEST_DISCOVER_PAGE || data == null || find == null) return
        if (data.getBooleanExtra("BOUGHT_SUCCESS_BACK", false)) find.boughtSuccessRefreshTopicList()
        if (data.getBooleanExtra("BOUGHT_WEEKLY_SUCCESS_BACK", false)) find.boughtWeeklySuccessRefreshTopicList()
        if (data.getBooleanExtra("BOUGHT_NOT_CURRENT_WEEKLY_SUCCESS_BACK", false)) find.boughtWeeklySuccessNotCurrentRefreshTopicList()
        // new_hot_back_list is the list's toString form, e.g. "[p1, p2]"
        val packageIds = data.getStringExtra("new_hot_back_list")?.removeSurrounding("[", "]")?.split(", ") ?: return
        lifecycleScope.launch {
            for (packageId in packageIds.filter { it.isNotEmpty() }) {
                withContext(Dispatchers.IO) { DBUserManager.instance.daoTemplate().queryTemplateByPackageId("0", packageId) }
                    ?.let { find.refreshData(it) }
            }
        }
    }

    fun showMainFragment() {
        showTab(1)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val consumed = when (val tab = tabs.getOrNull(curTab)) {
            is TemplateMainFragment -> tab.onKeyDown()
            is UserLibraryFragment -> tab.onKeyDown()
            else -> false
        }
        if (!consumed) super.onBackPressed()
    }

    /**
     * Opens the colour editor for a picture (origin: where it was tapped; source "enter_pic", or "again_pic"/"doing_pic"
     * from My Works; isFree, the caller's reading of the pay type, is not needed: the editors read the resource
     * themselves): a .zip model in the texture editor, else the colour editor.
     */
    fun startColorActivity(resource: BeanResourceContentsDBM, origin: String?, source: String? = "enter_pic", isFree: Boolean = false) {
        val modelUrl = resource.contentSnapshot?.resource ?: return
        if (modelUrl.endsWith(".zip")) TextureColoringActivity.launch(this, modelUrl, resource.id, origin, source)
        else ColoringActivity.startColoring(this, modelUrl, resource.id, origin, source)
    }

    /** After My Works restarts or deletes a work: the Library grid shows that picture's state again. */
    fun refreshTemplate(svgName: String) {
        val info = GreenDaoUtils.queryTemplateByName(svgName) ?: return
        (tabs[1] as? TemplateMainFragment)?.refreshByName(info)
    }

    /** Store prices of the Discover tab's paid topics (product ids whose price is still "$"). */
    fun queryCollectionPrice(productIds: ArrayList<String>) {
        PurchaseUtil.connectGoogle(this, this, productIds)
    }

    /** The New & Hot lists (tab 0 New, 1 Hot); their result names the packages coloured there. */
    fun startNewHotSecondLevelPage(location: Int) {
        startActivityForResult(Intent(this, ActivityNewHotSecondLevelPage::class.java).putExtra("location", location), REQUEST_DISCOVER_PAGE)
    }

    fun updateCurPackageIdAndCurFragment(packageId: String?, fragment: Fragment?) {
        curPackageId = packageId
        curFragment = fragment
    }

    override fun onResume() {
        super.onResume()
        val packageId = curPackageId ?: return
        curPackageId = null
        lifecycleScope.launch {
            val info = withContext(Dispatchers.IO) {
                DBUserManager.instance.daoTemplate().queryTemplateByPackageId("0", packageId)
            } ?: return@launch
            (curFragment as? BaseFragment)?.refreshData(info)
            curFragment = null
        }
    }
}
