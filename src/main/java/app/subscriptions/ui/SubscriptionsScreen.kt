/*
 * Renders the subscription screen in Compose: SubscriptionsScreen collects the view model's flows
 * into state and hands plain values to SubscriptionView, which draws a gradient and then a
 * ConstraintLayout holding the header, logo, texts and feature list. The account-state string
 * picks the bottom panel: SubscribedBox for the signed-in states, otherwise SubscriptionBox with
 * monthly and yearly options. The chosen billing period lives in one remembered MutableState
 * created in SubscriptionView and shared with SubscriptionBox, whose option buttons write it and
 * whose Subscribe button reads it. User intents leave the screen only through the action callbacks
 * supplied by the caller.
 */
package app.subscriptions.ui

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.billing.BillingPeriod
import app.ui2.AppFonts
import com.velvera.android.BuildConfig
import com.velvera.android.R
import com.velvera.services.models.membership.SubscriptionFeature
import com.velvera.android.subscriptions.CloseSubscriptionAction
import ui.imageload.ImageOptions
import com.velvera.android.subscriptions.OpenAccountSettingsAction
import com.velvera.android.subscriptions.OpenMembersHomeAction
import com.velvera.android.subscriptions.RefreshProductsAction
import com.velvera.android.subscriptions.RestorePurchasesAction
import com.velvera.android.subscriptions.SubscribeAction

/**
 * Full-size backdrop with a vertical gradient, meant to sit beneath the screen content.
 */
@Composable
fun VerticalGradientBackgroundBox() {
    // matchParentSize sizes the inner Box to the outer box's bounds without taking part in
    // measuring it, so the gradient fills exactly the space the outer box got from fillMaxSize;
    // the constraints themselves are never read.
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
        content = {
            // Background gradient
            val gradient = Brush.verticalGradient(
                colors = listOf(
                    Color(0x361E2A3A), // 0xFF1E2A3A with opacity 0.21
                    Color(0xF6282828)  // 0xFF282828 with opacity 0.96
                )
            )

            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(gradient)
            )
        }
    )
}

// Feature Card
@Composable
fun FeatureCard(
    feature: SubscriptionFeature
) {
    // Maps the feature's icon key to a drawable at composition time. Any unrecognised key, for
    // example "star.fill", falls back to the same bolt drawable that "bolt.fill" uses.
    val iconRes = when (feature.iconString) {
        "bolt.fill" -> painterResource(id = R.drawable.bolt_fill)
        "hand.point.up.left.and.text" -> painterResource(id = R.drawable.hand_point_up)
        "bag.fill" -> painterResource(id = R.drawable.bag_fill)
        else -> painterResource(id = R.drawable.bolt_fill)
    }
    // Translucent white card with 12dp corners; the 8dp vertical padding on each card puts
    // adjacent cards 16dp apart.
    Surface(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = Color(0x1AFFFFFF)
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
        ) {
            // The icon is decorative, so it has no content description. It is aligned to the top
            // of the row so it stays level with the title when the description wraps over several
            // lines.
            Icon(
                painter = iconRes,
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.Top),
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(12.dp))
            Column(
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = feature.title,
                    fontSize = 18.sp,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFonts.proximaNova
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = feature.description,
                    fontSize = 14.sp,
                    color = Color.White,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.proximaNova
                )
                Spacer(modifier = Modifier.height(8.dp))
                Row(horizontalArrangement = Arrangement.Start) {
                    // Shows at most two images: a list of three names renders only the first two,
                    // and a null or empty list leaves the row empty. Each image is cropped into an
                    // 88x100dp rounded box, receives its name through a lambda, and is given
                    // bag_fill as the final argument.
                    feature.images?.take(2)?.forEach { imageName ->
                        GlideImage(
                            { imageName },
                            Modifier
                                .padding(end = 16.dp)
                                .width(88.dp)
                                .height(100.dp)
                                .background(Color.Transparent)
                                .clip(androidx.compose.foundation.shape.RoundedCornerShape(16.dp)),
                            null,
                            null,
                            null,
                            null,
                            ImageOptions(Alignment.Center, null, ContentScale.Crop, null, 1.0f, IntSize(-1, -1), ""),
                            null,
                            R.drawable.bag_fill
                        )
                    }
                }
            }
        }
    }
}

