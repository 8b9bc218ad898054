package jp.tjkapp.adfurikunsdk.moviereward

/**
 * Options the app gives for every ad network: the user's age and consent.
 */
object AdfurikunMovieOptions {
    private var commonUserAge = 0
    private var hasUserConsent: Boolean? = null

    /** 0 when unset. */
    fun getCommonUserAge(): Int = commonUserAge
    fun setCommonUserAge(age: Int) { commonUserAge = age }

    /** null when unset. */
    fun getHasUserConsent(): Boolean? = hasUserConsent
    fun setHasUserConsent(consent: Boolean?) { hasUserConsent = consent }
}
