/*
 * Robolectric tests for the Vungle banner worker against com.vungle.warren classes whose init and
 * load report on the main looper, so each test idles the looper to let callbacks run. They cover
 * one-time SDK start-up and the saved state file, mapping of user age and consent, the preload
 * retry loop, banner sizes, load and play failures, and stopping the viewable checker.
 * RecordingListener keeps each listener call as a string so order can be asserted.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import com.vungle.warren.Vungle
import com.vungle.warren.VungleBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Records what reaches the app's listener. */
class RecordingListener : NativeAdWorker.Listener {
    /**
     * One entry per call in call order, e.g. "loaded" then "click".
     */
    val events = ArrayList<String>()
    var adInfo: AdfurikunNativeAdInfo? = null
    var error: AdfurikunMovieError? = null
    override fun onInitFailed(message: String) { events += "initFailed" }
    override fun onLoadSuccess(adInfo: AdfurikunNativeAdInfo) { events += "loaded"; this.adInfo = adInfo }
    override fun onLoadFailed(message: String) { events += "loadFailed" }
    override fun onClick() { events += "click" }
    override fun onMovieStart() { events += "start" }
    override fun onMovieFinish(isVideo: Boolean) { events += "finish $isVideo" }
    override fun onMovieFailed(error: AdfurikunMovieError?) { events += "failed"; this.error = error }
}

@RunWith(RobolectricTestRunner::class)
class BannerWorkerVungleTest {
    private val listener = RecordingListener()

    @Before
    fun reset() {
        AdfurikunSdk.appContext = RuntimeEnvironment.getApplication()
        // Vungle's initialized flag is private and static, so it survives between tests; without
        // this reset a previous test's init would make start-up look already done.
        Vungle::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        Vungle.userCoppaStatus = null
        Vungle.consentStatus = null
        // Age 0 and null consent are what the options hold when unset.
        AdfurikunMovieOptions.setCommonUserAge(0)
        AdfurikunMovieOptions.setHasUserConsent(null)
    }

    /**
     * A null argument stores a null value under the key, so each test can drop one id.
     */
    private fun params(appId: String? = "app", placement: String? = "placement") = Bundle().apply {
        putString("application_id", appId)
        putString("placement_reference_id", placement)
    }

    /**
     * The cast throws if the factory yields anything but a Vungle banner worker.
     */
    private fun start(key: String = "6006", factory: (String) -> NativeAdWorker? = BannerWorker::createWorker) =
        (factory(key) as BannerWorker_Vungle).also { it.init("appId", params(), listener) }

    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Name built by FileUtil from app id "appId" and key "6006": adnw_state_appId_6006.
     */
    private fun state() = File(RuntimeEnvironment.getApplication().filesDir, "adnw_state_appId_6006").readText()

    /**
     * Idles between start and preload so the init callback has run before the load starts.
     */
    private fun loaded() = start().also { idle(); it.preload(); idle() }

    @Test
    fun startInitialisesVungleOnceAndSavesState() {
        start()
        // INITIALIZING is written before the posted init callback runs; INITIALIZED after it.
        assertEquals("INITIALIZING", state())
        idle()
        assertTrue(Vungle.isInitialized())
        assertEquals("INITIALIZED", state())
        // Starting again on an initialised SDK keeps the state and sends no listener event.
        start()
        assertEquals("INITIALIZED", state())
        assertTrue(listener.events.isEmpty())
    }

    @Test
    fun missingIdsAndFailedInitReachTheListener() {
        // Missing app id, missing placement and blank app id each give one initFailed; the last
        // failed init leaves FAILED in the file.
        for (bundle in listOf(params(appId = null), params(placement = null), params(appId = " "))) {
            BannerWorker_Vungle("6006").init("appId", bundle, listener)
            idle()
        }
        assertEquals(listOf("initFailed", "initFailed", "initFailed"), listener.events)
        assertEquals("FAILED", state())
    }

    @Test
    fun userAgeAndConsentAreApplied() {
        // Age 12 sets the COPPA flag true and age 13 false; consent true maps to OPTED_IN and
        // false to OPTED_OUT.
        AdfurikunMovieOptions.setCommonUserAge(12)
        AdfurikunMovieOptions.setHasUserConsent(true)
        start()
        assertEquals(true, Vungle.userCoppaStatus)
        assertEquals(Vungle.Consent.OPTED_IN, Vungle.consentStatus)
        AdfurikunMovieOptions.setCommonUserAge(13)
        AdfurikunMovieOptions.setHasUserConsent(false)
        start()
        assertEquals(false, Vungle.userCoppaStatus)
        assertEquals(Vungle.Consent.OPTED_OUT, Vungle.consentStatus)
        // Cleared first, so null afterwards shows that age 0 sets no COPPA flag.
        Vungle.userCoppaStatus = null
        AdfurikunMovieOptions.setCommonUserAge(0)
        start()
        assertNull(Vungle.userCoppaStatus)
    }

