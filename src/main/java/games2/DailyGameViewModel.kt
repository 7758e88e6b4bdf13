package games2

import androidx.lifecycle.ViewModel
import com.velvera.android.BuzzFeedApplication

/**
 * This exposes the application so saves can reach an application context for the database.
 */
class DailyGameViewModel(public val application: BuzzFeedApplication) : ViewModel() {
}
