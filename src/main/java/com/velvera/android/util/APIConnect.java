package com.velvera.android.util;

import android.content.Context;
import android.net.http.AndroidHttpClient;

import com.velvera.android.R;
import com.velvera.android.data.AppData;
import com.velvera.android.data.BuzzUser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

/**
 * A class to facilitate all HTTP calls to BuzzFeed's APIs. Provides other
 * HTTP-related utilities such as getting the CSRF token.
 * 
 * @deprecated Use Volley instead.
 */
@Deprecated
public class APIConnect {
    private static final String TAG = APIConnect.class.getSimpleName();

    public static String ERROR_INVALID_SESSION = "invalid_session";
    /**
     * Shared by all requests. It is created once by initialize(), and getClient() throws until
     * then.
     */
    private static DefaultHttpClient httpClient = null;
    private static String contentCharset = null;
    private static String buzzFeedUserAgent = null;
    private static String randomUserAgent = null;
    public static boolean logRequest = false;
    public static boolean logResponse = false;

    /**
     * Initializes the HttpClient used for making HTTP requests. Includes setting up SSL and connection timeout.
     *
     * @param context
     */
    public static synchronized void initialize(Context context) {
        // Only the first call builds the client; later calls ignore their context. Being
        // synchronized keeps concurrent first calls from creating two clients.
        if(httpClient == null) {
            // Initialize values needed for the headers of the HTTP client
            getContentCharSet(context);
            AppData.logInfo(TAG, "Content-Charset: " + contentCharset);
            getBuzzFeedUserAgent(context);
            AppData.logInfo(TAG, "BuzzFeed User-Agent: " + buzzFeedUserAgent);
            getRandomUserAgent(context);
            AppData.logInfo(TAG, "User-Agent: " + randomUserAgent);

            // Setup HTTP client
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, contentCharset);
            // Request bodies are sent at once, without waiting for a 100-continue reply.
            params.setBooleanParameter("http.protocol.expect-continue", false);
            HttpConnectionParams.setConnectionTimeout(params, AppData.CONNECTION_TIMEOUT_MS);
            // The same limit applies to connecting and to each socket read.
            HttpConnectionParams.setSoTimeout(params, AppData.CONNECTION_TIMEOUT_MS);

            // Setup HTTP and HTTPS schemas
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

            SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
            schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

            // Setup client
            ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
            httpClient = new DefaultHttpClient(cm, params);

            // On stage only, credentials apply to BUZZFEED_DOMAIN on port 80 for any realm. Other
            // hosts and ports get none.
            if(AppData.isStageEnvironment()) {
                String hostname = AppData.BUZZFEED_DOMAIN;
                int port = 80;
                UsernamePasswordCredentials defaultcreds = new UsernamePasswordCredentials(AppData.BUZZFEED_AUTH_USER,
                        AppData.BUZZFEED_AUTH_PASSWORD);
                AuthScope scope = new AuthScope(hostname, port, AuthScope.ANY_REALM);
                httpClient.getCredentialsProvider().setCredentials(scope, defaultcreds);
            }

        }
    }

    private static DefaultHttpClient getClient() throws Exception {
        if(httpClient == null) {
            throw new Exception("APIConnect was not initialized." +
                    "  A call to initialize() must occur before any request calls.");
        }
        return httpClient;
    }

    /**
     * Sends a GET request to the specified url.
     * 
     * @param url The url
     * @param useBuzzFeedUserAgent Which User-Agent to use
     * @param referer The Referer header to use
     * @return The response string, or null
     * @throws Exception
     * 
     * @deprecated Use Volley instead
     */
    @Deprecated
    public static String makeGetRequest(String url, boolean useBuzzFeedUserAgent, String referer) throws Exception {
        String TAG = APIConnect.TAG + ".makeGetRequest";
        DefaultHttpClient httpClient = getClient();

        AppData.logDebug(TAG, "Request URL: " + url);
        HttpGet httpget = new HttpGet(url);
        if(useBuzzFeedUserAgent) {
            AppData.logDebug(TAG, "User-Agent: " + buzzFeedUserAgent);
            httpget.setHeader("User-Agent", buzzFeedUserAgent);
        } else {
            AppData.logDebug(TAG, "User-Agent: " + randomUserAgent);
            httpget.setHeader("User-Agent", randomUserAgent);
        }
        if(referer != null) {
            AppData.logDebug(TAG, "Referer: " + referer);
            httpget.setHeader("Referer", referer);
        }
        // Asks for gzip. getUngzippedContent inflates only when the response is gzip-encoded and
        // passes other bodies through.
        AndroidHttpClient.modifyRequestToAcceptGzipResponse(httpget);
        // The status code is not checked here, so an error body is returned as text like any
        // other.
        HttpResponse response = httpClient.execute(httpget);
        final InputStream content = AndroidHttpClient.getUngzippedContent(response.getEntity());
        String stringResponse = BuzzUtils.inputStreamToString(content);
        // Bodies are logged only when both logResponse and AppData.debug are true.
        if(logResponse) {
            if(AppData.debug) {
                AppData.logDebug(TAG, "Response: " + stringResponse);
            }
        }
        return stringResponse;
    }

    /**
     * Sends a GET request to the specified url.
     * 
     * @param url The url
     * @return The response string, or null
     * @throws Exception
     * 
     * @deprecated Use Volley instead.
     */
    @Deprecated
    public static String makeGetRequest(String url) throws Exception {
        return makeGetRequest(url, true, null);
    }

    /**
     * Sends a POST request to the specified url with the given post data.  Note that this will send the data
     * as a url-encoded form entity.
     * 
     * @param url The url
     * @param valuePairs The post data
     * @return The response string, or null
     * @throws Exception
     */
    public static String makePostRequest(String url, List<NameValuePair> valuePairs) throws Exception {
        String TAG = APIConnect.TAG + ".makePostRequest";
        DefaultHttpClient httpClient = getClient();

        AppData.logDebug(TAG, "Request URL: " + url);
        if(logRequest) {
            if(AppData.debug) {
                // valuePairs must be non-null; it is iterated here and wrapped in the form entity
                // below.
                for(NameValuePair params : valuePairs) {
                    AppData.logDebug(TAG, "Request post params: " + params);
                }
            }
        }
        HttpPost httpPost = new HttpPost(url);
        AppData.logDebug(TAG, "User-Agent: " + buzzFeedUserAgent);
        httpPost.setHeader("User-Agent", buzzFeedUserAgent);
        httpPost.setEntity(new UrlEncodedFormEntity(valuePairs, contentCharset));
        // BasicResponseHandler throws HttpResponseException for status 300 and above.
        // getCsrfTokenInternal relies on this to detect a 401.
        ResponseHandler<String> responseHandler = new BasicResponseHandler();
        String response = httpClient.execute(httpPost, responseHandler);
        if(logResponse) {
            if(AppData.debug) {
                AppData.logDebug(TAG, "Response: " + response);
            }
        }
        return response;
    }

    /**
     * Sends a POST request to the specified url with the given post data as an html multipart form.
     * 
     * @param url The url
     * @param multiPartEntity The post data packaged into a multipart entity
     * @return The response string, or null
     * @throws Exception
     */
    public static String makeMultipartPostRequest(String url, List<NameValuePair> valuePairs,
            MultipartEntity multiPartEntity) throws Exception {
        String TAG = APIConnect.TAG + ".makeMultipartPostRequest";
        DefaultHttpClient httpClient = getClient();

        AppData.logDebug(TAG, "Request URL: " + url);
        if(logRequest) {
            if(AppData.debug) {
                // Here valuePairs only feeds logging and may be null; the data itself travels in
                // multiPartEntity.
                if(valuePairs != null) {
                    for(NameValuePair params : valuePairs) {
                        AppData.logDebug(TAG, "Request post params: " + params);
                    }
                }
            }
        }

        HttpPost httpPost = new HttpPost(url);
        AppData.logDebug(TAG, "User-Agent: " + buzzFeedUserAgent);
        httpPost.setHeader("User-Agent", buzzFeedUserAgent);
        httpPost.setEntity(multiPartEntity);
        ResponseHandler<String> responseHandler = new BasicResponseHandler();
        String response = httpClient.execute(httpPost, responseHandler);
        if(logResponse) {
            if(AppData.debug) {
                AppData.logDebug(TAG, "Response: " + response);
            }
        }
        return response;
    }

    /**
     * Gets the content char set being used by the APIConnect class and saves it to the AppData class.
     * 
     * @param context
     * @return The content char set
     */
    private static String getContentCharSet(Context context) {
        // Computed once. The first call also publishes the value to AppData.
        if(contentCharset == null) {
            contentCharset = context.getString(R.string.http_content_charset);
            AppData.setContentCharSet(contentCharset);
        }
        return contentCharset;
    }

    /**
     * Get the content char set for this APIConnect instance.
     * 
     * @return
     */
    public static String getContentCharSet() {
        return contentCharset;
    }

    /**
     * Gets the BuzzFeed specific User-Agent string and saves it to the AppData class.  This is intended to be
     * used for BuzzFeed API calls.  For other queries, use the random user-agent instead.
     * 
     * @param context
     * @return The BuzzFeed user-agent
     */
    private static String getBuzzFeedUserAgent(Context context) {
        if(buzzFeedUserAgent == null) {
            // The version code is substituted into the http_user_agent format string.
            buzzFeedUserAgent = String.format(
                    context.getString(R.string.http_user_agent),
                    AppData.getBFVersionCode());
            AppData.setBuzzFeedUserAgent(buzzFeedUserAgent);
        }
        return buzzFeedUserAgent;
    }

    /**
     * Get the BuzzFeed User-Agent used by this APIConnect instance.
     * 
     * @return
     */
    public static String getBuzzFeedUserAgent() {
        return buzzFeedUserAgent;
    }

    /**
     * Gets a random User-Agent string.  This is intended to be used for non-BuzzFeed API calls.  Otherwise, the
     * BuzzFeed User-Agent should be used instead.
     * 
     * @param context
     * @return
     */
    public static String getRandomUserAgent(Context context) {
        if(randomUserAgent == null) {
            // The random agent comes first, then a space, then the BuzzFeed agent. It is chosen
            // once and reused for the whole process.
            randomUserAgent = BuzzUtils.getRandomUserAgent() + " " + getBuzzFeedUserAgent(context);
            AppData.setRandomUserAgent(randomUserAgent);
        }
        return randomUserAgent;
    }

    /**
     * Get the random User-Agent used by this APIConnect instance.
     * 
     * @return
     */
    public static String getRandomUserAgent() {
        return randomUserAgent;
    }

    /**
     * Gets the CSRF Token by sending a query to the CSRF API (only if the user is logged in).
     * 
     * @param buzzUser
     * @return The CSRF token for the given user, or null if the user is not logged in, has an invalid session,
     *               or if there was any error.  If there is an invalid session, use getCsrfTokenOrInvalidSession
     *               instead, since it will return a special error indicating that the session is invalid.  
     */
    public static String getCsrfToken(BuzzUser buzzUser) {
        String token = getCsrfTokenInternal(buzzUser);
        // The invalid-session marker is collapsed to null for callers that don't distinguish it.
        if(token != null && token.equals(APIConnect.ERROR_INVALID_SESSION)) {
            token = null;
        }
        return token;
    }

    /**
     * Gets the CSRF Token by sending a query to the CSRF API (only if the user is logged in).
     * 
     * @param buzzUser
     * @return The CSRF token for the given user, or null if the user is not logged in, or if there was any error.
     * If there is an invalid session, instead of returning null, ERROR_INVALID_SESSION will be returned.
     */
    public static String getCsrfTokenOrInvalidSession(BuzzUser buzzUser) {
        return getCsrfTokenInternal(buzzUser);
    }

    /**
     * This retrieves a user's CSRF token from BFAPI.
     * 
     * @param buzzUser The logged in user who needs the CSRF token.
     * @return The CSRF token as a string.  Could be null if something failed
     */
    private static String getCsrfTokenInternal(BuzzUser buzzUser) {
        String TAG = APIConnect.TAG + ".getCsrfTokenInternal";
        String token = null;
        // With no user, or a logged-out user, no request is made and null is returned.
        if(buzzUser != null && buzzUser.isLogin()) {
            try {
                List<NameValuePair> postParams = new ArrayList<NameValuePair>();
                postParams.add(new BasicNameValuePair("api_client", "android"));
                postParams.add(new BasicNameValuePair("session_key", buzzUser.getSessionKey()));
                postParams.add(new BasicNameValuePair("action", "get_token"));
                String response = APIConnect.makePostRequest(AppData.BUZZFEED_CSRF_URL, postParams);
                // A null or non-JSON response throws here and ends in the generic catch, leaving
                // token null.
                JSONObject json = new JSONObject(response);
                // A token is returned only when success is 1. optString gives "" for a missing
                // field, which becomes null below.
                if(json.optInt("success") == 1) {
                    token = json.optString("token");
                    if(token != null) {
                        if(token.length() == 0) {
                            token = null;
                        }
                    }
                }
            } catch(HttpResponseException e) {
                // Only a 401 yields ERROR_INVALID_SESSION. Other HTTP error statuses leave null
                // without logging. This catch must come before Exception, which it subclasses.
                if(e.getStatusCode() == 401) {
                    token = APIConnect.ERROR_INVALID_SESSION;
                }
            } catch(Exception e) {
                AppData.logError(TAG, "Error getting CSRF token", e);
            }
        }
        return token;
    }
}
