/*
 * Wraps a Bundle, a new empty one by default, as a BundleProperty.
 */
package analytics

import android.os.Bundle
import app.bundle.BundleProperty

class UrlArguments(val args: Bundle = Bundle()) : BundleProperty(args)
