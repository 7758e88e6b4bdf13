/*
 * A singleton no-argument function object whose invoke returns a new AppEventsLogger built from
 * the Facebook SDK's application context.
 */
package com.velvera.android.detail.quiz.preview;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import d.g.b.m;

// Lazily supplies the Facebook app events logger
final class LoggerFactory extends m implements d.g.a.a_2 {
    public static final LoggerFactory INSTANCE = new LoggerFactory();

    LoggerFactory() {
        super(0);
    }

    public final AppEventsLogger createLogger() {
        // Each call builds a fresh logger, and nothing here caches it.
        return AppEventsLogger.newLogger(FacebookSdk.getApplicationContext());
    }

    @Override
    public Object invoke() {
        return createLogger();
    }
}
