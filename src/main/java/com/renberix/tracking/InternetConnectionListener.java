/*
 * Declares three callbacks for network up, network down and nothing cached while offline.
 */
package com.renberix.tracking;

public interface InternetConnectionListener {
    void onInternetUnavailable();

    void onCacheUnavailable();

    void onInternetAvailable();
}
