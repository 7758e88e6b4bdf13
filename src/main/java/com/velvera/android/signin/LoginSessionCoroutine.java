/*
 * Coroutine body run once per value passed to invoke. create makes a fresh instance bound to the
 * same fragment and stores the value in state, then invokeSuspend reads that value. When it
 * reports a logged-in user, invokeSuspend finishes the hosting SignInActivity with RESULT_OK.
 * Nothing in the body suspends, so each invoke runs to completion and returns Unit.
 */
package com.velvera.android.signin;

import android.app.Activity;
import android.content.Intent;

import app.auth.AuthState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Closes the sign-in screen with RESULT_OK once the observed session state reports a signed-in user.
@DebugMetadata(c = "com.velvera.android.signin.LoginFragment$subscribeToViewModel$1$1", f = "LoginFragment.kt", l = {}, m = "invokeSuspend")
public final class LoginSessionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    // Holds the value given to create; it is cast to AuthState in invokeSuspend, and a null value
    // is ignored.
    public Object state;

    public final LoginFragment fragment;

    public LoginSessionCoroutine(LoginFragment loginFragment, Continuation<? super LoginSessionCoroutine> continuation) {
        // Arity 2 matches Function2: the emitted value plus the continuation.
        super(2, (Continuation) continuation);
        this.fragment = loginFragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // A new instance per call keeps each emitted value in its own state field.
        LoginSessionCoroutine loginSessionCoroutine = new LoginSessionCoroutine(this.fragment, (Continuation) continuation);
        loginSessionCoroutine.state = value;
        return (Continuation<Unit>) (Continuation) loginSessionCoroutine;
    }

    @Override
    public final Object invoke(Object authState, Object continuation) {
        // A value that is not an AuthState throws ClassCastException here, before the body runs.
        return ((LoginSessionCoroutine) (Object) create((AuthState) authState, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result carries a failure.
        ResultKt.throwOnFailure(result);
        AuthState authState = (AuthState) this.state;
        if (authState != null && authState.isLoggedIn()) {
            Activity activity = this.fragment.getActivity();
            // A detached fragment or a different host activity yields null, and nothing happens.
            SignInActivity signInActivity = activity instanceof SignInActivity ? (SignInActivity) activity : null;
            // Skipping an activity that is already finishing avoids setting the result and
            // finishing twice when logged-in states repeat.
            if (signInActivity != null && !signInActivity.isFinishing()) {
                signInActivity.setResult(Activity.RESULT_OK, new Intent());
                signInActivity.finish();
            }
        }
        return Unit.INSTANCE;
    }
}
