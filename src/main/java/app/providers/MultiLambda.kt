/*
 * Acts as one of four suppliers chosen by the constructor used, and invoke tests the fields in
 * declaration order. It builds a StickyAdState from the factory's environment, dependency and
 * nested preferences, returns the activity's ViewModelStore, returns WelnoTecCache.get(), or maps
 * the session's updates to a String?.
 */
package app.providers

import androidx.appcompat.app.AppCompatActivity
import app.auth.AuthManager
import app.billing.BillingDependency
import app.billing.BillingRepository
import app.welnotec.WelnoTecCache
import app.detail.StickyAdState
import app.screen.ViewModelFactory
import app.session.SessionHelper

class MultiLambda : () -> Any? {
    private lateinit var adsReference : ViewModelFactory

    private lateinit var view : AppCompatActivity

    private lateinit var authReference : AuthManager

    private var sessionReference : SessionHelper? = null

    constructor(adsReference: ViewModelFactory)
    {
        this.adsReference = adsReference
    }

    constructor(view: AppCompatActivity)
    {
        this.view = view
    }

    constructor(authReference: AuthManager)
    {
        this.authReference = authReference
    }

    constructor(sessionReference: SessionHelper?)
    {
        this.sessionReference = sessionReference
    }

    /**
     * In the session form, a null session or null updates yields null. A non-null result that is
     * not a String makes the cast throw.
     */
    override fun invoke() : Any? = when {
        ::adsReference.isInitialized -> {
            adsReference.run {
                val billingClient: BillingRepository = environment
                val preferences: SessionHelper = component.outer.preferences
                val billingdepend : BillingDependency =
                    dependency
                StickyAdState(billingClient, billingdepend, preferences)
            }
        }
        ::view.isInitialized -> view.viewModelStore
        ::authReference.isInitialized -> WelnoTecCache.get()
        else -> sessionReference?.updates?.let { vo.v_2.Z(it.b()) as String? }

    }
}
