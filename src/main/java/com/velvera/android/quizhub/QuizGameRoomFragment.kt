/*
 * Shows a quiz game room between a user and a friend, with matchups in the main list and friends
 * in a bottom-sheet list. The room and user ids come from the fragment arguments, and loadRoom
 * passes them to the view model and starts a join job there. onCreateView builds the binding by
 * looking up each required child view, and onDestroyView clears it, so binding may only be read
 * between those two callbacks. onViewCreated wires the chips, buttons, avatars, both adapters and
 * a snap helper, then starts observing state on the view lifecycle. onPause sends the snap
 * helper's collected impressions through the same relay the analytics helper was built with.
 */
package com.velvera.android.quizhub

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import bindings.QuizGameRoomBinding
import com.bumptech.glide.Glide
import com.velvera.android.AppContainer
import com.velvera.android.R
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.UnitData
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.imageview.ShapeableImageView
import gameroom.LeaveRoomClickListener as p1_2
import events.publishEvent
import gameroom.FirstLayoutListener
import gameroom.FriendClickHandler
import gameroom.FriendDelegates
import gameroom.FriendItemCallback
import gameroom.MatchupBindHandler
import gameroom.MatchupClickHandler
import gameroom.MatchupDelegates
import gameroom.MatchupItemCallback
import gameroom.ObserveStateBlock
import gameroom.PixiedustHelper
import gameroom.QuizGameRoomArgs
import gameroom.QuizItemDecoration
import gameroom.QuizSnapHelper
import gameroom.RoomPresenceTracker
import adapters.QuizHubAdapter
import kotlinx.coroutines.launch
import listeners.NavigationClickListener
import listeners.SectionCheckedListener
import logging.Logger
import calrolin.ImpressionListData
import quiz.QuizType
import events.EventRelay as ViewModelEventSubject
import tracking.ImpressionEventBuilder
import tracking.ImpressionEventBuilderImpl

class QuizGameRoomFragment : Fragment() {

    /**
     * Set in onViewCreated each time a view is created, and null before the first view exists.
     */
    var matchupAdapter: QuizHubAdapter? = null

    var friendsAdapter: QuizHubAdapter? = null

    /**
     * Non-null only from the end of onCreateView until onDestroyView; read it through binding,
     * which throws when it is null.
     */
    var _binding: QuizGameRoomBinding? = null

    /**
     * Created in onViewCreated for the bottom-sheet list; onPause and onResume do nothing while it
     * is still null.
     */
    var snapHelper: QuizSnapHelper? = null

    val viewModel: QuizGameViewModel by viewModels { AppContainer.instance.viewModelFactory }

    val itemDecoration = QuizItemDecoration()

    /**
     * Lazy so requireArguments runs on first use, not at construction; it throws if the fragment
     * has no arguments bundle.
     */
    val args: QuizGameRoomArgs by lazy { QuizGameRoomArgs(requireArguments()) }

    /**
     * The same relay is given to calrolinHelper below, and onPause publishes impression events
     * into it.
     */
    val impressionSubject = ViewModelEventSubject<Any>()

    init {
        LinkedHashMap<Any, Any>()
        LinkedHashMap<Any, Any>()
    }

    val calrolinHelper = PixiedustHelper(impressionSubject, AppContainer.instance.analytics.calrolinV3Client)

    /**
     * For example, roomId "42" gives the page id "matchups:42"; a null roomId would give
     * "matchups:null".
     */
    val contextData: ContextData by lazy {
        ContextData(ContextPageType.feed, "matchups:" + args.roomId)
    }

    val binding: QuizGameRoomBinding
        get() = requireNotNull(_binding) {
            QuizGameRoomBinding::class.java.simpleName + " is only available after OnCreateView and before OnDestroyView"
        }

    /**
     * On a null roomId or a null or empty userId it logs and returns before touching the view
     * model, so a join job that is already running keeps going.
     */
    fun loadRoom() {
        val roomId = args.roomId
        if (roomId == null) {
            Logger.error("Room Id is required")
            return
        }
        val userId = args.userId
        if (userId.isNullOrEmpty()) {
            Logger.error("userId is required")
            return
        }
        val quizViewModel = viewModel
        quizViewModel.userId = userId
        quizViewModel.roomId = roomId
        // Read once here, so the join job gets a snapshot of the quiz type; later changes do not
        // reach the running job.
        val quizType = quizViewModel.quizType.value
        // Only one join request runs at a time.
        quizViewModel.roomJob?.cancel()
        // Launched in viewModelScope, so the join keeps running when the view is recreated and
        // ends only when the view model is cleared.
        quizViewModel.roomJob = quizViewModel.viewModelScope.launch(
            block = JoinRoomBlock(quizViewModel, userId, quizType, null)
        )
    }

