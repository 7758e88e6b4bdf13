package com.velvera.toolkit.networking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.text.StringsKt;

import com.velvera.toolkit.networking.helpers.CSRFTokenServiceHelper;
import com.velvera.toolkit.util.Logger;

import g.l;


import java.io.IOException;
import java.util.List;
import logging.Logger2;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An OkHttp interceptor that obtains a CSRF token for network requests that require it.
 */
public final class CSRFTokenInterceptor implements Interceptor {
    public static final Companion Companion = new Companion();
    private static final String TAG = Logger.tagFor(CSRFTokenInterceptor.class);

    private final CSRFTokenServiceHelper tokenServiceHelper;
    private final UrlFilter urlFilter;

    // Header values
    private static String HEADER_NAME_CSRF_TOKEN = "X-CSRF-Token";
    private static String HEADER_NAME_COOKIE = "Cookie";
    private static String HEADER_VALUE_COOKIE = "set-cookie";

    // JSON values
    private static String JSON_KEY_TOKEN = "token";

    /**
     * Constructor for a CSRF interceptor that will handle network requests.
     *
     * @param tokenServiceHelper The service used to obtain the CSRF token using Retrofit.
     * @param urlFilter          The filter used to determine whether to intercept a requests and
     *                           requst a CSRF token for it.
     */
    public CSRFTokenInterceptor(CSRFTokenServiceHelper tokenServiceHelper, UrlFilter urlFilter) {
        this.tokenServiceHelper = tokenServiceHelper;
        this.urlFilter = urlFilter;
    }

    /**
     * Determines whether to add a CSRF token to the network request. If it should be added, it will
     * not be applied unless if it can successfully be obtained. If the request does not require a
     * token, simply continue with the chain.
     *
     * @param chain The OkHttp chain.
     * @return The response to the request.
     * @throws IOException if unable to obtain a CSRF token for the intercepted request.
     */
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request initialRequest = chain.request();

        // Requests the filter rejects are sent unchanged, and no token is fetched for them.
        if (!urlFilter.shouldRequestTokenForUrl(initialRequest.url())) return chain.proceed(initialRequest);

        Request.Builder modifiedRequestBuilder = initialRequest.newBuilder();

        l<ResponseBody> tokenResponse = tokenServiceHelper.requestToken().a();

        // If the token call yields null, no headers are added and the request proceeds as built
        // from the original.
        if (tokenResponse != null) {
            // Once a token response exists, every failure below throws IOException, so the request
            // is never sent without its token.
            if (!tokenResponse.d()) {
                throw new IOException("Token request completed, but encountered an error.");
            }

            Logger2.debug("Token request successful.");

            ResponseBody tokenResponseBody = tokenResponse.e();
            // string() consumes the body, so it is read only once; a missing body becomes null and
            // ends in the exception below.
            String token = getTokenFromResponse(tokenResponseBody == null ? null : tokenResponseBody.string());

            if (token == null || StringsKt.isBlank(token)) {
                throw new IOException("Token response contains a null or empty token.");
            }

            Logger2.debug("Token acquired. Appending headers to intercepted request.");
            // addHeader appends rather than replaces, so a token header already on the request
            // stays next to this one.
            modifiedRequestBuilder.addHeader(HEADER_NAME_CSRF_TOKEN, token);

            // Cookies from the token response are forwarded, so the server can pair the token with
            // its cookies.
            appendTokenCookies(tokenResponse.c(), modifiedRequestBuilder);
        }

        return chain.proceed(modifiedRequestBuilder.build());
    }

    /**
     * Parses a string JSON body for a varing token.
     *
     * @param response The string response, parsed in JSON format for the token.
     * @return The token string, or null if the token could not be parsed. A null string or empty
     * string would indicate that the token was not valid and, therefore, could be null.
     */
    @Nullable
    public String getTokenFromResponse(String response) {
        // Null or empty input returns null before any parsing is tried.
        if (response == null || StringsKt.isBlank(response)) {
            Logger2.error("The response was null or empty. Unable to parse the token.");
            return null;
        }

        String tokenString = null;

        try {
            JSONObject tokenJson = new JSONObject(response);
            // A missing "token" key gives null; malformed JSON is logged and also gives null.
            tokenString = tokenJson.optString(JSON_KEY_TOKEN, null);
        } catch (JSONException e) {
            Logger2.error(TAG, "An error occurred parsing the token body response: " + response);
        }

        return tokenString;
    }

    private void appendTokenCookies(Headers headers, Request.Builder requestBuilder) {
        // OkHttp matches header names case-insensitively, so "Set-Cookie" is found; each value
        // becomes its own Cookie header.
        List<String> cookies = headers.values(HEADER_VALUE_COOKIE);

        if (cookies != null) {
            for (String cookie : cookies) {
                requestBuilder.addHeader(HEADER_NAME_COOKIE, cookie);
            }
        }
    }

    /**
     * Filter to determine which requests to intercept and generate a token for.
     */
    public interface UrlFilter {
        /**
         * Whether or not to request a token for the given URL.
         *
         * @param requestUrl The URL of the request in question.
         * @return Whether a CSRF token is required for the request associated with the given URL.
         */
        boolean shouldRequestTokenForUrl(HttpUrl requestUrl);
    }

    /**
     * The private constructor leaves the static Companion field as the only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
