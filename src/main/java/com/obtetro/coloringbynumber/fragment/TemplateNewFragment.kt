/*
 * Shows a paged, staggered grid of coloring templates for one category, for a list of categories,
 * or for the wallpaper origin, and decides what happens when a picture is tapped. initData picks a
 * paging flow from the view model based on the fragment arguments and submits each emitted page to
 * mPagingAdapter, hiding the loading view whenever a page arrives. The adapter's three tap
 * callbacks check subscription status, ad-removal flags and a shared ad-free counter, then either
 * open the picture, show the parent's video popup or open the paywall. A change in subscription
 * status redraws the whole grid, and refreshData pushes single template updates into the adapter.
 */
package com.obtetro.coloringbynumber.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.activity.ColoringActivity
import com.obtetro.coloringbynumber.activity.PayActivity
import com.obtetro.coloringbynumber.activity.TemplateActivity
import com.obtetro.coloringbynumber.activity.TextureColoringActivity
import com.obtetro.coloringbynumber.adapter.PagingAdapterTemplate
import com.obtetro.coloringbynumber.base.BaseFragment
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.fragment.itemUtils.RVItemExposureListener
import com.obtetro.coloringbynumber.fragment.templateMainFragment.TemplateMainFragment
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.LogUtils
import com.obtetro.coloringbynumber.tools.TraceLog
import com.obtetro.coloringbynumber.viewModel.ViewModelTemplateNew
import kotlinx.coroutines.launch
import listener.ResourceContentsObserver

class TemplateNewFragment : BaseFragment() {

    private lateinit var gridLayoutManager: GridLayoutManager

    /**
     * Read from the arguments on first access, so it is null when newInstance was not used or the
     * key is absent.
     */
    private val categoryId: String? by lazy {
        arguments?.getString("categoryId")
    }

    /**
     * When this list is non-empty it takes precedence over categoryId in initData.
     */
    private val categoryIds: ArrayList<String>? by lazy {
        arguments?.getStringArrayList("categoryIds")
    }

    /**
     * Selects the wallpaper flow when it equals WALLPAPER, and is appended to the source tag
     * passed to the coloring screens: "Wallpaper" gives "library_Wallpaper", and null gives
     * "library_null".
     */
    private val origin: String? by lazy {
        arguments?.getString("svg_origin")
    }

    companion object {
        /**
         * Stores the values under the same keys the lazy properties read, so a null origin or
         * categoryIds comes back as null.
         */
        fun newInstance(categoryId: String, origin: String?, categoryIds: ArrayList<String>?): TemplateNewFragment {
            val bundle = Bundle()
            bundle.putString("categoryId", categoryId)
            bundle.putString("svg_origin", origin)
            bundle.putStringArrayList("categoryIds", categoryIds)
            return TemplateNewFragment().apply {
                arguments = bundle
            }
        }
        private const val WALLPAPER = "Wallpaper"
    }

    private val viewModelByTemplate by viewModels<ViewModelTemplateNew>()

    /**
     * Built on first access; requireActivity() throws if that first access happens while the
     * fragment is detached.
     */
    internal val mPagingAdapter: PagingAdapterTemplate by lazy {
        PagingAdapterTemplate(clickListener = object :
            ResourceContentsObserver {
            override fun onUpdate(resource: BeanResourceContentsDBM) {
                // Subscribers and users without ads open the picture directly
                if (AppInfoPrefs.subStatus == 1 || AppInfoPrefs.removeAdv) {
                    startPlayerActivity(resource)
                    return
                }
                // The counter is app-wide: null shows the parent's video popup, a positive value
                // is spent one per open (3 becomes 2, a toast shows and the picture opens), and
                // zero or below also shows the popup. The cast throws unless the parent fragment
                // is a TemplateMainFragment.
                val value = App.getInstance().removeAdvTimes.value
                if (value == null) {
                    val parentFragment = parentFragment
                    (parentFragment as TemplateMainFragment).curFragment = this@TemplateNewFragment
                    (parentFragment as TemplateMainFragment).showNewVideoPop(resource)
                } else if (value > 0) {
                    App.getInstance().removeAdvTimes.value = value - 1
                    Toast.makeText(requireContext(), R.string.remove_advertisements_for, Toast.LENGTH_SHORT).show()
                    startPlayerActivity(resource)
                } else {
                    val parentFragment = parentFragment
                    (parentFragment as TemplateMainFragment).curFragment = this@TemplateNewFragment
                    (parentFragment as TemplateMainFragment).showNewVideoPop(resource)
                }
            }

            // Logs a library tap, then opens the picture without any subscription or ad check.
            override fun onInsert(resource: BeanResourceContentsDBM) {
                EventUtils.trackEvent(mContext, "tap_pic", "location", "library")
                startPlayerActivity(resource)
            }

            override fun onDelete(resource: BeanResourceContentsDBM) {
                // Non-subscribers are sent to the paywall with source "pic" and the picture is not
                // opened.
                if (AppInfoPrefs.subStatus != 1) {
                    PayActivity.launch(requireActivity(), "pic")
                    EventUtils.trackEvent(context, "check_subscribes", "location", "pic")
                    return
                }
                startPlayerActivity(resource)
            }
        }, context = requireActivity())
    }

