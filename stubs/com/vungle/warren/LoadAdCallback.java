// Stand-in for the Vungle SDK, an ad service that no registry serves here; the app brings the real one.
package com.vungle.warren;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
