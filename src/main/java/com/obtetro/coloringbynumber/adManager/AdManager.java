package com.obtetro.coloringbynumber.adManager;

/**
 * The screens' ad entry under the name ActivityColoring imports: the same as ads.AdManager.
 */
public class AdManager extends ads.AdManager {
    private static AdManager instance;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }
}
