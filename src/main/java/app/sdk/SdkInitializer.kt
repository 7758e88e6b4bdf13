/*
 * The constructor wires collaborators once. It fills the process-wide AppDependencies.instance
 * only if it is still null. It then builds x23 from a fresh RequestSpec, an SdkSecurityAdapter and
 * the given endpoints. The result is wrapped in a SecurityGatedSync exposed as dependencies. The
 * injected security use case reaches both the adapter and the SecurityGatedSync.
 */
package app.sdk

import settings.DefaultSettings

import app.concurrency.HttpClient

import app.storage.CordialPreferences
import com.google.android.gms.internal.ads.wu0
import com.google.android.gms.internal.ads.x23

import requests.RequestSpec

import kotlin.jvm.internal.r_2

import app.factory.SessionFactory
import app.providers.StoreSupplier
import appstate.AppDependencies
import app.support.SdkUtils
import app.base.BaseFeature
import app.security2.SecurityGatedSync
import app.security.SdkSecurityInjection
import app.security.SdkSecurityAdapter

/**
 * Holds one-time SDK collaborator wiring.
 */
class SdkInitializer(
    preferences: CordialPreferences,
    cordialApiEndpoints: wu0,
    sdkUtils: SdkUtils?,
    sdkSecurityInjection: SdkSecurityInjection,
) {

    /** Shared collaborator aggregate. */
    val dependencies: SecurityGatedSync

    /**
     * Only the first initializer that finds the instance null sets it up. Later instances keep the
     * existing AppDependencies regardless of their arguments.
     */
    init {
        // ── AppDependencies.instance setup ───────────────────────────────────
        if (AppDependencies.instance == null) {
            val deps = AppDependencies()
            deps.store           = StoreSupplier
            deps.userState       = r_2()
            deps.sessionManager  = DefaultSettings()
            deps.dataSource      = HttpClient()
            deps.listener        = SessionFactory
            // The instance is published only after every field has been assigned.
            AppDependencies.instance = deps
        }

        // ── API service construction ──────────────────────────────────────────
        val requestSpec      = RequestSpec()
        // This single use case object is shared by the adapter and the SecurityGatedSync built
        // below.
        val sdkSecurityUseCase = sdkSecurityInjection.sdkSecurityUseCase
        val sdkSecurityAdapter = SdkSecurityAdapter(sdkSecurityUseCase)
        val apiService = x23(requestSpec, sdkSecurityAdapter, cordialApiEndpoints)

        // ── SecurityGatedSync construction ───────────────────────────────────
        dependencies = SecurityGatedSync(apiService, preferences, BaseFeature(), sdkSecurityUseCase)
    }
}
