package com.obtetro.coloringbynumber.tasks.vm

import com.google.gson.reflect.TypeToken
import java.util.HashMap

/**
 * Subclassing keeps the generic map type that Gson needs at runtime.
 */
internal class WaitReceivePicIdTypeToken : TypeToken<HashMap<String, String>>() {
    // typetoken to help gson transform
}
