// Stand-in for the consent SDK's class of this name (the SDK is not served): only the members the app's code calls.
package com.lansano.otpublishers.headless.Internal.Event

/** A UI event of the in-tree consent SDK, of type [a], handed to the app's event listener (UI.Helper.j_2.r). */
class b_2(@JvmField val a: Int)
