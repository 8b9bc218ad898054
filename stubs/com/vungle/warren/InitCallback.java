// Stand-in for the Vungle SDK, an ad service that no registry serves here; the app brings the real one.
package com.vungle.warren;

public interface InitCallback {
    void onSuccess();

    void onError(VungleException exception);
}
