package continuation

import app.concurrency.h_2
import app.concurrency.i_2
import app.concurrency.x2_2
import com.google.android.gms.internal.ads.bq0
import app.util5.w_2
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Tokens are collected until the state is Done, Cancelling or Cancelled. All changes go through
 * STATE, so concurrent callers retry instead of overwriting one another.
 */
class ResumeState<in R> : h_2(), ResumeGate, x2_2, (Throwable?) -> Unit {

  /** The [state] of `ResumeState` is one of the following:
   * - [Empty] - no tokens yet;
   * - a list of the tokens passed to [tryResume];
   * - [Cancelling] - [c] was called before [Done] was reached;
   * - [Done] or a [Cancelled] instance - no more tokens are taken.
   * The state is mutated with CAS. */
  @Volatile
  private var state: Any? = Empty

  override fun a(instance: w_2<*>?, index: Int) {}

  override fun canResume(token: Any?, result: Any?): Boolean {
    return tryResume(token) == 1
  }

  /**
   * Retries the CAS until it succeeds. Only Done stops it, so Cancelling replaces Empty, a token
   * list or a Cancelled instance.
   */
  override fun c(e: Throwable?) {
    while (true) {
      val current = STATE.get(this)
      if (current === Done) {
        return
      }
      if (STATE.compareAndSet(this, current, Cancelling)) {
        return
      }
    }
  }

  /**
   * Lets the instance be passed wherever a (Throwable?) -> Unit handler is expected; the cause
   * goes straight to c.
   */
  override fun invoke(cause: Throwable?) {
    c(cause)
  }

  /** Returns 1 when the token was stored, 2 when cancelling and 3 when already done. */
  fun tryResume(token: Any?): Int {
    while (true) {
      when (val state = state) {
        is i_2 -> {
          // read the state again
        }
        Done, is ResumeState<*>.Cancelled -> return 3
        Cancelling -> return 2
        is List<*> -> {
          // Builds a new list with the token appended. If another thread changed the state first,
          // the CAS fails and the loop reads again.
          if (STATE.compareAndSet(this, state, state + token)) {
            return 1
          }
        }
        // The first token replaces Empty.
        Empty -> if (STATE.compareAndSet(this, state, bq0.f(token))) {
          return 1
        }
        else -> error("Unexpected state: $state")
      }
    }
  }

  inner class Cancelled

  companion object {
    @JvmField
    val STATE = AtomicReferenceFieldUpdater.newUpdater(ResumeState::class.java, Any::class.java, "state")
  }
}
