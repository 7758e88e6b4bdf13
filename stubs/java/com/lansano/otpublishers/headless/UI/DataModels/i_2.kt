// Stand-in for the consent SDK's class of this name (the SDK is not served): only the members the app's code calls.
package com.lansano.otpublishers.headless.UI.DataModels

/** One entry of a consent list screen (a purpose, vendor or SDK); [a] is its id. */
class i_2(@JvmField val a: String)
