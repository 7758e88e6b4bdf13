/*
 * Outcome of one login attempt; error is null on success.
 */
package com.velvera.android.signin

data class LoginResult(val isSuccess: Boolean, val error: Exception?)
