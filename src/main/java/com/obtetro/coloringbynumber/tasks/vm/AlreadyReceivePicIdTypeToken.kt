package com.obtetro.coloringbynumber.tasks.vm

import com.google.gson.reflect.TypeToken
import java.util.HashMap

/**
 * Subclassing keeps this map's generic type available for Gson at runtime.
 */
internal class AlreadyReceivePicIdTypeToken : TypeToken<HashMap<String, String>>() {
    // typetoken to help gson transform
}
