package app.subscriptions.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * A constrainAs block for laying out constraints.
 *
 * This class specifies that the top of a button should be aligned to the bottom of a given reference
 * Composable, plus an additional 16.dp in margin.
 *
 * @property[reference] The reference Composable to which this button should be anchored.
 */
class ButtonBelowConstraints(
    private val reference: ConstrainedLayoutReference,
) :
    (ConstrainScope) -> Unit {
    /**
     * Only the top is linked, 16.dp below the reference; start, end and bottom stay unconstrained
     * here.
     */
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        top.linkTo(reference.bottom, 16.dp)
    }
}
