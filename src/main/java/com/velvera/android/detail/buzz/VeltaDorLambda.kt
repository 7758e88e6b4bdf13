package com.velvera.android.detail.buzz

import android.content.Intent
import android.provider.Settings
import com.velvera.android.home.feed.FeedFragment
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import com.google.android.gms.internal.measurement.b9_2
import app.di.InboxDependencies
import app.cordial4.CordialServices
import tracking.PayloadBuilder
import app.cordial.CordialUtils

/**
 * Dispatches on kind: 2 opens system settings, 1 builds InboxDependencies, 0 opens login and logs
 * a sign-in event, and any other value resolves a property. target must be of the type its branch
 * casts to, or the cast throws ClassCastException.
 */
class VeltaDorLambda(val target: Any, val kind: Int) : Function0<Any?> {
  override fun invoke(): Any? =
    when (kind) {
      2 ->
        (target as FeedFragment).startActivity(Intent(Settings.ACTION_SETTINGS))
      1 -> {
        val services: CordialServices = (target as CordialServices)
        val config = services.configProvider.invoke()
        InboxDependencies(CordialUtils(), config.userConfig)
      }
      0 -> {
        val fragment: VeltaDorFragment = ((target as VeltaDorFragment))
        // The login screen is requested before the analytics payload is built and sent.
        fragment.viewModel.detailRouter.showLogin(fragment.requireActivity(), 1)
        val payload = PayloadBuilder(PayloadBuilder.AuthKind.AUTH)
        payload.add(fragment.contextData)
        payload.add(UnitData.BUZZ_BODY_MEMBERSHIP_GATE)
        payload.add(ItemData.SIGN_IN)
        b9_2.r(fragment.analyticsChannel, payload)
        Unit
      }
      else -> {
        // Resolves the property descriptor from its name and JVM signature
        val property = target as rp.j_2
        val container = property.g_4
        val name = property.h
        val signature = property.i
        // When the signature matches, its first group is read as a local property number; a
        // non-numeric group makes toInt throw.
        val match = rp.s_2.a.matchEntire(signature)
        if (match != null) {
          val number = match.groupValues[1]
          container.o(number.toInt())
            ?: throw rp.r0_2("Local property #$number not found in ${container.g()}")
        } else {
          val properties = container.r(wq.f.j(name)).filter { descriptor: xp.n0_2 ->
            rp.x0_2.b(descriptor).a() == signature
          }
          if (properties.isEmpty()) {
            throw rp.r0_2("Property '$name' (JVM signature: $signature) not resolved in $container")
          }
          // With several matches of the same signature, only the last visibility group in the
          // comparator's order is kept, and it must hold exactly one property.
          if (properties.size != 1) {
            // Several matches: keep only the group with the highest visibility
            val mostVisible = properties.groupBy { it.visibility }.toSortedMap(rp.r_2(rp.v_2.a)).values.last()
            if (mostVisible.size != 1) {
              // The error lists every member with this name, not just the ones whose signature
              // matched.
              val allMembers = container.r(wq.f.j(name)).joinToString("\n", transform = rp.u_2.a)
              throw rp.r0_2(
                "Property '$name' (JVM signature: $signature) not resolved in $container:" +
                  if (allMembers.isEmpty()) " no members found" else "\n" + allMembers
              )
            }
            mostVisible.first()
          } else {
            properties.single()
          }
        }
      }
    }
}