    private fun initRecyclerView() {
        // Tablets get three columns and phones two; the same count sets the staggered layout that
        // the list actually uses.
        val spanCount = if (AppUtils.isTablet(mContext)) 3 else 2
        gridLayoutManager = GridLayoutManager(mContext, spanCount)
        requireView().findViewById<RecyclerView>(R.id.template_recycler).apply {
            layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
            adapter = mPagingAdapter
            setHasFixedSize(false)
        }

        mExposureListener = RVItemExposureListener(requireView().findViewById(R.id.template_recycler), object :
            RVItemExposureListener.ItemExposureCallback {
        })
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_library_new
    }

    override fun initData() {
        // Returning here skips the loading indicator and data entirely.
        if (arguments == null || mContext == null) {
            return
        }

        requireView().findViewById<View>(R.id.data_loading).visibility = View.VISIBLE
        // Each collect keeps running inside lifecycleScope, so later pages and refreshes keep
        // reaching the adapter until the fragment's lifecycle ends.
        lifecycleScope.launch {

            if (origin == WALLPAPER) {
                viewModelByTemplate.createLibraryDataWallpaper().collect {
                    requireView().findViewById<View>(R.id.data_loading).visibility = View.GONE
                    mPagingAdapter.submitData(it)
                }
            } else {
                if (categoryIds.isNullOrEmpty()) {
                    // With no category list and no single id the coroutine ends here, leaving the
                    // loading view visible.
                    val id = categoryId?: return@launch
                    viewModelByTemplate.createLibraryData(id).collect {
                        requireView().findViewById<View>(R.id.data_loading).visibility = View.GONE
                        mPagingAdapter.submitData(it)
                    }
                } else {
                    // The list form passes an empty single id and relies on the list alone.
                    viewModelByTemplate.createLibraryData("", categoryIds).collect {
                        requireView().findViewById<View>(R.id.data_loading).visibility = View.GONE
                        mPagingAdapter.submitData(it)
                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initView() {
        if (mContext == null) {
            return
        }
        initRecyclerView()
        // The observer is tied to this view and is removed when the view is destroyed; the
        // context check is kept as a guard.
        App.getInstance().subStatus.observe(viewLifecycleOwner) {
          LogUtils.log("Paging", "ViewModelSub is Subscription Template New")
            if (mContext == null) return@observe
            mPagingAdapter.notifyDataSetChanged()
        }
    }

    override fun needLazyLoad(): Boolean {
        return true
    }

    override fun refreshData(it: BeanTemplateInfoDBM?) {
        // When detached the update is only logged, and a null template is ignored.
        if (!isAdded || mContext == null) {
            TraceLog.logError(TAG, "$this not attach Activity")
        } else {
            if (it != null) {
                try {
                    mPagingAdapter.updateTemplateInfo(it)
                }catch (throwable: IllegalStateException) {
                    TraceLog.logError(TAG, "IllegalStateException = " +throwable.message)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun startPlayerActivity(resource: BeanResourceContentsDBM) {
        // Nothing opens when the snapshot or its resource is null.
        val svgUrl = resource.contentSnapshot?.resource ?: return
        // A TemplateActivity host is told which package and fragment the opened picture came from.
        if (activity is TemplateActivity) {
            (activity as (TemplateActivity)).updateCurPackageIdAndCurFragment(resource.businessPackageId, this)
        }
        // The file suffix picks the screen: "x.zip" opens the texture coloring screen, while any
        // other URL, such as "x.svg", opens the standard coloring screen.
        if (svgUrl.endsWith(".zip")) {
            TextureColoringActivity.launch(requireActivity(), svgUrl, resource.id, "library_${origin}")
        } else {
            ColoringActivity.startColoring(requireActivity(), svgUrl, resource.id, "library_${origin}")
        }
    }
}
