package com.velvera.services;

import com.velvera.services.models.auth.AuthItem;

import d.u;

import f.b.c_2;
import f.b.d_2;
import f.b.e_2;
import f.b.f_2;
import f.b.o;
import f.b.t;
import f.b_2;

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
    @f_2(a = "auth/app/user/signin")
    b_2<AuthItem> exchangeCodeForToken(
            @t(a = "code_verifier", b = true) String codeVerifier,
            @t(a = "code") String code
    );

    /**
     * Logout of the current session.
     *
     * @param params Form fields identifying the session
     * @return Empty response
     */
    @e_2
    @o(a = "buzzfeed/_admin_user")
    b_2<u> logout(@d_2 Map<String, String> params);

    /**
     * Sign in with a username or email.
     *
     * @param params Form fields of the sign in request.
     * @return Authentication token
     */
    @e_2
    @o(a = "/auth/app/user/signin")
    b_2<AuthItem> signInUsingEmail(@d_2 Map<String, String> params);

    /**
     * Sign in using a session token.
     *
     * @param bfAuthSession BuzzFeed authentication session
     * @return Authentication token
     */
    @e_2
    @o(a = "/auth/app/user/signin")
    b_2<AuthItem> signInUsingSession(@c_2(a = "bfauth_session") String bfAuthSession);
}
