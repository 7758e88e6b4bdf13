/*
 * Shows a bottom sheet dialog that binds its inflated layout by hand, lists quiz hub cells in a
 * RecyclerView and feeds its view model from the fragment arguments. onCreateView gets the view
 * model from the detail module's factory and builds the binding. onViewCreated then wires the list
 * and click listeners, pushes the parsed arguments into the view model and starts collecting state
 * while the view is at least STARTED. The binding getter throws until onCreateView has stored a
 * binding, so view access has to come after that call.
 */
package com.velvera.android.detail.quiz.result.async

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import databinding.ViewAsyncInviteBottomSheetBinding

import com.velvera.android.detail.buzz.QuizHubInviteListener
import com.velvera.android.detail.page.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import invite.CloseClickListener as InviteContainerClickListener

import invite.AsyncInviteArgs
import invite.CloseClickListener
import invite.QuizHubAdapterConfig
import invite.QuizHubCellFactory

import invite.CloseClickListener as PlaceholderClickListener

import kotlinx.coroutines.launch

import events.EventRelay as b_2

import detail.BuzzFeedDetailModule

import cells.QuizHubAdapter

class AsyncInviteBottomSheet : BottomSheetDialogFragment() {

    /**
     * Backing field for binding, null until onCreateView finishes building it; read it through
     * binding, which throws instead of returning null.
     */
    var _binding: ViewAsyncInviteBottomSheetBinding? = null

    lateinit var viewModel: AsyncInviteViewModel

    /**
     * Holds the same adapter instance that onViewCreated attaches to the RecyclerView; it is null
     * before that.
     */
    var adapter: QuizHubAdapter? = null

    /**
     * Parsed once, on first access, from the fragment's arguments; requireArguments throws
     * IllegalStateException if the fragment has no arguments bundle.
     */
    val args: AsyncInviteArgs by lazy { AsyncInviteArgs(requireArguments()) }

    /**
     * Keeps the default bottom sheet dialog and only swaps its window animation style; window is
     * null-checked, so a dialog without a window is returned unchanged.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.attributes?.windowAnimations = R.style.BottomSheetDialogAnimation
        }
    }

    /**
     * Throws IllegalStateException while BuzzFeedDetailModule.instance is null, so the module must
     * be initialized before this sheet is shown. The view model is scoped to this fragment through
     * ViewModelProvider(this).
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        val module = BuzzFeedDetailModule.instance
            ?: throw IllegalStateException("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize")
        viewModel = ViewModelProvider(this, module.component.viewModelFactory()).get(AsyncInviteViewModel::class.java)
        val view = inflater.inflate(R.layout.view_async_invite_bottom_sheet, container, false)
        // Bind every required view; the first missing one is reported by its resource name.
        var id = R.id.action_button_container
        // Each lookup first stores its resource id in id. A null result leaves run through
        // return@run and skips the return, so the throw below names exactly that id. The barriers
        // and the quiz_dont_see, quiz_generate, quiz_invite and quiz_matchups texts are only
        // checked for presence and are not kept in the binding.
        run {
            val actionButtonContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.action_button_icon
            val actionButtonIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.action_button_text
            val actionButtonText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.action_container
            val actionContainer = ViewBindings.findChildViewById<Group>(view, id) ?: return@run
            id = R.id.action_label
            val actionLabel = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.center_barrier_bottom
            ViewBindings.findChildViewById<Barrier>(view, id) ?: return@run
            id = R.id.center_barrier_top
            ViewBindings.findChildViewById<Barrier>(view, id) ?: return@run
            id = R.id.close
            val close = ViewBindings.findChildViewById<ImageButton>(view, id) ?: return@run
            id = R.id.invite_container
            val inviteContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.placeholder
            val placeholder = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.quiz_badge
            val quizBadge = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.quiz_dont_see
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.quiz_generate
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.quiz_invite
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.quiz_matchups
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.quiz_title
            val quizTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.recycler_view
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
            id = R.id.share
            val share = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            // The inflated root itself must be a ConstraintLayout; any other type makes this cast
            // throw ClassCastException.
            val root = view as ConstraintLayout
            _binding = ViewAsyncInviteBottomSheetBinding(root, actionButtonContainer, actionButtonIcon,
                actionButtonText, actionContainer, actionLabel, close, inviteContainer, placeholder,
                quizBadge, quizTitle, recyclerView, share)
            return root
        }
        // Reached only when a lookup above returned null; at this point id still holds that view's
        // resource id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inside run the RecyclerView is the receiver, so adapter and layoutManager below set the
        // list's own properties. The labelled this@ reference stores the same adapter in the
        // fragment field.
        binding.recyclerView.run {
            val context = context
            val config = QuizHubAdapterConfig().apply {
                // The invite click handler keeps a reference to this fragment.
                inviteCellPresenter.inviteClickHandler = QuizHubInviteListener(this@AsyncInviteBottomSheet)
            }
            adapter = QuizHubAdapter(config, QuizHubCellFactory()).also {
                this@AsyncInviteBottomSheet.adapter = it
            }
            layoutManager = LinearLayoutManager(context)
        }

        // The same listener class is built for all three views; only the integer argument differs:
        // 1 for close and inviteContainer, 0 for actionButtonContainer.
        binding.close.setOnClickListener(InviteContainerClickListener(this, 1))
        binding.inviteContainer.setOnClickListener(PlaceholderClickListener(this, 1))
        binding.actionButtonContainer.setOnClickListener(CloseClickListener(this, 0))
        // Both values are set on every view creation, so a recreated view pushes the arguments
        // again into the view model that survived.
        viewModel.inviteArgs.value = args
        viewModel.invitePageModel.value = args.inviteModel
        // Tied to the view lifecycle: repeatOnLifecycle runs collectState each time the view
        // reaches STARTED and cancels it when the view drops below STARTED. The whole loop ends
        // when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectState(this, viewModel, binding)
            }
        }
    }

    /**
     * requireNotNull throws IllegalArgumentException with this message whenever _binding is null.
     */
    val binding: ViewAsyncInviteBottomSheetBinding
        get() {
            return requireNotNull(_binding) {
                ViewAsyncInviteBottomSheetBinding::class.java.simpleName +
                    " is only available after OnCreateView and before OnDestroyView"
            }
        }

    val events: b_2<Any> = b_2()
}
