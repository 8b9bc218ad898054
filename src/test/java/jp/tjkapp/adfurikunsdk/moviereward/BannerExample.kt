/*
 * Drives one Vungle banner through init, preload and play inside an activity and prints what
 * happens at each step. The main looper is idled for five simulated seconds so the posted SDK
 * callbacks, load retries and viewable rechecks run before the impression is read.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app's part, on a Robolectric activity: start a banner worker, load, show, and show the debug
 * overlay. Not part of the default test run: `mvn -B test -Dtest=BannerExample`.
 */
@RunWith(RobolectricTestRunner::class)
class BannerExample {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = FrameLayout(activity).also { activity.setContentView(it) }
        // FileUtil.saveAdnwState does nothing while appContext is null, so it is set before the
        // worker starts.
        AdfurikunSdk.appContext = activity.applicationContext

        // createWorker can return null, in which case the example prints and stops.
        val worker = BannerWorker.createWorker("6006") ?: return println("no worker")
        println("worker: ${worker.javaClass.simpleName}")
        var loadedAd: AdfurikunNativeAdInfo? = null
        val params = Bundle().apply {
            putString("application_id", "exampleApp")
            putString("placement_reference_id", "examplePlacement")
        }
        worker.init("exampleAppId", params, object : NativeAdWorker.Listener {
            override fun onInitFailed(message: String) = println("init failed: $message")
            override fun onLoadFailed(message: String) = println("load failed: $message")
            override fun onLoadSuccess(adInfo: AdfurikunNativeAdInfo) {
                println("loaded: ${adInfo.getAdNetwork()}, isPrepared: ${worker.isPrepared()}")
                loadedAd = adInfo
                // The view is added before play so the viewable checker can find it on screen.
                layout.addView(worker.getNativeAdView())
                worker.play()
            }
        })
        worker.preload()
        // Runs the posted init and load callbacks and the 500 ms viewable rechecks that fall
        // within five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        println("impression: ${worker.isImpressionsed()}")
        if (worker.isImpressionsed()) {
            loadedAd?.showDebugInformation(layout)
            // The banner is child 0, so the overlay added by showDebugInformation sits at index 1.
            val overlay = layout.getChildAt(1) as ViewGroup
            println("overlay: " + List(overlay.childCount) { (overlay.getChildAt(it) as TextView).text })
        }
    }
}
