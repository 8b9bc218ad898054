// Stand-in for the Vungle SDK, an ad service that no registry serves here; the app brings the real one.
package com.vungle.warren;

public class VungleException extends Exception {
    public VungleException(String message) {
        super(message);
    }
}
