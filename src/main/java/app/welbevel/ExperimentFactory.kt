package app.welbevel

/** Hands out the app's experiment manager. */
object ExperimentFactory {
    @JvmStatic
    fun create(): ExperimentManager = ExperimentManager.getInstance()
}
