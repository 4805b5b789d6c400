/*
 * Shows a full-screen popup where the user picks up to five preferred category labels from a
 * two-column grid, and stores the chosen ids as one comma-joined string in
 * AppInfoPrefs.saveUserLikeTagId. Construction inflates the layout, logs two tracking events,
 * wires both buttons and calls initRecyclerView, which starts loadFavoritesData on an IO coroutine
 * and hands the list back on the main thread. selectedCount is shared state: loading sets it, item
 * clicks adjust it, and updateStartButton, the start button and isSelectionChanged all read it.
 * showOnView both displays the window and records the anchor that the confirmation popup is later
 * shown over.
 */
package com.obtetro.coloringbynumber.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.adapter.AdapterFavoritesLabel
import com.obtetro.coloringbynumber.bean.BeanFavoritesLabel
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.LanguageUtils
import com.obtetro.coloringbynumber.tools.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FavoritesLabelPopWindow(
    val context: Context,
    from: String? = null,
    private var listener: FavoritesLabelListener? = null
) : PopupWindow(),
    View.OnClickListener {
    interface FavoritesLabelListener {
        fun onSuccess()
    }
    private lateinit var startNowButton: TextView
    private lateinit var laterButton: TextView
    private lateinit var recyclerView: RecyclerView
    /**
     * Created on first read through the adapter getter, which initRecyclerView does during
     * construction.
     */
    private val adapterLazy = lazy { AdapterFavoritesLabel(context, ArrayList()) }
    /**
     * Kept equal to the number of adapter items whose selected flag is set, and capped at five by
     * the item click handler.
     */
    private var selectedCount = 0

    private lateinit var confirmPopup: PopupWindow
    private var anchorView: View? = null

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        animationStyle = R.style.BottomDialog
        EventUtils.trackEvent(context, "preferences_page", "location", from)
        // Status is 0 when no preference has been saved before and 1 otherwise.
        EventUtils.trackEvent(context, "preferences_window", "status", if(AppInfoPrefs.saveUserLikeTagId == null) 0 else 1)
        val view = LayoutInflater.from(context).inflate(R.layout.popupwindow_favorites_label, null)
        contentView = view

        startNowButton = view.findViewById(R.id.tv_start_now)
        laterButton = view.findViewById(R.id.tv_later)
        recyclerView = view.findViewById(R.id.rv_favorites_label)

        startNowButton.setOnClickListener(this)
        laterButton.setOnClickListener(this)

        initRecyclerView()
    }

    /**
     * Greys out the start button at zero selections and shows the primary style otherwise; onClick
     * separately ignores start taps at zero.
     */
    private fun updateStartButton() {
        if (selectedCount <= 0) {
            startNowButton.setBackgroundResource(R.drawable.background_primary_unselected)
            startNowButton.setTextColor(AppCompatResources.getColorStateList(context, com.qq.control.R.color.black))
        } else {
            startNowButton.setBackgroundResource(R.drawable.background_primary_radius)
            startNowButton.setTextColor(AppCompatResources.getColorStateList(context, com.qq.control.R.color.white))
        }
    }

    private val adapter: AdapterFavoritesLabel
        get() = adapterLazy.value

    private fun loadFavoritesData() {
        CoroutineScope(Dispatchers.IO).launch {
            val tempList = ArrayList<BeanFavoritesLabel>()
            // An item starts selected only when its id exactly matches one entry of the
            // comma-split saved string; if the query returns null, an empty list is still posted.
            DBDataManager.getInstance().daoCategory().queryUserPreferenceRelations("NORMAL")?.forEach { categoryRelation ->
                val selected = AppInfoPrefs.saveUserLikeTagId?.split(",")?.contains(categoryRelation.beanCategoryDBM.id) ?: false
                // The last translation matching the current language wins
                val tagName = categoryRelation.beanLanguageDBM?.findLast { l ->
                    l.language == LanguageUtils.getCurrentLanguage()
                }?.value
                // Counting here makes selectedCount start from the stored selection before any
                // click.
                if (selected) {
                    selectedCount++
                }
                // Falls back to the category's default text when no translation for the current
                // language exists.
                tempList.add(
                    BeanFavoritesLabel(
                        categoryRelation.beanCategoryDBM.id,
                        tagName ?: categoryRelation.beanCategoryDBM.defaultText,
                        selected,
                        categoryRelation.beanCategoryDBM.coverPicture,
                        categoryRelation.beanCategoryDBM.okPicture
                    )
                )
            }
            // Adapter data and the button may only be touched on the main thread, so the results
            // are switched back before use.
            withContext(Dispatchers.Main) {
                adapter.setNewData(tempList)
                updateStartButton()
            }
        }
    }

    private fun initRecyclerView() {
        val gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        // Example: with five selected, tapping an unselected label only shows a toast, while
        // tapping a selected one clears it and drops the count to four.
        adapter.setOnItemClickListener { adapter, view, position ->
            // At most five labels may be selected
            if(selectedCount >= 5 && !(adapter.data as List<BeanFavoritesLabel>)[position].selected){
                ToastUtils.showToast(AppUtils.getAppContext().getString(R.string.favorites_select))
                return@setOnItemClickListener
            }
            (adapter.data as List<BeanFavoritesLabel>)[position].selected = !(adapter.data as List<BeanFavoritesLabel>)[position].selected

            if((adapter.data as List<BeanFavoritesLabel>)[position].selected){
                selectedCount += 1
            }else{
                selectedCount -= 1
            }
            updateStartButton()
            // Rebinds only the tapped cell so its look follows the flipped flag.
            adapter.notifyItemChanged(position)
        }
        loadFavoritesData()
    }

    /**
     * With nothing saved, any selection counts as a change; otherwise a different count, or any
     * selected id missing from the saved list, does. Example: saved "a,b" with b and c selected
     * gives equal counts, but c is missing, so the result is true.
     */
    private fun isSelectionChanged(): Boolean {
        val saveUserLikeTagId = AppInfoPrefs.saveUserLikeTagId
            ?: return selectedCount != 0
        val originalList =
            if (saveUserLikeTagId.contains(",")) saveUserLikeTagId.split(",") else listOf(
                saveUserLikeTagId
            )
        if (originalList.size != selectedCount) return true

        val currentList = adapter.data

        var changed = false
        currentList.forEach { label ->
            if (label.selected && label.id != null) {
                if (!originalList.contains(label.id!!)) {
                    changed = true
                }
            }
        }
        return changed
    }

    /**
     * Clears the pref first, so nothing stays stored when no selected item has an id. Ids are
     * joined without a trailing comma, e.g. "3,7", while the names sent to tracking keep one, e.g.
     * "Cats,Dogs,".
     */
    private fun saveSelection() {
        if(AppInfoPrefs.saveUserLikeTagId != null) AppInfoPrefs.saveUserLikeTagId = null

        val selectedAdapter = adapter
        var saveTagIds = ""
        var customTagNames = ""

        selectedAdapter.data.forEach { label ->
            if (label.selected && label.id != null) {
                if (saveTagIds != "") {
                    saveTagIds += ","
                }
                saveTagIds += label.id
                customTagNames += "${label.tagName},"
            }
        }
        if (saveTagIds != "") {
            AppInfoPrefs.saveUserLikeTagId = saveTagIds
        }
        if (customTagNames != "") EventUtils.trackEvent(context, "preferences_success", "tag", customTagNames)
    }

    private fun showConfirmPopup() {
        // The confirmation popup is built on first use and reused on later taps of the later
        // button.
        if (!::confirmPopup.isInitialized) {
            val view = LayoutInflater.from(context).inflate(R.layout.popupwindow_do_not_tag, null)
            confirmPopup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // Confirming closes both popups, so the unsaved selection is discarded.
            view.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
                confirmPopup.dismiss()
                dismiss()
            }
            view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                confirmPopup.dismiss()
            }
            view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                confirmPopup.dismiss()
            }
        }
        // Shown over the view recorded by showOnView.
        confirmPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_start_now -> {
                // Taps with nothing selected do nothing; otherwise the selection is saved before
                // the listener is told and the window closes.
                if (selectedCount > 0) {
                    saveSelection()
                    listener?.onSuccess()
                    dismiss()
                }
            }

            R.id.tv_later -> {
                // Leaving with unsaved changes asks for confirmation; with no changes the window
                // simply closes.
                if (isSelectionChanged()) {
                    showConfirmPopup()
                } else {
                    dismiss()
                }
            }
        }
    }

    fun showOnView(view: View) {
        anchorView = view
        showAtLocation(view, Gravity.CENTER, 0, 0)
    }
}
