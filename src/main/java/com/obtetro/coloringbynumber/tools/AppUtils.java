package com.obtetro.coloringbynumber.tools;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;

/**
 * App-wide helpers. getApp() gives the running Application to code that has no Context at hand
 * (the Room database singletons).
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The Application of this process, as the framework's ActivityThread holds it.
     */
    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            throw new IllegalStateException("no Application in this process", e);
        }
    }
}
