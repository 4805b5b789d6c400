// Stand-in for the GaldeNix creative SDK's com.galdenix.android.creative.CreativeDelegateImpl (not published).
// Loads through the SDK's own GaldeNixController (init, then loadCreative) and reports to the listener: loaded,
// showed (once per load, while a creative is held), clicked (opens its landing page, when it has one, through
// GaldeNixController.showWeb), closed; failures as GaldeNixException.
package com.galdenix.android.creative;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galdenix.android.ActionCallback;
import com.galdenix.android.DataActionCallback;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.creative.model.CreativeMaterial;
import com.galdenix.android.internal.GaldeNixController;
import com.galdenix.android.internal.data.model.PlacementResponse;

import java.util.ArrayList;
import java.util.List;

public class CreativeDelegateImpl implements ICreative {
    private final View view;
    private final Context context;
    private CreativeViewListener listener;
    private List<CreativeMaterial> materials = new ArrayList<>();
    private boolean shown;

    public CreativeDelegateImpl(View view) {
        this.view = view;
        this.context = view.getContext();
    }

    public CreativeDelegateImpl(Context context) {
        this.view = null;
        this.context = context;
    }

    @Override
    public List<CreativeMaterial> getCreativeMaterial() {
        return materials;
    }

    @Override
    public Integer indexOfOffer(String id) {
        for (int i = 0; i < materials.size(); i++) {
            if (TextUtils.equals(materials.get(i).getId(), id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void loadCreative(CreativeRequest request) {
        loadCreative(request, null);
    }

    @Override
    public void loadCreative(final CreativeRequest request, final ActionCallback actionCallback) {
        final GaldeNixController controller = GaldeNixController.instance();
        controller.init(context.getApplicationContext(), null, new ActionCallback() {
            @Override
            public void onSucceed() {
                controller.loadCreative(request, new DataActionCallback<PlacementResponse>() {
                    @Override
                    public void onSucceed(PlacementResponse response) {
                        materials = new ArrayList<>(response.creatives);
                        shown = false;
                        if (listener != null) listener.onCreativeLoaded(view);
                        if (actionCallback != null) actionCallback.onSucceed();
                    }

                    @Override
                    public void onFailed(Exception error) {
                        fail(error, actionCallback);
                    }
                });
            }

            @Override
            public void onFailed(Exception error) {
                fail(error, actionCallback);
            }
        });
    }

    private void fail(Exception error, ActionCallback actionCallback) {
        if (listener != null) {
            listener.onCreativeError(error instanceof GaldeNixException ? (GaldeNixException) error : new GaldeNixException(error));
        }
        if (actionCallback != null) actionCallback.onFailed(error);
    }

    @Override
    public boolean performClick(int index) {
        if (index < 0 || index >= materials.size()) {
            return false;
        }
        if (listener != null) listener.onCreativeClicked(view);
        String clickUrl = materials.get(index).getClickUrl();
        if (!TextUtils.isEmpty(clickUrl)) {
            GaldeNixController.instance().showWeb(context, clickUrl);
        }
        return true;
    }

    @Override
    public boolean performClosed() {
        if (!shown) {
            return false;
        }
        shown = false;
        if (listener != null) listener.onCreativeClosed(view);
        return true;
    }

    @Override
    public boolean performShow(String offerId) {
        if (materials.isEmpty() || shown) {
            return false;
        }
        shown = true;
        if (listener != null) listener.onCreativeShowed(view);
        return true;
    }

    @Override
    public void setCreateListener(CreativeViewListener listener) {
        this.listener = listener;
    }
}
