package app.detail.back

/** What a screen does on a back press (run by [InvokeOnBackCallback]). */
fun interface BackAction {
    operator fun invoke()
}
