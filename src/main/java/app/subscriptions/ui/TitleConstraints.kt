/*
 * Pins the logo to the same 54 dp top offset as the close button, starting 8 dp after the given
 * reference's end and ending 16 dp before the parent's end.
 */
package app.subscriptions.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TitleConstraints(
    val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top, margin = 54.dp)
        scope.start.linkTo(reference.end, margin = 8.dp)
        scope.end.linkTo(scope.parent.end, margin = 16.dp)
    }
}
