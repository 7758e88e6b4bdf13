/*
 * Hosts a comment thread for one content item. It combines a list fed by CommentsViewModel
 * LiveData, a bottom sheet for writing comments with optional camera or gallery images, a toolbar
 * with a sort spinner, and pull-to-refresh. onCreate applies the arguments and starts the first
 * load only when the ViewModel has no content yet; onCreateView binds the views by hand, and
 * onViewCreated wires the list, the listeners and the ViewModel observers that feed
 * updateViewState. Image capture runs from a permission result to prepareCameraFiles to an
 * activity result that compresses the chosen file into cameraImagePath. Scrolling to a target
 * comment holds the list in content state through pendingViewState until CommentHighlightListener
 * sees the scroll go idle, releases that hold and highlights the comment until the next scroll.
 */
package com.velvera.android.comments

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.feed.ListPresenterDiffAdapter as PresenterAdapter
import c4.trackNavigationAction
import com.velvera.android.R
import com.velvera.android.analytics.CommentsSubscriptions
import com.velvera.android.detail.common.view.BuzzFeedErrorView
import com.velvera.android.detail.common.view.BuzzFeedLoadingView
import com.velvera.android.sharedfeature.common.ui.BuzzFeedEmptyView
import com.velvera.common.analytics.data.ContentActionType
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.UnitData
import com.google.android.material.snackbar.Snackbar
import d3.CommentsBinding
import detail.BuzzFeedDetailModule
import java.io.File
import kotlinx.coroutines.launch
import logging.Logger
import m2.CommentActionClickListener
import m2.CommentActionObserver
import m2.CommentClickListener
import comments3.ItemSpacingDecoration as CommentItemDecoration
import m2.CommentObserver
import m2.CommentsDiffCallback
import m2.CommentsPresenterSelector
import comments3.CommentsViewModel
import m2.ErrorObserver
import m2.FlagCommentClickListener
import m2.MessageObserver
import m2.PagingStateObserver
import m2.RefreshListener
import m2.RefreshObserver
import comments3.SmoothScrollRunnable as ScrollToPositionRunnable
import m2.SnackbarObserver
import m2.StateObserver
import m2.UnflagCommentClickListener
import m2.trackCommentAction
import o6.KeyboardUtils
import o6.RecyclerViewUtils
import model.CommentModel as Comment
import v6.ViewState
import events.EventSubject
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.paging.EndlessScrollListener
import app.providers.ImageResizer as FileUtils

/**
 * [Fragment] to display comments on a content item.
 */
