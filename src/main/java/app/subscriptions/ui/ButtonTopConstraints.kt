package app.subscriptions.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * A constrainAs block for laying out constraints.
 *
 * This class specifies that the top of the button should be aligned to the bottom of either the
 * first or the second reference, depending on a boolean value, with 16.dp margins to the top,
 * start and end.
 *
 * @property[useFirst] A boolean value determining whether to use the first or second reference as anchor.
 */
class ButtonTopConstraints(
    private val useFirst: Boolean,
    private val firstReference: ConstrainedLayoutReference,
    private val secondReference: ConstrainedLayoutReference,
) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        // Only the anchor depends on useFirst; the margins are the same either way.
        val reference = if (useFirst) firstReference else secondReference
        with(constrainScope) {
            // The bottom is never linked here, so only the top edge follows the chosen reference.
            top.linkTo(reference.bottom, 16.dp)
            start.linkTo(parent.start, 16.dp)
            end.linkTo(parent.end, 16.dp)
        }
    }
}
