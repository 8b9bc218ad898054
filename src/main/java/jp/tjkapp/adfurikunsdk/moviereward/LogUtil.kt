/*
 * Thin wrappers sending messages to Android's log at debug, error and verbose levels.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.util.Log

object LogUtil {
    fun debug(tag: String, message: String) { Log.d(tag, message) }
    fun debug_e(tag: String, message: String) { Log.e(tag, message) }
    fun detail(tag: String, message: String) { Log.v(tag, message) }
}
