/*
 * Builds a two-variant experiment once, on first access of the object, and exposes whether the
 * selected variant is "enabled".
 */
package experiments

import app.abtest.VariantExperiment2

object ArticleRecircExperiment {

  val experiment: VariantExperiment2

  init {
    experiment = VariantExperiment2.VariantBuilder("article_recirc_ANDROID_8057",
        ArticleRecircExperiment::class.java.simpleName).apply {
      addVariant("control")
      addVariant("enabled")
    }.build()
  }

  /**
   * False for any selected name other than "enabled", including "control".
   */
  val isEnabled: Boolean
    get() = experiment.selectedVariantName == "enabled"
}
