package app.subscriptions.ui

/**
 * The subscription screen's account state from whether a user is signed in and whether the store
 * subscription is active: "subscribed" (a signed-in member: the member-hub panel), "subscribing"
 * (a store subscription still waiting for its sign-in: the sign-in panel), else null (the purchase
 * options).
 */
class SignInStateCombiner : suspend (Boolean, Boolean) -> String? {
    override suspend fun invoke(userPresent: Boolean, subscriptionActive: Boolean): String? = when {
        subscriptionActive && userPresent -> "subscribed"
        subscriptionActive -> "subscribing"
        else -> null
    }
}
