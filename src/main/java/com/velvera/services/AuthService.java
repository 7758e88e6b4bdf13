package com.velvera.services;

import kotlin.Unit;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.velvera.services.models.auth.AuthItem;

import java.util.Map;

/**
 * Authentication API endpoints.
 */
public interface AuthService {

    /**
     * Exchange an authorization code for an {@link AuthItem}.
     *
     * @param codeVerifier Secret verifier used with auth_code
     * @param code Single use authorization code to be exchanged
     * @return Response body referenced by {@link AuthItem}
     */
    @GET("auth/app/user/signin")
    Call<AuthItem> exchangeCodeForToken(
            @Query(value = "code_verifier", encoded = true) String codeVerifier,
            @Query("code") String code
    );

    /**
     * Logout of the current session.
     *
     * @param params Form fields identifying the session
     * @return Empty response
     */
    @FormUrlEncoded
    @POST("buzzfeed/_admin_user")
    Call<Unit> logout(@FieldMap Map<String, String> params);

    /**
     * Sign in with a username or email.
     *
     * @param params Form fields of the sign in request.
     * @return Authentication token
     */
    @FormUrlEncoded
    @POST("/auth/app/user/signin")
    Call<AuthItem> signInUsingEmail(@FieldMap Map<String, String> params);

    /**
     * Sign in using a session token.
     *
     * @param bfAuthSession BuzzFeed authentication session
     * @return Authentication token
     */
    @FormUrlEncoded
    @POST("/auth/app/user/signin")
    Call<AuthItem> signInUsingSession(@Field("bfauth_session") String bfAuthSession);
}
