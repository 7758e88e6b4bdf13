package slideshow

import android.os.Bundle

import app.bundle.BundleProperty

/**
 * Defaults to an empty Bundle, so an instance can be made without any arguments.
 */
class SlideShowPageArguments(bundle: Bundle = Bundle()) : BundleProperty(bundle) {

  val buzzId: String? by bundle
  val shareTitle: String? by bundle
  val shareUrl: String? by bundle
  val slide: Slide? by bundle

}
