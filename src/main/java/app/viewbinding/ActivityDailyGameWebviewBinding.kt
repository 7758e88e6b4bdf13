/*
 * Holds the daily game screen's root, back button and game web view. inflate builds the layout
 * without a parent and hands it to bind, which finds each child by id.
 */
package app.viewbinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.velvera.android.R
import com.velvera.android.home.games.DailyGameWebView

/** The views of layout activity_daily_game_webview, bound by DailyGameWebViewActivity. */
class ActivityDailyGameWebviewBinding(
    private val rootView: ConstraintLayout,
    val backButton: ImageButton,
    val dailyGameWebview: DailyGameWebView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * With a null parent and no attaching, the view is returned unattached; its caller
         * attaches it, for example through setContentView.
         */
        fun inflate(inflater: LayoutInflater): ActivityDailyGameWebviewBinding = bind(
            inflater.inflate(R.layout.activity_daily_game_webview, null, false)
        )

        /**
         * The cast throws unless the layout's root is a ConstraintLayout. A missing id passes null
         * into a non-null parameter, which throws at construction.
         */
        fun bind(view: View) = ActivityDailyGameWebviewBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.back_button),
            view.findViewById(R.id.daily_game_webview),
        )
    }
}
