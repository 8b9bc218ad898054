/*
 * Robolectric tests for the worker factories and ad info: which worker class a network key yields,
 * which ad network and media type an info reports, how clickable views and track calls reach the
 * listener, and what the debug overlay draws. ViewWorker is a Nend-based worker whose view counts
 * as on screen once its shown flag is set, so createViewableChecker marks the impression at once
 * instead of rescheduling. Every worker here is started with the shared RecordingListener, so
 * assertions read its events list in call order.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAdNetwork.AdNetwork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdfurikunNativeAdInfoTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new test instance per test, so events start empty in each test but accumulate
     * across all workers within one.
     */
    private val listener = RecordingListener()

    /** A worker whose view is shown once [shown] is set. */
    private inner class ViewWorker : NativeAdWorker_Nend() {
        // Backs both isShown and getGlobalVisibleRect, so checkViewable finds the view visible
        // only after this is set.
        var shown = false
        val view = object : View(context) {
            override fun isShown() = shown
            override fun getGlobalVisibleRect(r: Rect?, p: Point?) = shown
        }
        override fun getAdNetworkName() = "Test"
        override fun getNativeAdView(): View = view
        override fun initWorker() {}
        override fun play() {}
        override fun isPrepared() = true
        override fun isProvideTestMode() = false
        override fun isCheckParams(options: Bundle?) = true
    }

    /**
     * The params are null and initWorker does nothing, so starting the worker puts no events in
     * the listener.
     */
    private fun worker() = ViewWorker().apply { init("appId", null, listener) }

    @Test
    fun createWorkerPicksVungleByKey() {
        // Key "6006" is expected to give the Vungle banner worker, with the key kept as its ad
        // network key.
        val banner = BannerWorker.createWorker("6006")
        assertTrue(banner is BannerWorker_Vungle)
        assertEquals("6006", banner?.getAdNetworkKey())
        val rectangle = RectangleWorker.createWorker("6006")
        assertTrue(rectangle is RectangleWorker_Vungle && rectangle.isMediumRectangle())
    }

    @Test
    fun createWorkerGivesNullWithoutWorkerOrSdk() {
        // Each key is expected to give null from both factories.
        for (key in listOf("6019", "7000", "8001", "1001", "9001")) {
            assertNull(key, BannerWorker.createWorker(key))
            assertNull(key, RectangleWorker.createWorker(key))
        }
    }

    @Test
    fun adNetworkByKey() {
        // Two keys, "8123" and "1001", map to JS_TAG, while "7000" and the empty key map to null,
        // as a null key does below.
        val expected = mapOf("6006" to AdNetwork.VUNGLE, "6164" to AdNetwork.ADMOB, "6060" to AdNetwork.GAM,
            "6018" to AdNetwork.FIVE_CUSTOM, "6115" to AdNetwork.IRONSOURCE, "6034" to AdNetwork.UNITY_ADS,
            "8123" to AdNetwork.JS_TAG, "1001" to AdNetwork.JS_TAG, "7000" to null, "" to null)
        expected.forEach { (key, network) ->
            assertEquals(key, network, AdfurikunNativeAdInfo(null, key, null).getAdNetwork())
        }
        assertNull(AdfurikunNativeAdInfo(null, null, null).getAdNetwork())
    }

    @Test
    fun mediaTypeIsSetTypeElseUnknown() {
        val info = AdfurikunNativeAdInfo(null, "6006", null)
        // Reports "Unknown" until mediaTypeStatus is set, then whatever string was set.
        assertEquals("Unknown", info.getMediaType())
        info.mediaTypeStatus = "Movie"
        assertEquals("Movie", info.getMediaType())
    }

    @Test
    fun clickableViewsAreKeptAndHandedToNendWorker() {
        // Key "6009" with a Nend-based worker, whose registerClickableViews wires each view's
        // click to notifyClick.
        val info = AdfurikunNativeAdInfo(worker(), "6009", null)
        val views = arrayListOf(View(context))
        info.registerClickableView(views)
        assertEquals(views, info.clickableView)
        views[0].performClick()
        assertEquals(listOf("click"), listener.events)
        info.unregisterClickableView()
        assertNull(info.clickableView)
        // Registering null after a list clears the kept views, just as unregisterClickableView
        // does.
        info.registerClickableView(views)
        info.registerClickableView(null)
        assertNull(info.clickableView)
    }

    @Test
    fun debugOverlayShowsKeyImpressionAndElapsedTime() {
        val worker = worker()
        // preload records the load start time that the elapsed-time label measures from.
        worker.preload()
        val info = AdfurikunNativeAdInfo(worker, "6006", null)
        // The worker's view is child 0, so the overlay is expected at index 1.
        val root = FrameLayout(context).apply { addView(worker.view) }
        info.showDebugInformation(root)
        // The overlay holds three labels: the network key, the impression marker and the elapsed
        // time.
        val labels = (root.getChildAt(1) as ViewGroup).let { o -> List(3) { o.getChildAt(it) as TextView } }
        assertEquals("6006", labels[0].text.toString())
        assertEquals(View.INVISIBLE, labels[1].visibility)
        // Accepts either decimal separator, e.g. "0.012s" or "0,012s".
        assertTrue(labels[2].text.matches(Regex("\\d+[.,]\\d{3}s")))
        worker.shown = true
        worker.createViewableChecker()
        // A second call on the same root is expected to leave a single overlay, now showing IMP.
        info.showDebugInformation(root)
        assertEquals(2, root.childCount)
        val imp = (root.getChildAt(1) as ViewGroup).getChildAt(1) as TextView
        assertEquals("IMP", imp.text.toString())
        assertEquals(View.VISIBLE, imp.visibility)
        val twoChildren = FrameLayout(context).apply { addView(View(context)); addView(View(context)) }
        // Two calls on a root with two children add just one view, giving three.
        repeat(2) { info.showDebugInformation(twoChildren) }
        assertEquals(3, twoChildren.childCount)
    }

    @Test
    fun trackEventsReachTheListenerThroughTheWorker() {
        val info = AdfurikunNativeAdInfo(worker(), "6006", null)
        info.trackClick()
        info.trackMovieStart()
        info.trackMovieFailed(null)
        info.trackMovieFinish(true)
        assertEquals(listOf("click", "start", "failed", "finish true"), listener.events)
        // Without a worker the track calls reach no listener, so the count stays at 4.
        AdfurikunNativeAdInfo(null, "6006", null).apply {
            trackClick(); trackMovieStart(); trackMovieFailed(null); trackMovieFinish(false)
        }
        assertEquals(4, listener.events.size)
    }
}
