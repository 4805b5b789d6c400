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
import com.obtetro.coloringbynumber.hobby.HobbyCollectionActivity
import com.obtetro.coloringbynumber.TemplateConfig
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.tasks.vm.TasksViewModel
import com.obtetro.coloringbynumber.view.TaskRewardPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The home hub: the Discover, Library and My Works tabs, and the screens they open. A tab shows its page once
 * that page is in the build (README: files not in the build yet).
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

    /** The page of a tab, made on first use; null while that page is not in the build. */
    private fun createTab(index: Int): Fragment? = when (index) {
        else -> null
    }

    private fun showTab(index: Int) {
        if (index == curTab) return
        val tab = tabs[index] ?: createTab(index)?.also { tabs[index] = it }
        val transaction = supportFragmentManager.beginTransaction()
        tabs.getOrNull(curTab)?.let { transaction.hide(it) }
        if (tab != null) {
            if (tab.isAdded) transaction.show(tab) else transaction.add(R.id.flTemplateContent, tab)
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

    // The topic and weekly topic screens are started by name (their extras as their start() puts them) until
    // they are in the build: they need ColoringActivity (issue 11).
    /** A topic's page with all its works; [bought] says whether the topic is a paid one (its package can be bought). */
    fun startTopicSecondLevelPage(uuid: String?, bought: Boolean) {
        startActivity(
            Intent().setClassName(this, "com.obtetro.coloringbynumber.topic.TopicHistoryActivity")
                .putExtra("KEY_TOPIC_TEXT", uuid ?: "").putExtra("KEY_TOPIC_IS_NEED_BUY", bought)
        )
    }

    /** The weekly topics of earlier weeks. */
    fun startWeeklyTopic() {
        startActivity(Intent().setClassName(this, "com.obtetro.coloringbynumber.weekly.WeeklyTopicActivity"))
    }

    /** One weekly topic, found by its name, with its package to buy. */
    fun startWeeklyTopicPay(name: String) {
        startActivity(
            Intent().setClassName(this, "com.obtetro.coloringbynumber.weekly.WeeklyTopicPayActivity")
                .putExtra("KEY_TOPIC_TEXT", name)
        )
    }

    fun showMainFragment() {
        showTab(1)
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
