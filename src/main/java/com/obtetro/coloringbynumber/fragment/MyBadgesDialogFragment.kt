/*
 * Shows the user's received badges in a two-column grid inside a dialog. The layout, background,
 * width value and wrap-content height are handed to the base class. On view creation the dismiss
 * button and the grid are set up first. The view model's badge list is then observed before the
 * request is made, so the observer is already in place when the result arrives.
 */
package com.obtetro.coloringbynumber.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.adapter.MyBadgesAdapter
import com.obtetro.coloringbynumber.base.BaseDialogFragment
import com.obtetro.coloringbynumber.hobby.vm.HobbyCollectionViewModel
import com.obtetro.coloringbynumber.recyclerView.GridSpaceItemDecoration
import com.obtetro.coloringbynumber.tools.DensityUtils

class MyBadgesDialogFragment(): BaseDialogFragment()  {

    companion object {
        fun newInstance() = MyBadgesDialogFragment()
    }

    /**
     * Scoped to this fragment by viewModels, so it is created on first access and shares the
     * dialog's lifecycle.
     */
    private val hobbyCollectionViewModel:HobbyCollectionViewModel by viewModels<HobbyCollectionViewModel>()
    override fun getLayoutResID(): Int = R.layout.dialog_badges

    override fun backgroundDrawableResource(): Int  = R.drawable.dialog_trace_pens_shape_bg

    override fun widthParams(): Float  = 0.8333f

    /**
     * WRAP_CONTENT is the constant -2, passed as a float; the base class decides how a negative
     * value is applied.
     */
    override fun heightParams(): Float  = LinearLayout.LayoutParams.WRAP_CONTENT.toFloat()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<AppCompatTextView>(R.id.tvGotIt).setOnClickListener {
            dismiss()
        }

        val mAdapter = MyBadgesAdapter()

        view.findViewById<RecyclerView>(R.id.rvMyBadges).apply {
            // The column count of 2 must match the span count given to GridSpaceItemDecoration
            // below, or the spacing will not line up with the columns.
            layoutManager = GridLayoutManager(requireContext(),2)
            addItemDecoration(
                GridSpaceItemDecoration(2,
                    DensityUtils.dp(26f),
                    DensityUtils.dp(19f),
                    0,
                    0
                )
            )
            adapter = mAdapter
        }


        // The fragment is the lifecycle owner, so updates stop once the dialog is destroyed.
        hobbyCollectionViewModel.receivedBadgeListObserver.observe(this) {

            // Three or more badges get a fixed list height
            if (it.size >= 3) {
                requireView().findViewById<RecyclerView>(R.id.rvMyBadges).apply {
                    // The cast assumes the RecyclerView's parent is a ConstraintLayout; any other
                    // parent throws ClassCastException here.
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        // With 3 badges in 2 columns there are two rows, and any rows beyond 218dp
                        // scroll inside the list.
                        height = DensityUtils.dp(218f)
                    }
                }
            }

            mAdapter.setNewData(it)
        }

        // Called after observe so the loaded list reaches the observer above.
        hobbyCollectionViewModel.requestIsReceivedBadge()
    }

}