// Features List
@Composable
fun FeaturesList(
    features: List<SubscriptionFeature>,
    subscribed: Boolean,
    modifier: Modifier
) {
    // Cards are stacked in list order with no scrolling of their own.
    Column(modifier = modifier, verticalArrangement = Arrangement.Top) {
        // return@forEach ends only the current lambda call, so it works like continue. With
        // subscribed false, a "bag.fill" feature is dropped and the features after it still
        // render; with subscribed true, every feature renders.
        features.forEach { feature ->
            // Skip the bag feature if not subscribed
            if (!subscribed && feature.iconString == "bag.fill") return@forEach
            FeatureCard(feature)
        }
    }
}

// Subscribed Box
@Composable
fun SubscribedBox(
    modifier: Modifier,
    subscribed: Boolean,
    closeAction: OpenAccountSettingsAction,
    restoreAction: RestorePurchasesAction,
    membersHomeAction: OpenMembersHomeAction
) {
    // Read during composition because the click lambda below runs outside composition, where
    // LocalContext.current cannot be accessed.
    val ctx = LocalContext.current
    // The background comes before both paddings, so the tint also covers the system navigation-bar
    // inset while the buttons are pushed above it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xD9FFFFFF))
            .padding(16.dp)
            .navigationBarsPadding()
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxWidth()
        ) {
            // SubscriptionView passes false here for the "subscribing" state, so that state gets
            // the sign-in button wired to restoreAction. The other signed-in states get the
            // member-hub button.
            if (subscribed) {
                SubscriptionActionButton(
                    onClick = { membersHomeAction() },
                    text = stringResource(R.string.go_to_member_hub)
                )
            } else {
                SubscriptionActionButton(
                    onClick = { restoreAction() },
                    text = stringResource(R.string.subscription_sign_in)
                )
            }
            Row(
                modifier = Modifier.wrapContentWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                Text(
                    text = stringResource(R.string.subscription_support),
                    color = Color(0xFF5246F5),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFonts.proximaNova,
                    modifier = Modifier
                        .clickable {
                            // ACTION_SENDTO with a bare mailto: URI limits the chooser to apps
                            // that handle email. The recipient is passed in EXTRA_EMAIL, which
                            // expects an array.
                            val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                                data = Uri.parse("mailto:")
                                putExtra(Intent.EXTRA_EMAIL, arrayOf(BuildConfig.PREMIUM_SUPPORT_EMAIL))
                            }
                            // startActivity throws when no installed app can handle the intent;
                            // the catch turns that into a long toast so the tap never crashes the
                            // screen.
                            try {
                                ctx.startActivity(emailIntent)
                            } catch (e: Exception) {
                                Toast
                                    .makeText(ctx, R.string.gmail_email_exception, Toast.LENGTH_LONG)
                                    .show()
                            }
                        }
                        .padding(8.dp)
                )
                Spacer(modifier = Modifier.width(30.dp))
                // This link calls closeAction, which SubscriptionView fills with
                // accountSettingsAction, so it opens account settings rather than closing the
                // screen.
                Text(
                    text = stringResource(R.string.manage_subscriptions),
                    color = Color(0xFF5246F5),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFonts.proximaNova,
                    modifier = Modifier
                        .clickable { closeAction() }
                        .padding(8.dp)
                )
            }
        }
    }
}

// Subscription Action Button
@Composable
fun SubscriptionActionButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier
) {
    // Full-width button in the screen's accent color. The caller's modifier is applied first, so
    // the fill and wrap rules always follow it.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().wrapContentHeight(),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF5246F5))
    ) {
        Text(text = text)
    }
}

