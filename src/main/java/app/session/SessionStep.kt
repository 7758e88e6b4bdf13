package app.session

/**
 * One step of a request's gate: when [cordialCheck] passes, the request goes on to [nextStep]
 * (or, at the last step, to [authenticationCheck]); when it fails, [storeSupplier] runs (it
 * typically keeps the request for later).
 */
class SessionStep(
    val cordialCheck: () -> Any?,
    val nextStep: SessionStep? = null,
    val authenticationCheck: (() -> Any?)?,
    val storeSupplier: (() -> Any?)?
) {
    fun checkAndRun() {
        if (cordialCheck() as Boolean) {
            if (nextStep != null) nextStep.checkAndRun() else authenticationCheck?.invoke()
        } else {
            storeSupplier?.invoke()
        }
    }
}
