/*
 * Stand-in for android.net.http.AndroidHttpClient, which Volley 1.0.19 links to and which a
 * phone's org.apache.http.legacy library holds but android-all 15 lacks. Volley uses it only
 * below API 9, so it is never made here; it is on the test class path only.
 */
package android.net.http;

import org.apache.http.client.HttpClient;

public abstract class AndroidHttpClient implements HttpClient {

    public static AndroidHttpClient newInstance(String userAgent) {
        throw new UnsupportedOperationException("Volley uses AndroidHttpClient only below API 9");
    }
}
