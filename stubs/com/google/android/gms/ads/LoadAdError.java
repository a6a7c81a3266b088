// Stand-in for the ad service's load error. The stand-in service never fails a load, so it never
// makes one.
package com.google.android.gms.ads;

/**
 * The error handed to a failed load.
 */
public final class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
