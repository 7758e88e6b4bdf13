/*
 * Bundle-backed arguments for the whole slideshow screen: the slide list, the current item and
 * share data; open for subclassing.
 */
package slideshow

import android.os.Bundle

import app.bundle.BundleProperty

open class SlideShowScreenArguments(bundle: Bundle = Bundle()) : BundleProperty(bundle) {

  var buzzId: String? by bundle
  var currentItem: Int? by bundle
  var shareTitle: String? by bundle
  var shareUrl: String? by bundle
  var slides: List<Slide>? by bundle

}
