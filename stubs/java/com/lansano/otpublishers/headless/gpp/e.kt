// Stand-in for the SDK class of this name (the SDK is not served): only the members the app's code calls.
package com.lansano.otpublishers.headless.gpp

/** The messaging SDK configuration's connection handler (CordialService.connectionHandler); no caller reads a member of it. */
class e
