package app.timing

/** Start-up timing log of the experiment initializer; one shared instance. */
class InitTimingLogger {
    companion object {
        val instance = InitTimingLogger()
    }
}
