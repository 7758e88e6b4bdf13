// Stand-in for the Google Cast SDK class of this name (the Cast SDK is not served here): the app's
// code only names the type.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
