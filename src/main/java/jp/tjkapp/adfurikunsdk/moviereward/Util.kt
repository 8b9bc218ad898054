package jp.tjkapp.adfurikunsdk.moviereward

object Util {
    /**
     * Whether the newer AdMob SDK, with AdManagerAdView, is present.
     */
    fun isAdMobHighVersion(): Boolean =
        AdNetworkWorkerCommon.isEnable("AdMob", "com.google.android.gms.ads.admanager.AdManagerAdView")
}
