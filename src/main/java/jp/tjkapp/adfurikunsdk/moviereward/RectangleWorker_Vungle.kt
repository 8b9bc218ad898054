package jp.tjkapp.adfurikunsdk.moviereward

/** The Vungle banner worker asking for the medium-rectangle size. */
class RectangleWorker_Vungle(adNetworkKey: String) : BannerWorker_Vungle(adNetworkKey) {
    override fun isMediumRectangle(): Boolean = true
}
