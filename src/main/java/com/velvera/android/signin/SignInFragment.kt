/*
 * Shows the sign-in screen and connects its email/password, Google, Facebook, forgot-password and
 * privacy views to SignInViewModel. The fragment observes the view model's LiveData to open auth
 * URLs, swap buttons for a spinner, finish or leave the activity, show error dialogs and track
 * login clicks. Analytics payloads go onto eventFlow, the relay of eventSource, which also carries
 * the view model's analyticsEvents. The FullAnalyticsTracker built in init consumes that relay, so
 * BuzzFeedDetailModule must be initialized before the fragment is constructed. Views are lateinit
 * and assigned in onViewCreated, so anything touching them depends on that method having run
 * first.
 */
package com.velvera.android.signin

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.velvera.android.AppContainer
import com.velvera.android.R
import com.velvera.android.analytics.calrolin.data.CalrolinProperties
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.ScreenInfo
import com.velvera.common.analytics.subscriptions.UnitData
import com.velvera.android.detail.common.ButtonClickEvents
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import detail.BuzzFeedDetailModule
import environment.EnvironmentInfo
import subscriptions.SubscriptionHolder
import app.ui.links.UrlClickMovementMethod
import io.noties.markwon.Markwon
import app.analytics.tracking.DetailAnalytics
import app.payloads.ClickEvent
import app.payloads.IdFlagPayload
import app.payloads.NoOpObserver
import app.analytics2.FullAnalyticsTracker
import app.ui3.NonClickableAccessibilityDelegate
import ui.pxToSp
import app.ui3.setAccessibilityAction
import app.ui3.setDebouncedClickListener

/** The app's view-model factory, which builds the sign-in view model with the graph's repositories. */
val SignInViewModel.Companion.Factory: androidx.lifecycle.ViewModelProvider.Factory get() = com.velvera.android.AppContainer.instance.viewModelFactory

@StabilityInferred(parameters = 0)
class SignInFragment : Fragment() {

    /**
     * Scoped to this fragment and built by the app container's shared factory through the
     * companion extension above.
     */
    val viewModel: SignInViewModel by viewModels { SignInViewModel.Factory }
    /**
     * Lazy, so arguments are read on first use, in onResume; requireArguments throws if the
     * fragment was created without any.
     */
    private val args by lazy { SignInArguments(requireArguments()) }
    private val calrolinTracker: FullAnalyticsTracker
    private var errorDialog: AlertDialog? = null
    /**
     * Makes the page-view tracking in onResume run once per fragment instance rather than on every
     * resume.
     */
    private var loginStarted = false

    private lateinit var usernameInput: TextInputEditText
    private lateinit var passwordInput: TextInputEditText
    private lateinit var emailButton: TextView
    private lateinit var emailProgress: ProgressBar
    private lateinit var googleButton: ConstraintLayout
    private lateinit var fbButton: ConstraintLayout
    private lateinit var privacy: TextView
    private lateinit var accessibilityManager: AccessibilityManager

    private val accessibilityListener = AccessibilityListener()
    /**
     * Anything published to eventFlow directly, or added as a source here, reaches the same relay
     * that calrolinTracker reads.
     */
    private val eventSource = SubscriptionHolder<Any>()
    val eventFlow = eventSource.relay
    /**
     * Attached, together with unitData, to every click and sign-in payload built below.
     */
    private val contextData = ContextData(
        pageType = ContextPageType.auth,
        pageId = "sign_in"
    )
    private val unitData = UnitData(
        unitType = UnitType.login,
        unitName = "main"
    )

    private val textWatcher = LoginFieldWatcher()

