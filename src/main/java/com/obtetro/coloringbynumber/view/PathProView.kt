/*
 * Renders the frames of a coloring video from a PathProView's state and reports progress and the
 * result to whichever of the view's two activities is set. Each drawVideoFrame call picks one of
 * three phases from counters held in the view. First come hint frames showing every path until
 * hintCount reaches hintLimit, then frames showing a growing prefix of pathIds, then frames
 * showing all paths. The callback advances hintCount and pathLimit itself and never resets them,
 * so each frame depends on the frames drawn before it.
 */
package com.obtetro.coloringbynumber.view

import android.graphics.Canvas
import android.graphics.Color
import com.obtetro.coloringbynumber.tools.ImageFileUtils
import com.obtetro.coloringbynumber.tools.LogUtils2
import video.VideoCallback
import java.io.File

class VideoSaveCallback(private val view: PathProView, private val hintLimit:Int, private val fileName:String) : VideoCallback {
        override fun onProgressChanged(progress: Int) {
            view.coloringActivity?.onProgressChanged(progress)
        }

        override fun drawVideoFrame(canvas: Canvas) {
            // Without an svg entity the frame is left untouched, not even cleared to white.
            if (view.svgEntity2 == null) return
            canvas.drawColor(Color.WHITE) // 背景
            if (view.hintCount < hintLimit) { // 显示提示
                canvas.save()
                // Paths, the shader layer and the border are drawn in the shader matrix's space.
                // The overlay is drawn after restore, in plain canvas coordinates.
                canvas.setMatrix(view.shaderMatrix)
                // 显示全部的线稿和内部晕染图片
                view.pathIds.indices.forEach {
                    // Ids missing from pathWrappers, or a null map, are skipped.
                    val pathWrapper = view.pathWrappers?.get(view.pathIds[it])
                    if (pathWrapper != null) {
                        view.drawPathWith(pathWrapper, view.strokePaint2,
                            canvas, view.shader, 2, view.getMatrixScaleX(view.shaderMatrix))
                    }
                }
                view.drawShaderLayer(canvas, view.outlinePaint, view.shader)
                view.drawBorder(canvas, view.outlinePaint)
                view.hintCount += 1
                canvas.restore()
                view.drawOverlay(canvas) // 绘制遮罩
            }
            else if (view.pathLimit <= view.pathIds.size) {
                canvas.save()
                canvas.setMatrix(view.shaderMatrix)
                // 绘制前n个
                (0 until view.pathLimit).forEach {
                    val pathWrapper = view.pathWrappers?.get(view.pathIds[it])
                    if (pathWrapper != null) {
                        view.drawPathWith(pathWrapper, view.strokePaint2,
                            canvas, view.shader, 2, view.getMatrixScaleX(view.shaderMatrix))
                    }
                }
                view.drawShaderLayer(canvas, view.outlinePaint, view.shader)
                view.drawBorder(canvas, view.outlinePaint)
                canvas.restore()
                view.drawOverlay(canvas) // 绘制遮罩
                view.pathLimit = view.pathLimit + view.columnCount // 下次开始位置
            }
            else { // 全部涂色完成了
                // Reached once pathLimit exceeds the number of path ids, and every later frame
                // repeats this full picture.
                canvas.save()
                canvas.setMatrix(view.shaderMatrix)
                // 绘制 "全部"
                view.pathIds.indices.forEach {
                    val pathWrapper = view.pathWrappers?.get(view.pathIds[it])
                    if (pathWrapper != null) {
                        view.drawPathWith(pathWrapper, view.strokePaint2,
                            canvas, view.shader, 2, view.getMatrixScaleX(view.shaderMatrix))
                    }
                }
                view.drawShaderLayer(canvas, view.outlinePaint, view.shader)
                view.drawBorder(canvas, view.outlinePaint)
                canvas.restore()
                view.drawOverlay(canvas) // 绘制遮罩
            }

        }

        override fun onError(errorMessage: String) {
            LogUtils2.logDebug(PathProView.TAG, "video==onError==$errorMessage")
            // The partial video at the legacy movies path for fileName is deleted before the
            // activities are told.
            val videoFile = File(ImageFileUtils.getMoviesPathLegacy(view.context, fileName))
            if (videoFile.exists()) videoFile.delete()
            // Either activity reference may be null and is then skipped.
            view.pathActivity?.onSaveVideoError()
            view.coloringActivity?.onSaveVideoError()
        }

        override fun onSuccess() {
            LogUtils2.logDebug(PathProView.TAG, "video==success")
            view.pathActivity?.onSaveVideoSuccess()
            view.coloringActivity?.onSaveVideoSuccess()
        }

    }
