/*
 * Saves any template info through the template DAO before calling executeAsync with mSvgName,
 * which must be non-null or this throws.
 */
package com.obtetro.coloringbynumber.activity

import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.room.DBUserManager

suspend fun ColoringActivity.executeTemplateOnSuccess(template: BeanResourceRelationTemplateInfo) {
        template.beanTemplateInfo?.also {
            DBUserManager.getInstance().daoTemplate().insertTemplateInfoAsync(it)
        }
        executeAsync(mSvgName!!)
    }
