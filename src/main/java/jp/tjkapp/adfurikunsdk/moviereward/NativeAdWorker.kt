package jp.tjkapp.adfurikunsdk.moviereward

import android.graphics.Rect
import android.os.Bundle
import android.view.View

/**
 * Base of every ad network worker: the app starts it with [init], then calls preload, play and
 * destroy; what happens reaches the app through [Listener].
 */
abstract class NativeAdWorker(private val searchKey: String = "") {

    /**
     * 広告の状態を受け取るリスナーです。<br>
     * Listener that receives what happens to the ad.
     */
    interface Listener {
        fun onInitFailed(message: String) {}
        fun onLoadSuccess(adInfo: AdfurikunNativeAdInfo) {}
        fun onLoadFailed(message: String) {}
        fun onClick() {}
        fun onMovieStart() {}
        fun onMovieFinish(isVideo: Boolean) {}
        fun onMovieFailed(error: AdfurikunMovieError?) {}
    }

    private var mAppId: String = ""
    private var mAdNetworkParams: Bundle? = null
    private var mListener: Listener? = null
    private var mRetryCount = 0
    private var mIsPlaying = false
    private var mIsImpressionsed = false
    private var mIsViewableChecking = false
    private var mLoadStartTime = 0L
    internal var mIsLoading = false

    abstract fun getAdNetworkName(): String
    open fun getAdNetworkKey(): String = searchKey
    abstract fun getNativeAdView(): View?
    abstract fun initWorker()
    abstract fun play()
    abstract fun isPrepared(): Boolean
    abstract fun isProvideTestMode(): Boolean
    abstract fun isCheckParams(options: Bundle?): Boolean

    /**
     * ワーカーを開始します。<br>
     * Starts the worker with the app id, the network's params and the listener.
     */
    fun init(appId: String, adNetworkParams: Bundle?, listener: Listener?) {
        mAppId = appId
        mAdNetworkParams = adNetworkParams
        mListener = listener
        initWorker()
    }

    open fun preload() {
        mLoadStartTime = System.currentTimeMillis()
    }

    open fun destroy() {
        mIsViewableChecking = false
    }

    open fun isMediumRectangle(): Boolean = false

    fun getLogPrefix(): String = "${getAdNetworkName()}(${getAdNetworkKey()})"
    fun getAppId(): String = mAppId
    fun getAdNetworkParams(): Bundle? = mAdNetworkParams
    fun getRetryCount(): Int = mRetryCount
    fun setRetryCount(count: Int) { mRetryCount = count }
    fun getRetryTimeout(): Int = 30
    fun isPlaying(): Boolean = mIsPlaying
    fun setPlaying(playing: Boolean) { mIsPlaying = playing }
    fun isImpressionsed(): Boolean = mIsImpressionsed
    fun getLoadStartTime(): Long = mLoadStartTime
    fun isAdNetworkParamsValid(param: String?): Boolean = !param.isNullOrBlank()

    /**
     * Checks on the main thread until the ad view is on screen, then marks the impression.
     */
    fun createViewableChecker() {
        mIsViewableChecking = true
        checkViewable()
    }

    private fun checkViewable() {
        if (!mIsViewableChecking) return
        val view = getNativeAdView()
        if (view != null && view.isShown && view.getGlobalVisibleRect(Rect())) {
            mIsImpressionsed = true
            mIsViewableChecking = false
        } else {
            AdfurikunSdk.runOnMainThread({ checkViewable() }, 500)
        }
    }

    /** Clicks on these views reach the listener; the Nend and FAN workers take the app's views. */
    fun registerClickableViews(views: ArrayList<View>) {
        views.forEach { it.setOnClickListener { notifyClick() } }
    }

    internal fun notifyInitFailed(message: String) { mListener?.onInitFailed(message) }
    internal fun notifyLoadSuccess(adInfo: AdfurikunNativeAdInfo) { mListener?.onLoadSuccess(adInfo) }
    internal fun notifyLoadFailed(message: String) { mListener?.onLoadFailed(message) }
    internal fun notifyClick() { mListener?.onClick() }
    internal fun notifyMovieStart() { mListener?.onMovieStart() }
    internal fun notifyMovieFinish(isVideo: Boolean) { mListener?.onMovieFinish(isVideo) }
    internal fun notifyMovieFailed(error: AdfurikunMovieError?) { mListener?.onMovieFailed(error) }
}
