// Stand-in for the ad service's request: carries nothing, since no ad is ever fetched.
package com.google.android.gms.ads;

/**
 * An empty ad request, made only through {@link Builder}.
 */
public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds an empty request.
     */
    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
