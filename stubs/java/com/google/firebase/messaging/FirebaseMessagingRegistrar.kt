// Stand-in for Firebase Messaging (not served by any registry here): only the members the code calls.
package com.google.firebase.messaging

/** Builds the messaging component; the stand-in has none. */
object FirebaseMessagingRegistrar {
    @JvmStatic fun a(container: yh.x_2): Any? = null
}
