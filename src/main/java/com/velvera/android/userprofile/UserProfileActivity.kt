/*
 * Runs the user profile screen: it inflates the layout, binds analytics screen tracking, hosts the
 * profile fragment and builds two bottom sheets whose buttons, with the toolbar buttons, feed
 * onClick. onClick and onOffsetChanged only publish ProfileEvent values on viewModel.events, and
 * the observers registered at the end of onCreate react to them. Photo updates pass from a
 * permission result to a gallery pick or camera capture through startActivityForResult, and
 * onActivityResult resolves a file path and uploads it on a background dispatcher. onPause hands
 * any pending edits to WorkManager. onCreate must run before any other method here, because every
 * lateinit field is assigned there.
 */
package com.velvera.android.userprofile

import app.analytics2.GaSubscriber
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.velvera.android.AppContainer
import com.velvera.android.R
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.CalrolinProperties.ScreenType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ScreenInfo
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.progressindicator.CircularProgressIndicator
import databinding.ActivityUserProfileBinding
import databinding.UserProfileBottomSheetBinding
import databinding.UserProfileUpdatePhotoBottomSheetBinding
import detail.BuzzFeedDetailModule
import eventbus.observeEvents
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.userprofile.ActivityEventHandler
import app.userprofile.ProfileUiLambda
import app.userprofile.ResultHandler
import app.userprofile.ViewStateObserver
import app.userprofile.createImageFilePath
import app.userprofile.uploadPhoto
import events.EventSubject
import ui.EdgeToEdgeHelper
import app.providers.DialogHelper
import util.ImageUtils
import com.velvera.android.home.quizhub.AppContainerProvider
import app.ui3.setDebouncedClickListener as bindClickListener

