/*
 * An OkHttp interceptor that, for each request, either goes to the network or answers from the
 * HTTP cache. It reports which one happened through abstract hooks that a subclass supplies. When
 * online it calls onInternetAvailable and passes the request on. When offline it calls
 * onInternetUnavailable, then either throws or forces a cache-only lookup.
 */
package com.renberix.tracking;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class NetworkConnectionInterceptor implements Interceptor {
    /**
     * This is a boxed Boolean, so passing null makes the offline branch throw NullPointerException
     * when it is unboxed.
     */
    private Boolean mWithCache;

    public NetworkConnectionInterceptor(Boolean withCache) {
        mWithCache = withCache;
    }

    public abstract boolean isInternetAvailable();

    public abstract void onInternetUnavailable();

    public abstract void onCacheUnavailable();

    public abstract void onInternetAvailable();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (isInternetAvailable()) {
            onInternetAvailable();
            return chain.proceed(request);
        }
        onInternetUnavailable();
        if (!mWithCache) {
            // With caching off, offline requests fail here and never reach the network or the
            // cache.
            throw new IOException("No internet connection");
        }
        // offline: answer from the cache alone; OkHttp gives 504 when nothing is cached
        Response response = chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build());
        if (response.code() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
            onCacheUnavailable();
        }
        // A 504 from the cache is returned to the caller as a normal response, not thrown.
        return response;
    }
}