// Subscription Box
@Composable
fun SubscriptionBox(
    selected: MutableState<BillingPeriod?>,
    priceMap: Map<String, Any>,
    launchBillingFlow: (BillingPeriod?) -> Unit,
    refreshAction: RefreshProductsAction,
    modifier: Modifier
) {
    // Same white panel styling as SubscribedBox; the inset handling keeps the Subscribe button
    // clear of the navigation bar.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xD9FFFFFF))
            .padding(16.dp)
            .navigationBarsPadding()
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxWidth()
        ) {
            // Subscription Options
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)
            ) {
                // Each option writes the shared selected state. That write recomposes this box, so
                // the highlighted border, the trial price line and the Subscribe button color all
                // change together. weight(1f) on both options splits the row evenly.
                SubscriptionOptionButton(
                    title = "Monthly",
                    price = stringResource(R.string.monthly_price, "${priceMap["bf_sub_monthly"]}"),
                    selected = selected.value == BillingPeriod.MONTHLY,
                    onClick = {
                        selected.value = BillingPeriod.MONTHLY
                    },
                    modifier = Modifier.weight(1f)
                )
                SubscriptionOptionButton(
                    title = "Yearly",
                    price = stringResource(R.string.yearly_price, "${priceMap["bf_sub_yearly"]}"),
                    selected = selected.value == BillingPeriod.YEARLY,
                    onClick = {
                        selected.value = BillingPeriod.YEARLY
                    },
                    modifier = Modifier.weight(1f)
                )
            }
            // Try for Free Text
            val tryForFreeText = stringResource(
                R.string.try_it_free_for_7_days_then,
                if (selected.value == BillingPeriod.YEARLY) {
                    // Show yearly price
                    "${priceMap["bf_sub_yearly"]}"
                } else {
                    // Show monthly price
                    "${priceMap["bf_sub_monthly"]}"
                }
            )
            // The trial line built above uses the yearly price only when YEARLY is selected.
            // MONTHLY and a null selection both fall back to the monthly price.
            Text(
                text = tryForFreeText,
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFF757575),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppFonts.proximaNova,
                textAlign = TextAlign.Center
            )
            // Subscribe Button
            Button(
                onClick = { launchBillingFlow(selected.value) },
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (selected.value != null) Color(0xFF5246F5) else Color.Gray
                )
            ) {
                // The button stays enabled when no period is selected; only its color turns gray.
                // A click then passes null to launchBillingFlow, and SubscriptionView's lambda
                // ignores null.
                Text(text = "Subscribe")
            }
            // Restore Purchases
            Text(
                text = stringResource(R.string.restore_purchase),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { refreshAction() }
                    .padding(top = 8.dp),
                color = Color(0xFF5246F5),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.proximaNova,
                textAlign = TextAlign.Center
            )
        }
    }
}

// Subscription Option Button
@Composable
fun SubscriptionOptionButton(
    title: String,
    price: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    val buttonColor = Color.White
    // This color is used only for the border. A selected option gets an accent border, and an
    // unselected one gets a white border on the white container. The Text children keep the
    // button's default content color.
    val textColor = if (selected) Color(0xFF5246F5) else Color.White
    val shape = RoundedCornerShape(4.dp)
    // The same 4dp shape is used for both the button and its border, so the outline follows the
    // corners.
    Button(
        onClick = onClick,
        modifier = modifier
            .height(88.dp)
            .border(2.dp, textColor, RoundedCornerShape(4.dp)),
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            containerColor = buttonColor
        )
    ) {
        // Title above price, each on its own line with default text styling.
        Column {
            Text(text = title)
            Text(text = price)
        }
    }
}

/**
 * Stateless apart from the selected billing period. Everything else arrives as parameters, so this
 * view can be composed without a view model.
 */
