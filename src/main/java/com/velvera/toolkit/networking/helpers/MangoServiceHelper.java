/*
 * Wraps a Retrofit service for two poll endpoints: one fetches aggregated results for a poll id
 * and one sends a poll result as query parameters. Both run as asynchronous SafeRequestCall
 * wrappers. The constructor registers a ServiceTagInterceptor labelled "mango" on the builder.
 * onCreateRetrofit then sets up the Gson converters, and createService binds the MangoService
 * interface to them. QueryParamsBuilder assembles the parameter map that postPollResults expects.
 */
package com.velvera.toolkit.networking.helpers;

import android.content.Context;

import com.velvera.toolkit.content.WeaverItem;
import com.velvera.toolkit.networking.RetrofitClientBuilder;
import com.velvera.toolkit.networking.model.spicerack.MangoResponse;
import com.velvera.toolkit.networking.model.spicerack.MangoResponseDeserializer;
import com.velvera.toolkit.util.retrofit.ImmutableParamMaps;
import com.velvera.toolkit.util.retrofit.SafeRequestCall;
import com.velvera.toolkit.util.retrofit.SafeRequestCallback;
import com.velvera.toolkit.util.retrofit.ServiceTagInterceptor;
import com.google.gson.GsonBuilder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Convenience methods for making Mango API requests.
 */
public final class MangoServiceHelper extends BaseServiceHelper<MangoServiceHelper.MangoService> {

  /**
   * Both paths are relative and resolve against the base URL set in onCreateRetrofit; the post
   * endpoint is still an HTTP GET, so its whole payload travels in the query string.
   */
  public interface MangoService {

    @GET("polls/service/aggregate/editorial/get")
    Call<MangoResponse> getPollResults(@Query("poll_id") String pollId);

    @GET("polls/service/editorial/post")
    Call<ResponseBody> postPollResults(@QueryMap Map<String, String> params);
  }

  public static final class QueryParamsBuilder {

    private static final String KEY_POLL_ID = "poll_id";
    private static final String KEY_RESULT_ID = "result_id";

    public static final Companion Companion = new Companion(null);

    /**
     * Later calls with the same key overwrite earlier ones, so calling pollId twice keeps only the
     * last id.
     */
    private final HashMap<String, String> paramMap = new HashMap();

    /**
     * Stores the id under "poll_id"; a null id throws at once rather than reaching the map.
     */
    public final QueryParamsBuilder pollId(String pollId) {
      Intrinsics.checkParameterIsNotNull(pollId, "pollId");
      this.paramMap.put("poll_id", pollId);
      return this;
    }

    public final QueryParamsBuilder resultId(String resultId) {
      Intrinsics.checkParameterIsNotNull(resultId, "resultId");
      this.paramMap.put("result_id", resultId);
      return this;
    }

    /**
     * Hands the accumulated map to ImmutableParamMaps.buildSanitizedMap and returns its result, so
     * whatever that helper filters or freezes is what postPollResults sends; for example,
     * pollId("7").resultId("2") starts from poll_id=7 and result_id=2.
     */
    public final Map<String, String> build() {
      Map sanitizedMap = ImmutableParamMaps.buildSanitizedMap(this.paramMap);
      Intrinsics.checkExpressionValueIsNotNull(sanitizedMap, "buildSanitizedMap(paramMap)");
      return sanitizedMap;
    }

    public static final class Companion {

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
        this();
      }
    }
  }

  /**
   * Create a MangoServiceHelper using the given Context and the default set of properties.
   *
   * @param context A valid context
   */
  public MangoServiceHelper(final Context context) {
    // Delegates to the builder constructor, so both ways of creating the helper get the same
    // interceptor and cache setting.
    this(new RetrofitClientBuilder(context));
  }

  /**
   * Create a MangoServiceHelper with a custom RetrofitClientBuilder (for custom properties).
   *
   * @param builder A RetrofitClientBuilder to setup the service
   */
  public MangoServiceHelper(final RetrofitClientBuilder builder) {
    super(builder);
    Intrinsics.checkParameterIsNotNull(builder, "builder");
    // The interceptor goes onto the builder passed in, so a caller-supplied builder is changed as
    // well.
    builder.addNetworkInterceptor(new ServiceTagInterceptor("mango"));
    this.noCache();
  }

  @Override
  protected Retrofit onCreateRetrofit(final RetrofitClientBuilder retrofitClientBuilder) {
    Intrinsics.checkParameterIsNotNull(retrofitClientBuilder, "retrofitClientBuilder");
    // Retrofit consults converter factories in the order they are added, so the shared WeaverItem
    // Gson gets the first chance at each body type and the Mango-specific factory follows it.
    Retrofit retrofit = (new Retrofit.Builder())
            .client(retrofitClientBuilder.buildClient())
            .baseUrl(apiconfig.ServerSettings.getBaseUrl())
            .addConverterFactory(GsonConverterFactory
                    .create(WeaverItem.getGson()))
            .addConverterFactory(this.createMangoGsonConverter()).build();
    Intrinsics.checkExpressionValueIsNotNull(retrofit, "builder.build()");
    return retrofit;
  }

  @Override
  protected MangoServiceHelper.MangoService createService(final Retrofit retrofit) {
    Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
    // Retrofit generates the implementation from the annotations on MangoService; the check stops
    // a null result from being handed to callers.
    MangoServiceHelper.MangoService service = retrofit.create(MangoServiceHelper.MangoService.class);
    Intrinsics.checkExpressionValueIsNotNull(service, "retrofit.create<MangoSer\u2026MangoService::class.java)");
    return service;
  }

  /**
   * Builds the request for one poll id, wraps it and enqueues it at once; the returned call is
   * already in flight, and its result arrives only through safeCallback.
   */
  public final SafeRequestCall<MangoResponse> getPollResults(final String pollId, final SafeRequestCallback<MangoResponse> safeCallback) {
    Intrinsics.checkParameterIsNotNull(pollId, "pollId");
    Intrinsics.checkParameterIsNotNull(safeCallback, "safeCallback");
    SafeRequestCall safeCall = new SafeRequestCall(this.getService()
            .getPollResults(pollId));
    safeCall.enqueue(safeCallback);
    return safeCall;
  }

  /**
   * pollParams becomes the query string unchanged, typically coming from
   * QueryParamsBuilder.build(); an empty map sends the request with no parameters.
   */
  public final SafeRequestCall<ResponseBody> postPollResults(final Map<String, String> pollParams, final SafeRequestCallback<ResponseBody> safeCallback) {
    Intrinsics.checkParameterIsNotNull(pollParams, "pollParams");
    Intrinsics.checkParameterIsNotNull(safeCallback, "safeCallback");
    SafeRequestCall safeCall = new SafeRequestCall(this.getService().postPollResults(pollParams));
    safeCall.enqueue(safeCallback);
    return safeCall;
  }

  /**
   * Registers MangoResponseDeserializer for MangoResponse, so that type is parsed by custom code
   * instead of Gson's reflection.
   */
  private final Converter.Factory createMangoGsonConverter() {
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.registerTypeAdapter(MangoResponse.class, new MangoResponseDeserializer());
    GsonConverterFactory converterFactory = GsonConverterFactory.create(gsonBuilder.create());
    Intrinsics.checkExpressionValueIsNotNull(converterFactory, "GsonConverterFactory.create(gsonBuilder.create())");
    return converterFactory;
  }
}
