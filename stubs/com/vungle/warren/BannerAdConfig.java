// Stand-in for the Vungle SDK, an ad service that no registry serves here; the app brings the real one.
package com.vungle.warren;

public class BannerAdConfig extends AdConfig {
    final AdSize adSize;

    public BannerAdConfig(AdSize adSize) {
        this.adSize = adSize;
    }
}