@Composable
fun SubscriptionView(
    closeAction: CloseSubscriptionAction,
    accountSettingsAction: OpenAccountSettingsAction,
    subscribeAction: SubscribeAction,
    refreshAction: RefreshProductsAction,
    restoreAction: RestorePurchasesAction,
    membersHomeAction: OpenMembersHomeAction,
    priceMap: Map<String, Any>,
    features: List<SubscriptionFeature>,
    subscribed: Boolean,
    accountState: String?,
    includesBenefits: Boolean
) {
    // Remembered so the choice survives recomposition, starting at MONTHLY. It is passed as the
    // MutableState itself so SubscriptionBox can both read and write it.
    var selectedSubscriptionOption = remember { mutableStateOf<BillingPeriod?>(BillingPeriod.MONTHLY) }

    // Background gradient
    VerticalGradientBackgroundBox()

    // Each child is positioned through a ref. The ref chain runs header → logo → title →
    // description → features, with the account panel pinned to the bottom.
    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        // subscribedBox is used by two branches of the when below. Only one branch is composed at
        // a time, so the ref is never bound twice.
        val (navBarBackground, subscriptionBackButton, logo, titleText, descriptionText, featuresList,
            subscriptionBox, subscribedBox) = createRefs()

        // Navigation bar background
        Box(modifier = Modifier
                .fillMaxWidth()
                .constrainAs(navBarBackground) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // Fixed 80dp header band across the full width. The back button and the logo
                    // are positioned from its edges.
                    height = Dimension.value(80.dp)
                }
                .background(Color(0xFF1E2A3A))
        )

        // Navigation bar back button
        Box(modifier = Modifier
                .padding(16.dp)
                .constrainAs(subscriptionBackButton) {
                    // Offset from the header's top-left by these margins plus the Box's own 16dp
                    // padding.
                    top.linkTo(navBarBackground.top, margin = 8.dp)
                    start.linkTo(navBarBackground.start, margin = 16.dp)
                }
        ) {
            IconButton(onClick = { closeAction() }) {
                Image(painter = painterResource(id = R.drawable.arrow_back_ios),
                        contentDescription = "Close",
                        colorFilter = ColorFilter.tint(Color.White),
                        modifier = Modifier.size(40.dp))
            }
        }

        // Logo
        Image(
            painter = painterResource(id = R.drawable.short_noray_buzzfeed_small),
            contentDescription = "AppLogo",
            modifier = Modifier
                .constrainAs(logo) {
                    // Linking both start and end with a fixed width centres the 74x53dp logo
                    // horizontally, 50dp below the header.
                    top.linkTo(navBarBackground.bottom, margin = 50.dp)
                    start.linkTo(parent.start, margin = 32.dp)
                    end.linkTo(parent.end, margin = 32.dp)
                    width = Dimension.value(74.dp)
                    height = Dimension.value(53.dp)
                }
                .alpha(0.90f)
                .padding(32.dp)
        )

        // Title Text
        Text(text = "Deep dive into world news and pop culture",
            style = TextStyle(
                fontSize = 24.sp,
                color = Color.White,
                lineHeight = 30.8.sp,
                fontFamily = AppFonts.proximaNova,
                fontWeight = FontWeight(700),
                textAlign = TextAlign.Center,
            ),
            modifier = Modifier
                .constrainAs(titleText) {
                    // Each text block hangs from the bottom of the block above: 30dp under the
                    // logo, then 10dp to the description and 24dp to the features list. Changing
                    // any block's height shifts everything below it.
                    top.linkTo(logo.bottom, margin = 30.dp)
                    start.linkTo(parent.start, margin = 32.dp)
                    end.linkTo(parent.end, margin = 32.dp)
                }
                .fillMaxWidth()
                .padding(32.dp)
        )

        // Description Text
        Text(text = "Subscribe to read articles, watch videos, and play games.",
            style = TextStyle(
                fontSize = 14.sp,
                color = Color.White.copy(alpha = 0.84f),
                lineHeight = 18.8.sp,
                fontFamily = AppFonts.proximaNova,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
            ),
            modifier = Modifier
                .constrainAs(descriptionText) {
                    top.linkTo(titleText.bottom, margin = 10.dp)
                    start.linkTo(parent.start, margin = 32.dp)
                    end.linkTo(parent.end, margin = 32.dp)
                }
                .fillMaxWidth()
                .padding(32.dp)
        )

        // Bag feature is shown only if subscribed
        FeaturesList(
            features,
            subscribed = subscribed,
            modifier = Modifier
                .constrainAs(featuresList) {
                    // Only top, start and end are linked; the list's height comes from its
                    // content.
                    top.linkTo(descriptionText.bottom, margin = 24.dp)
                    start.linkTo(parent.start, margin = 32.dp)
                    end.linkTo(parent.end, margin = 32.dp)
                }
                .padding(8.dp)
        )

        // The account-state string picks the bottom panel. "subscribing" shows SubscribedBox with
        // subscribed false (the sign-in button). "subscribed", "purged" and "logged_out" show it
        // with subscribed true (the member-hub button). Null or any other string shows the
        // purchase panel, and null is the initial value SubscriptionsScreen supplies.
        when (accountState) {
            "subscribing" -> {
                // Every panel is pinned to the parent's bottom edge at full width, whichever
                // branch is chosen.
                SubscribedBox(modifier = Modifier
                    .constrainAs(subscribedBox) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                        width = Dimension.matchParent
                    }
                    .padding(8.dp),
                    subscribed = false,
                    closeAction = accountSettingsAction,
                    restoreAction = restoreAction,
                    membersHomeAction = membersHomeAction
                )
            }
            "subscribed", "purged", "logged_out" -> {
                SubscribedBox(modifier = Modifier
                    .constrainAs(subscribedBox) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                        width = Dimension.matchParent
                    }
                    .padding(8.dp),
                    subscribed = true,
                    closeAction = accountSettingsAction,
                    restoreAction = restoreAction,
                    membersHomeAction = membersHomeAction
                )
            }
            else -> {
                // launchBillingFlow forwards only a non-null period. For example, tapping Yearly
                // and then Subscribe calls subscribeAction(YEARLY), while a null selection does
                // nothing.
                SubscriptionBox(
                        selected = selectedSubscriptionOption,
                        priceMap = priceMap,
                        launchBillingFlow = { period -> period?.let { subscribeAction(it) } },
                        refreshAction = refreshAction,
                        modifier = Modifier
                            .constrainAs(subscriptionBox) {
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                bottom.linkTo(parent.bottom)
                                width = Dimension.matchParent
                            }
                            .padding(8.dp))
            }
        }
    }
}

