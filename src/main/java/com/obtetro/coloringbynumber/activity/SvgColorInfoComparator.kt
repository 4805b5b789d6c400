/*
 * Orders SvgColorInfo entries in ascending order of their sortKey() values.
 */
package com.obtetro.coloringbynumber.activity

import svg.SvgEntity

val svgColorInfoComparator: Comparator<SvgEntity.SvgColorInfo> = compareBy { it.sortKey() }
