// Stand-in for the GaldeNix creative SDK's com.galdenix.android.creative.CreativeViewListener (not published).
package com.galdenix.android.creative;

import android.view.View;

import com.galdenix.android.GaldeNixException;

public interface CreativeViewListener {
    void onCreativeLoaded(View view);

    void onCreativeShowed(View view);

    void onCreativeClicked(View view);

    void onCreativeClosed(View view);

    void onCreativeError(GaldeNixException e);
}
