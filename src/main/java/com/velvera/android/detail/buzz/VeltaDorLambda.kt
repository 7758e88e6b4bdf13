/*
 * Zero-argument function object that picks its action by kind and casts target to the type that
 * action needs, so a mismatched target throws ClassCastException. Kind 2 opens the system settings
 * screen from a FeedFragment. Kind 1 builds InboxDependencies from a CordialServices config. Kind
 * 0 opens login and publishes an auth analytics payload. Any other kind defers to kotlin-reflect.
 */
package com.velvera.android.detail.buzz

import android.content.Intent
import android.provider.Settings
import com.velvera.android.home.feed.FeedFragment
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import app.di.InboxDependencies
import app.attribution.AttributionProvider
import app.cordial4.CordialServices
import app.payloads.ActionPayload
import app.cordial.CordialUtils

class VeltaDorLambda(val target: Any, val kind: Int) : Function0<Any?> {
  override fun invoke(): Any? =
    when (kind) {
      2 ->
        (target as FeedFragment).startActivity(Intent(Settings.ACTION_SETTINGS))
      1 -> {
        val services: CordialServices = (target as CordialServices)
        // configProvider is invoked on every call, and its result must also be an
        // AttributionProvider or the cast below throws.
        val config = services.configProvider.invoke()
        InboxDependencies(CordialUtils(), config as AttributionProvider)
      }
      0 -> {
        val fragment: VeltaDorFragment = ((target as VeltaDorFragment))
        fragment.viewModel.detailRouter.showLogin(fragment.requireActivity(), 1)
        val payload = ActionPayload(ActionPayload.Action.AUTH)
        payload.add(fragment.contextData)
        payload.add(UnitData.BUZZ_BODY_MEMBERSHIP_GATE)
        payload.add(ItemData.SIGN_IN)
        fragment.analyticsChannel.publish(payload)
        Unit
      }
      else -> {
        // kotlin-reflect's own lookup of a property's descriptor from its name and JVM signature
        // (KPropertyImpl's lazy descriptor), merged into this class: the library does it.
        @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
        (target as kotlin.reflect.jvm.internal.KPropertyImpl<*>).run { container.findPropertyDescriptor(name, signature) }
      }
    }
}
