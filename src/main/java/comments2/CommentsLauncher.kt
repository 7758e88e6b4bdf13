/*
 * Offers the experiment manager through the Provider interface, plus three unrelated static
 * helpers that share no state. One formats the selected experiment variants as text. One starts
 * the comments screen for a detail page, with an optional shared-element transition and an
 * optional scroll to a parent comment. One ties an event callback to a lifecycle owner.
 */
package comments2

import android.app.Activity
import android.app.ActivityOptions
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.welbevel.ExperimentFactory
import app.welbevel.ExperimentManager
import app.detail2.DetailPageModel
import javax.inject.Provider as InstanceProvider
import app.events.EventCallback
import app.events.EventLifecycleObserver
import events.EventObservable
import events.EventWrapper
import com.velvera.android.AppContainer
import com.velvera.android.comments.CommentsActivity
import com.velvera.android.comments.CommentsFragment
import com.velvera.commonutils.isNotNullOrBlank

class CommentsLauncher : InstanceProvider<Any> {

    /**
     * Every call hands out the app's experiment manager, checked not null.
     */
    override fun get(): Any {
        return ExperimentFactory.create().also { experimentManager ->
            checkNotNull(experimentManager)
        }
    }

    companion object {
        @JvmStatic
        fun describeExperiments(experimentManager: ExperimentManager): String {
            // Experiments with no selected variant or a null name are skipped. For example, "a" on
            // variant "x" plus an unselected "b" gives "Experiments: [a = x]", and an empty list
            // gives "Experiments: []".
            val experimentsList = experimentManager.experiments
            val experiments = ArrayList<String>()
            for (element in experimentsList) {
                if (element.hasSelectedVariant()) {
                    val name = element.name
                    if (name != null) {
                        experiments.add(name + " = " + element.selectedVariantName)
                    }
                }
            }
            return "Experiments: [" + experiments.joinToString(",") + "]"
        }

        @JvmStatic
        fun openComments(
            appContainer: AppContainer,
            activity: Activity,
            detailPageModel: DetailPageModel,
            sharedElement: View? = null,
            parentCommentId: String? = null
        ) {
            val intentBuilder = CommentsActivity.IntentBuilder()
            val isAddYours = detailPageModel.isAddYours
            intentBuilder.isAddYours = isAddYours
            val id = detailPageModel.id
            intentBuilder.buzzId = id
            intentBuilder.buzzTitle = detailPageModel.title
            // The child comment id is always cleared, so only a parent comment can be targeted
            // from here.
            intentBuilder.childCommentId = null
            intentBuilder.parentCommentId = parentCommentId
            // The find-and-scroll action is set only for a non-blank id; a null or blank id leaves
            // the builder's action untouched.
            if (parentCommentId.isNotNullOrBlank()) {
                intentBuilder.action = CommentsFragment.Action.FIND_AND_SCROLL_TO_COMMENT
            }
            val intent = intentBuilder.createIntent(activity)
            // The scene transition pairs this view with the "fab_shared_element_container" name,
            // so the target screen needs a view with that same transition name for the animation
            // to match.
            if (sharedElement != null) {
                activity.startActivity(
                    intent,
                    ActivityOptions
                        .makeSceneTransitionAnimation(activity, sharedElement, "fab_shared_element_container")
                        .toBundle()
                )
            } else {
                activity.startActivity(intent)
            }
        }

        @JvmStatic
        fun bindToLifecycle(
            eventObservable: EventObservable<*>,
            lifecycleOwner: LifecycleOwner,
            eventCallback: EventCallback
        ) {
            // The same wrapper instance is first registered with the observable and then given to
            // the lifecycle observer, so both refer to one subscription.
            val eventWrapper = EventWrapper(eventCallback)
            eventObservable.observe(eventWrapper)
            lifecycleOwner.lifecycle.addObserver(EventLifecycleObserver().also {
                it.wrapper = eventWrapper
            })
        }
    }
}
