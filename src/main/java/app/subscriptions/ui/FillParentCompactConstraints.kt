package app.subscriptions.ui

import androidx.constraintlayout.compose.ConstrainScope

/**
 * A constrainAs block for laying out constraints.
 *
 * This object specifies that a Composable should be linked to its parent's bottom, start, and end boundaries.
 *
 */
object FillParentCompactConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        // These are the same links as in FillParentConstraints; the top is left free.
        bottom.linkTo(parent.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
