/*
 * Logs how long asynchronous experiment initialization took once validation reports a result, then
 * stores the selected variants of experiments whose names mention shopping or commerce as a shared
 * affiliate-link identifier. Each matching experiment contributes an "id:variant" pair.
 */
package app.ui2

import app.core.InitReturnCode
import app.welbevel.ExperimentManager
import app.welbevel.ValidationListener
import com.velvera.commonutils.AffiliateLinks
import logging.Logger2.debug as logDebug
import logging.Logger2.logInfo

internal class AffiliateExperimentsCallback(val timing: ExperimentManager.Timing) : ValidationListener {
  override fun onResult(returnCode: InitReturnCode) {
    // Gives -1 if start was never set; if the sync's duration is unset, measures up to now (start
    // 1000, now 4000 gives 3000).
    val duration = if (timing.startTime == 0L) -1L else if (timing.duration == 0L) System.currentTimeMillis() - timing.startTime else timing.duration
    // Dividing by 1000.0 turns milliseconds into fractional seconds, so 3000 logs 3.0 and the
    // unset case logs -0.001.
    logInfo("Finished asynchronous A/B Experiments initialization (in ${duration / 1000.0} secs)")
    ExperimentManager.getInstance().experiments()
      .filter {
        // Names are lowercased before matching, and a null name counts as no match.
        it.hasSelectedVariant()
          && it.name?.lowercase()?.run { contains("shopping") || contains("commerce") }
          ?: false
      }
      .map { "${it.id}:${it.selectedVariantId}" }
      .takeIf { it.isNotEmpty() }
      ?.joinToString(";")
      .let { AffiliateLinks.sharedId = it ?: "0:0" }
    logDebug("Set affiliated link A/B experiment values string to: ${AffiliateLinks.sharedId}")
  }
}