    @Test
    fun preloadRetriesUntilInitialisedThenLoadsBanner() {
        val worker = start()
        // Preloading before the init callback has run sends nothing and counts one retry.
        worker.preload()
        assertTrue(listener.events.isEmpty())
        assertEquals(1, worker.getRetryCount())
        // Three seconds let init finish and the retried load report success.
        idle(3)
        assertTrue(worker.isPrepared())
        val banner = worker.getNativeAdView() as VungleBanner
        // BANNER is 320x50, so the height is 50 times the display density; the rectangle below
        // uses VUNGLE_MREC's 250.
        assertEquals(50 * banner.resources.displayMetrics.density, banner.layoutParams.height.toFloat())
        assertEquals(listOf("loaded"), listener.events)
        // The ad info carries the worker, the network key and the placement as its ad id.
        assertEquals(worker, listener.adInfo?.worker)
        assertEquals("6006", listener.adInfo?.adNetworkKey)
        assertEquals("placement", listener.adInfo?.adId)
        // The banner's click goes through PlayAdCallback.onAdClick to the listener.
        banner.performClick()
        assertEquals(listOf("loaded", "click"), listener.events)
    }

    @Test
    fun rectangleWorkerLoadsMediumRectangle() {
        val worker = start(factory = RectangleWorker::createWorker).also { idle(); it.preload(); idle() }
        val banner = worker.getNativeAdView() as VungleBanner
        assertEquals(250 * banner.resources.displayMetrics.density, banner.layoutParams.height.toFloat())
    }

    @Test
    fun preloadStopsRetryingAtTimeoutWhenNeverInitialised() {
        val worker = BannerWorker_Vungle("6006")
        worker.init("appId", null, listener)
        // With null params the SDK never initialises; after 120 seconds retries stop at a count of
        // 10, and an idle looper shows nothing more is queued.
        worker.preload()
        idle(120)
        assertEquals(10, worker.getRetryCount())
        assertFalse(worker.isPrepared())
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)
    }

    @Test
    fun loadErrorReachesTheListener() {
        val worker = start()
        idle()
        worker.preload()
        // Clears the initialized flag before the posted load runs, so loadBanner reports onError
        // and the listener gets loadFailed.
        reset()
        idle()
        assertFalse(worker.isPrepared())
        assertEquals(listOf("loadFailed"), listener.events)
    }

    @Test
    fun playRendersAndMarksImpressionOnceOnScreen() {
        val worker = loaded()
        val banner = worker.getNativeAdView() as VungleBanner
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Attached to an activity so isShown and getGlobalVisibleRect succeed; idle(1) lets a 500
        // ms recheck see it.
        activity.setContentView(FrameLayout(activity).apply { addView(banner) })
        worker.play()
        assertTrue(banner.rendered)
        idle(1)
        assertTrue(worker.isImpressionsed())
    }

    @Test
    fun playWithoutBannerFails() {
        // Play with no loaded banner reports PLAYER_ITEM_PLAY_FAILURE through onMovieFailed.
        BannerWorker_Vungle("6006").apply { init("appId", null, listener) }.play()
        assertEquals(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE, listener.error?.errorType)
    }

    @Test
    fun destroyStopsViewableChecker() {
        val worker = loaded()
        val banner = worker.getNativeAdView() as VungleBanner
        // The banner is not attached yet, so the viewable checker keeps rescheduling itself every
        // 500 ms.
        worker.play()
        idle(1)
        // destroy clears the checking flag, so after the banner is attached five seconds of
        // rechecks mark no impression.
        worker.destroy()
        assertTrue(banner.destroyed)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { addView(banner) })
        idle(5)
        assertFalse(worker.isImpressionsed())
    }

    @Test
    fun checkParamsNeedsBothIds() {
        val worker = BannerWorker_Vungle("6006")
        // Both ids are required; an empty app id or a missing placement fails the check, as does a
        // null bundle.
        assertTrue(worker.isCheckParams(params()))
        assertFalse(worker.isCheckParams(null))
        assertFalse(worker.isCheckParams(params(appId = "")))
        assertFalse(worker.isCheckParams(params(placement = null)))
    }
}
