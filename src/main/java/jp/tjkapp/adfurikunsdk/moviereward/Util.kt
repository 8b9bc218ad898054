package jp.tjkapp.adfurikunsdk.moviereward

object Util {
    /**
     * Whether the newer AdMob SDK, with AdManagerAdView, is present.
     */
    fun isAdMobHighVersion(): Boolean {
        return try {
            Class.forName("com.google.android.gms.ads.admanager.AdManagerAdView")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }
}
