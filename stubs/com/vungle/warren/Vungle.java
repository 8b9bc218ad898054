// Stand-in for the Vungle SDK, an ad service that no registry serves here; the app brings the real one.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class Vungle {
    public enum Consent { OPTED_IN, OPTED_OUT }

    static Context context;
    private static boolean initialized;
    /** What the app last gave, kept where a test can read it. */
    public static Boolean userCoppaStatus;
    public static Consent consentStatus;

    /** Succeeds on the main looper for a non-blank app id, fails otherwise. */
    public static void init(String appId, Context context, InitCallback callback) {
        Vungle.context = context;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.trim().isEmpty()) {
                callback.onError(new VungleException("app id is empty"));
            } else {
                initialized = true;
                callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void updateUserCoppaStatus(boolean isUserCoppa) {
        userCoppaStatus = isUserCoppa;
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        consentStatus = status;
    }
}
