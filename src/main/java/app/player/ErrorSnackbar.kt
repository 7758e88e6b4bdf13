/*
 * Builds an indefinite error snackbar on the view, with a message and one action button that runs
 * the given callback. The snackbar is returned unshown, so the caller must call show(). The
 * ErrorSnackbar object exposes the same builder as a static method for Java callers.
 */
package app.player

import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import com.velvera.android.detail.common.view.BuzzFeedErrorView
import com.velvera.android.detail.page.R
import com.google.android.material.snackbar.Snackbar
import ui.SnackbarUtils

fun BuzzFeedErrorView.showErrorSnackbar(
    @StringRes messageResId: Int,
    @StringRes buttonTextResId: Int,
    onButtonPress: () -> Unit
): Snackbar {
    val snackbar = Snackbar
        .make(
            this,
            resources.getText(messageResId),
            Snackbar.LENGTH_INDEFINITE
        )
        .setAction(
            buttonTextResId,
            ButtonClickListener(onButtonPress)
        )
    // The semibold font is applied only when the resource resolves; otherwise the snackbar keeps
    // its default typeface.
    ResourcesCompat.getFont(
        context,
        R.font.proximanova_sbold
    )?.let { font ->
        SnackbarUtils.setSnackbarTypeface(snackbar, font)
    }

    return snackbar
}

/** How the screens call it: `ErrorSnackbar.showErrorSnackbar(view, errorMessage, actionLabel, actionListener)`. */
object ErrorSnackbar {
    @JvmStatic
    fun showErrorSnackbar(
        view: BuzzFeedErrorView,
        @StringRes errorMessage: Int,
        @StringRes actionLabel: Int,
        actionListener: () -> Unit
    ): Snackbar = view.showErrorSnackbar(errorMessage, actionLabel, actionListener)
}
