/*
 * Captures the generic type HashMap<Int, ArrayList<SwipePoint>> so Gson can deserialize point
 * lists keyed by integer.
 */
package com.obtetro.coloringbynumber.view

import com.google.gson.reflect.TypeToken
import swipe.SwipePoint as PathPoint
import java.util.ArrayList
import java.util.HashMap

class SwipePathHashMapType : TypeToken<HashMap<Int, ArrayList<PathPoint>>>()
