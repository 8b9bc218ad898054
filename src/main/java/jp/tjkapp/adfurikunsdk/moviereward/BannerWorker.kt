/*
 * Picks and builds the banner worker for an ad network key by reflection. createWorker sends keys
 * starting with 1, 8 or 9 to the shared BannerWorker_Banner class and asks getWorkerClassName for
 * the rest. getWorkerClassName maps each listed key to a network prefix and an SDK class name, and
 * returns a class name only when AdNetworkWorkerCommon.isEnable accepts that pair. The chosen
 * class is loaded by name and built through a constructor taking one String, so each concrete
 * worker must offer that constructor and extend NativeAdWorker.
 */
package jp.tjkapp.adfurikunsdk.moviereward

abstract class BannerWorker : NativeAdWorker() {
    companion object {
        fun createWorker(adNetworkKey: String): NativeAdWorker? {
            try {
                // Only the first character decides this branch, so "1234" and "9" both resolve to
                // BannerWorker_Banner in this same package.
                val workerName: String =
                    if (adNetworkKey.startsWith("1") || adNetworkKey.startsWith("8") || adNetworkKey.startsWith(
                            "9"
                        )
                    ) {
                        "${BannerWorker::class.java.`package`?.name}.BannerWorker_Banner".also {
                            LogUtil.debug("adfurikun", "workerName[$it]")
                        }
                    } else {
                        val name = this.getWorkerClassName(adNetworkKey)
                        if (!name.isBlank()) {
                            LogUtil.debug("adfurikun", "BannerWorker_ workerName[$name]")
                            name
                        } else {
                            LogUtil.debug_e("adfurikun", "createWorker $adNetworkKey: sdk not found.")
                            // A blank name means the key is unlisted or not enabled; this return
                            // leaves createWorker with null before any reflection.
                            return null
                        }
                    }

                // The as? cast yields null rather than throwing when the built object is not a
                // NativeAdWorker; a missing class or constructor throws instead and is caught
                // below.
                return Class.forName(workerName).getConstructor(
                    String::class.java
                ).newInstance(adNetworkKey) as? NativeAdWorker
            }
            catch (ex: Exception) {
                "createWorker failed. $adNetworkKey".also {
                    LogUtil.debug_e("adfurikun", it)
                }
            }

            return null
        }

        /**
         * Example: "6006" gives prefix Vungle and, if enabled, "<this
         * package>.BannerWorker_Vungle". Unlisted keys leave both strings empty.
         */
        private fun getWorkerClassName(adNetworkKey: String): String {
            var prefix = ""
            var baseClassName = ""

            when (adNetworkKey) {
                "6019", "6060", "6160", "6161", "6162", "6163", "6164" -> {
                    prefix = "AdMob"
                    // AdMob keys check a different SDK view class depending on
                    // Util.isAdMobHighVersion.
                    baseClassName = if (Util.isAdMobHighVersion()) {
                        "com.google.android.gms.ads.admanager.AdManagerAdView"
                    } else {
                        "com.google.android.gms.ads.doubleclick.PublisherAdView"
                    }
                }

                "6000", "6011", "6012", "6013", "6014", "6015" -> {
                    prefix = "AppLovin"
                    baseClassName = "com.applovin.sdk.AppLovinSdk"
                }

                "6001", "6030", "6031", "6032", "6033", "6034" -> {
                    prefix = "UnityAds"
                    baseClassName = "com.unity3d.ads.UnityAds"
                }

                "6002" -> {
                    prefix = "AdColony"
                    baseClassName = "com.adcolony.sdk.AdColony"
                }

                "6006" -> {
                    prefix = "Vungle"
                    baseClassName = "com.vungle.warren.Vungle"
                }

                "6009", "6080", "6081", "6082", "6083", "6084" -> {
                    prefix = "Nend"
                    baseClassName = "net.nend.android.NendAdVideo"
                }

                "6016", "6040", "6041" -> {
                    prefix = "Fan"
                    baseClassName = "com.facebook.ads.AdSettings"
                }

                "6017", "6090", "6091", "6092", "6093", "6094" -> {
                    prefix = "Pangle"
                    baseClassName = "com.bytedance.sdk.openadsdk.TTAdSdk"
                }

                "6110" -> {
                    prefix = "IronSource"
                    baseClassName = "com.ironsource.mediationsdk.IronSource"
                }
            }

            // isEnable also runs for unlisted keys with an empty class name, but the blank-prefix
            // check still forces an empty result for them.
            if (AdNetworkWorkerCommon.isEnable(adNetworkKey, baseClassName) && prefix.isNotBlank()) {
                return "${BannerWorker::class.java.`package`?.name}.BannerWorker_$prefix"
            }

            return ""
        }
    }
}
