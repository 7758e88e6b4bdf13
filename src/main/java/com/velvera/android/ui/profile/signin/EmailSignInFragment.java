/*
 * Email sign-in screen built on BaseSignInFragment: onCreateView binds the username and password
 * fields and wires the buttons, and the login button goes through submitFromButton to
 * attemptLogin, which checks both fields before handing them to the presenter. The Google and
 * Facebook buttons start proxy activities with request codes 1 and 2, whose results the base
 * onActivityResult routes. attemptLogin and openUrl read the bound fields, so they throw if called
 * before onCreateView has run.
 */
package com.velvera.android.ui.profile.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.velvera.android.R;
import com.velvera.android.activity.login.FacebookLoginProxyActivity;
import com.velvera.android.activity.login.GoogleLoginProxyActivity;
import com.velvera.android.data.AppEnvironment;
import com.velvera.android.util.navigation.Navigator;
import com.velvera.toolkit.util.CredentialVault;

import java.util.HashMap;

public final class EmailSignInFragment extends BaseSignInFragment {
    /**
     * Separate from the base class map of the same name; clearViewCache here is an override, so
     * the base onDestroyView's call to it clears this map instead of the base one.
     */
    private HashMap viewCache;
    private EditText usernameEditText;
    private EditText passwordEditText;

    /**
     * Static entry point that lets the click listener reach the private attemptLogin.
     */
    public static final void submitFromButton(EmailSignInFragment fragment) {
        fragment.attemptLogin();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.fragment_signin_email, container, false);
        View usernameView = rootView.findViewById(R.id.usernameEditText);
        Intrinsics.checkExpressionValueIsNotNull(usernameView, "rootView.findViewById(R.id.usernameEditText)");
        this.usernameEditText = (EditText) usernameView;
        View passwordView = rootView.findViewById(R.id.passwordEditText);
        Intrinsics.checkExpressionValueIsNotNull(passwordView, "rootView.findViewById(R.id.passwordEditText)");
        this.passwordEditText = (EditText) passwordView;
        // In debug environments the fields start filled from CredentialVault; other environments
        // leave them empty.
        if (AppEnvironment.isDebugEnvironment()) {
            CredentialVault vault = CredentialVault.getInstance();
            EditText editText = this.usernameEditText;
            if (editText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("usernameEditText");
            }
            Intrinsics.checkExpressionValueIsNotNull(vault, "vault");
            editText.setText(vault.getUsername());
            editText = this.passwordEditText;
            if (editText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("passwordEditText");
            }
            editText.setText(vault.getPassword());
        }
        View button = rootView.findViewById(R.id.loginButton);
        Intrinsics.checkExpressionValueIsNotNull(button, "rootView.findViewById(R.id.loginButton)");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EmailSignInFragment.submitFromButton(EmailSignInFragment.this);
            }
        });
        button = rootView.findViewById(R.id.googleSignInButton);
        Intrinsics.checkExpressionValueIsNotNull(button, "rootView.findViewById(R.id.googleSignInButton)");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(EmailSignInFragment.this.getActivity(),
                        GoogleLoginProxyActivity.class);
                // Request code 1 is the one the base onActivityResult treats as a Google result.
                EmailSignInFragment.this.startActivityForResult(intent, 1);
            }
        });
        button = rootView.findViewById(R.id.facebookSignInButton);
        Intrinsics.checkExpressionValueIsNotNull(button, "rootView.findViewById(R.id.facebookSignInButton)");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(EmailSignInFragment.this.getActivity(),
                        FacebookLoginProxyActivity.class);
                // Request code 2 is routed to the base Facebook handler.
                EmailSignInFragment.this.startActivityForResult(intent, 2);
            }
        });
        button = rootView.findViewById(R.id.resetPasswordButton);
        Intrinsics.checkExpressionValueIsNotNull(button, "rootView.findViewById(R.id.resetPasswordButton)");
        // Built once per view creation, so the URL stays fixed for the life of this view.
        final String signInUrl = AppEnvironment.buildUrl("/signin");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Navigator.openUrl((Activity) EmailSignInFragment.this.getActivity(), signInUrl);
            }
        });
        // This button only goes back through the activity, returning to whichever screen lies
        // under this one; nothing happens when the fragment is detached.
        button = rootView.findViewById(R.id.signup);
        Intrinsics.checkExpressionValueIsNotNull(button, "rootView.findViewById(R.id.signup)");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FragmentActivity activity = EmailSignInFragment.this.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(rootView, "rootView");
        return rootView;
    }

    /**
     * Both fields must be non-blank by Kotlin's isBlank, which treats whitespace-only text as
     * blank: "amy" with "   " shows the sign-up error, while "amy" with "pw" calls login and hides
     * the keyboard.
     */
    private final void attemptLogin() {
        EditText editText = this.usernameEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("usernameEditText");
        }
        String username = editText.getText().toString();
        editText = this.passwordEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passwordEditText");
        }
        String password = editText.getText().toString();
        if (!StringsKt.isBlank(username)) {
            if (!(password == null || StringsKt.isBlank(password))) {
                getPresenter().login(username, password);
                hideKeyboard();
                return;
            }
        }
        // Reached when either field is blank; the error dialog replaces any open dialog through
        // the base showDialog.
        showSignUpError();
    }

    /**
     * Does nothing when the fragment is detached. The cast guard keeps a null or unexpected
     * service from throwing.
     */
    private final void hideKeyboard() {
        Object systemService;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            systemService = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        } else {
            systemService = null;
        }
        InputMethodManager manager = (InputMethodManager) (!(systemService instanceof InputMethodManager) ? null : systemService);
        if (manager != null) {
            View view = getView();
            manager.hideSoftInputFromWindow(view != null ? view.getWindowToken() : null, 0);
        }
    }

    @Override
    public void openUrl(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        EditText editText = this.passwordEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("passwordEditText");
        }
        editText.setText("");
        super.openUrl(url);
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        // The base teardown already called clearViewCache, which dispatches to the override above,
        // so this map is cleared twice per teardown.
        super.onDestroyView();
        clearViewCache();
    }
}
