/*
 * Reloads the FindPageFragment's data list whenever the favorites label popup reports success.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.view.FavoritesLabelPopWindow

class FavoritesSuccessListener(private val fragment: FindPageFragment) :
    FavoritesLabelPopWindow.FavoritesLabelListener {
    override fun onSuccess() {
        // 刷新数据列表
        fragment.refreshDataList()
    }
}
