/*
 * Callback that calls featuresList again with the captured feature list, loading flag and
 * modifier.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.subscriptions.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.velvera.services.models.membership.SubscriptionFeature

class SubscriptionFeaturesLambda(
    val subscriptionFeatures: List<SubscriptionFeature>,
    val isLoading: Boolean,
    val modifier: Modifier,
    val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // p2 is unused; the stored flags, with the lowest bit set, are passed through
        // updateChangedFlags.
        featuresList(subscriptionFeatures, isLoading, modifier, p1, updateChangedFlags(changed or 1))
    }

}