/**
 * Bridges the view model and the stateless view. Each flow is collected into Compose state, and a
 * new emission recomposes SubscriptionView with the fresh value.
 */
@Composable
fun SubscriptionsScreen(
    closeAction: CloseSubscriptionAction,
    subscribeAction: SubscribeAction,
    accountSettingsAction: OpenAccountSettingsAction,
    refreshAction: RefreshProductsAction,
    restoreAction: RestorePurchasesAction,
    membersHomeAction: OpenMembersHomeAction,
    viewModel: SubscriptionViewModel
) {
    // Collected without an initial value, so these flows must be StateFlows, and their current
    // value is used on the first frame. The same applies to isSubscribed below.
    val features by viewModel.features.collectAsState()
    // Starts false until the first emission, so the "bag.fill" feature stays hidden until the flow
    // reports an active subscription.
    val subscribed by viewModel.isSubscriptionActive.collectAsState(initial = false)
    // A null start sends SubscriptionView to its else branch, so the purchase panel shows until
    // the first sign-in event arrives.
    val accountState by viewModel.getSignInEvents.collectAsState(initial = null)
    val includesBenefits by viewModel.isSubscribed.collectAsState()
    // Starts as an empty map, so until prices arrive every price in SubscriptionBox is formatted
    // from a missing key.
    val priceMap by viewModel.priceMap.collectAsState(initial = mapOf<String, Any>())
    SubscriptionView(
        closeAction = closeAction,
        accountSettingsAction = accountSettingsAction,
        subscribeAction = subscribeAction,
        refreshAction = refreshAction,
        restoreAction = restoreAction,
        membersHomeAction = membersHomeAction,
        priceMap = priceMap,
        features = features,
        subscribed = subscribed,
        accountState = accountState,
        includesBenefits = includesBenefits
    )
}
