/*
 * Sets up app-wide services at startup and builds the HTTP clients that the app's API interfaces
 * run on. onCreate gets Crashlytics ready, plants a Timber tree that forwards warnings and errors
 * to it, and initialises DBHelper with the application context. Each getApiService or
 * getGoogleApiService call builds a new Retrofit and OkHttp client whose interceptor asks this App
 * for connectivity and reports to whichever listener is registered when it fires. Every client
 * shares one lazily created disk cache. A one-second click debounce is kept here too.
 */
package com.renberix.tracking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.renberix.tracking.Helper.DBHelper;
import com.renberix.tracking.Interface.APIService;
import com.renberix.tracking.Interface.GoogleAPIService;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class App extends MultiDexApplication {
    /**
     * 1024 * 1024 * 2 = 2,097,152 bytes, the most the OkHttp response cache may hold on disk.
     */
    public static final int DISK_CACHE_SIZE = 1024 * 1024 * 2; // 2MB
    private static String TAG = "App";
    public static String apiBaseUrl = "http://tracking-service.example/eZTrackingService.svc/";
    public static String googleApiBaseUrl = "https://maps.google.com/";
    private APIService apiService;
    private GoogleAPIService googleAPIService;
    Retrofit retrofit;
    private Cache cache;

    static {
        // Runs once when the class is loaded, before onCreate, so vector drawables from resources
        // can be used through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * A single listener slot. The interceptor callbacks read it at the moment they fire, so
     * setting or removing it also affects clients built earlier; while it is null, connectivity
     * events are dropped.
     */
    private InternetConnectionListener mInternetConnectionListener;


    public String MY_PREFERENCES = "my_shared_preferences";
    public String pnosType = "1";
    public String TRACKING_EVENT = "TrackingEvent";
    public String CONSIGNMENT_NO = "ConsignmentNo";
    public String APP_VERSION = "AppVersion";
    public String Mypref = "pref";
    public String HOST_ID = "HostId";

    @Override
    public void onCreate() {
        super.onCreate();
        // The Crashlytics instance is obtained before ReleaseTree is planted, because that tree
        // calls it on every warning or error.
        FirebaseCrashlytics.getInstance();
        Timber.plant(new ReleaseTree());
        DBHelper.init(getApplicationContext());
    }

    public InternetConnectionListener getInternetConnectionListener() {
        return mInternetConnectionListener;
    }

    public void setInternetConnectionListener(InternetConnectionListener mInternetConnectionListener) {
        this.mInternetConnectionListener = mInternetConnectionListener;
    }

    public void removeInternetConnectionListener() {
        this.mInternetConnectionListener = null;
    }

    /**
     * Builds a fresh Retrofit and OkHttp client on every call; only the disk cache is reused.
     * withCache goes straight to the interceptor.
     */
    public APIService getApiService(Boolean withCache) {
        apiService = provideRetrofit(apiBaseUrl, withCache).create(APIService.class);
        return apiService;
    }

    private Retrofit provideRetrofit(String baseurl, Boolean withCache) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseurl)
                .client(provideOkHttpClient(withCache))
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();

        return retrofit;
    }

    private OkHttpClient provideOkHttpClient(Boolean withCache) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        // The anonymous subclass routes the interceptor's connectivity check to this App and
        // passes each event on to the current listener.
        NetworkConnectionInterceptor networkInterceptor = new NetworkConnectionInterceptor(withCache) {
            @Override
            public boolean isInternetAvailable() {
                return App.this.isInternetAvailable();
            }

            @Override
            public void onInternetUnavailable() {
                if (mInternetConnectionListener != null)
                    mInternetConnectionListener.onInternetUnavailable();
            }

            @Override
            public void onCacheUnavailable() {
                if (mInternetConnectionListener != null)
                    mInternetConnectionListener.onCacheUnavailable();
            }

            @Override
            public void onInternetAvailable() {
                if (mInternetConnectionListener != null)
                    mInternetConnectionListener.onInternetAvailable();
            }
        };
        builder.addInterceptor(networkInterceptor);
        // All clients get the same Cache object from getCache, so they share the 2 MB directory.
        builder.cache(getCache());
        return builder.build();
    }

    /**
     * Returns true only when there is an active network and it reports itself connected; with no
     * active network it returns false.
     */
    private boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.isConnected())
                return true;
            else
                return false;
        } else
            return false;
    }

    /**
     * Synchronized so that concurrent first calls still create only one Cache in the app's cache
     * directory.
     */
    public synchronized Cache getCache() {
        File cacheDir = getApplicationContext().getCacheDir();
        if (cache == null)
            cache = new Cache(cacheDir, DISK_CACHE_SIZE);
        return cache;
    }

    public APIService getApiService(String baseUrl, Boolean withCache) {
        apiService = provideRetrofit(baseUrl, withCache).create(APIService.class);
        return apiService;
    }

    public GoogleAPIService getGoogleApiService(String baseUrl, Boolean withCache) {
        googleAPIService = provideRetrofit(baseUrl, withCache).create(GoogleAPIService.class);
        return googleAPIService;
    }


    public GoogleAPIService getGoogleApiService(Boolean withCache) {
        googleAPIService = provideRetrofit(googleApiBaseUrl, withCache).create(GoogleAPIService.class);
        return googleAPIService;
    }

    /**
     * Drops verbose, debug and info messages. For warnings, errors and asserts it records
     * priority, tag and message as Crashlytics custom keys and then writes a log line.
     */
    public class ReleaseTree extends Timber.Tree {

        private static final String CRASHLYTICS_KEY_PRIORITY = "priority";
        private static final String CRASHLYTICS_KEY_TAG = "tag";
        private static final String CRASHLYTICS_KEY_MESSAGE = "message";

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO) {
                return;
            }

            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey(CRASHLYTICS_KEY_PRIORITY, priority);
            crashlytics.setCustomKey(CRASHLYTICS_KEY_TAG, tag);
            crashlytics.setCustomKey(CRASHLYTICS_KEY_MESSAGE, message);

            // When a throwable is passed, its message is logged instead of the message argument,
            // which still appears in the custom key.
            if (t == null) {
                crashlytics.log(message);
            } else {
                crashlytics.log(t.getMessage());
            }
        }
    }

    long buttonLastClicked = 0;

    /**
     * Returns true at most once per 1000 ms of elapsedRealtime. For example, a click at 5000
     * returns true, one at 5600 returns false (600 < 1000) without resetting the timer, and one at
     * 6000 returns true.
     */
    public boolean buttonClicked() {
        if (SystemClock.elapsedRealtime() - buttonLastClicked < 1000) {
            return false;
        }

        buttonLastClicked = SystemClock.elapsedRealtime();
        return true;
    }
}
