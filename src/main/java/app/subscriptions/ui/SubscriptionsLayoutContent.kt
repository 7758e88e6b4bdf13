/*
 * Builds the subscription screen's body as a ConstraintLayout content lambda. It creates six
 * references and places a logo beside a close button with a message below it. It then branches on
 * isSubscribed: non-subscribers get benefits for the selected plan plus period options, and
 * subscribers get a thanks title, benefits for the plan they own and account actions. Each
 * constraint object is wrapped in remember, keyed on the references or flags it reads, so the same
 * instance is reused until those change. User input leaves this block only through the passed
 * action objects.
 */
package app.subscriptions.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.billing.BillingPeriod
import app.ui2.AppFonts
import com.velvera.android.R
import com.velvera.android.subscriptions.BillingPeriodAction
import com.velvera.android.subscriptions.CloseSubscriptionAction
import com.velvera.android.subscriptions.OpenAccountSettingsAction
import com.velvera.android.subscriptions.OpenMembersHomeAction
import com.velvera.android.subscriptions.RefreshProductsAction
import com.velvera.android.subscriptions.RestorePurchasesAction

internal fun SubscriptionsLayoutContent(
    closeAction: CloseSubscriptionAction,
    isSubscribed: Boolean,
    isSignedIn: Boolean,
    benefits: List<String>,
    currentProductId: String?,
    selectedPeriod: MutableState<BillingPeriod>,
    prices: Map<String, String>,
    billingPeriodAction: BillingPeriodAction,
    refreshProductsAction: RefreshProductsAction,
    openMembersHomeAction: OpenMembersHomeAction,
    openAccountSettingsAction: OpenAccountSettingsAction,
    restorePurchasesAction: RestorePurchasesAction,
): @Composable ConstraintLayoutScope.() -> Unit = {
    val (logo, thanksTitle, message, benefitsBlock, closeButton, options) = createRefs()

    Image(
        painter = painterResource(R.drawable.ic_buzzfeed_plus),
        contentDescription = "Acme Premium Logo",
        modifier = Modifier.constrainAs(logo, remember(closeButton) { TitleConstraints(closeButton) }),
        contentScale = ContentScale.Fit,
    )

    Box(
        modifier = Modifier
            .size(32.dp)
            .background(Color(0x1AFFFFFF), CircleShape)
            .clickable(onClick = closeAction)
            .constrainAs(closeButton, CloseButtonConstraints),
        contentAlignment = Alignment.Center,
    ) {
        // The 18 dp icon sits inside the 32 dp circular box and is centered by contentAlignment.
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Close Button",
            modifier = Modifier.size(18.dp),
            tint = Color.White,
        )
    }

    if (isSubscribed) {
        // Composed only for subscribers, so the thanksTitle reference is otherwise left
        // unconstrained; MessageConstraints receives isSubscribed along with this reference.
        Text(
            text = stringResource(R.string.thanks_for_subscribing),
            modifier = Modifier.constrainAs(thanksTitle, remember(logo) { ThanksTitleConstraints(logo) }),
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFonts.fontFamily,
            textAlign = TextAlign.Center,
        )
    }

    val messageText = if (!isSubscribed) {
        // Non-subscribers always get the unlocks message, whatever their sign-in state.
        stringResource(R.string.membership_unlocks)
    } else {
        // Subscribers who are not signed in get the sign-in message, and signed-in subscribers get
        // the message about what the membership includes.
        stringResource(if (!isSignedIn) R.string.membership_sign_in else R.string.membership_includes)
    }
    Text(
        text = messageText,
        modifier = Modifier.constrainAs(
            message,
            remember(isSubscribed, thanksTitle, logo) { MessageConstraints(isSubscribed, thanksTitle, logo) },
        ),
        color = Color.White,
        fontSize = 18.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = AppFonts.fontFamily,
        textAlign = TextAlign.Center,
    )

    // Subscribers see the plan they own; everyone else sees the plan currently selected.
    val isYearly = if (isSubscribed) {
        // Any other product id, including null, yields false, so the benefits block shows its
        // non-yearly form.
        currentProductId == "bf_sub_yearly"
    } else {
        // Reading the state's value here makes this block recompose whenever the selection
        // changes.
        selectedPeriod.value == BillingPeriod.YEARLY
    }
    MembershipBenefits(
        benefits,
        isYearly,
        Modifier.fillMaxWidth().constrainAs(benefitsBlock, remember(message) { BenefitsConstraints(message) }),
    )

    if (!isSubscribed) {
        // Keyed on billingPeriodAction, so SubscriptionOptions receives the same lambda instance
        // across recompositions until the action changes.
        val onPeriodSelected = remember(billingPeriodAction) {
            { period: BillingPeriod -> billingPeriodAction(period) }
        }
        // The options reference is shared with SubscribedActions, and because only one branch
        // composes at a time it is constrained just once.
        SubscriptionOptions(
            selectedPeriod,
            prices,
            onPeriodSelected,
            refreshProductsAction,
            Modifier.constrainAs(options, OptionsConstraints).fillMaxWidth(),
        )
    } else {
        // Takes the modifier first, unlike SubscriptionOptions, and receives isSignedIn together
        // with the members-home, account-settings and restore actions.
        SubscribedActions(
            Modifier.constrainAs(options, SubscribedActionsConstraints).fillMaxWidth(),
            isSignedIn,
            openMembersHomeAction,
            openAccountSettingsAction,
            restorePurchasesAction,
        )
    }
}
