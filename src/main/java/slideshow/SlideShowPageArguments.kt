/*
 * Bundle-backed arguments for one slide page; every property is nullable and read through the
 * bundle.
 */
package slideshow

import android.os.Bundle

import app.bundle.BundleProperty

class SlideShowPageArguments(bundle: Bundle = Bundle()) : BundleProperty(bundle) {

  var buzzId: String? by bundle
  var shareTitle: String? by bundle
  var shareUrl: String? by bundle
  var slide: Slide? by bundle

}
