package com.obtetro.coloringbynumber.bean

/**
 * One category in the favourite-categories popup (view/FavoritesLabelPopWindow): its id, shown name, whether it
 * is picked, and the pictures shown unpicked (thumb) and picked (okPicture).
 */
data class BeanFavoritesLabel(
    val id: String?,
    val tagName: String?,
    var selected: Boolean,
    val thumb: String?,
    val okPicture: String?
)
