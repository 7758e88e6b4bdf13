/*
 * Shows a quiz match-up launch screen. onCreateView inflates the layout and builds the binding by
 * hand from its required views. onStart reads the arguments and starts one match-up load in the
 * view model, unless a view state already exists. onViewCreated then collects view-model state
 * while the fragment is started. As a navigation listener, the fragment opens sign-in itself and
 * hands every other route to a parent fragment that implements the same interface.
 */
package com.velvera.android.quizhub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.velvera.android.AppContainer
import com.velvera.android.R
import com.velvera.android.home.Signin
import com.velvera.android.signin.SignInActivity
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.ui.navigation.Route
import com.google.android.material.imageview.ShapeableImageView
import databinding.QuizMatchUpLaunchFragmentBinding
import events.EventRelay as ViewModelEventSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.navigation.NavigationListener as NavigationController
import quizmatchup.EventTracker
import quizmatchup.QuizMatchUpLaunchFragmentArgs

class QuizMatchUpLaunchFragment : Fragment(), NavigationController {

  /**
   * The view model is scoped to this fragment, and its factory comes from the app container.
   */
  private val viewModelLazy = viewModels<QuizMatchUpViewModel> {
    AppContainer.instance.viewModelFactory
  }

  val viewModel: QuizMatchUpViewModel get() = viewModelLazy.value

  private var binding: QuizMatchUpLaunchFragmentBinding? = null
  /**
   * requireArguments throws if the fragment has no arguments, so the first read must happen after
   * they are set.
   */
  val args: QuizMatchUpLaunchFragmentArgs by lazy {
    QuizMatchUpLaunchFragmentArgs(requireArguments())
  }

  private val eventSubject = ViewModelEventSubject<Any>()
  /**
   * The tracker is given this fragment's own event subject along with the analytics client.
   */
  private val eventTracker = EventTracker(eventSubject, AppContainer.instance.analytics.calrolinV3Client)

  /**
   * Pairs the buzz page type with args.id as text; because it is built on first read, args must be
   * available by then.
   */
  private val contextData: ContextData by lazy {
    ContextData(ContextPageType.buzz, args.id.toString())
  }

  private var loadPending = true

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // attachToRoot is false because the fragment manager attaches the returned view itself.
    val view = inflater.inflate(R.layout.quiz_matchup_launch_fragment, container, false)
    // Tracks the view being looked up so a missing one can be reported by name.
    var missingId = R.id.opponent_avatar
    // Each found view moves missingId to the next one, so a failure reports the first view that is
    // absent. quiz_card is only checked for presence and is not passed to the binding.
    val opponentAvatar = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.opponent_avatar)
    if (opponentAvatar != null) {
      missingId = R.id.opponent_display_name
      val opponentDisplayName = ViewBindings.findChildViewById<TextView>(view, R.id.opponent_display_name)
      if (opponentDisplayName != null) {
        missingId = R.id.play_quiz_button
        val playQuizButton = ViewBindings.findChildViewById<Button>(view, R.id.play_quiz_button)
        if (playQuizButton != null) {
          missingId = R.id.quiz_card
          if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.quiz_card) != null) {
            missingId = R.id.quiz_image
            val quizImage = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.quiz_image)
            if (quizImage != null) {
              missingId = R.id.quiz_title
              val quizTitle = ViewBindings.findChildViewById<TextView>(view, R.id.quiz_title)
              if (quizTitle != null) {
                missingId = R.id.user_avatar
                val userAvatar = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.user_avatar)
                if (userAvatar != null) {
                  missingId = R.id.user_display_name
                  val userDisplayName = ViewBindings.findChildViewById<TextView>(view, R.id.user_display_name)
                  if (userDisplayName != null) {
                    // The cast throws ClassCastException if the layout root is not a
                    // ConstraintLayout.
                    val root = view as ConstraintLayout
                    binding = QuizMatchUpLaunchFragmentBinding(
                      root,
                      opponentAvatar,
                      opponentDisplayName,
                      playQuizButton,
                      quizImage,
                      quizTitle,
                      userAvatar,
                      userDisplayName,
                    )
                    return root
                  }
                }
              }
            }
          }
        }
      }
    }
    // For example, if play_quiz_button is absent, missingId still holds its id and the message
    // names that view.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  override fun onStart() {
    super.onStart()

    val vm = viewModelLazy.value
    // These checks run before the view-state check, so a missing gameId or roomId throws even when
    // state is already loaded.
    val gameId = args.gameId ?: throw IllegalArgumentException("gameId is required")
    val roomId = args.roomId ?: throw IllegalArgumentException("roomId is required")
    val buzzId = args.id

    // A non-null state means a load has finished or is running, so onStart does not reload each
    // time the fragment returns to the foreground.
    if (vm.viewState.value != null) {
      Logger.d("View has been loaded or is in progress.")
      return
    }
    // Any earlier job is cancelled first, so at most one load launched from here runs at a time.
    // The load runs in viewModelScope, so it outlives the fragment being stopped.
    vm.loadJob?.cancel()
    vm.loadJob = vm.viewModelScope.launch(Dispatchers.IO) {
      vm.loadMatchUp(gameId, roomId, buzzId)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val vm = viewModelLazy.value
    val state = Lifecycle.State.STARTED
    // The coroutine is tied to the view lifecycle, but repeatOnLifecycle follows the fragment's
    // own lifecycle. observeState restarts each time the fragment reaches STARTED and is cancelled
    // when it drops below.
    viewLifecycleOwner.lifecycleScope.launch {
      this@QuizMatchUpLaunchFragment.repeatOnLifecycle(state) {
        vm.observeState(this@QuizMatchUpLaunchFragment)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The tracker is subscribed once per fragment creation, before any view exists.
    eventTracker.subscribe(this, null)
  }

  fun getBinding(): QuizMatchUpLaunchFragmentBinding {
    // binding stays null until onCreateView assigns it, so calling this earlier throws.
    return binding ?: throw IllegalArgumentException(
      "${QuizMatchUpLaunchFragmentBinding::class.java.simpleName} is only available after " +
        "OnCreateView and before OnDestroyView"
    )
  }

  override fun navigate(route: Route) {
    // Once state is saved, starting navigation would act against a saved state, so the route is
    // logged and dropped.
    if (isStateSaved) {
      Logger.e("State is saved, route ${route::class.java.simpleName} skipped")
      return
    }
    when (route) {
      is Signin -> {
        // Sign-in is handled here by starting SignInActivity with the route's referrer. It returns
        // so the route is not forwarded.
        val args = SignInActivity.SignInIntentBuilder().apply { referredLink = route.referrer }
        startActivity(args.createIntent(requireContext()))
        return
      }
    }

    // Other routes go only to a parent fragment implementing the listener; with no such parent,
    // they are logged and dropped.
    val parentNavigationController = parentFragment as? NavigationController
    if (parentNavigationController == null) {
      Logger.w("Cant handle route, $route")
      return
    }
    parentNavigationController.navigate(route)
  }
}
