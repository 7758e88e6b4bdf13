package app.subscriptions.ui

import androidx.constraintlayout.compose.ConstrainScope

/**
 * A constrainAs block for laying out constraints.
 *
 * This object specifies that a Composable should be linked to its parent's bottom, start, and end boundaries.
 *
 */
object FillParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        // With no top link, the element is pinned to the parent's bottom and held between its
        // start and end.
        bottom.linkTo(parent.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