    /**
     * Runs at construction: a null BuzzFeedDetailModule.instance throws IllegalStateException
     * before any tracker is created.
     */
    init {
        val calrolinClient = (BuzzFeedDetailModule.instance
            ?: throw IllegalStateException("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize"))
            .dependencies.calrolinV3Client
        val screenViewTracker = BuzzFeedDetailModule.instance!!.dependencies.screenViewTracker
        val analyticsLogger = (BuzzFeedDetailModule.instance
            ?: throw IllegalStateException("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize"))
            .dependencies.analyticsTracker
        calrolinTracker = FullAnalyticsTracker(
            eventFlow,
            calrolinClient,
            screenViewTracker,
            analyticsLogger
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onOptionsItemSelected receives the toolbar's home (close) item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sign_in, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // accessibilityManager is lateinit and only set in onViewCreated, so removing the listener
        // added there relies on that method having completed.
        errorDialog?.dismiss()
        accessibilityManager.removeAccessibilityStateChangeListener(accessibilityListener)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item shows the close icon set in onViewCreated; a back click is published
        // before the activity handles back.
        if (item.itemId == android.R.id.home) {
            val activity = requireActivity()
            ButtonClickEvents.publish(eventFlow, "back", contextData, UnitData.NAV_TOP)
            activity.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        if (!loginStarted) {
            loginStarted = true

            eventFlow.publish(NoOpObserver())

            val roomId = args.roomId
            // Example: roomId "abc" gives "/login?room_id=abc"; a null, empty or whitespace roomId
            // gives "/login".
            val path = if (roomId.isNullOrBlank()) {
                "/login"
            } else {
                "/login?room_id=$roomId"
            }
            DetailAnalytics.trackPageView(eventFlow, contextData.contextPageType, contextData.contextPageId, path, null)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the same key that onViewCreated reads back, so the verifier survives
        // recreation.
        outState.putString(KEY_CODE_VERIFIER, viewModel.codeVerifier)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emitted auth URL opens in whatever app handles an ACTION_VIEW intent for it.
        viewModel.authUrl.observe(viewLifecycleOwner) { url ->
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        viewModel.loading.observe(viewLifecycleOwner) { setLoadingState(it) }
        viewModel.signInCompleted.observe(viewLifecycleOwner) { requireActivity().finish() }
        viewModel.dismissEvent.observe(viewLifecycleOwner) { requireActivity().onBackPressed() }
        viewModel.errorMessageRes.observe(viewLifecycleOwner) { showSignInError(it) }
        // The first element of the login result pair supplies its name as the click tracking id.
        viewModel.loginResult.observe(viewLifecycleOwner) { trackLoginClick(it.first.name) }

        val screenInfo = ScreenInfo(screen = CalrolinProperties.Screen.Login.value,
            screenType = com.velvera.common.analytics.data.CalrolinProperties.ScreenType.buzzfeed_log_in_button)

        calrolinTracker.bind(this, screenInfo)

        // View model analytics events are routed into eventFlow, which also feeds
        // calrolinTracker.
        eventSource.add(viewModel.analyticsEvents)

        // Only on recreation; a fresh start leaves the view model's verifier as it is, and a
        // missing key assigns null.
        savedInstanceState?.run {
            viewModel.codeVerifier = getString(KEY_CODE_VERIFIER)
        }

        usernameInput = view.findViewById(R.id.username_input)
        // Both fields share one watcher, so editing either one re-checks both.
        usernameInput.addTextChangedListener(textWatcher)

        passwordInput = view.findViewById(R.id.password_input)
        passwordInput.addTextChangedListener(textWatcher)

        view.findViewById<Toolbar>(R.id.toolbar).run {
            (requireActivity() as AppCompatActivity).setSupportActionBar(this)
            (requireActivity() as AppCompatActivity).supportActionBar?.let { actionBar ->
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setDisplayShowTitleEnabled(false)
                actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white__24dp)
            }
        }

        emailButton = view.findViewById<TextView>(R.id.email_button).apply {
            // Stays disabled until the watcher sees non-blank text in both fields.
            isEnabled = false
            setDebouncedClickListener {
                // Reads the fields' text at click time, not when the listener is set.
                viewModel.signIn(usernameInput.text.toString(), passwordInput.text.toString())
            }
            setAccessibilityAction(
                getString(R.string.profile_signin),
                getString(R.string.accessibility_role_button),
            )
        }

        emailProgress = view.findViewById(R.id.email_progress)

        googleButton = view.findViewById<ConstraintLayout>(R.id.google_button).apply {
            setAccessibilityAction(
                getString(R.string.announcement_google_sign_in),
                getString(R.string.accessibility_role_button),
            )
            setDebouncedClickListener { viewModel.signInWithGoogle() }
        }

        fbButton = view.findViewById<ConstraintLayout>(R.id.fb_button).apply {
            setAccessibilityAction(
                getString(R.string.announcement_facebook_sign_in),
                getString(R.string.accessibility_role_button),
            )
            setDebouncedClickListener { viewModel.signInWithFacebook() }
        }

        // Must come after the email button, progress bar and both social buttons are assigned,
        // because setLoadingState touches all four lateinit views.
        setLoadingState(false)

        view.findViewById<View>(R.id.forgot_password).apply {
            setAccessibilityAction(
                getString(R.string.announcement_forgot_password),
                getString(R.string.accessibility_role_link),
            )

            val fragmentContext = requireContext()
            val defaultServer = fragmentContext.getString(R.string.default_server)
            // A missing or null preference falls back to the default server string.
            val serverValue = PreferenceManager.getDefaultSharedPreferences(fragmentContext).getString(
                fragmentContext.getString(R.string.preference_key_server),
                defaultServer
            ) ?: defaultServer

            // Staging builds point the reset link at the stage environment
            val environment = if (serverValue == fragmentContext.getString(R.string.default_server)) {
                EnvironmentInfo.EnvEnum.PRODUCTION
            } else {
                EnvironmentInfo.EnvEnum.STAGE
            }
            // Built once per view creation. With a server other than the default, the STAGE base
            // URL is used, and the redirect parameter is left without a value.
            val resetUrl = "${environment.baseUrl}/auth/password/reset?redirect="

            setDebouncedClickListener { viewModel.resetPassword(resetUrl) }
        }

        privacy = view.findViewById<TextView>(R.id.privacy).apply {
            val markdown = Markwon.builder(requireContext()).build()
            // The privacy string resource is rendered as markdown, and its links are opened
            // through the movement method set next.
            text = markdown.toMarkdown(requireContext().getString(R.string.profile_privacy_policy))
            pxToSp()
            movementMethod = UrlClickMovementMethod { url ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            ViewCompat.setAccessibilityDelegate(this, NonClickableAccessibilityDelegate())
        }

        accessibilityManager =
            requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

        accessibilityManager.addAccessibilityStateChangeListener(accessibilityListener)
        // The listener only fires on changes, so the current state is applied once by hand.
        accessibilityListener.onAccessibilityStateChanged(accessibilityManager.isEnabled)
    }

    /**
     * Builds a click payload with the page, login unit and login button data, then publishes it to
     * the analytics relay.
     */
    fun trackLoginClick(trackingId: String) {
        val payload = ClickEvent(trackingId).apply {
            add(contextData)
            add(unitData)
            add(ItemData(ItemType.button, "login"))
        }

        eventFlow.publish(payload)
    }

    fun trackSignInEvent(language: String, trackingId: String) {
        // The flag is always false here; the item carries the language as text data.
        val payload = IdFlagPayload(trackingId, false).apply {
            add(contextData)
            add(unitData)
            add(ItemData(ItemType.text, language))
        }

        eventFlow.publish(payload)
    }

    fun showSignInError(message: Int) {
        // A value of 0 stands for no specific message and falls back to the default error text.
        val finalMessage = if (message == 0) R.string.profile_error_default else message
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.profile_signin_error)
            .setMessage(finalMessage)
            .setPositiveButton(R.string.ok, null)
        // Any previous dialog is dismissed first, so at most one error dialog is tracked and
        // dismissed in onDestroyView.
        errorDialog?.dismiss()
        errorDialog = builder.show()
    }

    /**
     * true hides the email button behind its progress bar and disables both social buttons; false
     * restores all four.
     */
    fun setLoadingState(email: Boolean) {
        if (email) {
            emailButton.visibility = View.GONE
            emailProgress.visibility = View.VISIBLE
            googleButton.isEnabled = false
            fbButton.isEnabled = false
        } else {
            emailButton.visibility = View.VISIBLE
            emailProgress.visibility = View.GONE
            googleButton.isEnabled = true
            fbButton.isEnabled = true
        }
    }

    inner class LoginFieldWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Reads both fields rather than s. For example, username "a" with an empty password
            // stays disabled, while "a" and "b" enable the button.
            emailButton.isEnabled = !usernameInput.text.isNullOrBlank() && !passwordInput.text.isNullOrBlank()
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    inner class AccessibilityListener : AccessibilityManager.AccessibilityStateChangeListener {
        override fun onAccessibilityStateChanged(enabled: Boolean) {
            // While an accessibility service is on, the privacy text stops accepting click and
            // long-click; otherwise both are re-enabled.
            if (enabled) {
                privacy.isClickable = false
                privacy.isLongClickable = false
            } else {
                privacy.isClickable = true
                privacy.isLongClickable = true
            }
        }
    }

    companion object {
        /**
         * Shared by onSaveInstanceState and the restore in onViewCreated; both must use this same
         * key.
         */
        private const val KEY_CODE_VERIFIER = "KEY_CODE_VERIFIER"
    }
}
