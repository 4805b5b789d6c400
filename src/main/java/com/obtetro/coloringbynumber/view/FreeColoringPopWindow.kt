/*
 * Shows a bottom popup where the user picks a color, a lightness shift and a material for a tapped
 * region, and reports each change through OnSelectionChangeListener. Construction first binds the
 * views and sets the apply-to-all flag. It then derives state from the passed colors and material
 * string, fills a fixed color row, and loads the material row from the databases on an IO
 * coroutine. Color taps, seek bar moves, material taps and the apply-to-all toggle all update
 * shared fields and call notifyListener as live changes; close and confirm dismiss the popup and
 * send a final callback. setOriginalSelectColor reruns the same setup so one instance can serve
 * later taps, and reward popups only appear after showAtLocation2 has recorded an anchor.
 */
package com.obtetro.coloringbynumber.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.activity.ColoringActivity
import com.obtetro.coloringbynumber.activity.PayActivity
import com.obtetro.coloringbynumber.adapter.AdapterFreeColoringColor
import com.obtetro.coloringbynumber.adapter.AdapterFreeColoringMaterial
import com.obtetro.coloringbynumber.bean.BeanFreeColoringColor
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.event.SpecialEventAdType
import com.obtetro.coloringbynumber.event.SpecialEventRevenueTracker
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.AnalyticsUtils
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.BlendModeParser
import com.obtetro.coloringbynumber.tools.ColorParser
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.LogUtils

import constants.PayTypeCodes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Inside init the constructor parameter curColor shadows the field of the same name, so init reads
 * the argument while member functions read the field.
 */
