package com.obtetro.coloringbynumber.view

import com.google.common.reflect.TypeToken
import com.obtetro.coloringbynumber.base.PathPoint
import java.util.ArrayList
import java.util.HashMap

/**
 * The subclass keeps the generic map type at runtime, where erasure would otherwise lose it.
 */
class SwipePathHashMapType : TypeToken<HashMap<Int, ArrayList<PathPoint>>>()
