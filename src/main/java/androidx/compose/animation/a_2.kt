package androidx.compose.animation

/**
 * The action the analytics observers hand their event emitter to run when one subscription ends;
 * it has nothing to do (the observer ends its subscriptions itself).
 */
class a_2 : Runnable {
    override fun run() = Unit
}