class FreeColoringPopWindow(
    val context: Context,
    curColor: Int,
    alreadyPaintColor: Int,
    originalSelectColor: Int,
    alreadyPaintMaterial: String?,
    isApplyToAll: Boolean,
    svgName: String
) :
    PopupWindow(), View.OnClickListener {
    /**
     * Views
     */
    private lateinit var closeButton: ImageView
    private lateinit var confirmButton: ImageView
    private lateinit var colorRecyclerView: RecyclerView
    private lateinit var materialRecyclerView: RecyclerView
    /**
     * Nullable, so every seek bar update in this class is skipped when the layout has no view with
     * this id.
     */
    private var colorSeekBar: SeekBar? = null

    private lateinit var applyToAllButton: ImageView
    private lateinit var applyToAllText: TextView

    /**
     * Variables - 基础变量
     */
    // 是否应用到所有匹配颜色区域
    private var applyToAll = false
    // 当前选中的颜色值（包括进度条调整后的颜色）
    private var curFinishSelectedColor = 0  // 当前最终选定的颜色（可能经过进度条调整）
    /**
     * Base color of the seek bar gradient. applyColor overwrites it, so after a palette tap or a
     * repaint it no longer equals the tapped color kept in defaultColor, and reportColorEvent
     * compares the two.
     */
    private var curColor = 0  // 当前点中区域的原始颜色

    // 已涂的颜色
    private var alreadyFinishColor = 0
    // 图片ID（svg 名称）
    private var pictureMaterialId: String? = null
    // 原始选中的颜色
    private var alreadyPaintedOriginalColor = 0
    // 默认颜色（点中的颜色值）
    private var defaultColor = 0
    // 当前材质参数
    private var blendMode = PorterDuff.Mode.SCREEN
    /**
     * A material is identified by its defaultText string, with "None" or null meaning no material;
     * refreshMaterialList matches this text back to a row.
     */
    private var curSelectedMaterialId: String? = null

    // 选择器状态
    // 当前选中的颜色索引
    private var selectedColorIndex = 0
    // 当前选中的材质索引 - 默认选中第一个(None)
    private var selectedMaterialIndex = 0

    // 颜色变化相关
    private var isUpdateColor = false

    // 事件上报
    private var materialIsChanged = false    // 材质是否真正发生了变化
    /**
     * Set only by user-driven seek bar moves, and reported as color_edit on confirm.
     */
    private var hasEditColor = false         // 颜色是否被编辑过

    /**
     * Other
     */
    // 回调监听
    private var listener: OnSelectionChangeListener? = null

    /**
     * interface
     */
    interface OnSelectionChangeListener {
        /**
         * 选择变化回调
         * @param isColorChanged 颜色是否有变化
         * @param color 新的颜色值
         * @param originalSelectColor 原始颜色值
         * @param isMaterialChanged 材质是否有变化
         * @param isApplyToAll 是否应用到所有匹配颜色区域
         * @param materialId 材质ID
         * @param mode 混合模式
         * @param hasEditColor 是否为选择过程中的实时变化（关闭和确定时为 false）
         * @param isConfirmAll 是否是确定按钮点击
         */
        fun onSelectionChanged(
            isColorChanged: Boolean,
            color: Int,
            originalSelectColor: Int,
            isMaterialChanged: Boolean,
            isApplyToAll: Boolean,
            materialId: String?,
            mode: PorterDuff.Mode?,
            hasEditColor: Boolean,
            isConfirmAll: Boolean
        )
    }

    /**
     * 奖励材质
     */
    private var rewardPopWindow: TemplatePreviewPopup? = null
    /**
     * Set by showAtLocation2; while it is null, showRewardPopWindow shows nothing.
     */
    private var anchorView: View? = null
    private var curRewardInfo: BeanResourceRelationTemplateInfo? = null
    /**
     * Row index of the reward material being unlocked. It is checked against the adapter bounds
     * before use in the ad callback.
     */
    private var curMaterialPosition = -1

    /**
     * 初始化样式
     */
    private val thumbDrawable by lazy {
        // One shared oval thumb, 20dp with a 2dp white ring, recolored to the current final color
        // on every seek bar change and in applyColor.
        GradientDrawable().apply {
            setSize(
                AppUtils.dpToPx(context, 20f),
                AppUtils.dpToPx(context, 20f)
            )
            setColor(Color.BLACK)
            setStroke(AppUtils.dpToPx(context, 2f), Color.WHITE)
            shape = GradientDrawable.OVAL
        }
    }

    /**
     * LayoutManagers
     */
    private var colorLayoutManager: GridLayoutManager? = null
    /**
     * Span count 1 with horizontal orientation gives a single scrolling row; both managers are
     * kept so the selection can be scrolled into view.
     */
    private var materialLayoutManager: GridLayoutManager? = null

    /**
     * Adapters
     */
    private val colorAdapter by lazy {
        AdapterFreeColoringColor(context)
    }

    private val materialAdapter by lazy {
        AdapterFreeColoringMaterial(context)
    }

    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.popupwindow_freecoloring,
            null
        )
        // A full-width, content-height sheet that does not dismiss on outside touches.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = false
        contentView = view
        animationStyle = R.style.PopupDialog

        // bindViews must run first because setApplyToAll touches applyToAllButton and initParams
        // touches colorSeekBar. initParams must run before initColorRecyclerView because
        // updateColorList reads defaultColor and alreadyPaintedOriginalColor. No listener is set
        // yet, so nothing is notified during setup.
        bindViews(view)

        // 先设置 applyToAll 状态（在 initParams 之前）
        setApplyToAll(isApplyToAll)

        // 再初始化参数
        initParams(curColor, alreadyPaintColor, alreadyPaintMaterial, originalSelectColor, svgName)

        initColorRecyclerView()
        initMaterialRecyclerView()

        // 初始化 curMaterialPosition
        curMaterialPosition = -1
    }

    /**
     * 初始化参数
     */
    private fun initParams(
        curColor: Int,
        alreadyPaintColor: Int,
        alreadyPaintMaterial: String?,
        originalSelectColor: Int,
        picId: String?
    ) {
        // Resets the per-session flags so a reused popup does not carry over edits from a previous
        // region.
        materialIsChanged = false
        isUpdateColor = false
        hasEditColor = false

        this.curColor = curColor
        this.curFinishSelectedColor = curColor
        this.alreadyFinishColor = alreadyPaintColor
        this.alreadyPaintedOriginalColor = originalSelectColor
        this.pictureMaterialId = picId

        this.curSelectedMaterialId = null

        // Parsing examples: "abc_1" gives "abc", "abc" stays "abc", and the literal text "null"
        // becomes null. A null argument leaves the selection null.
        if (alreadyPaintMaterial != null) {
            // 处理材质ID解析逻辑
            if (alreadyPaintMaterial.contains("_")) {
                val list = alreadyPaintMaterial.split("_")
                if (list.isNotEmpty()) {
                    curSelectedMaterialId = list[0]
                }
            }
            if (curSelectedMaterialId == null) {
                curSelectedMaterialId = alreadyPaintMaterial
            }
            if (curSelectedMaterialId == "null") {
                curSelectedMaterialId = null
            }
        }

        LogUtils.log("PopupWindow", "selectMaterial = $curSelectedMaterialId")

        // defaultColor takes the tapped color from the parameter, fixed before applyColor may
        // replace the field.
        defaultColor = curColor

        // 判断是否显示SeekBar
        if (curColor != alreadyPaintColor && alreadyPaintColor != 0) {
            colorSeekBar?.visibility = View.VISIBLE
            applyColor(this.alreadyPaintedOriginalColor)
            colorSeekBar?.progress = 50
        } else {
            colorSeekBar?.visibility = View.GONE
        }
    }

    /**
     * 绑定视图
     */
    private fun bindViews(view: View) {
        closeButton = view.findViewById(R.id.pop_free_coloring_close)
        confirmButton = view.findViewById(R.id.pop_free_coloring_confirm)
        colorRecyclerView = view.findViewById(R.id.pop_free_coloring_color_recyclerview)
        materialRecyclerView = view.findViewById(R.id.pop_free_coloring_material_recyclerview)
        applyToAllButton = view.findViewById(R.id.pop_free_coloring_material_apply_to_all_image)
        applyToAllText = view.findViewById(R.id.pop_free_coloring_material_apply_to_all_text)
        colorSeekBar = view.findViewById(R.id.seekbar)

        closeButton.setOnClickListener(this)
        confirmButton.setOnClickListener(this)
        applyToAllButton.setOnClickListener(this)
        applyToAllText.setOnClickListener(this)

        colorSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Programmatic progress changes (fromUser false) still recompute the color and notify,
            // but do not mark the color as edited.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    isUpdateColor = true
                    hasEditColor = true
                }

                // Progress 50 gives the base color, values above blend with black, and values
                // below blend with white. The fraction is the distance from 50 divided by 50:
                // progress 75 passes 0.5 with black, 20 passes 0.6 with white, and 100 or 0 pass
                // 1.
                curFinishSelectedColor = when {
                    progress > 50 -> {
                        val avg = (progress - 50).toFloat() / 50
                        AppUtils.blendColor(curColor, Color.BLACK, avg)
                    }
                    progress < 50 -> {
                        val avg = (50 - progress).toFloat() / 50
                        AppUtils.blendColor(curColor, Color.WHITE, avg)
                    }
                    else -> {
                        curColor
                    }
                }

                LogUtils.log("Popup", "seekbar progress = $progress  black = ${Color.BLACK}  curFinishSelectedColor = $curFinishSelectedColor")

                // The thumb is reassigned after recoloring so the bar shows the updated drawable.
                thumbDrawable.setColor(curFinishSelectedColor)
                seekBar?.thumb = thumbDrawable

                // Reported as a live change: isColorChanged is true and it is not a confirm.
                notifyListener(true, false)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    /**
     * 应用颜色到SeekBar
     */
    private fun applyColor(color: Int) {
        // Both the final color and the base are reset, so any previous seek bar shift is dropped.
        curFinishSelectedColor = color
        curColor = color

        // The track runs from white through the color to black, matching the blend directions in
        // onProgressChanged so the thumb position agrees with the shade.
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(Color.WHITE, color, Color.BLACK)
        )
        gradientDrawable.cornerRadius = AppUtils.dpToPx(context, 10f).toFloat()

        // The old track bounds are copied onto the new drawable so it is drawn at the current size
        // without waiting for a new layout pass.
        val bounds = colorSeekBar?.progressDrawable?.bounds
        colorSeekBar?.progressDrawable = gradientDrawable

        if (bounds != null) {
            colorSeekBar?.progressDrawable?.bounds = bounds
        }

        // If progress was not already 50, this fires onProgressChanged with fromUser false. That
        // handler sets curFinishSelectedColor back to the base and notifies the listener.
        colorSeekBar?.progress = 50

        thumbDrawable.setColor(curFinishSelectedColor)
        colorSeekBar?.thumb = thumbDrawable
    }

    /**
     * 初始化颜色列表
     */
    private fun initColorRecyclerView() {
        // Row 0 is the default color slot. Its color here is the field value, which
        // updateColorList replaces with defaultColor right after.
        val mList = ArrayList<BeanFreeColoringColor>().apply {
            add(BeanFreeColoringColor(curColor, true))
        }

        // The remaining rows come from the custom_color string array in resource order, each
        // parsed by ColorParser and none selected.
        val colors = context.resources.getStringArray(R.array.custom_color)
        colors.forEach { color ->
            val colorCode = ColorParser.parseColor(color)
            val beanColor = BeanFreeColoringColor(colorCode)
            mList.add(beanColor)
        }

        colorLayoutManager = GridLayoutManager(context, 1)
        colorLayoutManager!!.orientation = LinearLayoutManager.HORIZONTAL
        colorRecyclerView.layoutManager = colorLayoutManager
        colorRecyclerView.adapter = colorAdapter
        colorAdapter.setNewData(mList)
        colorAdapter.setOnItemClickListener { adapter, _, position ->
            onColorItemClick(adapter, position)
        }

        // Picks the initial selection and seek bar visibility from the values initParams derived.
        updateColorList()
    }

    /**
     * 初始化材质列表
     */
    private fun initMaterialRecyclerView() {
        materialLayoutManager = GridLayoutManager(context, 1)
        materialLayoutManager!!.orientation = LinearLayoutManager.HORIZONTAL
        materialRecyclerView.layoutManager = materialLayoutManager
        materialRecyclerView.adapter = materialAdapter

        materialAdapter.setOnItemClickListener { adapter, _, position ->
            onMaterialItemClick(adapter, position)
        }

        // Database reads run off the main thread and the list is shown only after they finish.
        // Until then the row is empty and selectedMaterialIndex stays 0.
        CoroutineScope(Dispatchers.IO).launch {
            val listResource = ArrayList<BeanResourceContentsDBM>()
            val listMaterial = ArrayList<BeanResourceRelationTemplateInfo>()

            // A "None" placeholder with no template is added first as row 0, so index 0 means no
            // material.
            val beanNone = BeanResourceRelationTemplateInfo(
                BeanResourceContentsDBM(
                    defaultText = "None"
                ),
                null
            )
            listMaterial.add(beanNone)

            // All resources of every relation returned for the "material" key are flattened into
            // one list; relations with null resources are skipped.
            val listResourceRelation =
                DBDataManager.getInstance().daoPackage().queryBusinessRelations("material")

            if (listResourceRelation != null && listResourceRelation.size > 0) {
                listResourceRelation.forEach {
                    val contents = it.resources
                    if (contents != null) {
                        listResource.addAll(contents)
                    }
                }
            }

            val listId = ArrayList<String>()
            listResource.forEach {
                listId.add(it.id)
            }
            val daoTemplate = DBUserManager.getInstance().daoTemplate()
            // Templates for all resource ids are fetched in one query, then paired with resources
            // by packageResourceId, the last match winning. A resource with no template keeps
            // null, which onMaterialItemClick treats as a locked reward item.
            val listTemplateFromDB = daoTemplate.queryTemplatesByResourceIds("0", listId)

            listResource.forEach { beanResourceContents ->
                val mBean = BeanResourceRelationTemplateInfo(
                    beanResourceContents,
                    null
                )

                listTemplateFromDB?.forEach {
                    if (beanResourceContents.id == it.packageResourceId) {
                        mBean.beanTemplateInfo = it
                    }
                }

                listMaterial.add(mBean)
            }

            // The adapter update and selection refresh run back on the main thread.
            withContext(Dispatchers.Main) {
                materialAdapter.setNewData(listMaterial)
                refreshMaterialList()
            }
        }
    }

    /**
     * 颜色列表项点击
     */
    private fun onColorItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        // The swap toggles the flags of the new and old rows, which relies on exactly one row
        // being selected. Tapping the already selected row skips the swap but still reapplies its
        // color below.
        if (position != selectedColorIndex) {
            isUpdateColor = true

            (adapter.data[position] as BeanFreeColoringColor).selected =
                !(adapter.data[position] as BeanFreeColoringColor).selected
            (adapter.data[selectedColorIndex] as BeanFreeColoringColor).selected =
                !(adapter.data[selectedColorIndex] as BeanFreeColoringColor).selected

            adapter.notifyItemChanged(selectedColorIndex)
            adapter.notifyItemChanged(position)

            selectedColorIndex = position
        }

        // Row 0, the default color, hides the seek bar and clears the original color to 0. Any
        // palette row shows the bar and records its color as the original selection sent to the
        // listener.
        if (position != 0) {
            colorSeekBar?.visibility = View.VISIBLE
            alreadyPaintedOriginalColor = (adapter.data[position] as BeanFreeColoringColor).color
        } else {
            colorSeekBar?.visibility = View.GONE
            alreadyPaintedOriginalColor = 0
        }

        // Re-centers the seek bar on the tapped color, then reports it as a live change.
        applyColor((adapter.data[position] as BeanFreeColoringColor).color)
        notifyListener(true, false)
    }

    /**
     * 材质列表项点击
     */
    private fun onMaterialItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        // Tapping the selected material does nothing, and subscribers (subStatus 1) can pick any
        // material. For others, pay items open PayActivity with "material" and leave the selection
        // unchanged. Reward items are picked only if their template has isRewardStatus 2;
        // otherwise the reward popup is shown. All other items are picked directly.
        if (position != selectedMaterialIndex) {
            val item = adapter.data[position] as BeanResourceRelationTemplateInfo

            // 付费资源
            if (item.beanResourceContents?.payTypeCode == PayTypeCodes.PAY) {
                if (AppInfoPrefs.subStatus != 1) {
                    PayActivity.launch(context, "material")
                } else {
                    selectMaterial(adapter as AdapterFreeColoringMaterial, position, item)
                }
                return
            }

            // 奖励资源
            if (item.beanResourceContents?.payTypeCode == PayTypeCodes.REWARD) {
                if (AppInfoPrefs.subStatus != 1) {
                    if (item.beanTemplateInfo != null && item.beanTemplateInfo!!.isRewardStatus == 2) {
                        selectMaterial(adapter as AdapterFreeColoringMaterial, position, item)
                    } else {
                        showRewardPopWindow(item, position)
                    }
                    return
                }
            }

            selectMaterial(adapter as AdapterFreeColoringMaterial, position, item)
        }
    }

    /**
     * 显示奖励弹窗
     */
    private fun showRewardPopWindow(item: BeanResourceRelationTemplateInfo, position: Int) {
        // Logged on every attempt to open the reward offer, even when no anchor lets the popup
        // show.
        AnalyticsUtils.logThinkingData(
            "reward_location",
            "position", "material",
            "pic_id", pictureMaterialId
        )

        // Created once and reused; its two callbacks start the ad and log a failure.
        if (rewardPopWindow == null) {
            rewardPopWindow = TemplatePreviewPopup(
                context,
                { onRewardButtonClick(it) },
                { onRewardFailed(it) }
            )
        }

        // The pending item and row are recorded only when the popup is actually shown, so the ad
        // callback unlocks the last offered material.
        anchorView?.let {
            curRewardInfo = item
            curMaterialPosition = position
            rewardPopWindow?.showWithResource(it, item.beanResourceContents)
        }
    }

    /**
     * 奖励按钮点击
     */
    private fun onRewardButtonClick(view: View?) {
        showRewardVideo()
    }

    /**
     * 奖励失败
     */
    private fun onRewardFailed(view: View?) {
        // Logs a fixed error code with the picture id; no state changes.
        AnalyticsUtils.logThinkingData(
            "reward_error",
            "error_code", 505,
            "pic_id", pictureMaterialId
        )
    }

    /**
     * 显示奖励视频广告
     */
    private fun showRewardVideo() {
        EventUtils.trackSimpleEvent("reward_request")
        // The ad is requested only when the context is a ColoringActivity; otherwise only the
        // request event is tracked.
        val activity = context
        if (activity is ColoringActivity) {
            // In the callback given to showRewardAds, the offer popup closes. The pending material
            // then gets a new template record built from its resource ids; the record is saved,
            // attached to the row and selected as if tapped. Ad revenue is tracked afterwards
            // whether or not a material was pending.
            activity.showRewardAds("material", pictureMaterialId ?: "") {
                rewardPopWindow?.dismiss()
                curRewardInfo?.let { info ->
                    info.beanResourceContents?.let { contents ->
                        val reward = BeanTemplateInfoDBM(
                            "0", contents.id,
                            contents.businessPackageId ?: "", 0, 0, 0, 0f,
                            null, 2, 0, null, null, null, null, null, null, 0,
                            null, 0, null, null, null, 0, 0
                        )
                        saveRewardStatus(reward)
                        if (curMaterialPosition in materialAdapter.data.indices) {
                            materialAdapter.data[curMaterialPosition]?.beanTemplateInfo = reward
                            materialAdapter.notifyItemChanged(curMaterialPosition)
                            val curItem = materialAdapter.data[curMaterialPosition]
                            selectMaterial(materialAdapter, curMaterialPosition, curItem)
                        }
                    }
                }
                SpecialEventRevenueTracker.trackAdRevenue(
                    App.getInstance(),
                    SpecialEventAdType.REWARD
                )
            }
        }
    }

    /**
     * 保存奖励状态
     */
    private fun saveRewardStatus(bean: BeanTemplateInfoDBM) {
        // The insert runs on IO and is skipped if curRewardInfo or its contents are null by then.
        CoroutineScope(Dispatchers.IO).launch {
            val curInfo = curRewardInfo
            if (curInfo != null && curInfo.beanResourceContents != null) {
                DBUserManager.getInstance().daoTemplate().insertTemplateInfoAsync(bean)
            }
        }
    }

    /**
     * 选择材质
     */
    private fun selectMaterial(
        adapter: AdapterFreeColoringMaterial,
        position: Int,
        item: BeanResourceRelationTemplateInfo
    ) {
        // 标记材质真正发生了变化
        materialIsChanged = true

        // The adapter highlights rows by this name. Setting materialIsChanged above makes
        // notifyListener send the id even without apply-to-all.
        materialAdapter.selectedName = item.beanResourceContents?.defaultText

        val thumbnail = item.beanResourceContents?.contentSnapshot?.thumbnail
        // Items without a thumbnail count as no material and keep the previous blendMode. Others
        // take their defaultText as the id and parse their blend mode from caiZhiMoShi.
        if (thumbnail == null) {
            curSelectedMaterialId = "None"
        } else {
            curSelectedMaterialId = item.beanResourceContents!!.defaultText
            blendMode = BlendModeParser
                .parseBlendMode(item.beanResourceContents!!.caiZhiMoShi)
        }

        // Redraws the old and new rows so the highlight moves, then sends a live change.
        adapter.notifyItemChanged(selectedMaterialIndex)
        adapter.notifyItemChanged(position)
        selectedMaterialIndex = position
        notifyListener(true, false)
    }

    /**
     * 刷新材质列表选中状态
     */
    private fun refreshMaterialList() {
        // A null selection maps to "None" so the placeholder row matches.
        materialAdapter.selectedName = curSelectedMaterialId ?: "None"
        materialAdapter.notifyItemChanged(selectedMaterialIndex)

        // Every row is redrawn. A matching row updates selectedMaterialIndex, the blend mode (when
        // it has a thumbnail) and scrolls it 65dp from the start edge, the last match winning.
        // With no match, the index and blend mode keep their previous values.
        materialAdapter.data?.forEachIndexed { index, item ->
            if (item.beanResourceContents?.defaultText == materialAdapter.selectedName) {
                selectedMaterialIndex = index
                if (item.beanResourceContents?.contentSnapshot?.thumbnail != null) {
                    blendMode = BlendModeParser
                        .parseBlendMode(item.beanResourceContents!!.caiZhiMoShi)
                }
                materialLayoutManager?.scrollToPositionWithOffset(
                    index,
                    AppUtils.dpToPx(context, 65f)
                )
            }
            materialAdapter.notifyItemChanged(index)
        }
    }

    /**
     * 更新颜色列表
     */
    private fun updateColorList() {
        // 更新默认颜色项
        (colorAdapter.data[0] as BeanFreeColoringColor).color = defaultColor
        // The assignment above makes row 0 show the tapped color, replacing what
        // initColorRecyclerView or an earlier session put there.
        colorAdapter.notifyItemChanged(0)

        (colorAdapter.data[selectedColorIndex] as BeanFreeColoringColor).selected = false
        // Clears the previous selection first; the branches below set a new one except when no row
        // matches.
        colorAdapter.notifyItemChanged(selectedColorIndex)

        LogUtils.log("Popup", "updateColorList mSelectedOriginalColor = ${alreadyPaintedOriginalColor}")

        // With an original color, the first row of equal color is selected, scrolled to and the
        // bar shown; row 0 can match. If no row matches, nothing is selected and the bar keeps the
        // visibility initParams gave it.
        if (alreadyPaintedOriginalColor != 0) {
            // 有原始颜色，选中第一个匹配项并滚动到对应颜色位置
            val data = colorAdapter.data
            for (index in data.indices) {
                val item = data[index]
                if (item.color == alreadyPaintedOriginalColor) {
                    item.selected = true
                    selectedColorIndex = index
                    colorLayoutManager?.scrollToPositionWithOffset(
                        index,
                        AppUtils.dpToPx(context, 65f)
                    )
                    colorAdapter.notifyItemChanged(index)
                    colorSeekBar?.visibility = View.VISIBLE
                    return
                }
            }
        } else {
            // 没有原始颜色，选中第一个（默认颜色）
            (colorAdapter.data[0] as BeanFreeColoringColor).selected = true
            selectedColorIndex = 0
            colorLayoutManager?.scrollToPosition(0)
            colorAdapter.notifyItemChanged(0)
            colorSeekBar?.visibility = View.GONE
        }
    }

    /**
     * 设置Apply to All状态
     */
    private fun setApplyToAll(isChecked: Boolean) {
        // Only stores the flag and swaps the icon, without the callback that onApplyToAllClick
        // sends.
        this.applyToAll = isChecked
        if (isChecked) {
            applyToAllButton.setBackgroundResource(R.drawable.image_free_color_select)
        } else {
            applyToAllButton.setBackgroundResource(R.drawable.image_free_color_unselect)
        }
    }

    /**
     * 通知监听器
     */
    private fun notifyListener(isColorChanged: Boolean, isConfirmAll: Boolean) {
        // With apply-to-all, an id is always sent ("None" when unset). Otherwise the id is sent
        // only after a material change, where it may still be null, and null is sent when nothing
        // changed.
        val materialId = if (applyToAll) {
            curSelectedMaterialId ?: "None"
        } else if (materialIsChanged) {
            curSelectedMaterialId
        } else {
            null
        }

        LogUtils.log("PopupWindow", " selectedMaterial name = $materialId")

        // The color is sent only after a color change this session, otherwise 0. The eighth
        // argument receives isColorChanged, which is true for in-popup changes and false from
        // close and confirm.
        listener?.onSelectionChanged(
            isUpdateColor,
            if (isUpdateColor) curFinishSelectedColor else 0,
            alreadyPaintedOriginalColor,
            materialIsChanged,
            applyToAll,
            materialId,
            blendMode,
            isColorChanged,
            isConfirmAll
        )
    }

    /**
     * 上报颜色事件
     */
    private fun reportColorEvent() {
        // Compares the base color, not the seek bar result, so a shade-only change counts as no
        // color change here and shows up only in color_edit.
        val isColorChanged = curColor != defaultColor
        LogUtils.log("Popup", "tdEvent curSelectColor = ${curColor}  defaultColor = $defaultColor")

        // Any real material counts, including one restored from the painted region.
        val isMaterialChanged = curSelectedMaterialId != null && curSelectedMaterialId != "None"

        val customType = when {
            isColorChanged && !isMaterialChanged -> 1  // color
            !isColorChanged && isMaterialChanged -> 2  // material
            isColorChanged && isMaterialChanged -> 3   // all
            else -> 0
        }

        // Nothing is reported when neither changed. For example, a new palette color with material
        // "None" gives type 1, sent as "color".
        if (customType == 0) return

        val customTypeString = when (customType) {
            1 -> "color"
            2 -> "material"
            3 -> "all"
            else -> ""
        }

        EventUtils.trackEvent(
            context,
            "done_custom",
            "pic_id", pictureMaterialId,
            "custom_type", customTypeString,
            "material_id", curSelectedMaterialId,
            "material_add_all", if (applyToAll) 1 else 0,
            "color_edit", if (hasEditColor) 1 else 0
        )
    }

    /**
     * 设置原始选择颜色（供外部调用）
     */
    fun setOriginalSelectColor(
        curColor: Int,
        alreadyPaintedColor: Int,
        alreadyPaintedMaterial: String?,
        originalSelectColor: Int,
        isApplyToAll: Boolean,
        mSvgName: String
    ) {
        // Reuses the popup for a new region in the same order as init. After initParams, both
        // lists are re-synced to the new state without reloading data.
        LogUtils.log(
            "Popup", "setOriginalSelectColor color = $curColor" +
                    " alreadyPaintColor = $alreadyPaintedColor" +
                    " alreadyPaintMaterial = $alreadyPaintedMaterial"
        )

        // 先设置 applyToAll 状态
        setApplyToAll(isApplyToAll)

        // 再初始化参数和刷新列表
        initParams(curColor, alreadyPaintedColor, alreadyPaintedMaterial, originalSelectColor, mSvgName)

        // Matches against the rows already loaded; if the load is still running, only the name is
        // set and the load's own refresh applies it.
        refreshMaterialList()
        updateColorList()
    }

    /**
     * 设置选择变化监听器
     */
    fun setSelectionChangeListener(listener: OnSelectionChangeListener) {
        this.listener = listener
    }

    /**
     * 显示弹窗
     */
    fun showAtLocation2(parent: View) {
        // The anchor is remembered so reward popups can use the same view; this popup is shown at
        // the bottom with no offset.
        anchorView = parent
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 点击事件
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.pop_free_coloring_close -> {
                // Close forces apply-to-all off before notifying, so this final callback carries
                // apply-to-all false and isConfirmAll false.
                dismiss()
                LogUtils.log("Color", "dismiss isUpdateColor = $isUpdateColor")
                applyToAll = false
                notifyListener(false, false)
            }

            R.id.pop_free_coloring_confirm -> {
                // Confirm sends the final state with isConfirmAll true, then reports the analytics
                // event.
                dismiss()
                LogUtils.log("Color", "confirm isUpdateColor = $isUpdateColor")
                notifyListener(false, true)
                reportColorEvent()
            }

            R.id.pop_free_coloring_material_apply_to_all_image, R.id.pop_free_coloring_material_apply_to_all_text -> {
                onApplyToAllClick()
            }
        }
    }

    /**
     * Apply to All按钮点击
     */
    private fun onApplyToAllClick() {
        // Toggling counts as a material change, so the material id keeps being sent after
        // apply-to-all is switched off.
        materialIsChanged = true
        applyToAll = !applyToAll
        if (applyToAll) {
            LogUtils.log("onClick", "onclick1 = $applyToAll")
            applyToAllButton.setBackgroundResource(R.drawable.image_free_color_select)
        } else {
            LogUtils.log("onClick", "onclick2 = $applyToAll")
            applyToAllButton.setBackgroundResource(R.drawable.image_free_color_unselect)
        }
        notifyListener(true, false)
    }
}
