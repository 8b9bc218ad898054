/*
 * Holds one native ad's title, description, network key, optional extra object and the worker that
 * loaded it, and passes view registration, debug overlays and playback events on to that worker.
 * Callers build it through one of the internal constructors, then read the public properties,
 * which are set only inside this class. A null network key becomes an empty string, so
 * adNetworkKey is never null. Clickable views are kept here, and only the Nend and Fan worker
 * types receive them. The track methods and showDebugInformation do nothing when no worker was
 * given.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * 動画を再生するのに必要な情報群を格納しているクラスです。<br>
 * Class that stores information group required for playing video.
 */
class AdfurikunNativeAdInfo {

    /**
     * When null, every track method and showDebugInformation does nothing, and
     * registerClickableView only stores its list.
     */
    internal var worker: NativeAdWorker? = null
    /**
     * Holds the last list passed to registerClickableView. unregisterClickableView sets it back to
     * null without telling the worker.
     */
    var clickableView: ArrayList<View>? = null
        private set
    /**
     * When unset, getMediaType returns the name of the Unknown media type instead.
     */
    internal var mediaTypeStatus: String? = null
    internal var adId: String? = null
    /**
     * Read by getAdNetwork to pick a network, and shown as the top-left label of the debug
     * overlay.
     */
    var adNetworkKey: String = ""
        private set
    var title: String = ""
        private set
    var description: String = ""
        private set
    var parts: Any?   = null
        private set

    /**
     * This form takes description before title, which is the reverse of the next constructor, so
     * arguments must follow the signature being called.
     */
    internal constructor(worker: NativeAdWorker?, adnetworkKey: String?, adId: String?,
                         description: String, title: String, parts: Any? = null) {
        this.worker         = worker
        this.description    = description
        this.title          = title
        this.adNetworkKey   = adnetworkKey ?: ""
        this.adId           = adId
        this.parts          = parts
    }

    /**
     * Text-only form that leaves parts null.
     */
    internal constructor(worker: NativeAdWorker?, adnetworkKey: String?, adId: String?,
                         title: String, description: String) {
        this.worker         = worker
        this.adNetworkKey   = adnetworkKey ?: ""
        this.adId           = adId
        this.title          = title
        this.description    = description
    }

    /**
     * Leaves title and description at their empty defaults.
     */
    internal constructor(worker: NativeAdWorker?, adnetworkKey: String?, adId: String?, parts: Any? = null) {
        this.worker         = worker
        this.adNetworkKey   = adnetworkKey ?: ""
        this.adId           = adId
        this.parts          = parts
    }

    /**
     * Matches the key exactly against the listed keys, so a key listed under ADMOB returns ADMOB.
     * A key not in the list returns JS_TAG when its first character is 8 or 1, and null otherwise.
     * For example, 8123 gives JS_TAG and an empty key gives null.
     */
    fun getAdNetwork(): AdfurikunAdNetwork.AdNetwork? {
        return when (adNetworkKey) {
            "6019",
            "6160",
            "6161",
            "6162",
            "6163",
            "6164"      -> AdfurikunAdNetwork.AdNetwork.ADMOB

            "6010"      -> AdfurikunAdNetwork.AdNetwork.AMOAD

            "6000",
            "6011",
            "6012",
            "6013",
            "6014",
            "6015"      -> AdfurikunAdNetwork.AdNetwork.APPLOVIN

            "6002"      -> AdfurikunAdNetwork.AdNetwork.ADCOLONY
            "6016",
            "6040",
            "6041"      -> AdfurikunAdNetwork.AdNetwork.FAN
            "6018"      -> AdfurikunAdNetwork.AdNetwork.FIVE_CUSTOM
            "6060"      -> AdfurikunAdNetwork.AdNetwork.GAM
            "6009",
            "6080",
            "6081",
            "6082",
            "6083",
            "6084"      -> AdfurikunAdNetwork.AdNetwork.NEND
            "6017",
            "6090",
            "6091",
            "6092",
            "6093",
            "6094"      -> AdfurikunAdNetwork.AdNetwork.PANGLE
            "6110",
            "6111",
            "6112",
            "6113",
            "6114",
            "6115"      -> AdfurikunAdNetwork.AdNetwork.IRONSOURCE
            "6001",
            "6030",
            "6031",
            "6032",
            "6033",
            "6034"      -> AdfurikunAdNetwork.AdNetwork.UNITY_ADS
            "6006"      -> AdfurikunAdNetwork.AdNetwork.VUNGLE

            else -> {
                if (adNetworkKey.startsWith("8") ||
                    adNetworkKey.startsWith("1")) {
                    AdfurikunAdNetwork.AdNetwork.JS_TAG
                } else {
                    null
                }
            }
        }
    }

    /**
     * 広告を取得しているAD SDKからメディアファイルタイプを取得します。<br>
     * Gets the media file type from the AD SDK that is getting ads.
     *
     * @see   jp.tjkapp.adfurikunsdk.moviereward.AdNetworkWorkerCommon.MediaType
     */
    fun getMediaType(): String {
        return mediaTypeStatus ?: AdNetworkWorkerCommon.MediaType.Unknown.name
    }

    /**
     * クリック可能カスタムView一覧を登録します。<br>
     * Register a list of clickable custom views.
     *
     * @param clickableViews クリック可能カスタムView一覧<br>
     * List of clickable custom views
     */
    fun registerClickableView(clickableViews: ArrayList<View>?) {
        // The list is stored even when it is null, which drops any earlier list without notifying
        // the worker.
        this.clickableView = clickableViews
        clickableViews?.let { clickables ->
            worker?.let { worker ->
                if (worker is NativeAdWorker_Nend) {
                    worker.registerClickableViews(clickables)
                }
                if (worker is NativeAdWorker_Fan) {
                    worker.registerClickableViews(clickables)
                }
            }
        }
    }

