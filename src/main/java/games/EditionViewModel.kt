/*
 * Holds the given Edition in a ViewModel with no further logic.
 */
package games

import androidx.lifecycle.ViewModel
import app.settings.Edition

class EditionViewModel(val edition: Edition) : ViewModel()
