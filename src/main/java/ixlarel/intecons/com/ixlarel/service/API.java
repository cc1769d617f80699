/*
 * Sends form-encoded POST requests through a new AsyncHttpClient on every call, and the handler
 * gets the answer back asynchronously. getAbsoluteUrl builds the target anew each time, so a
 * change to the ixlarel.server property takes effect for the next request.
 */
package ixlarel.intecons.com.ixlarel.service;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The company's server. Its address is the system property ixlarel.server, by default BASE_URL.
 */
public class API {
    static final String BASE_URL = "http://203.0.113.10/ixlarel/";

    public static void post(String relativeUrl, RequestParams params, String authorization, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Only requests that pass an authorization value carry the header; null sends none.
        if (authorization != null)
            client.addHeader("Authorization", authorization);
        client.post(getAbsoluteUrl(relativeUrl), params, responseHandler);
    }

    public static String getAbsoluteUrl(String relativeUrl) {
        // Plain concatenation, so the base must end with a slash and the relative part start
        // without one, as the test setup does.
        return System.getProperty("ixlarel.server", BASE_URL) + relativeUrl;
    }
}
