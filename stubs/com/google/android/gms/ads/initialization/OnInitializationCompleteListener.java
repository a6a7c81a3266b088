// Stand-in for the ad service's start-up listener (a lambda or a method reference fits it).
package com.google.android.gms.ads.initialization;

/**
 * Told on the main thread once the ad service is ready.
 */
public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
