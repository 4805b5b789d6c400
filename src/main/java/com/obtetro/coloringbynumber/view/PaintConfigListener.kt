package com.obtetro.coloringbynumber.view

import android.graphics.PorterDuff

/**
 * Every paint setting arrives in one call, so an implementer always receives the complete
 * configuration at once.
 */
interface PaintConfigListener {

    /**
     * 绘图配置变更回调
     * @param paintType 画笔类型
     * @param isFill 是否填充
     * @param paintSize 画笔大小
     * @param paintAlpha 画笔透明度
     * @param antiAlias 是否抗锯齿
     * @param dither 是否抖动
     * @param textFullName 文本全名
     * @param porterDuffMode PorterDuff模式
     * @param showGrid 是否显示网格
     * @param showFormula 是否显示计算公式（true显示，false隐藏）
     */
    fun onPaintConfigChange(
        paintType: Int,
        isFill: Boolean,
        paintSize: Int,
        paintAlpha: Int,
        antiAlias: Boolean,
        dither: Boolean,
        textFullName: String,
        porterDuffMode: PorterDuff.Mode,
        showGrid: Boolean,
        showFormula: Boolean
    )
}
