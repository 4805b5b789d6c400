// Stand-in for the welnetra base library's com.welnetra.base.util.CollectionUtils (not published). Called members only.
package com.welnetra.base.util;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {}

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
