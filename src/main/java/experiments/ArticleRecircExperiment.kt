package experiments

import abtest.ToggleExperiment

/**
 * The init block runs once, when this object is first accessed, so the experiment is built a
 * single time.
 */
object ArticleRecircExperiment {

  val experiment: ToggleExperiment

  init {
    experiment = ToggleExperiment.VariantBuilder("article_recirc_ANDROID_8057",
        ArticleRecircExperiment::class.java.simpleName).apply {
      addVariant("control")
      addVariant("enabled")
    }.build()
  }

  val isEnabled: Boolean
    get() = experiment.selectedVariantName == "control" || experiment.selectedVariantName == "enabled"
}
