package app.providers

import androidx.fragment.app.Fragment
import app.ads.PostAdapter
import app.session.SessionHelper
import aq.p0_2

/**
 * Each constructor sets one field. invoke checks them in declaration order and falls back to
 * scopeMember when none of the others is set.
 */
class OwnerSupplier : () -> Any? {
    lateinit var fragment: Fragment
    private lateinit var memberReference: SessionHelper
    private lateinit var anotherReference: () -> Boolean
    private lateinit var scopeMember: p0_2


    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    constructor(flag: SessionHelper) {
        memberReference = flag
    }

    constructor(callback : () -> Boolean){
        anotherReference = callback
    }

    constructor(scope : p0_2) {
        scopeMember = scope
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
        ::anotherReference.isInitialized -> PostAdapter(anotherReference.invoke())
        else -> scopeMember.u0(up.m_2.i).j()
    }

}
