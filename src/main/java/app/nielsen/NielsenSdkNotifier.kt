package app.nielsen

/**
 * The notifier [app.nielsen.NielsenClient] hands the Nielsen SDK when it starts it: the SDK's
 * events are of no use to the app, so none is acted on.
 */
class NielsenSdkNotifier
