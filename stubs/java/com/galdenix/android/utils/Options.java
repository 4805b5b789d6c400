// Stand-in for the GaldeNix creative SDK's com.galdenix.android.utils.Options (not published).
// Called members only: options keyed by int.
package com.galdenix.android.utils;

import java.util.HashMap;
import java.util.Map;

public final class Options {
    private final Map<Integer, Object> values = new HashMap<>();

    private Options() {}

    public static Options create() {
        return new Options();
    }

    public void put(int key, Object value) {
        values.put(key, value);
    }

    public Object get(int key) {
        return values.get(key);
    }

    public boolean contains(int key) {
        return values.containsKey(key);
    }

    public void putAll(Options other) {
        values.putAll(other.values);
    }
}
