/*
 * Shows a two-column grid of award products in one of two modes, chosen by a boolean argument:
 * newest products with paged load-more, or hot products with a single unpaged list. Data comes
 * from a view model owned by the hosting ActivityWinAwards. Under any other host that view model
 * is null, so nothing loads and the empty text stays shown. Every list passes through
 * checkProductAboutVote before it reaches the adapter. The vote button starts a vote through the
 * activity unless the product is already voted.
 */
package com.obtetro.coloringbynumber.fragment

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.activity.ActivityWinAwards
import com.obtetro.coloringbynumber.adapter.AdapterNewHot
import com.obtetro.coloringbynumber.base.BaseFragment
import com.obtetro.coloringbynumber.bean.BeanProduct
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.LogUtils
import com.obtetro.coloringbynumber.tools.ToastUtils
import com.obtetro.coloringbynumber.viewModel.ViewModelActivityInAction
import kotlinx.android.synthetic.main.bbn_fragment_new_hot.*

class NewHotPageFragment : BaseFragment() {

  override fun getLayoutResID(): Int = R.layout.bbn_fragment_new_hot

  companion object {
    /**
     * The default is true, and isNew reads the flag back under the same key.
     */
    fun newInstance(showNewProduct: Boolean = true): NewHotPageFragment {
      val args = Bundle().apply {
        putBoolean("ShowNewProduct", showNewProduct)
      }
      val newFragment = NewHotPageFragment().apply {
        arguments = args
      }
      return newFragment
    }
  }

  // This is null only when arguments are missing, and initData then takes the hot branch.
  private val isNew: Boolean? by lazy{
    arguments?.getBoolean("ShowNewProduct", true)
  }

  // This is null if mContext is null on first access, which is why every adapter use is null-safe.
  private val mAdapter: AdapterNewHot? by lazy {
    mContext?.let { AdapterNewHot(it, mutableListOf(), isNew ?: false) }
  }
  // The safe cast gives null for any other host, which silently skips every view model call.
  private val viewModelAction: ViewModelActivityInAction? by lazy {
    (mContext as? ActivityWinAwards)?.viewModelActivityInAction
  }

  // Set by the load-more listener so the shared observer appends a page instead of replacing the
  // list, and cleared after each emission.
  private var loadMoreData: Boolean = false

  // The adapter must be attached before either mode starts observing and requesting data.
  override fun initData() {
    initRecyclerView()
    if (isNew == true) {
      newProductView()
    } else {
      hotProductView()
    }
  }

  private fun hotProductView() {

    fragment_new_hot_smart_refresh_layout.setEnableLoadMore(false)
    fragment_new_hot_smart_refresh_layout.setEnableRefresh(false)
    new_hot_empty_data.text = getText(R.string.activity_you_vote_did_not_view_hot)

    // Only a non-empty list swaps in the grid; an empty list leaves the empty-text view set up by
    // initView.
    viewModelAction?.activityHotProductData?.observe(this) { it -> if (it == null) return@observe
      LogUtils.log("Win", "Fragment Hot liveData ${it.size}")

      if (it.isNotEmpty()) {
        new_hot_empty_data.isVisible = false
        new_hot_recyclerView.isVisible = true
        mAdapter?.setNewData(viewModelAction?.checkProductAboutVote(it))
      }
    }

    viewModelAction?.queryOrRefreshHotData()
  }

  private fun newProductView() {

    fragment_new_hot_smart_refresh_layout.setEnableLoadMore(true)
    fragment_new_hot_smart_refresh_layout.setEnableRefresh(false)
    fragment_new_hot_smart_refresh_layout?.setOnLoadMoreListener{
      loadMoreData = true
      // Load-more passes false and the first load passes true; append versus replace is decided
      // only by loadMoreData.
      viewModelAction?.queryNewestData(false)
    }

    new_hot_empty_data.text = getText(R.string.activity_you_vote_did_not_view_new)

    viewModelAction?.activityNewestProductData?.observe(this) { it ->

      if (loadMoreData) {
        // Stops the load-more spinner even when the emission is null or empty.
        fragment_new_hot_smart_refresh_layout.finishLoadMore()
      }
      it?.let { beanListProduct ->
        if (loadMoreData) {
          // For example, a 12-item page is appended and then ends paging, while a 30-item page
          // keeps load-more open.
          if (beanListProduct.list.size > 0)
            viewModelAction?.checkProductAboutVote(beanListProduct.list)?.let { list ->
              mAdapter?.addData(list)
            }
          // A page shorter than 30 items means there is nothing more to load
          if (beanListProduct.list.size < 30)
            fragment_new_hot_smart_refresh_layout?.finishLoadMoreWithNoMoreData()
        } else {
          if (beanListProduct.list.isNotEmpty()) {
            // A fresh first load clears any earlier no-more state so paging can resume.
            fragment_new_hot_smart_refresh_layout.setNoMoreData(false)
            new_hot_empty_data.isVisible = false
            new_hot_recyclerView.isVisible = true
            mAdapter?.setNewData(viewModelAction?.checkProductAboutVote(beanListProduct.list))
          }
        }
      }
      // Reset after every emission, including null, so the next first-load result replaces the
      // list.
      loadMoreData = false
    }

    viewModelAction?.queryNewestData(true)
  }

  private fun initRecyclerView() {
    val manager = GridLayoutManager(requireContext(), 2)
    manager.orientation = RecyclerView.VERTICAL
    new_hot_recyclerView?.layoutManager = manager
    new_hot_recyclerView?.adapter = mAdapter
    // Only the vote button has handling; clicks on other child views do nothing.
    mAdapter?.setOnItemChildClickListener { adapter, view, position ->

      when(view.id) {
        R.id.bt_new_hot_vote -> {
          activity?.let {
            (adapter.data[position] as BeanProduct).let { product->
              if (!product.isVote) {
                EventUtils.trackEvent(context, "tap_vote", "location", "feed")
                if (it is ActivityWinAwards)
                  // The tap is tracked before this point, so a product with a null number is still
                  // counted but starts no vote.
                  it.startUserVote(product.no ?: return@let)
              } else {
                ToastUtils.showToast("Only one vote for the same work per day")
              }
            }
          }
        }

      }

    }

  }

  override fun initView() {
    // Without a context the method returns early and the views keep their layout defaults.
    val currentContext = mContext ?: return
    if (currentContext is ActivityWinAwards) {
      currentContext.viewModelActivityInAction
    }
    new_hot_recyclerView.isVisible = false
    new_hot_empty_data.isVisible = true
    in_action_activity_top_bottom_here.isVisible = false
  }

  // Forwards a product number to the adapter's updateData, and does nothing if the adapter was
  // never created.
  fun updateAdapterData(no: String) {
    mAdapter?.updateData(no)
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }
}
