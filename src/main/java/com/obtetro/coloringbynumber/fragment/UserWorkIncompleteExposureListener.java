/*
 * Item-exposure callback holding the UserWorkIncompleteFragment it was given; onExposed receives
 * the recycler view and position and takes no action.
 */
package com.obtetro.coloringbynumber.fragment;

import com.obtetro.coloringbynumber.fragment.itemUtils.RVItemExposureListener;

public final class UserWorkIncompleteExposureListener implements RVItemExposureListener.ItemExposureCallback {
  public final UserWorkIncompleteFragment fragment;

    public UserWorkIncompleteExposureListener(UserWorkIncompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExposed(androidx.recyclerview.widget.RecyclerView recyclerView, int position) {
    }

}
