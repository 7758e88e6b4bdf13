package helpers

/** The provider install that [EventTask] runs at the SDK's start. */
object EventHelper {
    /** Told whether the install went through ([onComplete]) or failed with a service status code. */
    interface Callback {
        fun onComplete()
        fun onError(code: Int)
    }
}
