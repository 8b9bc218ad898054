package jp.tjkapp.adfurikunsdk.moviereward

object AdNetworkWorkerCommon {

    enum class MediaType { Unknown }

    /**
     * Whether the SDK of an ad network is present: its class can be loaded.
     */
    fun isEnable(adNetworkKey: String, className: String): Boolean {
        return try {
            Class.forName(className)
            true
        } catch (e: Throwable) {
            LogUtil.debug("adfurikun", "$adNetworkKey: $className is not found")
            false
        }
    }
}