    /**
     * クリック可能カスタムViewの登録を解除します。<br>
     * Unregister the clickable custom view.
     */
    fun unregisterClickableView() {
        clickableView = null
    }

    /**
     * デバッグ情報を表示します。<br>
     * Display debug information.
     *
     * @param view デバッグ情報を表示するView<br>
     * View that displays debug information
     */
    fun showDebugInformation(view: ViewGroup?) {
        // Draws nothing unless there is a worker and a root that already has at least one child.
        worker?.let { worker ->
            view?.let { root ->
                if (root.childCount > 0) {
                    // デバッグ用情報表示用ViewをLayoutに追加
                    // Add a debug information display View to the Layout
                    if (root.getChildAt(1) != null
                        && root.getChildAt(1).findViewWithTag<View>("debugArea") != null
                    ) {
                        root.removeViewAt(1)
                    }
                    val debugArea = RelativeLayout(root.context)
                    debugArea.tag = "debugArea"

                    // The overlay takes the ad view's width and its height plus 100 pixels, so a
                    // 320x250 ad view gives a 320x350 overlay. With no ad view, both sizes fall
                    // back to MATCH_PARENT.
                    val width = worker.getNativeAdView()?.width ?: LayoutParams.MATCH_PARENT
                    val height = worker.getNativeAdView()?.let { it.height + 100 } ?: LayoutParams.MATCH_PARENT
                    val layoutParams = RelativeLayout.LayoutParams(width, height)

                    debugArea.setBackgroundColor(Color.TRANSPARENT)
                    debugArea.layoutParams = layoutParams

                    // 左上に表示Viewを追加
                    // Add display view on the upper left
                    val topLeftTextView = TextView(root.context)

                    // The same params variable is reassigned for each label. Each TextView
                    // therefore keeps its own instance, with its own corner rules.
                    var labelParams = RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    labelParams.addRule(RelativeLayout.ALIGN_PARENT_START)
                    labelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    topLeftTextView.setBackgroundColor(Color.YELLOW)
                    topLeftTextView.layoutParams = labelParams

                    val topRightTextView = TextView(root.context)
                    labelParams = RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    labelParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                    labelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    topRightTextView.setBackgroundColor(Color.YELLOW)
                    topRightTextView.layoutParams = labelParams

                    val bottomRightTextView = TextView(root.context)
                    labelParams = RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    labelParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                    labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    bottomRightTextView.setBackgroundColor(Color.YELLOW)
                    bottomRightTextView.layoutParams = labelParams
                    bottomRightTextView.text = ""

                    // The children are added in a fixed order: top-left label at 0, top-right at
                    // 1, bottom-right at 2.
                    debugArea.addView(topLeftTextView, 0)
                    debugArea.addView(topRightTextView, 1)
                    debugArea.addView(bottomRightTextView, 2)

                    // The overlay goes right after the ad content at index 0, so it draws above it
                    // and the next call finds and replaces it there.
                    root.addView(debugArea, 1)

                    // 広告ネットワークキーを設定
                    // Set ad network key
                    topLeftTextView.text = adNetworkKey
                    // The IMP label appears only after the worker reports an impression. When its
                    // text is empty, the label is hidden but still keeps its layout space.
                    topRightTextView.text = if (worker.isImpressionsed()) "IMP" else ""
                    topRightTextView.visibility = View.VISIBLE
                    if (topRightTextView.text.isNullOrEmpty()) {
                        topRightTextView.visibility = View.INVISIBLE
                    }

                    LogUtil.debug(
                        "adfurikun",
                        "showDebugInformation isImpressionsed :${worker.isImpressionsed()} ")

                    // 経過時間を設定
                    // Set elapsed time
                    val loadTime = (System.currentTimeMillis() - worker.getLoadStartTime()).toDouble()
                    try {
                        // Shows the time in seconds with three decimals, so 1234 ms becomes
                        // 1.234s. String.format uses the default locale, so the decimal separator
                        // can vary. If formatting throws, the label falls back to 0s.
                        bottomRightTextView.text = "${String.format("%1.3f", loadTime / 1000.0)}s"
                    } catch (e: Exception) {
                        e.printStackTrace()
                        bottomRightTextView.text = "0s"
                    }
                }
            }
        }
    }

    /**
     * クリック時に実行します。<br>
     * Executed when clicked.
     */
    internal fun trackClick() {
        // Passes the click to the worker. The call is skipped when there is no worker.
        worker?.notifyClick()
    }

    /**
     * 動画再生開始時に実行します。<br>
     * Executed when the movie starts.
     */
    internal fun trackMovieStart() {
        // Passes movie start to the worker, if one is set.
        worker?.notifyMovieStart()
    }

    /**
     * 動画再生失敗時に実行します。<br>
     * Executed when the movie fails.
     */
    internal fun trackMovieFailed(error: AdfurikunMovieError?) {
        // Passes the error, which may be null, to the worker, if one is set.
        worker?.notifyMovieFailed(error)
    }

    /**
     * 動画再生終了時に実行します。<br>
     * Executed when the movie finishes.
     */
    internal fun trackMovieFinish(isVideo: Boolean) {
        // Passes the finish event and its isVideo flag to the worker, if one is set.
        worker?.notifyMovieFinish(isVideo)
    }

}
