package app.ui2

import app.abinit.InitReturnCode
import app.abinit.InitTiming
import app.welbevel.ExperimentManager
import app.welbevel.ValidationListener
import com.velvera.commonutils.affiliateLinksExperiments
import logging.logDebug
import logging.logInfo

internal class AffiliateExperimentsCallback(val timing: InitTiming) : ValidationListener {
  override fun onResult(returnCode: InitReturnCode) {
    // Gives -1 if start was never set; if end is unset, measures up to now (start 1000, now 4000
    // gives 3000).
    val duration = if (timing.start == 0L) -1L else if (timing.end == 0L) System.currentTimeMillis() - timing.start else timing.end - timing.start
    logInfo("Finished asynchronous A/B Experiments initialization (in ${duration / 1000.0} secs)")
    // Matching experiments are written as "id:variant" joined by ';'; with none, the value is
    // "0:0".
    ExperimentManager.getInstance().experiments()
      .filter {
        // Null names never match.
        it.hasSelectedVariant()
          && it.name?.lowercase()?.run { contains("shopping") || contains("commerce") }
          ?: false
      }
      .map { "${it.id}:${it.selectedVariantId}" }
      .takeIf { it.isNotEmpty() }
      ?.joinToString(";")
      .let { affiliateLinksExperiments = it ?: "0:0" }
    logDebug("Set affiliated link A/B experiment values string to: $affiliateLinksExperiments")
  }
}
