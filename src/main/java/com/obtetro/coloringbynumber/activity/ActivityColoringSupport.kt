/*
 * Extension functions on ActivityColoring that read a template's svg from app storage into an
 * SvgEntity and write template info rows through DBUserManager's templateInfoDao. loadSvgEntity
 * opens a stream and returns it through the Ref so the caller can still reach it. The suspend
 * functions insert first, and two of them then go on to loadTemplate or showTemplate once the
 * insert returns.
 */
package com.obtetro.coloringbynumber.activity

import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.TemplateRelation
import com.obtetro.coloringbynumber.room.DBUserManager
import svg.SvgEntity
import com.obtetro.coloringbynumber.tools.ColorParser as GlobalFlags
import com.obtetro.coloringbynumber.tools.LogUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import kotlin.jvm.internal.Ref

// Returns null when opening or parsing the svg fails.
fun ActivityColoring.loadSvgEntity(input: Ref.ObjectRef<InputStream>, code: String): SvgEntity? {
    // Stays null if opening or parsing throws, which gives the null result.
    var svgEntity: SvgEntity? = null
    try {
        if(template == null) {
            // With no template, the svg is read from the app's private files by name, e.g. code
            // "a1" opens "a1.svg".
            input.element = openFileInput(code + ".svg")
        } else {
            // For templateId 7 this gives filesDir/7/7.svg.
            val loadSvgPath = filesDir.absolutePath + "/" + templateId + "/" +
                    templateId + ".svg"
            val file = File(loadSvgPath)
            // The stream is opened only when the file exists and loadedSvg is non-null; otherwise
            // input.element keeps the caller's value.
            if(file.exists() && loadedSvg != null) {
                input.element = FileInputStream(loadSvgPath)
            }
        }
        val entity = SvgEntity()
        GlobalFlags.parse(entity, input.element, true)
        svgEntity = entity
    } catch (ex: Throwable) {
        LogUtils.log("Coloring", "throw " + ex.message)
    }
    return svgEntity
}

suspend fun ActivityColoring.initTemplateInfoSuccess(template: TemplateRelation) {
    template.templateInfo?.let { data -> DBUserManager.getInstance().templateInfoDao().insert(data) }
    // loadTemplate runs even when templateInfo was null and nothing was inserted; templateId!!
    // throws if templateId is null.
    loadTemplate(templateId!!)
}

suspend fun ActivityColoring.insertTemplateRecord(beanTemplateInfoDBM: BeanTemplateInfoDBM) {
    DBUserManager.getInstance().templateInfoDao().insert(beanTemplateInfoDBM)
}

suspend fun ActivityColoring.saveTemplateAndShow(beanTemplateInfoDBM: BeanTemplateInfoDBM) {
    DBUserManager.getInstance().templateInfoDao().insert(beanTemplateInfoDBM)
    showTemplate()
}
