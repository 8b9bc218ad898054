// Stand-in for the Vungle SDK, an ad service that no registry serves here; the app brings the real one.
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/** A plain solid placeholder of the size asked for; a click reaches the play callback. */
public class VungleBanner extends View {
    public boolean rendered;
    public boolean destroyed;

    VungleBanner(Context context, String placementId, AdConfig.AdSize size, PlayAdCallback callback) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams((int) (size.width * density), (int) (size.height * density)));
        setOnClickListener(v -> callback.onAdClick(placementId));
    }

    public void renderAd() {
        rendered = true;
        setBackgroundColor(Color.rgb(0, 120, 200));
    }

    public void destroyAd() {
        destroyed = true;
        setOnClickListener(null);
    }
}