class UserProfileActivity : AppCompatActivity(), View.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    /**
     * The view model is built by the AppContainerProvider factory and is retained across
     * configuration changes, so pendingEdits and uploads outlive a rotation.
     */
    val viewModel: UserProfileViewModel by viewModels(factoryProducer = AppContainerProvider)

    private lateinit var profileBinding: ActivityUserProfileBinding

    /**
     * Assigned in onCreate from the binding; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressIndicator: CircularProgressIndicator

    /**
     * Passed to GaSubscriber in onCreate as the stream it subscribes to.
     */
    val analyticsEvents = EventSubject<Any>()

    /**
     * Evaluated on first access, which is the ScreenInfo built in onCreate. If no user is signed
     * in, the nullable id turns into the string "null", so the screen path becomes
     * "/profile/null".
     */
    val contextData: ContextData by lazy {
        ContextData(
            ContextPageType.user,
            viewModel.authRepository.userStateSubject.value?.user?.userId.toString(),
        )
    }

    lateinit var imageLoadingIndicator: ConstraintLayout
    lateinit var profilePic: ImageView
    lateinit var userNameText: TextView
    lateinit var displayNameText: TextView
    lateinit var joinDateText: TextView
    lateinit var toolbarTitle: TextView
    /**
     * Holds the camera output file path set by takePhoto, or by a granted gallery permission; the
     * camera branch of onActivityResult reads it as the source image.
     */
    var imagePath: String? = null
    lateinit var bottomSheet: BottomSheetDialog
    lateinit var updateProfilePhotoBottomSheet: BottomSheetDialog

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        profileBinding = ActivityUserProfileBinding.inflate(layoutInflater)
        setContentView(profileBinding.root)

        progressIndicator = profileBinding.loadingIndicator

        val calrolinV3Client: CalrolinV3Client = AppContainer.instance.analytics.calrolinV3Client
        // The screen view tracker comes from this module, so onCreate fails fast when the module
        // is absent, before any view is wired.
        val detailModule = BuzzFeedDetailModule.instance
            ?: throw IllegalStateException("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize")
        val screenSubscriptions = GaSubscriber(analyticsEvents, calrolinV3Client, detailModule.dependencies.screenViewTracker)
        // Tracking follows this activity's lifecycle; for example, user id 42 gives the screen
        // path "/profile/42".
        screenSubscriptions.bind(
            this,
            ScreenInfo(
                "/profile/${contextData.contextPageId}",
                ScreenType.profile,
            ),
        )

        // Only a fresh launch adds the fragment; after recreation the fragment manager restores
        // the existing one, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.host_fragment_container, UserProfileHostFragment())
                commit()
            }
        }

        // The debounced listener is imported under the alias bindClickListener, and every bound
        // view routes to onClick, which tells views apart by id.
        profileBinding.profileEditButton.bindClickListener(this)

        profileBinding.profileExitButton.bindClickListener(this)

        // Registers this activity so onOffsetChanged receives the toolbar's offsets.
        profileBinding.collapsingToolbar.addOnOffsetChangedListener(this)

        toolbarTitle = profileBinding.toolbarTitle

        // Inside apply, the unqualified names resolve to the included layout's views, so the
        // activity fields must be qualified with this@UserProfileActivity.
        profileBinding.collapsableContent.apply {
            this@UserProfileActivity.joinDateText = dynamicJoinDateText
            this@UserProfileActivity.displayNameText = displayNameText
            this@UserProfileActivity.userNameText = userNameText
            this@UserProfileActivity.profilePic = profileUserPic
            this@UserProfileActivity.imageLoadingIndicator = imageLoadingIndicator
        }

        // Each sheet is created once per activity instance and only shown or dismissed later, so
        // its buttons keep the listeners bound here.
        UserProfileBottomSheetBinding
            .inflate(layoutInflater)
            .apply {
                bottomSheet = BottomSheetDialog(this@UserProfileActivity).apply {
                    setContentView(root)
                }

                editDisplayNameButton.bindClickListener(this@UserProfileActivity)
                editUserNameButton.bindClickListener(this@UserProfileActivity)
                updateProfilePhotoButton.bindClickListener(this@UserProfileActivity)
                signOutProfileButton.bindClickListener(this@UserProfileActivity)
            }

        UserProfileUpdatePhotoBottomSheetBinding
            .inflate(layoutInflater)
            .apply {
                updateProfilePhotoBottomSheet = BottomSheetDialog(this@UserProfileActivity).apply {
                    setContentView(root)
                }

                takeProfilePhotoButton.bindClickListener(this@UserProfileActivity)
                selectProfilePhotoButton.bindClickListener(this@UserProfileActivity)
                deleteProfilePhotoButton.bindClickListener(this@UserProfileActivity)
            }

        // The observers are attached with this activity as lifecycle owner, so they stop
        // delivering once it is destroyed.
        viewModel.events.observeEvents(this, ActivityEventHandler(this))
        viewModel.status.observe(this, ViewStateObserver(this, 0))
        viewModel.user.observe(this, Observer(ProfileUiLambda(this, 0)))
        viewModel.loading.observe(this, Observer(ResultHandler(this, 0)))
        EdgeToEdgeHelper.applyTo(this)
    }

    override fun onPause() {
        super.onPause()
        // Edits are flushed when the screen leaves the foreground, not when each edit is made.
        val pendingEdits = viewModel.pendingEdits
        if (pendingEdits.isNotEmpty()) {
            val editProfileScheduler = WorkManager.getInstance(this)
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            // The CONNECTED constraint holds the work until a network is available.
            val request = OneTimeWorkRequest.Builder(EditProfileWork::class.java)
                .setConstraints(constraints)
                .addTag("edit_profile_work")
                .build()
            // Cancelling by tag before enqueueing leaves at most one pending EditProfileWork, so
            // repeated pauses don't pile up requests. Clearing afterwards means a later pause with
            // no new edits schedules nothing.
            editProfileScheduler.cancelAllWorkByTag("edit_profile_work")
            editProfileScheduler.enqueue(request)
            pendingEdits.clear()
        }
    }

    /**
     * AppBarLayout reports 0 when fully expanded and negative values as it collapses. An offset of
     * -120 publishes IdleEvent and -40 publishes RefreshedEvent. This fires on every offset
     * change, so the same event can be published many times in a row.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        if (offset < -90) {
            viewModel.events.publish(UserProfileViewModel.ProfileEvent.IdleEvent)
        } else {
            viewModel.events.publish(UserProfileViewModel.ProfileEvent.RefreshedEvent)
        }
    }

    /**
     * Each known view id maps to exactly one ProfileEvent; a null view or an unlisted id publishes
     * nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.edit_display_name_button -> {
                viewModel.events.publish(
                    UserProfileViewModel.ProfileEvent.SavedEvent,
                )
            }
            R.id.edit_user_name_button -> {
                viewModel.events.publish(
                    UserProfileViewModel.ProfileEvent.CancelledEvent,
                )
            }
            R.id.profile_edit_button -> {
                viewModel.events.publish(
                    UserProfileViewModel.ProfileEvent.FailedEvent,
                )
            }
            R.id.sign_out_profile_button -> {
                viewModel.events.publish(
                    UserProfileViewModel.ProfileEvent.ValidatedEvent,
                )
            }
            R.id.update_profile_photo_button -> {
                viewModel.events.publish(
                    UserProfileViewModel.ProfileEvent.RetryEvent,
                )
            }
            R.id.take_profile_photo_button -> {
                viewModel.events.publish(
                    UserProfileViewModel.ProfileEvent.EmptyEvent,
                )
            }
            R.id.select_profile_photo_button -> {
                viewModel.events.publish(
                    UserProfileViewModel.ProfileEvent.UnauthorizedEvent,
                )
            }
            R.id.delete_profile_photo_button -> {
                viewModel.events.publish(UserProfileViewModel.ProfileEvent.LoadingEvent)
            }
            R.id.profile_exit_button -> {
                viewModel.events.publish(UserProfileViewModel.ProfileEvent.DismissedEvent)
            }
        }
    }

    /**
     * The isShowing check makes the call a no-op when the sheet is already closed.
     */
    fun dismissBottomSheet() {
        if (bottomSheet.isShowing) {
            bottomSheet.dismiss()
            bottomSheet.hide()
        }
    }

    fun dismissUpdateProfilePhotoBottomSheet() {
        if (updateProfilePhotoBottomSheet.isShowing) {
            updateProfilePhotoBottomSheet.dismiss()
            updateProfilePhotoBottomSheet.hide()
        }
    }

    /**
     * Results other than RESULT_OK, such as a cancelled pick or capture, are ignored entirely.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Image picked from the gallery
                1 -> {
                    // The picked content URI is resolved to a file path through the MediaStore
                    // DATA column, and the raw URI path is used when the query returns no cursor.
                    // If the column is absent the path is null and nothing is uploaded.
                    val path = data?.data?.let { uri ->
                        val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
                        if (cursor == null) {
                            uri.path
                        } else {
                            cursor.moveToFirst()
                            val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                            val columnPath = if (idx >= 0) cursor.getString(idx) else null
                            cursor.close()
                            columnPath
                        }
                    }

                    // Launching in viewModelScope lets the upload survive recreation of the
                    // activity, and Dispatchers.Default keeps it off the main thread.
                    path?.let {
                        viewModel.viewModelScope.launch(Dispatchers.Default) {
                            viewModel.uploadPhoto(it)
                        }
                    }
                }

                // Photo taken with the camera
                2 -> {
                    // A fresh path receives the processed copy of the capture stored at imagePath,
                    // and that processed file is what gets uploaded.
                    val path = createImageFilePath()
                    ImageUtils.processCapturedImage(imagePath, path)
                    viewModel.viewModelScope.launch(Dispatchers.Default) {
                        viewModel.uploadPhoto(path)
                    }
                }

                else -> throw NullPointerException("Image path is null")
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        when (requestCode) {
            // Gallery permission
            100 -> {
                // grantResults is empty when the request was interrupted, and only the first entry
                // is checked.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A file path is reserved before the picker opens, although the gallery branch
                    // of onActivityResult uploads the picked file's own path.
                    imagePath = createImageFilePath()
                    val selectPhotoIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    startActivityForResult(
                        selectPhotoIntent,
                        1,
                    )
                } else {
                    val message = getString(R.string.error_gallery_permission_denied)
                    DialogHelper.showErrorDialog(
                        this,
                        R.string.error_permission_denied,
                        message,
                    )
                }
            }
            // Camera permission
            101 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // takePhoto checks for a camera app and writes imagePath itself.
                    takePhoto()
                } else {
                    val message = getString(R.string.error_camera_permission_denied)
                    DialogHelper.showErrorDialog(
                        this,
                        R.string.error_permission_denied,
                        message,
                    )
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Stores the new path in imagePath before checking for a camera app, so the path is set even
     * when nothing is launched. The FileProvider authority is the package name plus ".provider"
     * and has to match a provider declared for the app. EXTRA_OUTPUT tells the camera to write the
     * full-size image to that URI, which onActivityResult later reads through imagePath.
     */
    fun takePhoto() {
        val path = createImageFilePath()
        imagePath = path
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (cameraIntent.resolveActivity(packageManager) == null) {
            return
        }
        val cameraPhotoUri = FileProvider.getUriForFile(this, "${applicationContext.packageName}.provider", File(path))
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri)
        startActivityForResult(
            cameraIntent,
            2,
        )
    }
}
