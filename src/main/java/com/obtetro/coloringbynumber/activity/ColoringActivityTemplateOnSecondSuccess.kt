/*
 * Stores the template info, when present, through the template DAO, then runs executeAsync for
 * mSvgName, throwing if mSvgName is null.
 */
package com.obtetro.coloringbynumber.activity

import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.room.DBUserManager

suspend fun ColoringActivity.executeTemplateOnSecondSuccess(template: BeanResourceRelationTemplateInfo) {
        template.beanTemplateInfo?.also {
            DBUserManager.getInstance().daoTemplate().insertTemplateInfoAsync(it)
        }
        executeAsync(mSvgName!!)
    }
