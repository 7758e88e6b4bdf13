/*
 * Runnable, posted after scrolling goes idle, that runs the tracker's impression check.
 */
package app.impression

class ImpressionCheckTask(val tracker: ImpressionScrollListener) : Runnable {
    override fun run() {
        tracker.checkImpressions()
    }
}
