/*
 * OkHttp interceptor that copies each outgoing request with the headers from its map (built by
 * RequestHeaderUtils), sends it, and reads the whole response body into a string. It then tries to
 * parse that text as JSON. A parse failure only prints a stack trace. It returns a copy of the
 * response that carries a fresh body built from the same text.
 */
package com.evnovia.http;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderInjectInterceptor implements Interceptor {
    private static String TAG = "okhttp";
    private Map<String, Object> headMap = null;

    public HeaderInjectInterceptor(Map<String, Object> map) {
        this.headMap = map;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Map entries replace same-named headers already on the request; a null or empty map
        // leaves the headers unchanged.
        Request.Builder requestBuilder = RequestHeaderUtils.getCommonHeaders(chain.request(), this.headMap);
        Response response = chain.proceed(requestBuilder.build());
        String bodyText = "";
        if (response != null) {
            ResponseBody body = response.body();
            if (body != null) {
                // string() reads and closes the original body, so the returned response has to
                // carry a new body built from this text.
                bodyText = body.string();
                try {
                    // The parsed object is discarded; a body that is not valid JSON is still
                    // returned unchanged.
                    new JSONObject(bodyText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The new body has no media type; a response that had no body gets an empty one.
        return response.newBuilder().body(ResponseBody.create(null, bodyText)).build();
    }
}
