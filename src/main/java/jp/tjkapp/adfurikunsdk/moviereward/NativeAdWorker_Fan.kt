package jp.tjkapp.adfurikunsdk.moviereward

import android.view.View

/** The FAN native worker; its SDK lies outside this code. */
abstract class NativeAdWorker_Fan : NativeAdWorker() {
    fun registerClickableViews(views: ArrayList<View>) {
        views.forEach { it.setOnClickListener { notifyClick() } }
    }
}
