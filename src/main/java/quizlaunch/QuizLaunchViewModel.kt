package quizlaunch

import android.content.Intent
import androidx.lifecycle.ViewModel
import com.velvera.commonutils.SingleLiveEvent

/** The quiz launch screen's own events: a screen to open ([Events.intentEvent]) or a message to show ([Events.stringEvent]). */
class QuizLaunchViewModel : ViewModel() {
    val events = Events()

    class Events {
        val intentEvent = SingleLiveEvent<Intent>()
        val stringEvent = SingleLiveEvent<String>()
    }
}
