package com.obtetro.coloringbynumber.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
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
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.topic.TopicHistoryActivity
import com.obtetro.coloringbynumber.weekly.WeeklyTopicActivity
import com.obtetro.coloringbynumber.weekly.WeeklyTopicPayActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The home hub: the Discover, Library and My Works tabs, and the screens they open.
 */
class TemplateActivity : BaseActivity() {

    companion object {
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

    /** Library category named by a push or link; TemplateMainFragment selects it. */
    @JvmField
    var deepLinkCategory: String? = null

    private var findPageFragment: FindPageFragment? = null
    private var templateMainFragment: TemplateMainFragment? = null
    private var userLibraryFragment: UserLibraryFragment? = null
    private var curTab: Fragment? = null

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
        findPageFragment = FindPageFragment.newInstance(intent.getStringExtra("type"))
        showTab(0)
        handleIntent(intent)
    }

    override fun initData() {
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
        intent.getStringExtra("newHotTabType")?.toIntOrNull()?.let { startNewHotSecondLevelPage(it) }
        if (intent.getStringExtra("type") != null && curTab === findPageFragment) {
            findPageFragment?.pushTriggerRequestRarePaidTemplateReward()
        }
        val svgName = intent.getStringExtra("svg_name")
        if (intent.getBooleanExtra("change_template_color", false) && svgName != null) {
            refreshTemplate(svgName)
        }
        if (intent.getBooleanExtra("show_back_interstitial_ad", false)) {
            showInterstitialAds("back", svgName ?: "")
        }
    }

    private fun showTab(index: Int) {
        val tab: Fragment = when (index) {
            0 -> findPageFragment ?: FindPageFragment.newInstance(null).also { findPageFragment = it }
            1 -> templateMainFragment ?: TemplateMainFragment().also { templateMainFragment = it }
            else -> userLibraryFragment ?: UserLibraryFragment().also { userLibraryFragment = it }
        }
        if (tab === curTab) return
        val transaction = supportFragmentManager.beginTransaction()
        curTab?.let { transaction.hide(it) }
        if (tab.isAdded) transaction.show(tab) else transaction.add(R.id.flTemplateContent, tab)
        transaction.commitAllowingStateLoss()
        curTab = tab
        findViewById<View>(R.id.tvTabDiscover).isSelected = index == 0
        findViewById<View>(R.id.tvTabLibrary).isSelected = index == 1
        findViewById<View>(R.id.tvTabMyWorks).isSelected = index == 2
    }

    fun showMainFragment() {
        showTab(1)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val consumed = when (val tab = curTab) {
            is TemplateMainFragment -> tab.onKeyDown()
            is UserLibraryFragment -> tab.onKeyDown()
            else -> false
        }
        if (!consumed) super.onBackPressed()
    }

    /** ".zip" resources are texture pictures. */
    @JvmOverloads
    fun startColorActivity(resource: BeanResourceContentsDBM, origin: String?, source: String? = null, isFree: Boolean = false) {
        val snapshot = resource.contentSnapshot ?: return
        val path = snapshot.resource ?: return
        updateCurPackageIdAndCurFragment(resource.businessPackageId, curTab)
        if (path.endsWith(".zip")) {
            TextureColoringActivity.launch(this, path, resource.id, origin, source ?: "enter_pic", isFree)
        } else {
            ColoringActivity.startColoring(this, path, resource.id, origin, source ?: "enter_pic")
        }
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
                DBUserManager.instance.daoTemplate().queryTemplateByPackageId(packageId)
            } ?: return@launch
            (curFragment as? BaseFragment)?.refreshData(info)
            findPageFragment?.takeIf { it !== curFragment && it.isAdded }?.refreshData(info)
            templateMainFragment?.takeIf { it.isAdded }?.refreshData(info)
            curFragment = null
        }
    }

    fun queryCollectionPrice(ids: MutableList<String>) {
        lifecycleScope.launch {
            PurchaseUtil.querySkuDetails(ids)
            findPageFragment?.refreshCollectionPackagePrice()
        }
    }

    /** A legacy work changed in the editor: the Library pages show it again. */
    fun refreshTemplate(svgName: String) {
        lifecycleScope.launch {
            val info = withContext(Dispatchers.IO) { GreenDaoUtils.queryTemplateByName(svgName) } ?: return@launch
            templateMainFragment?.takeIf { it.isAdded }?.refreshByName(info)
        }
    }

    fun startWeeklyTopic() {
        WeeklyTopicActivity.start(this)
    }

    fun startWeeklyTopicPay(name: String) {
        WeeklyTopicPayActivity.start(this, name)
    }

    fun startNewHotSecondLevelPage(tab: Int) {
        ActivityNewHotSecondLevelPage.start(this, tab)
    }

    fun startHobbyCollection(categoryId: String, name: String) {
        HobbyCollectionActivity.start(this, categoryId, name)
    }

    fun startTopicSecondLevelPage(uuid: String?, bought: Boolean) {
        TopicHistoryActivity.start(this, uuid ?: "", !bought)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || data == null) return
        val page = findPageFragment?.takeIf { it.isAdded } ?: return
        if (!data.getStringExtra("new_hot_back_list").isNullOrEmpty()) page.refreshDataList()
        if (data.getBooleanExtra("BOUGHT_SUCCESS_BACK", false)) page.boughtSuccessRefreshTopicList()
        if (data.getBooleanExtra("BOUGHT_WEEKLY_SUCCESS_BACK", false)) page.boughtWeeklySuccessRefreshTopicList()
        if (data.getBooleanExtra("BOUGHT_NOT_CURRENT_WEEKLY_SUCCESS_BACK", false)) page.boughtWeeklySuccessNotCurrentRefreshTopicList()
        if (data.getBooleanExtra("KEY_INTENT_SCROLL_NEW_HOT", false)) {
            showTab(1)
            templateMainFragment?.selectedHobbyCollection()
        }
    }
}
