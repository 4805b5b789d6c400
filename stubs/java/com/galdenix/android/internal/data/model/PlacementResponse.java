// Stand-in for the GaldeNix creative SDK's com.galdenix.android.internal.data.model.PlacementResponse (not
// published): the creatives served for one placement request.
package com.galdenix.android.internal.data.model;

import com.galdenix.android.creative.model.CreativeMaterial;

import java.util.List;

public class PlacementResponse {
    public final String placementId;
    public final List<CreativeMaterial> creatives;

    public PlacementResponse(String placementId, List<CreativeMaterial> creatives) {
        this.placementId = placementId;
        this.creatives = creatives;
    }
}
