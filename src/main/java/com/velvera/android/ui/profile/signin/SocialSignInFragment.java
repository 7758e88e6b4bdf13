/*
 * Social sign-in screen on BaseSignInFragment whose Google and Facebook buttons start proxy
 * activities under request codes 1 and 2, routed by the base onActivityResult, alongside an email
 * sign-up link and a switch to the email sign-in screen.
 */
package com.velvera.android.ui.profile.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import com.velvera.android.R;
import com.velvera.android.activity.login.FacebookLoginProxyActivity;
import com.velvera.android.activity.login.GoogleLoginProxyActivity;
import com.velvera.android.data.AppEnvironment;
import com.velvera.android.ui.profile.ProfileHost;
import com.velvera.android.util.navigation.Navigator;

import java.util.HashMap;

public final class SocialSignInFragment extends BaseSignInFragment {
    /**
     * Separate from the base class map; the override below is what the base teardown calls.
     */
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.fragment_signin_social, container, false);
        View button = rootView.findViewById(R.id.googleSignInButton);
        Intrinsics.checkExpressionValueIsNotNull(button, "rootView.findViewById(R.id.googleSignInButton)");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(SocialSignInFragment.this.getActivity(),
                        GoogleLoginProxyActivity.class);
                // Code 1 makes the base onActivityResult read a Google account from the result.
                SocialSignInFragment.this.startActivityForResult(intent, 1);
            }
        });
        button = rootView.findViewById(R.id.facebookSignInButton);
        Intrinsics.checkExpressionValueIsNotNull(button, "rootView.findViewById(R.id.facebookSignInButton)");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(SocialSignInFragment.this.getActivity(),
                        FacebookLoginProxyActivity.class);
                // Code 2 routes the result to the base Facebook profile and token handler.
                SocialSignInFragment.this.startActivityForResult(intent, 2);
            }
        });
        button = rootView.findViewById(R.id.emailSignUpButton);
        Intrinsics.checkExpressionValueIsNotNull(button, "rootView.findViewById(R.id.emailSignUpButton)");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Built at each click, so it follows the environment current at that moment.
                String signUpUrl = AppEnvironment.buildUrl("/signup");
                Navigator.openUrl((Activity) SocialSignInFragment.this.getActivity(), signUpUrl);
            }
        });
        button = rootView.findViewById(R.id.signin);
        Intrinsics.checkExpressionValueIsNotNull(button, "rootView.findViewById(R.id.signin)");
        // Works only when the activity implements ProfileHost; otherwise, or when the fragment is
        // detached, the click does nothing.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FragmentActivity activity = SocialSignInFragment.this.getActivity();
                ProfileHost profileHost = (ProfileHost) (!(activity instanceof ProfileHost) ? null : activity);
                if (profileHost != null) {
                    profileHost.showEmailSignIn();
                }
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(rootView, "rootView");
        return rootView;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        // The base teardown already invokes the overridden clearViewCache, so this map is cleared
        // twice.
        super.onDestroyView();
        clearViewCache();
    }
}
