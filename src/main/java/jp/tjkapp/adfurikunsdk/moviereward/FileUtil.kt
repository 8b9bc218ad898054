package jp.tjkapp.adfurikunsdk.moviereward

import java.io.File

object FileUtil {

    enum class AdnwState { INITIALIZING, INITIALIZED, FAILED }

    /**
     * Writes an ad network's state to a file under the app's files folder.
     */
    fun saveAdnwState(appId: String, adNetworkKey: String, state: AdnwState) {
        AdfurikunSdk.appContext?.let { context ->
            File(context.filesDir, "adnw_state_${appId}_$adNetworkKey").writeText(state.name)
        }
    }
}
