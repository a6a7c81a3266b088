// Stand-in for the ad service's start-up status: it carries nothing.
package com.google.android.gms.ads.initialization;

/**
 * What the ad service hands to its start-up listener.
 */
public interface InitializationStatus {
}