    /**
     * PERSONALITY checks the personality chip, and any other type falls back to the trivia chip.
     */
    fun scrollToSection(section: QuizType) {
        when (section) {
            QuizType.PERSONALITY -> binding.chipGroup.check(binding.personalityChip.id)
            else -> binding.chipGroup.check(binding.triviaChip.id)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this exact request and result pair is handled, and every other result is ignored.
        // The view model's pendingRoomId is cleared first, then the room is joined again.
        if (requestCode == 200 && resultCode == 201) {
            viewModel.pendingRoomId = null
            loadRoom()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done in onCreate, so it subscribes once per fragment instance rather than once per view.
        calrolinHelper.subscribe(this, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.quiz_game_room_fragment, container, false)

        // Every child of the layout is required; a missing one fails with its resource name.
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val bottomsheet = requireChild<ConstraintLayout>(R.id.bottomsheet)
        val bottomsheetContainer = requireChild<CoordinatorLayout>(R.id.bottomsheet_container)
        // Some lookups only check that a view is present; their results are not passed to the
        // binding.
        requireChild<TextView>(R.id.bottomsheet_header)
        val bottomsheetNotificationNumber = requireChild<TextView>(R.id.bottomsheet_notification_number)
        val bottomsheetRecyclerView = requireChild<RecyclerView>(R.id.bottomsheet_recyclerView)
        val browseResultButton = requireChild<TextView>(R.id.browse_result_button)
        val chipGroup = requireChild<ChipGroup>(R.id.chip_group)
        requireChild<TextView>(R.id.dash)
        val emptyArtwork = requireChild<ImageView>(R.id.empty_artwork)
        val emptyContainer = requireChild<ConstraintLayout>(R.id.empty_container)
        requireChild<TextView>(R.id.empty_message)
        val emptyTitle = requireChild<TextView>(R.id.empty_title)
        val friendImage = requireChild<ShapeableImageView>(R.id.friend_image)
        val friendName = requireChild<TextView>(R.id.friend_name)
        val friendScore = requireChild<TextView>(R.id.friend_score)
        requireChild<ConstraintLayout>(R.id.header_container)
        val leaveButton = requireChild<ImageView>(R.id.leave_button)
        val notch = requireChild<ImageView>(R.id.notch)
        val personalityChip = requireChild<Chip>(R.id.personality_chip)
        // Throws ClassCastException if the layout root is not a ConstraintLayout.
        val root = view as ConstraintLayout
        val recyclerView = requireChild<RecyclerView>(R.id.recyclerView)
        val scoreContainer = requireChild<ConstraintLayout>(R.id.score_container)
        val triviaChip = requireChild<Chip>(R.id.trivia_chip)
        val upButton = requireChild<ImageView>(R.id.up_button)
        val userImage = requireChild<ShapeableImageView>(R.id.user_image)
        val userName = requireChild<TextView>(R.id.user_name)
        val userScore = requireChild<TextView>(R.id.user_score)

        // The arguments are positional and many share a type, so swapping two TextViews would
        // still compile but bind the wrong views.
        _binding = QuizGameRoomBinding(
            root, bottomsheet, bottomsheetContainer, bottomsheetNotificationNumber,
            bottomsheetRecyclerView, browseResultButton, chipGroup, emptyArtwork, emptyContainer,
            emptyTitle, friendImage, friendName, friendScore, leaveButton,
            notch, personalityChip, recyclerView, scoreContainer, triviaChip,
            upButton, userImage, userName, userScore
        )
        return root
    }

    override fun onDestroyView() {
        // Cleared before super so no view references are kept once the view is gone.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Each pause reports the impressions gathered since the previous pause, tagged with the room
     * context and a bottom "matchups" unit, and then clears them so they are not sent twice.
     */
    override fun onPause() {
        super.onPause()
        val helper = snapHelper
        if (helper != null) {
            val impressions = helper.getImpressions()
            val builder: ImpressionEventBuilder = ImpressionEventBuilderImpl()
            builder.add(contextData)
            builder.add(UnitData(UnitType.bottom, "matchups"))
            builder.add(ImpressionListData(impressions))
            publishEvent(impressionSubject, builder)
            helper.clearImpressions()
        }
    }

    override fun onResume() {
        super.onResume()
        // Does nothing until onViewCreated has created the helper.
        snapHelper?.resumeTracking()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the screen joins the room again; loadRoom cancels
        // the previous join job first.
        loadRoom()
        RoomPresenceTracker.track(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the saved section before the checked-change listener is attached, so this
        // initial check does not fire that listener.
        scrollToSection(viewModel.selectedQuizType.value)
        binding.chipGroup.setOnCheckedChangeListener(SectionCheckedListener(this, 2))

        val roomBinding = binding
        roomBinding.userName.text = args.userName
        roomBinding.friendName.text = args.friendName
        roomBinding.upButton.setOnClickListener(NavigationClickListener(this, 2))
        roomBinding.leaveButton.setOnClickListener(p1_2(this, 2))

        val userImageUrl = args.userImageUrl
        // A null URL leaves the image view as the layout defines it.
        if (userImageUrl != null) {
            Glide.with(requireContext()).load(userImageUrl).into(binding.userImage)
        }
        val friendImageUrl = args.friendImageUrl
        if (friendImageUrl != null) {
            Glide.with(requireContext()).load(friendImageUrl).into(binding.friendImage)
        }

        val recyclerView = binding.recyclerView
        val context = recyclerView.context
        val matchupDelegates = MatchupDelegates()
        // Click and bind events are subscribed before the delegates go into the adapter.
        matchupDelegates.onItemClick.subscribe(MatchupClickHandler(this, 0), null)
        matchupDelegates.onBind.subscribe(MatchupBindHandler(this), null)
        val matchups = QuizHubAdapter(matchupDelegates, MatchupItemCallback())
        matchupAdapter = matchups
        recyclerView.adapter = matchups
        recyclerView.layoutManager = LinearLayoutManager(context)
        // A single decoration instance is kept by the fragment and added to each newly created
        // list.
        recyclerView.addItemDecoration(itemDecoration)

        val bottomsheetRecyclerView = binding.bottomsheetRecyclerView
        val bottomsheetContext = bottomsheetRecyclerView.context
        val friendDelegates = FriendDelegates()
        friendDelegates.onItemClick.subscribe(FriendClickHandler(this), null)
        val friends = QuizHubAdapter(friendDelegates, FriendItemCallback())
        friendsAdapter = friends
        bottomsheetRecyclerView.adapter = friends
        bottomsheetRecyclerView.layoutManager = LinearLayoutManager(bottomsheetContext)
        bottomsheetRecyclerView.addOnChildAttachStateChangeListener(AttachStateListener())
        // Built on the friends adapter and stored in snapShelper so the pause and resume callbacks
        // can reach it.
        val helper = QuizSnapHelper(friends)
        helper.attachToRecyclerView(bottomsheetRecyclerView)
        snapHelper = helper

        val quizViewModel = viewModel
        val state = Lifecycle.State.STARTED
        val owner = viewLifecycleOwner
        // Launched on the view lifecycle's scope, so the observation ends with the view rather
        // than with the fragment.
        owner.lifecycleScope.launch(block = ObserveStateBlock(this, state, null, quizViewModel, this))
    }

    // Reacts once, when the first item of the bottom sheet list is attached.
    inner class AttachStateListener : RecyclerView.OnChildAttachStateChangeListener {
        /**
         * Becomes false only after the position-0 holder is found; items at other positions that
         * attach first leave it true.
         */
        var firstAttach = true

        override fun onChildViewAttachedToWindow(view: View) {
            if (firstAttach) {
                val holder = binding.bottomsheetRecyclerView.getChildViewHolder(view)
                if (holder != null && holder.layoutPosition == 0) {
                    // Registers the layout listener at most once for each AttachStateListener, and
                    // onViewCreated creates a new one for each view.
                    binding.bottomsheetRecyclerView.addOnLayoutChangeListener(FirstLayoutListener(this, holder))
                    firstAttach = false
                }
            }
        }

        /**
         * firstAttach is never reset here, so when position 0 detaches and attaches again, no
         * second layout listener is added.
         */
        override fun onChildViewDetachedFromWindow(view: View) {
        }
    }
}
