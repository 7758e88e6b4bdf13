package slideshow

import android.os.Bundle

import app.bundle.BundleProperty

/**
 * Open for subclassing, and defaults to an empty Bundle when none is given.
 */
open class SlideShowScreenArguments(bundle: Bundle = Bundle()) : BundleProperty(bundle) {

  val buzzId: String? by bundle
  val currentItem: Int? by bundle
  val shareTitle: String? by bundle
  val shareUrl: String? by bundle
  val slides: List<Slide>? by bundle

}
