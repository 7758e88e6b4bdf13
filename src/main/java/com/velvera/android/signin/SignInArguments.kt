package com.velvera.android.signin

import android.os.Bundle
import app.bundle.BundleProperty

/**
 * Properties are delegated to the given bundle, which defaults to a new empty Bundle.
 */
open class SignInArguments(val bundle: Bundle = Bundle()) : BundleProperty(bundle) {
    val url: String? by bundle
    val roomId: String? by bundle
    /** The sign-in callback link the launcher hands on (DeepLinkViewModel). */
    var referredLink: String? by bundle
}
