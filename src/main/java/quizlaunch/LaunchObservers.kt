package quizlaunch

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.navigation.NavigationListener
import com.velvera.android.detail.quiz.Question
import com.velvera.android.detail.quiz.launch.QuizLaunchFragment
import com.velvera.common.ui.navigation.Route
import questionargs.QuestionArguments

/** Where the launch screen sends the reader goes to the flow's host, which shows that screen. */
class NavigationObserver(val fragment: QuizLaunchFragment) : Observer<Route> {
    override fun onChanged(value: Route) {
        (fragment.parentFragment as? NavigationListener)?.navigate(value)
    }
}

/**
 * While the quiz loads the play button waits; once it has loaded, play starts the first question
 * of the post the page shows.
 */
class LoadingObserver(val fragment: QuizLaunchFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.playButton.isEnabled = !value
        fragment.playButton.visibility = if (value) View.INVISIBLE else View.VISIBLE
        fragment.playButton.setOnClickListener {
            val args = fragment.detailPageArguments
            val first = QuestionArguments().apply {
                questionIndex = 0
                buzzId = args.id
                slug = args.getUrlPath()?.trim('/') ?: args.id
            }
            fragment.flowViewModel.navigationEvents.value = Question(first.bundle)
        }
    }
}

class IntentObserver(val fragment: QuizLaunchFragment) : Observer<Intent> {
    override fun onChanged(value: Intent) = fragment.startActivity(value)
}

class StringObserver(val fragment: QuizLaunchFragment) : Observer<String> {
    override fun onChanged(value: String) = Toast.makeText(fragment.requireContext(), value, Toast.LENGTH_SHORT).show()
}
