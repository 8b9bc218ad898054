/*
 * Loads and shows one Vungle banner for a given ad network key. initWorker reads application_id
 * and placement_reference_id from the network params, applies age and consent settings, and starts
 * Vungle initialization if needed, recording its state through FileUtil. preload calls
 * loadBannerAd, which retries every 3 seconds while Vungle is not initialized or a load is in
 * flight, and otherwise asks Banners to load. BannerLoadCallback then stores the VungleBanner in
 * bannerView; isPrepared reports whether that view exists, and play renders it once.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.os.Bundle
import android.view.View

import com.vungle.warren.AdConfig
import com.vungle.warren.BannerAdConfig
import com.vungle.warren.Banners
import com.vungle.warren.InitCallback
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.Vungle
import com.vungle.warren.VungleBanner
import com.vungle.warren.VungleException

open class BannerWorker_Vungle(private val adNetworkKey: String): BannerWorker() {
    private var bannerView: VungleBanner? = null
    private var adConfig: AdConfig? = null
    /**
     * Set by initWorker; while null, loadBannerAd does nothing once past its readiness check.
     */
    private var placementId: String? = null

    override fun getAdNetworkName(): String {
        return "Vungle"
    }

    override fun getAdNetworkKey(): String {
        return adNetworkKey
    }

    override fun getNativeAdView(): View? {
        return bannerView
    }

    override fun initWorker() {
        val methodTag = "${getLogPrefix()}: init"
        LogUtil.debug("adfurikun", methodTag)

        // With no app context nothing happens and no failure is reported; a missing application_id
        // falls through to the failure report at the end of this block.
        AdfurikunSdk.appContext?.let { context ->
            getAdNetworkParams()?.getString("application_id")?.also { applicationId ->
                placementId = getAdNetworkParams()?.getString("placement_reference_id")

                if (placementId.isNullOrBlank()) {
                    "$methodTag is failed. placement_id is empty".also {
                        LogUtil.debug("adfurikun", it)
                        notifyInitFailed(it)
                    }
                    return
                }

                // An age of 0 or less is treated as unknown and skipped; otherwise ages under 13
                // are flagged for COPPA. Consent is sent only when the option is non-null.
                // NoSuchMethodError is swallowed so an SDK without these methods still gets
                // initialized.
                try {
                    AdfurikunMovieOptions.getCommonUserAge().also { userAge ->
                        if (userAge > 0) {
                            Vungle.updateUserCoppaStatus(userAge < 13)
                        }
                    }

                    AdfurikunMovieOptions.getHasUserConsent()?.also { hasUserConsent ->
                        Vungle.updateConsentStatus(
                            if (hasUserConsent) Vungle.Consent.OPTED_IN else Vungle.Consent.OPTED_OUT,
                            "3.15.2.1"
                        )
                    }
                }
                catch (e: NoSuchMethodError) {}

                // If Vungle is already initialized, no callback fires and the saved state is left
                // unchanged.
                if (!Vungle.isInitialized()) {
                    FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.INITIALIZING)
                    Vungle.init(applicationId, context, VungleInitCallback(context, this))
                }

                return
            }

            "$methodTag is failed. application_id is empty".also {
                LogUtil.debug("adfurikun", it)
                notifyInitFailed(it)
            }
        }
    }

    override fun preload() {
        setRetryCount(0)
        loadBannerAd()
    }

    private fun loadBannerAd() {
        if (!Vungle.isInitialized() || mIsLoading) {
            // With getRetryTimeout() at 30, ten retries are scheduled; at count 10 the check
            // (30000 >= 30000 ms) only logs the timeout.
            if ((getRetryCount() * 3000L) >= (getRetryTimeout() * 1000L)) {
                LogUtil.detail("adfurikun", "${getLogPrefix()}: Retry Time Out")
            }
            else {
                setRetryCount(getRetryCount() + 1)
                AdfurikunSdk.runOnMainThread({
                    // The loading flag is cleared first so the retried call is not held back by
                    // it.
                    mIsLoading = false
                    loadBannerAd()
                }, 3000)
                LogUtil.detail("adfurikun", "${getLogPrefix()}: !isInitialized() Retry")
            }

            return
        }

        placementId?.also { placementId ->
            super.preload()
            // Set before loadBanner so overlapping calls divert into the retry path; both load
            // callbacks clear it.
            mIsLoading = true

            // AdConfigの作成
            val adConfig =
                BannerAdConfig(if (isMediumRectangle()) AdConfig.AdSize.VUNGLE_MREC else AdConfig.AdSize.BANNER)

            // バナー広告読み込み
            Banners.loadBanner(placementId, adConfig, BannerLoadCallback(placementId, adConfig, this))
        }
    }

    override fun destroy() {
        super.destroy()
        bannerView?.also {
            it.destroyAd()
        }
    }

    override fun play() {
        bannerView?.also { bannerView ->
            if (!isPlaying()) {
                setPlaying(true)
                bannerView.renderAd()
                createViewableChecker()
            }
        }
        ?: run {
            notifyMovieFailed(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE))
        }
    }

    override fun isPrepared(): Boolean {
        val result = (bannerView != null)
        "${getLogPrefix()}: try isPrepared: $result".also {
            LogUtil.debug("adfurikun", it)
        }
        return result
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    /**
     * Both keys must pass isAdNetworkParamsValid; a null bundle or any exception gives false.
     */
    override fun isCheckParams(options: Bundle?): Boolean {
        return options?.run {
            try {
                isAdNetworkParamsValid(getString("application_id"))
                &&
                isAdNetworkParamsValid(getString("placement_reference_id"))
            } catch (ex: Exception) {
                false
            }
        } ?: false
    }

    companion object {
        /**
         * Only records the init outcome; a load waiting in the retry loop sees success on its next
         * check.
         */
        class VungleInitCallback(context: Context, private val worker: BannerWorker_Vungle) : InitCallback {
            override fun onSuccess() {
                FileUtil.saveAdnwState(worker.getAppId(), worker.getAdNetworkKey(), FileUtil.AdnwState.INITIALIZED)
            }

            override fun onError(exception: VungleException?) {
                FileUtil.saveAdnwState(worker.getAppId(), worker.getAdNetworkKey(), FileUtil.AdnwState.FAILED)
                worker.notifyInitFailed("${worker.getLogPrefix()}: init is failed. ${exception?.message}")
            }
        }

        class BannerLoadCallback(
            private val placementId: String,
            private val adConfig: BannerAdConfig,
            private val worker: BannerWorker_Vungle
        ) : LoadAdCallback {
            override fun onAdLoad(id: String?) {
                worker.mIsLoading = false
                // Fetches the banner by the same placement and config used to load it; the
                // PlayAdCallback forwards only clicks.
                worker.bannerView = Banners.getBanner(placementId, adConfig, PlayAdCallback { worker.notifyClick() })
                worker.notifyLoadSuccess(AdfurikunNativeAdInfo(worker, worker.getAdNetworkKey(), placementId))
            }

            override fun onError(id: String?, exception: VungleException?) {
                worker.mIsLoading = false
                worker.notifyLoadFailed("${worker.getLogPrefix()}: load is failed. ${exception?.message}")
            }
        }
    }
}
