// Stand-in for the ad service's error: only a message. The stand-in service never fails, so it
// never makes one.
package com.google.android.gms.ads;

/**
 * An ad error with a readable message.
 */
public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