class CommentsFragment : Fragment() {
    /**
     * Built with NewInstanceFactory, so CommentsViewModel comes from its no-argument constructor.
     * Being scoped to this fragment, it outlives view and configuration changes, which is why
     * onCreate checks for content before loading again.
     */
    val viewModel: CommentsViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }

    /**
     * Set in onCreate from the fragment arguments; reading it earlier, for example through
     * contextData, throws because it is lateinit.
     */
    lateinit var commentsArguments: CommentsArguments
    /**
     * Last state accepted by updateViewState, compared against new states so that repeats are
     * skipped.
     */
    var viewState: ViewState? = null
    /**
     * Created in onViewCreated and null before then.
     */
    var commentsAdapter: PresenterAdapter? = null
    /**
     * Assigned only by onCreateView once every required child view is found; code that touches the
     * bottom sheet or the list before that throws.
     */
    lateinit var binding: CommentsBinding
    /**
     * When non-null, updateViewState compares viewState against this value instead of the incoming
     * state, so once the screen shows this state every other change is refused; scrollToComment
     * sets it and CommentHighlightListener clears it.
     */
    var pendingViewState: ViewState? = null
    /**
     * Comment and adapter position kept while another activity runs; onActivityResult replays it
     * as a love or as a flag confirmation on RESULT_OK, then clears it.
     */
    var pendingAction: Pair<Comment, Int>? = null
    /**
     * Bitmap decoded from the compressed image and shown in the bottom sheet; removeCommentImage
     * recycles it.
     */
    var selectedImage: Bitmap? = null
    /**
     * Snackbar currently shown, if any; dismissErrors dismisses it and drops the reference.
     */
    var snackbar: Snackbar? = null
    /**
     * Folder under the app's external files dir where prepareCameraFiles puts photo files; set in
     * onCreate.
     */
    lateinit var buzzFeedDir: File
    /**
     * Title view inside the custom action bar layout that onViewCreated inflates.
     */
    var actionBarTitle: TextView? = null
    /**
     * Assigned in onCreateOptionsMenu only when the sort menu item holds an AppCompatSpinner.
     */
    lateinit var sortSpinner: AppCompatSpinner
    /**
     * Created in onViewCreated; CommentHighlightListener turns its paging flag back on.
     */
    lateinit var pagingScrollListener: PagingScrollListener

    /**
     * Lazy, so commentsArguments is read only on first use; a null contentId gives an empty page
     * id.
     */
    val contextData: ContextData by lazy {
        ContextData(ContextPageType.buzz, commentsArguments.contentId.orEmpty())
    }

    /**
     * Event stream shared by the analytics subscriptions and by tracking calls such as
     * trackNavigationAction.
     */
    val events: EventSubject<Any> = EventSubject()

    /**
     * Built while the fragment object is constructed, so BuzzFeedDetailModule must already hold an
     * instance at that point; otherwise construction throws IllegalStateException.
     */
    val subscriptions: CommentsSubscriptions = CommentsSubscriptions(
        events,
        (BuzzFeedDetailModule.instance
            ?: throw IllegalStateException("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize"))
            .getAnalyticsClient()
    )

    /**
     * Modes used when scrolling to a comment.
     */
    enum class Action {
        FIND_AND_SCROLL_TO_COMMENT
    }

    /**
     * Handle the result of a call to startActivityForResult.
     */
    @Suppress("ComplexMethod")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Do nothing if action was unsuccessful
        if (resultCode != Activity.RESULT_OK) return

        // Take any unused action
        when (requestCode) {
            // Only RESULT_OK reaches this switch. For love and flag, the stored pendingAction runs
            // once and is then cleared, so a second result with the same code does nothing.
            REQUEST_CODE_LOVE -> {
                pendingAction?.let { (comment, position) -> loveComment(comment, position) }
                pendingAction = null
            }

            REQUEST_CODE_FLAG -> {
                pendingAction?.let { (comment, position) -> confirmFlagComment(comment, position) }
                pendingAction = null
            }

            // Posts the bottom sheet text; null text posts nothing.
            REQUEST_CODE_COMMENT -> binding.bottomSheet.getCommentText()?.let { comment ->
                viewModel.postComment(comment)
            }

            else -> {
                // Every other request code is treated as an image result: gallery and camera both
                // compress their source into cameraImagePath and decode that file. Any failure is
                // logged and leaves photo null, so the bottom sheet keeps its current image.
                var photo: Bitmap? = null
                val contentResolver = requireActivity().applicationContext.contentResolver

                // Process camera/gallery images
                if (requestCode == REQUEST_GALLERY_IMAGE) {
                    try {
                        if (data == null) throw NullPointerException("Image intent data is null")
                        val image = data.data
                        val photoPath: String? = if (image == null) {
                            null
                        } else {
                            // The picked content URI is resolved to a file path through the _data
                            // column. With no cursor the URI's own path is used, and a missing
                            // column gives null, which is then thrown and logged.
                            val cursor = contentResolver.query(image, null, null, null, null)
                            if (cursor == null) {
                                image.path
                            } else {
                                cursor.moveToFirst()
                                val columnIndex = cursor.getColumnIndex("_data")
                                val path = if (columnIndex >= 0) cursor.getString(columnIndex) else null
                                cursor.close()
                                path
                            }
                        }
                        if (photoPath == null) throw NullPointerException("Image gallery photoUri is null")
                        // cameraImagePath must have been set by prepareCameraFiles before the
                        // picker opened; if it is null, the !! throws inside the try and only a
                        // log entry results.
                        FileUtils.compressImage(photoPath, viewModel.cameraImagePath!!)
                        photo = BitmapFactory.decodeFile(viewModel.cameraImagePath)
                    } catch (ex: Exception) {
                        Logger.e(ex, "Error with REQUEST_GALLERY_IMAGE")
                    }
                } else if (requestCode == REQUEST_TAKE_PHOTO) {
                    try {
                        // cameraPhotoPath is the file that launchCamera handed to the camera app
                        // through EXTRA_OUTPUT.
                        val cameraPhotoPath = viewModel.cameraPhotoPath
                            ?: throw NullPointerException("cameraPhotoPath is null")
                        FileUtils.compressImage(cameraPhotoPath, viewModel.cameraImagePath!!)
                        photo = BitmapFactory.decodeFile(viewModel.cameraImagePath)
                    } catch (ex: Exception) {
                        Logger.e(ex, "Error with REQUEST_TAKE_PHOTO")
                    }
                }

                // Only a decoded bitmap is shown and kept; decodeFile returns null for a file it
                // cannot read.
                photo?.let {
                    binding.bottomSheet.setCommentImage(it)
                    selectedImage = it
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets onCreateOptionsMenu add the sort spinner to the toolbar.
        setHasOptionsMenu(true)

        // Read the arguments
        commentsArguments = CommentsArguments(requireNotNull(arguments))

        // Attempt data load
        subscriptions.subscribe(this, null)
        // Once the ViewModel holds content, the arguments are not applied again and no new loading
        // state is posted, so recreating the fragment keeps the loaded thread.
        if (viewModel.content.value != null) {
            Logger.d("Content has already been loaded.")
        } else {
            viewModel.contentId = commentsArguments.contentId
            val commentId = commentsArguments.commentId
            // The comment id from the arguments, possibly null, becomes the ViewModel's scroll
            // target.
            viewModel.scrollTarget = commentId
            // A null flag counts as disabled.
            viewModel.imageUploadEnabled = commentsArguments.imageUploadEnabled == true
            viewModel.postViewState(ViewState.LOADING)
        }

        // Establish the comments dir before we need it
        val publicAppDir = requireContext().getExternalFilesDir(null)
        // Only the File object is made here; prepareCameraFiles creates the folder when it is
        // first needed.
        buzzFeedDir = File(publicAppDir, "buzzfeed")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Inflates the menu before looking up the sort item; without a spinner action view no
        // listener is set and sortSpinner stays unassigned.
        inflater.inflate(R.menu.comments_menu, menu)

        (menu.findItem(R.id.menu_sort)?.actionView as? AppCompatSpinner)?.let { spinner ->
            val adapter = ArrayAdapter.createFromResource(
                requireContext(),
                R.array.comment_sort_options,
                android.R.layout.simple_spinner_item
            )

            val dropDownLayout = android.R.layout.simple_spinner_dropdown_item
            adapter.setDropDownViewResource(dropDownLayout)
            spinner.adapter = adapter
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Spinner position 0 maps to sortOrder 2 and every other position to 1. A
                    // selection equal to the current order does not reload, so choosing the same
                    // option again sends no request.
                    if (position == 0) {
                        if (viewModel.sortOrder != 2) {
                            viewModel.sortOrder = 2
                            viewModel.reload()
                        }
                    } else {
                        if (viewModel.sortOrder != 1) {
                            viewModel.sortOrder = 1
                            viewModel.reload()
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
            sortSpinner = spinner
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the root must be a ConstraintLayout or the cast below throws
        // ClassCastException.
        val view = inflater.inflate(R.layout.fragment_comments, container, false)

        // Bind the views, remembering the id of the first one that is missing
        var missingId = R.id.actionbar_guideline
        // Before each lookup, missingId is set to the id about to be checked, so when a lookup
        // fails it names the first absent view. For example, a layout without recycler_view ends
        // with missingId = R.id.recycler_view.
        if (ViewBindings.findChildViewById<Guideline>(view, R.id.actionbar_guideline) != null) {
            missingId = R.id.bottom_sheet
            val bottomSheet = ViewBindings.findChildViewById<CommentsBottomSheet>(view, R.id.bottom_sheet)
            if (bottomSheet != null) {
                val root = view as ConstraintLayout
                missingId = R.id.empty_view
                val emptyView = ViewBindings.findChildViewById<BuzzFeedEmptyView>(view, R.id.empty_view)
                if (emptyView != null) {
                    missingId = R.id.error_view
                    val errorView = ViewBindings.findChildViewById<BuzzFeedErrorView>(view, R.id.error_view)
                    if (errorView != null) {
                        missingId = R.id.loading_paging
                        val loadingPaging =
                            ViewBindings.findChildViewById<BuzzFeedLoadingView>(view, R.id.loading_paging)
                        if (loadingPaging != null) {
                            missingId = R.id.recycler_view
                            val recyclerView =
                                ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
                            if (recyclerView != null) {
                                missingId = R.id.shimmer_loading_view
                                val shimmerLoadingView =
                                    ViewBindings.findChildViewById<ShimmerCommentView>(view, R.id.shimmer_loading_view)
                                if (shimmerLoadingView != null) {
                                    missingId = R.id.swipeRefresh
                                    val swipeRefresh =
                                        ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipeRefresh)
                                    if (swipeRefresh != null) {
                                        missingId = R.id.toolbar
                                        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                                        if (toolbar != null) {
                                            // All nine views were found; the binding keeps them
                                            // for the rest of the fragment's use.
                                            binding = CommentsBinding(
                                                root,
                                                bottomSheet,
                                                emptyView,
                                                errorView,
                                                loadingPaging,
                                                recyclerView,
                                                shimmerLoadingView,
                                                swipeRefresh,
                                                toolbar
                                            )
                                            return binding.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; the message carries the resource name of missingId.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow is tracked as a back action, then the keyboard is hidden before back is
            // pressed, so it does not stay open over the previous screen.
            android.R.id.home -> {
                // Track the back button
                trackNavigationAction(events, "back", contextData, UnitData.back, null)
                requireActivity().apply {
                    // Ensure keyboard is closed
                    KeyboardUtils.hideKeyboard(this, binding.bottomSheet)
                    onBackPressed()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Ensure that the keyboard is closed if this view is no longer visible.
     */
    override fun onPause() {
        super.onPause()
        // Uses the bottom sheet as the anchor for hiding the keyboard each time the fragment
        // pauses.
        KeyboardUtils.hideKeyboard(requireContext(), binding.bottomSheet)
    }

    /**
     * Handle gallery and camera permissions if necessary.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // An empty grantResults, as happens when the request is interrupted, is treated as a
        // denial.
        when (requestCode) {
            CAMERA_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On a camera grant the capture intent starts; otherwise a dialog with an OK
                    // button explains the denial.
                    launchCamera()
                } else {
                    AlertDialogBuilder(requireContext(), 0)
                        .setTitle(R.string.error_permission_denied)
                        .setTitle(R.string.error_permission_denied)
                        .setMessage(R.string.error_camera_permission_denied)
                        .setPositiveButton(R.string.ok, null)
                        .show()
                }
            }

            GALLERY_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // File paths are prepared before the picker opens, because the gallery result
                    // compresses into cameraImagePath.
                    prepareCameraFiles()
                    val photoPickerIntent = Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    )
                    startActivityForResult(photoPickerIntent, REQUEST_GALLERY_IMAGE)
                } else {
                    AlertDialogBuilder(requireContext(), 0)
                        .setTitle(R.string.error_permission_denied)
                        .setMessage(R.string.error_gallery_permission_denied)
                        .setPositiveButton(R.string.ok, null)
                        .show()
                }
            }

            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onSaveInstanceState(state: Bundle) {
        super.onSaveInstanceState(state)

        // If there is comment text, save it
        binding.bottomSheet.getCommentText()?.let { text ->
            state.putString(KEY_COMMENT_TEXT, text)
        }
    }

    /**
     * Get ready to display view elements.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup bottom sheet
        binding.bottomSheet.apply {
            // The image button follows the flag taken from the arguments in onCreate.
            setImageUploadVisibility(viewModel.imageUploadEnabled)
            setOnCommentBottomSheetClickListener(CommentBottomSheetClickListener(this@CommentsFragment, this))
            // On recreation, the draft text and the compressed image path kept in the ViewModel
            // are put back; the selectedImage bitmap is not restored.
            if (savedInstanceState != null) {
                setCommentText(savedInstanceState.getString(KEY_COMMENT_TEXT))

                viewModel.cameraImagePath?.let { path -> setCommentImage(path) }
            }
        }

        // Setup comments views
        binding.recyclerView.apply {
            val presenterSelector = CommentsPresenterSelector()
            presenterSelector.commentPresenter.onCommentClickListener = CommentClickListener(this@CommentsFragment)
            presenterSelector.commentPresenter.onActionClickListener =
                CommentActionClickListener(this@CommentsFragment)
            // A cursor item loads its replies from its parent id and start id.
            presenterSelector.cursorPresenter.onClick = { viewModel.loadReplies(it.parentId, it.startId) }
            // The adapter diffs item lists with CommentsDiffCallback; findItemPosition later scans
            // it by position.
            commentsAdapter = PresenterAdapter(presenterSelector, CommentsDiffCallback)

            layoutManager = LinearLayoutManager(context)
            adapter = commentsAdapter
            addItemDecoration(CommentItemDecoration(context))

            // Setup paging scroll listener
            pagingScrollListener = PagingScrollListener()
            // Kept in a field so CommentHighlightListener can re-enable paging.
            addOnScrollListener(pagingScrollListener)
        }

        // Setup comments empty view
        binding.emptyView.apply {
            // Icon and texts for the empty state, which updateViewState makes visible.
            setEmoji(
                ContextCompat.getDrawable(context, R.drawable.ic_comments),
                0.38f
            )
            setTitle(getString(R.string.comments_empty))
            setSubtitle(getString(R.string.comments_start_conversation))
        }

        // Load badge into the refresh indicator
        (binding.swipeRefresh.getChildAt(0) as? ImageView)?.let { resultView ->
            val drawable = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.buzzfeed_omg_badge_animated
            ) as AnimatedVectorDrawable
            // When the refresh layout's first child is an ImageView, its image is replaced by the
            // animated badge, which starts at once.
            resultView.setImageDrawable(drawable)

            drawable.start()
        }

        // Setup swipe to refresh
        binding.swipeRefresh.apply {
            // Pull-to-refresh is handled by RefreshListener.
            setOnRefreshListener(RefreshListener(this@CommentsFragment))
        }

        // Setup View Model listeners
        viewModel.apply {
            // Every observer here uses viewLifecycleOwner, so it is removed when the view is
            // destroyed and added again on the next onViewCreated; each observer is given this
            // fragment.
            state.observe(viewLifecycleOwner, StateObserver(this@CommentsFragment))

            pagingState.observe(viewLifecycleOwner, PagingStateObserver(this@CommentsFragment))

            messageEvent.observe(
                viewLifecycleOwner,
                MessageObserver(this@CommentsFragment)
            )

            errorEvent.observe(
                viewLifecycleOwner,
                ErrorObserver(this@CommentsFragment)
            )

            commentEvent.observe(
                viewLifecycleOwner,
                CommentObserver(this@CommentsFragment)
            )

            commentActionEvent.observe(
                viewLifecycleOwner,
                CommentActionObserver(this@CommentsFragment)
            )

            // The scroll target is observed through HighlightPredicateHolder wrapped as an
            // Observer.
            dataOnlyScrollTarget.observe(
                viewLifecycleOwner,
                Observer(HighlightPredicateHolder(this@CommentsFragment))
            )

            snackbarData.observe(
                viewLifecycleOwner,
                SnackbarObserver(this@CommentsFragment)
            )

            refreshEvent.observe(
                viewLifecycleOwner,
                RefreshObserver(this@CommentsFragment)
            )

            // Only the count of the pages value is passed on, so the observer receives a number
            // rather than the page list.
            pages.map { it.count }.observe(viewLifecycleOwner, comments3.CommentCountObserver(this@CommentsFragment))
        }

        // Setup custom layout for ActionBar
        binding.toolbar.apply {
            // The toolbar becomes the activity's action bar; this needs the host to be an
            // AppCompatActivity, or the cast throws.
            with(requireActivity() as AppCompatActivity) {
                // Setup Toolbar as this Activity's ActionBar
                setSupportActionBar(this@apply)

                supportActionBar?.apply {
                    setDisplayHomeAsUpEnabled(true)
                    // The default title is hidden in favour of the custom layout, whose title view
                    // is kept in actionBarTitle.
                    setDisplayShowTitleEnabled(false)
                    setDisplayShowCustomEnabled(true)
                    setCustomView(R.layout.actionbar_comments)

                    // Get the title TextView for updating title text as necessary
                    actionBarTitle = customView.findViewById(R.id.actionbar_title_text)
                    actionBarTitle?.text = getString(R.string.menu_title_comments)
                }
            }
        }
    }

    /**
     * Removes the selected image from the comment being written.
     */
    fun removeCommentImage() {
        // Both paths are cleared so the next prepareCameraFiles makes a fresh pair with a new
        // timestamp. The bitmap is recycled before its reference is dropped, so it must not be
        // drawn afterwards.
        viewModel.cameraPhotoPath = null
        viewModel.cameraImagePath = null
        selectedImage?.recycle()
        selectedImage = null
        // Casting null to String selects the path overload, which clears the preview.
        binding.bottomSheet.setCommentImage(null as String?)
        binding.bottomSheet.setImageUploadVisibility(viewModel.imageUploadEnabled)
    }

    /**
     * Returns the position of the first adapter item matching [predicate], or null if none does.
     */
    private fun findItemPosition(adapter: PresenterAdapter, predicate: (Any) -> Boolean): Int? {
        // Linear scan from position 0. Null items are skipped and the first match wins, so
        // duplicates resolve to the lowest position; an empty adapter gives null.
        for (position in 0 until adapter.itemCount) {
            val item = adapter.getItem(position)
            if (item != null && predicate(item)) {
                return position
            }
        }
        return null
    }

    /** True while the bottom sheet edits one of the user's comments. */
    val isEditing: Boolean
        get() = binding.bottomSheet.editingComment != null

    /**
     * Returns the lateinit binding, so it throws if onCreateView has not run.
     */
    fun requireBinding(): CommentsBinding = binding

    /** Drops the reply or edit being written: the bottom sheet is cleared. */
    fun resetState() {
        (binding.bottomSheet.onCommentBottomSheetClickListener as? CommentBottomSheetClickListener)?.onDismissed()
        // The dismiss callback runs only when the current listener is a
        // CommentBottomSheetClickListener; focus is cleared in every case.
        binding.bottomSheet.clearFocus()
    }

    /**
     * Hides the error view and dismisses any visible snackbar.
     */
    fun dismissErrors() {
        // The snackbar field is reset, so a later call does not dismiss the same snackbar twice.
        binding.errorView.hide()
        snackbar?.dismiss()
        snackbar = null
    }

    fun flagComment(comment: Comment, position: Int) {
        // A flagged comment is tracked as a delete and loses the reaction; any other comment is
        // tracked as a create and gains it. Reaction code 2 is used both ways, and the call runs
        // in the ViewModel's scope rather than the fragment's.
        if (comment.isFlagged) {
            trackCommentAction(comment.id, position, ContentActionType.delete.name, "flag")
        } else {
            trackCommentAction(comment.id, position, ContentActionType.create.name, "flag")
        }
        if (!comment.isFlagged) {
            viewModel.viewModelScope.launch { viewModel.addReaction(comment, 2) }
        } else {
            viewModel.viewModelScope.launch { viewModel.removeReaction(comment, 2) }
        }
    }

    fun updateViewState(state: ViewState) {
        // A set pendingViewState takes the place of state in this check. With pending CONTENT and
        // viewState CONTENT, a later LOADING call is refused even though it differs; without a
        // pending state, only an exact repeat is refused. An accepted state is stored even when no
        // branch below handles it.
        if (viewState == (pendingViewState ?: state)) {
            Logger.d("Rejecting view state change (no change in view state)")
            return
        }
        viewState = state
        // Branches go by ordinal. 0 shows the shimmer and hides the list, the empty view and
        // errors; 1 shows only the list; 2 shows only the empty view. 3 and 7 show or hide the
        // paging loader and leave everything else alone; 8 shows the error view without dismissing
        // the snackbar.
        when (state.ordinal) {
            0 -> {
                binding.shimmerLoadingView.show()
                binding.emptyView.hide()
                dismissErrors()
                binding.recyclerView.visibility = View.GONE
            }

            1 -> {
                binding.shimmerLoadingView.hide()
                binding.emptyView.hide()
                dismissErrors()
                binding.recyclerView.visibility = View.VISIBLE
            }

            2 -> {
                binding.shimmerLoadingView.hide()
                binding.emptyView.visibility = View.VISIBLE
                dismissErrors()
                binding.recyclerView.visibility = View.GONE
            }

            3 -> binding.loadingPaging.show()

            7 -> binding.loadingPaging.hide()

            8 -> {
                binding.shimmerLoadingView.hide()
                binding.emptyView.hide()
                binding.errorView.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
            }

            else -> Logger.d("ViewState $state not handled")
        }
    }

    fun launchCamera() {
        // Paths are prepared first. If no app can handle the capture intent, nothing starts and no
        // result arrives. The photo file is exposed through a FileProvider whose authority is the
        // package name plus .provider, and the camera writes to cameraPhotoPath, which
        // onActivityResult then compresses.
        prepareCameraFiles()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            if (viewModel.cameraPhotoPath == null) {
                Logger.w("cameraPhotoPath should have been created")
            }
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(
                    requireContext(),
                    requireActivity().applicationContext.packageName + ".provider",
                    File(viewModel.cameraPhotoPath!!)
                )
            )
            startActivityForResult(intent, REQUEST_TAKE_PHOTO)
        }
    }

    fun loveComment(comment: Comment, position: Int) {
        // Same pattern as flagComment with reaction code 1: a loved comment is tracked as a delete
        // and unloved, any other is tracked as a create and loved.
        if (comment.isLoved) {
            trackCommentAction(comment.id, position, ContentActionType.delete.name, "love")
        } else {
            trackCommentAction(comment.id, position, ContentActionType.create.name, "love")
        }
        if (!comment.isLoved) {
            viewModel.viewModelScope.launch { viewModel.addReaction(comment, 1) }
        } else {
            viewModel.viewModelScope.launch { viewModel.removeReaction(comment, 1) }
        }
    }

    /**
     * Asks the user to confirm reporting or un-reporting a comment.
     */
    fun confirmFlagComment(comment: Comment, position: Int) {
        // A flagged comment gets an undo prompt handled by UnflagCommentClickListener, an
        // unflagged one a report prompt handled by FlagCommentClickListener. Both listeners carry
        // the comment and its position, and No simply closes the dialog.
        if (comment.isFlagged) {
            AlertDialogBuilder(requireContext(), 0)
                .setMessage(R.string.comments_unreport_confirmation)
                .setPositiveButton(R.string.undo, UnflagCommentClickListener(this, comment, position))
                .setNegativeButton(R.string.no, null)
                .show()
        } else {
            AlertDialogBuilder(requireContext(), 0)
                .setMessage(R.string.comments_report_confirmation)
                .setPositiveButton(R.string.comments_report, FlagCommentClickListener(this, comment, position))
                .setNegativeButton(R.string.no, null)
                .show()
        }
    }

    /**
     * Shows the content and scrolls to the comment at [position].
     */
    fun scrollToComment(listener: RecyclerView.OnScrollListener, position: Int) {
        // Setting the pending state before updateViewState shows the list and then blocks other
        // view state changes, until a listener clears pendingViewState as CommentHighlightListener
        // does when the scroll goes idle.
        pendingViewState = ViewState.CONTENT
        updateViewState(ViewState.CONTENT)
        // The listener is attached before scrolling starts, so it sees the scroll reach idle.
        binding.recyclerView.addOnScrollListener(listener)
        val recyclerView = binding.recyclerView
        // For positions above 6, the list first jumps to three items before the target and
        // smooth-scrolls the rest after 250 ms. Position 10 jumps to 7, then scrolls to 10;
        // position 5 gives an offset of 2 and smooth-scrolls directly.
        val offsetPosition = position - 3
        if (offsetPosition > 3) {
            // Jump close to the comment first, then scroll the rest of the way
            recyclerView.scrollToPosition(offsetPosition)
            Handler(recyclerView.context.mainLooper).postDelayed(
                ScrollToPositionRunnable(recyclerView, position),
                250L
            )
        } else {
            RecyclerViewUtils.smoothScrollToPosition(recyclerView, position)
        }
    }

    fun prepareCameraFiles() {
        // New paths are made only when either one is missing, so repeated calls keep the same
        // pair. Both names share one millisecond timestamp T, giving contrib-T.jpg for the full
        // photo and contrib-T-sm.jpg for the compressed copy.
        if (viewModel.cameraPhotoPath == null || viewModel.cameraImagePath == null) {
            if (!buzzFeedDir.exists()) {
                buzzFeedDir.mkdir()
            }
            val timestamp = System.currentTimeMillis().toString()
            viewModel.cameraImagePath = File(buzzFeedDir, "contrib-$timestamp-sm.jpg").absolutePath
            viewModel.cameraPhotoPath = File(buzzFeedDir, "contrib-$timestamp.jpg").absolutePath
        }
    }

    fun showErrorToast() {
        Toast.makeText(context, getString(R.string.error_default), Toast.LENGTH_LONG).show()
    }

    /**
     * [PagingScrollListener] loads more content when a user scrolls to the end of the
     * available contents.
     */
    inner class PagingScrollListener() : EndlessScrollListener() {

        /**
         * Turned back on by CommentHighlightListener after a targeted scroll.
         */
        var isPagingEnabled = true

        /**
         * Only a paging state of true counts as loading.
         */
        override fun isLoading(): Boolean = viewModel.pagingState.value == true

        /**
         * Try and load more data.
         */
        override fun onLoadMore() {
            // The next page is requested only when the paging state holds no value and paging is
            // enabled; a value of false blocks the request just as true does.
            if (viewModel.pagingState.value == null && isPagingEnabled) {
                viewModel.loadNextPage()
            }
        }
    }

    /**
     * [CommentHighlightListener] highlights the comment with the given parent id once the
     * list stops scrolling.
     */
    inner class CommentHighlightListener(
        private val parentId: String,
        private val onComplete: () -> Unit,
        private val skipHighlight: Boolean
    ) : RecyclerView.OnScrollListener() {

        /**
         * Acts once: on the first idle state it removes itself, reports completion, clears
         * pendingViewState so updateViewState accepts changes again, empties both argument bundles
         * and re-enables paging. All of this happens before the highlight step.
         */
        override fun onScrollStateChanged(view: RecyclerView, scrollState: Int) {
            super.onScrollStateChanged(view, scrollState)

            // Ignore state unless IDLE
            if (scrollState != RecyclerView.SCROLL_STATE_IDLE) return

            // Remove this listener
            view.removeOnScrollListener(this)

            // Notify completion
            onComplete()

            // Reset the pending view state
            pendingViewState = null

            // Ensure feed clean up is complete
            commentsArguments.bundle.clear()
            arguments?.clear()
            pagingScrollListener.isPagingEnabled = true

            // Check if we should skip highlight
            if (skipHighlight) {
                // Returning here skips only the highlight. Otherwise the comment whose id equals
                // parentId is found with findItemPosition and, if its view holder is laid out,
                // gets a brand-blue background at alpha 25 out of 255. HighlightRestoreListener
                // puts back the saved background on the next scroll. A missing adapter, position
                // or holder is only logged.
                return
            }

            // Validate the adapter
            val adapter = view.adapter as? PresenterAdapter
                ?: return Logger.i("Cannot highlight comment (adapter is null)")

            // Attempt highlight by finding the sorted comment
            findItemPosition(adapter) { it is Comment && it.id == parentId }?.let { position ->
                // Requests a view holder at this comment's position
                val holder = view.findViewHolderForLayoutPosition(position)
                    ?: return Logger.i("Cannot highlight comment (view holder not found for position")

                // Save the previous background
                val background = holder.itemView.background

                // Highlight the comment
                holder.itemView.background = ContextCompat.getDrawable(
                    view.context,
                    R.color.color_brand_blue
                )?.mutate()

                // Set the alpha
                holder.itemView.background.alpha = 25

                // Remove highlight once the list scrolls
                view.addOnScrollListener(
                    HighlightRestoreListener(holder, background)
                )
            } ?: Logger.i("Cannot highlight comment (cannot find position)")
        }
    }

    /**
     * [HighlightRestoreListener] restores a background for a provided comment once
     * the list scrolls.
     */
    private inner class HighlightRestoreListener(
        private val holder: RecyclerView.ViewHolder,
        private val background: Drawable?
    ) : RecyclerView.OnScrollListener() {

        /**
         * Fires on the first scroll callback after the highlight, restores the saved background
         * (which may be null), and removes itself so later scrolls leave the view alone.
         */
        override fun onScrolled(recyclerView: RecyclerView, dX: Int, dY: Int) {
            // Restore the previous background
            holder.itemView.background = background

            // Remove this listener
            recyclerView.removeOnScrollListener(this)
        }
    }

    companion object {
        /**
         * Bundle key for the draft comment text saved in onSaveInstanceState.
         */
        private const val KEY_COMMENT_TEXT = "KEY_COMMENT_TEXT"
        /**
         * Activity request codes for onActivityResult. Codes other than 3, 4 and 5 go to the image
         * branch, where only 1 and 2 produce a photo.
         */
        private const val REQUEST_GALLERY_IMAGE = 1
        private const val REQUEST_TAKE_PHOTO = 2
        private const val REQUEST_CODE_COMMENT = 3
        private const val REQUEST_CODE_LOVE = 4
        private const val REQUEST_CODE_FLAG = 5
        /**
         * Permission request codes for onRequestPermissionsResult, kept apart from the activity
         * request codes.
         */
        private const val GALLERY_PERMISSION = 100
        private const val CAMERA_PERMISSION = 101
    }
}
