package app.util

import android.app.UiModeManager

import com.google.android.gms.internal.ads.bq0
import com.google.android.gms.internal.atv_ads_framework.i1_2

import ds.m_2
import ds.z_2

import nr.k_2
import nr.l_2
import nr.v0_2

import wq.f

import yo.g

/**
 * Holds the shared [UiModeManager].
 */
class FlowUtils : i1_2 {
    companion object {
        @JvmField
        var uiModeManager: UiModeManager? = null
    }
}

/**
 * The class id comes from entries b(index) and a(index) of this table.
 */
fun tq.c_2.readClassId(index: Int): wq.b_2 {
    return wq.b_2.e(b(index), a(index))
}

fun tq.c_2.readName(index: Int): f {
    return f.h(getString(index))
}

/**
 * Returns the [bs.j_2] that [delegate] holds when it is a [gs.i_2] and it can be claimed and reused,
 * otherwise a new one.
 */
fun <T> tryResume(delegate: yo.d_2<T>): bs.j_2<T> {
    // A delegate that is not a gs.i_2 cannot hold a cached continuation, so a new one is created
    // with mode 1.
    if (delegate !is gs.i_2<*>) {
        return bs.j_2(1, delegate)
    }
    var claimed: bs.j_2<T>? = null
    claim@ while (true) { // lock-free loop on state
        val stateUpdater = gs.i_2.h
        val state = stateUpdater.get(delegate)
        val reusableClaimed = gs.j_2.b
        // No cached continuation yet. Mark the slot as claimed and fall through to create a new
        // one with mode 2.
        if (state == null) {
            stateUpdater.set(delegate, reusableClaimed)
            claimed = null
            break
        }
        if (state is bs.j_2<*>) {
            // Retry the CAS while the slot still holds the same continuation. If another thread
            // changed it, restart the outer loop.
            do {
                if (stateUpdater.compareAndSet(delegate, state, reusableClaimed)) {
                    @Suppress("UNCHECKED_CAST")
                    claimed = state as bs.j_2<T>
                    break@claim
                }
            } while (stateUpdater.get(delegate) === state)
            continue@claim
        }
        // If the slot holds the claimed marker or a Throwable, the loop keeps spinning until it
        // changes. Any other value throws.
        if (state !== reusableClaimed && state !is Throwable) {
            throw IllegalStateException("Inconsistent state $state")
        }
    }
    if (claimed != null) {
        val continuationState = bs.j_2.g
        val state = continuationState.get(claimed)
        var reusable: bs.j_2<T>? = null
        // A claimed continuation whose state is an s_2 with a non-null d is not reused. n() is
        // called on it and a new one is returned.
        if (state is bs.s_2 && state.d != null) {
            claimed.n()
        } else {
            // Reset the claimed continuation so that it can be used again
            bs.j_2.f.set(claimed, 536870911)
            continuationState.set(claimed, bs.b_2.a)
            reusable = claimed
        }
        if (reusable != null) {
            return reusable
        }
    }
    return bs.j_2(2, delegate)
}

/**
 * Returns whether this class passes [zq.j_2.l] and its id is one of [up.c_2.a].
 */
fun xp.e.isMappedJavaClass(): Boolean {
    val javaSamFqName = up.c_2.a
    if (zq.j_2.l(this)) {
        val javaClassFqName = dr.c_2.f(this)
        if (vo.v_2.K(javaSamFqName, javaClassFqName?.f())) {
            return true
        }
    }
    return false
}


fun v0_2.withAnnotations(newAnnotations: yp.f): v0_2 {
    // An identical annotations object returns this same instance, with no copy.
    if (l_2.a(this) === newAnnotations) {
        return this
    }

    // Drop the current annotations attribute before the new one is added.
    val value = l_2.b.getValue(this, l_2.a[0]) as k_2?
    var toLookFor = this
    if (value != null) {
        if (!toLookFor.isEmpty()) {
            // Remove the current annotations attribute. Rebuild only if something was actually
            // removed.
            val filtered = toLookFor.a.filterNot { it == value }
            if (filtered.size != toLookFor.a.c()) {
                // If d yields null, the unfiltered attributes are kept.
                toLookFor = v0_2.a_2.d(filtered) ?: toLookFor
            }
        }
    }

    // Empty new annotations leave just the stripped attributes, with no attribute added.
    val newAnnotationFiltered = if (!newAnnotations.any() && newAnnotations.isEmpty()) {
        toLookFor
    } else {
        // Only add the attribute when no attribute of its class is present yet.
        val newNullableAnnotation = k_2(newAnnotations)
        val nullabilityClassId = newNullableAnnotation.b()
        val registry = v0_2.b
        // Throws if the attribute's class id has no h() value.
        val attributeName = nullabilityClassId.h()!!
        val attributeId = registry.e(registry.a, attributeName, tr.y_2(registry))
        // An attribute already registered under the same id wins, and the new one is dropped.
        if (toLookFor.a.get(attributeId) != null) {
            toLookFor
        } else if (toLookFor.isEmpty()) {
            v0_2(bq0.f(newNullableAnnotation))
        } else {
            v0_2.a_2.d(
                toLookFor.toList() + newNullableAnnotation
            )
        }
    }

    return newAnnotationFiltered
}

fun yp.f.ofAnnotations(): v0_2 {
    // Empty annotations map to the shared v0_2.c instead of a new object.
    if (isEmpty()) return v0_2.c
    val nullabilityAnnotation = k_2(this)
    return v0_2.a_2.d(bq0.f(nullabilityAnnotation))
}

/**
 * Offers [element] to the channel and, if that fails, sends it while blocking the calling thread.
 */
fun z_2<bn.f>.collectWithRethrow(element: bn.f) {
    val result = k(element)
    // Only an m_2.b_2 result, meaning the offer did not succeed, falls through to the blocking
    // send.
    if (result !is m_2.b_2) {
        return
    }
    bs.f.c(g.a, ds.o_2(this, element, null))
}
