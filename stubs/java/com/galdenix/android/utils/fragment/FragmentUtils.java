// Stand-in for the GaldeNix creative SDK's com.galdenix.android.utils.fragment.FragmentUtils (not published).
// Called members only: fragments are found by their class name as tag; back goes to the top fragment that handles
// it (BackHandler), else to its FragmentCallback.
package com.galdenix.android.utils.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public final class FragmentUtils {

    public interface FragmentCallback {
        boolean onBack();
    }

    /** A fragment that takes the back press itself; true when it did. */
    public interface BackHandler {
        boolean onBackPressed();
    }

    private FragmentUtils() {}

    public static Fragment find(FragmentManager fm, Class<? extends Fragment> type) {
        return fm.findFragmentByTag(type.getName());
    }

    public static void add(FragmentManager fm, Fragment fragment, int containerId) {
        if (fragment.isAdded()) {
            return;
        }
        fm.beginTransaction().add(containerId, fragment, fragment.getClass().getName()).commitNowAllowingStateLoss();
    }

    public static boolean onBackPressed(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof BackHandler && f.isVisible() && ((BackHandler) f).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
