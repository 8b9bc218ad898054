/*
 * Enumerates the ad networks that an ad's network key resolves to.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class AdfurikunAdNetwork {

    enum class AdNetwork {
        ADMOB, AMOAD, APPLOVIN, ADCOLONY, FAN, FIVE_CUSTOM, GAM,
        NEND, PANGLE, IRONSOURCE, UNITY_ADS, VUNGLE, JS_TAG
    }
}
