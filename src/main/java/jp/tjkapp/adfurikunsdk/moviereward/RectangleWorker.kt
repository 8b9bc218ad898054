/*
 * Picks and builds, by reflection, the NativeAdWorker subclass for a rectangle ad network key.
 * createWorker sends keys starting with 8, 1 or 9 to the banner worker. Other keys go through
 * createWorkerName, which maps each key to a class-name suffix and an SDK class. The chosen class
 * is loaded by name and given the key through its String constructor, and any failure yields null.
 */
package jp.tjkapp.adfurikunsdk.moviereward

internal abstract class RectangleWorker(searchKey: String): NativeAdWorker(searchKey) {

    companion object {

        private fun createWorkerName(searchKey: String): String {
            // [worker suffix, SDK class that must be present]
            val suffixAndSdkClass = when(searchKey) {
                "6060", "6019",
                "6160", "6161",
                "6162", "6163",
                "6164" -> {
                    // AdMob keys check a different SDK class depending on Util.isAdMobHighVersion.
                    arrayOf("AdMob",if (Util.isAdMobHighVersion())"com.google.android.gms.ads.admanager.AdManagerAdView"
                    else "com.google.android.gms.ads.doubleclick.PublisherAdView")
                }
                "6040", "6041", "6016" -> {
                    arrayOf("Fan", "com.facebook.ads.AdSettings")
                }
                "6018" -> {
                    // The suffix is the key itself, so the class becomes RectangleWorker_6018.
                    arrayOf("6018", "com.five_corp.ad.FiveAdNative")
                }
                "6009", "6080", "6081",
                "6082", "6083", "6084" -> {
                    arrayOf("Nend", "net.nend.android.NendAdVideo")
                }
                "6002" -> {
                    arrayOf("AdColony", "com.adcolony.sdk.AdColony")
                }
                "6017", "6090", "6091",
                "6092", "6093", "6094" -> {
                    arrayOf("Pangle", "com.bytedance.sdk.openadsdk.TTAdSdk")
                }
                "6006" -> {
                    arrayOf("Vungle", "com.vungle.warren.Vungle")
                }
                "6110" -> {
                    arrayOf("IronSource", "com.ironsource.mediationsdk.IronSource")
                }
                else -> {
                    // Unknown keys get a blank suffix, which the check below turns into an empty
                    // name.
                    arrayOf("", "")
                }
            }

            // An empty result tells createWorker that no worker can be made.
            if (!AdNetworkWorkerCommon.isEnable(searchKey, suffixAndSdkClass[1])
                || suffixAndSdkClass[0].isBlank()
            ) {
                return ""
            }

            // For example, key "6002" yields the package name followed by
            // ".RectangleWorker_AdColony".
            return "${this::class.java.`package`?.name}.RectangleWorker_${suffixAndSdkClass[0]}"
        }

        fun createWorker(adNetworkKey: String): NativeAdWorker? {
            var worker: NativeAdWorker? = null
            try {
                // The prefix test runs before the table, so a key such as "8..." never reaches
                // createWorkerName.
                val workerName = if (adNetworkKey.startsWith("8") || adNetworkKey.startsWith("1") || adNetworkKey.startsWith("9")) {
                    "${this::class.java.`package`?.name}.RectangleWorker_Banner".also {
                        LogUtil.debug("adfurikun", "Rectangle workerName[$it]")
                    }
                } else {
                    createWorkerName(adNetworkKey).also {
                        if (it.isBlank()) {
                            LogUtil.debug_e("adfurikun", "createWorker $adNetworkKey: sdk not found.")
                            // This return leaves createWorker itself, so no class load is tried.
                            return null
                        }
                        LogUtil.debug("adfurikun", "RectangleWorker_ workerName[$it]")
                    }
                }
                // The class needs a public single-String constructor; as? gives null if the
                // instance is not a NativeAdWorker.
                worker = Class.forName(workerName).getConstructor(String::class.java)
                    .newInstance(adNetworkKey) as? NativeAdWorker
            } catch (e: Exception) {
                LogUtil.debug_e("adfurikun", "createWorker failed. $adNetworkKey")
            }

            return worker
        }
    }
}
