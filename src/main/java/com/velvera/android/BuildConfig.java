package com.velvera.android;

/** The build's constants (the Android build generates this class; here only what the app reads). */
public final class BuildConfig {
    /** Where members write for help (the subscription screen's support link): the app's support address. */
    public static final String PREMIUM_SUPPORT_EMAIL = "appsupport@company.example";

    private BuildConfig() {}
}
