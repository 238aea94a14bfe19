/*
 * Tests App's Retrofit set-up against a local MockWebServer. It checks which base URL each service
 * getter installs, the OkHttp client's timeout and shared disk cache, and how the offline
 * interceptor serves cached replies and calls the InternetConnectionListener. Each request goes
 * through app.retrofit's call factory, so no Retrofit service methods are needed. A dynamic proxy
 * records the name of every listener callback in heard, so tests can assert the exact calls and
 * their order.
 */
package com.renberix.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

@RunWith(RobolectricTestRunner.class)
public class ServiceClientTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> heard = new ArrayList<>();
    private App app;
    private String url;

    @Before
    public void setUp() throws IOException {
        QueueDispatcher dispatcher = new QueueDispatcher();
        // With fail-fast on, a request that has no enqueued reply gets an error response at once
        // instead of blocking. This makes any unexpected network hit visible.
        dispatcher.setFailFast(true);
        server.setDispatcher(dispatcher);
        server.start();
        // The trailing slash is needed because Retrofit requires base URLs to end with one; fetch
        // appends its path to this string.
        url = server.url("/svc/").toString();
        app = (App) RuntimeEnvironment.getApplication();
        // The handler returns the boolean from List.add. Every listener method returns void, so
        // the proxy discards that value.
        app.setInternetConnectionListener((InternetConnectionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{InternetConnectionListener.class}, (proxy, method, args) -> heard.add(method.getName())));
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Test
    public void trackingAndGoogleClientsReachTheirServer() throws Exception {
        // The getters without a URL must leave app.retrofit pointing at the fixed production base
        // URLs; no request is sent to those addresses.
        app.getApiService(true);
        assertEquals(App.apiBaseUrl, app.retrofit.baseUrl().toString());
        app.getGoogleApiService(true);
        assertEquals(App.googleApiBaseUrl, app.retrofit.baseUrl().toString());

        assertNotNull(app.getApiService(url, true));
        // client() reads whichever Retrofit the last getter built, so these checks apply to the
        // client that was just created.
        assertEquals(30_000, client().connectTimeoutMillis());
        assertEquals(App.DISK_CACHE_SIZE, client().cache().maxSize());
        server.enqueue(new MockResponse().setBody("tracking"));
        assertEquals("200 tracking", fetch("track"));

        assertNotNull(app.getGoogleApiService(url, false));
        // assertSame shows that both services use the App's single Cache object, even when the
        // cache flag is false.
        assertSame(app.getCache(), client().cache());
        server.enqueue(new MockResponse().setBody("google"));
        assertEquals("200 google", fetch("geocode"));
        // Requests are taken in arrival order, which shows each client reached the mock server at
        // the expected path.
        assertEquals("/svc/track", server.takeRequest().getPath());
        assertEquals("/svc/geocode", server.takeRequest().getPath());
    }

    @Test
    public void offlineRequestsAreServedFromCacheAndReported() throws Exception {
        app.getApiService(url, true);
        // max-age=60 makes the reply storable and still fresh, so the forced-cache lookup later
        // can answer with it.
        server.enqueue(new MockResponse().setBody("status").addHeader("Cache-Control", "max-age=60"));
        assertEquals("200 status", fetch("status"));
        assertEquals(List.of("onInternetAvailable"), heard);

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marking the active network as disconnected moves the following requests onto the offline
        // path, as the recorded callbacks confirm.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        heard.clear();
        // The same body now comes from the cache, and no new request reaches the server.
        assertEquals("200 status", fetch("status"));
        assertEquals(List.of("onInternetUnavailable"), heard);

        heard.clear();
        // Nothing is cached for this path, so FORCE_CACHE yields OkHttp's 504 and the interceptor
        // also reports onCacheUnavailable.
        assertTrue(fetch("never-fetched").startsWith("504 "));
        assertEquals(List.of("onInternetUnavailable", "onCacheUnavailable"), heard);

        app.getApiService(url, false);
        // With the cache flag false, the offline interceptor throws instead of returning any
        // response.
        assertThrows(IOException.class, () -> fetch("status"));

        heard.clear();
        // Once the listener is removed, no callbacks arrive, but the cached status reply is still
        // served.
        app.removeInternetConnectionListener();
        app.getApiService(url, true);
        fetch("status");
        assertEquals(List.of(), heard);
        // Only the first status request reached the server; every later one was answered or
        // refused while offline.
        assertEquals(1, server.getRequestCount());
    }

    private OkHttpClient client() {
        // Retrofit's call factory is the OkHttpClient it was built with.
        return (OkHttpClient) app.retrofit.callFactory();
    }

    private String fetch(String path) throws IOException {
        try (Response response = client().newCall(new Request.Builder().url(url + path).build()).execute()) {
            // Code and body are joined into one string for comparison, and the body is read before
            // the try block closes the response.
            return response.code() + " " + response.body().string();
        }
    }
}
