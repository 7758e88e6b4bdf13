package app.providers

import androidx.fragment.app.Fragment
import app.ads.PostAdapter
import app.session.SessionHelper

/**
 * Each constructor sets one field. invoke checks them in declaration order and falls back to
 * the callback when none of the others is set.
 */
class OwnerSupplier : () -> Any? {
    lateinit var fragment: Fragment
    private lateinit var memberReference: SessionHelper
    private lateinit var anotherReference: () -> Boolean


    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    constructor(flag: SessionHelper) {
        memberReference = flag
    }

    constructor(callback : () -> Boolean){
        anotherReference = callback
    }

    /**
     * The flag branch marks the holder and yields Unit. The callback branch wraps its Boolean
     * result in a new PostAdapter on each call.
     */
    override fun invoke(): Any? = when {
        ::fragment.isInitialized -> fragment
        ::memberReference.isInitialized -> {
            memberReference.pending = true
            Unit
        }
        else -> PostAdapter(anotherReference.invoke())
    }

}
