// Stand-in for the Vungle SDK, an ad service that no registry serves here; the app brings the real one.
package com.vungle.warren;

public class AdConfig {
    public enum AdSize {
        BANNER(320, 50), VUNGLE_MREC(300, 250);

        final int width;
        final int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
