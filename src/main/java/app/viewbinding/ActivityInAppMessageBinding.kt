/*
 * Holds the in-app message screen's root container, content frame, card, web view and progress
 * bar. inflate builds the layout without a parent and hands it to bind, which looks up each of the
 * four children by id.
 */
package app.viewbinding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.velvera.android.R

/** The views of layout activity_in_app_message, bound by the messaging SDK's InAppMessageActivity. */
class ActivityInAppMessageBinding(
    val container: FrameLayout,
    val contentFrame: FrameLayout,
    val card: CardView,
    val webView: WebView,
    val progress: ProgressBar,
) : ViewBinding {
    override fun getRoot(): FrameLayout = container

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityInAppMessageBinding = bind(
            inflater.inflate(R.layout.activity_in_app_message, null, false)
        )

        /**
         * The root view itself becomes the container field, so the layout's root must be a
         * FrameLayout or the cast throws. A child id missing from the layout passes null into a
         * non-null parameter and throws at construction.
         */
        fun bind(view: View) = ActivityInAppMessageBinding(
            view as FrameLayout,
            view.findViewById(R.id.in_app_message_content_frame),
            view.findViewById(R.id.in_app_message_card),
            view.findViewById(R.id.in_app_message_web_view),
            view.findViewById(R.id.in_app_message_progress),
        )
    }
}
