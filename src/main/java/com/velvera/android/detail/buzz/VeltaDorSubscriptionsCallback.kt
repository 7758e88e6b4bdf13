package com.velvera.android.detail.buzz

import android.content.Intent
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.subscriptions.SubscriptionsActivity
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import app.cordial6.CordialComponent
import app.cordial4.CordialServices
import app.cordial.CordialUtils
import app.payloads.ActionPayload
import app.security.SdkSecurityInjection
import viewmodels.ViewModelFactory

/**
 * Several no-argument callbacks in one class, chosen by [kind]:
 * 0 opens the subscriptions page, 1 builds a [CordialComponent],
 * 2 creates a view model through a [ViewModelFactory], any other value returns the
 * default view model creation extras of a [DetailPageActivity].
 */
class VeltaDorSubscriptionsCallback(
    val target: Any,
    val kind: Int
) : () -> Any? {

    /**
     * kind picks the cast, so target must match it or a ClassCastException is thrown.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val fragment = target as VeltaDorFragment
            // Throws IllegalStateException when the fragment is not attached, before any activity
            // is started.
            val activity = fragment.requireActivity()
            activity.startActivity(Intent(activity, SubscriptionsActivity::class.java))
            val payload = ActionPayload(ActionPayload.Action.STARTED).apply {
                put(fragment.contextData)
                put(UnitData.BUZZ_BODY_MEMBERSHIP_GATE)
                put(ItemData.SUBSCRIPTIONS)
            }
            fragment.analyticsChannel.publish(payload)
            Unit
        }
        1 -> {
            val services = target as CordialServices
            val adsService = services.preferences
            // Each call with kind 1 builds a new CordialUtils and a new CordialComponent.
            val cordialUtils = CordialUtils()
            // remoteConfig is a function here; a result that is not an SdkSecurityInjection throws
            // ClassCastException.
            val remoteConfig = services.securityInjectionProvider.invoke() as SdkSecurityInjection
            val adsRequestFactory = services.apiEndpoints
            CordialComponent(
                adsService,
                adsRequestFactory,
                cordialUtils,
                remoteConfig
            )
        }
        2 -> (target as ViewModelFactory<*>).run {
            createViewModel(getViewModelClass(), null)
        }
        else -> (target as DetailPageActivity).defaultViewModelCreationExtras
    }
}
