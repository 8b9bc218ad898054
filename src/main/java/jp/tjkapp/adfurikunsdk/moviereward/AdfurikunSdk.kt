package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.os.Handler
import android.os.Looper

object AdfurikunSdk {
    /** The app's application context, set once by the app. */
    var appContext: Context? = null

    fun runOnMainThread(block: () -> Unit, delayMillis: Long = 0) {
        Handler(Looper.getMainLooper()).postDelayed(block, delayMillis)
    }
}
