/*
 * Copies a request into a builder, adding each map entry as a header whose value is the entry's
 * toString().
 */
package com.evnovia.http;

import java.util.Map;
import java.util.Objects;

import okhttp3.Request;

public class RequestHeaderUtils {
    public static Request.Builder getCommonHeaders(Request request, Map<String, Object> map) {
        if (request == null) {
            // A null request yields a null builder.
            return null;
        }
        Request.Builder newBuilder = request.newBuilder();
        if (map != null && map.size() > 0) {
            for (String name : map.keySet()) {
                // header() replaces earlier values for the name; a null map value makes
                // requireNonNull throw NullPointerException.
                newBuilder.header(name, Objects.requireNonNull(map.get(name)).toString());
            }
        }
        // Keeps the original method and body on the copy.
        newBuilder.method(request.method(), request.body());
        return newBuilder;
    }
}
