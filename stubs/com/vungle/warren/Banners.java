// Stand-in for the Vungle SDK, an ad service that no registry serves here; the app brings the real one.
package com.vungle.warren;

import android.os.Handler;
import android.os.Looper;

public final class Banners {
    /** Fails for an uninitialised SDK or a blank placement; otherwise reports the load on the main looper. */
    public static void loadBanner(String placementId, BannerAdConfig config, LoadAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!Vungle.isInitialized() || placementId == null || placementId.trim().isEmpty()) {
                callback.onError(placementId, new VungleException("cannot load " + placementId));
            } else {
                callback.onAdLoad(placementId);
            }
        });
    }

    public static VungleBanner getBanner(String placementId, BannerAdConfig config, PlayAdCallback callback) {
        return new VungleBanner(Vungle.context, placementId, config.adSize, callback);
    }
}
