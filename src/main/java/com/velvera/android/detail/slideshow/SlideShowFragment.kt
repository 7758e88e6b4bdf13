/*
 * Shows one slide: its image, a share button and an optional markdown attribution whose links log
 * an analytics payload and then open the URL. onViewCreated does the work in order: it attaches
 * observers to the view model's LiveData, rebuilds the page arguments from the fragment's bundle,
 * binds the analytics tracker and finds the views. It stops early when the page has no slide. A
 * link tap publishes to eventSubject, which the analytics tracker was built on, and then hands the
 * URL to Navigator.
 */
package com.velvera.android.detail.slideshow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.velvera.android.detail.page.R
import com.velvera.common.analytics.data.ContextPageType
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.data.UnitType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import com.velvera.commonutils.toAffiliateLink
import events.EventRelay
import app.image.GlideRequestManager
import io.noties.markwon.Markwon
import app.ui.links.UrlClickMovementMethod
import detail.BuzzFeedDetailModule
import ui.Navigator
import app.payloads.MediaPayload
import slideshow.IntentLauncherObserver
import slideshow.SlideShowAnalyticsObserver
import slideshow.SlideShowAnalyticsSubscriber
import slideshow.SlideShowPageArguments
import slideshow.SlideShowViewModel
import views.makeLinksClickable
import app.ui3.setAccessibilityAction
import app.ui3.setDebouncedClickListener

class SlideShowFragment : Fragment() {

    /**
     * The view model is scoped to this fragment, so each slide page has its own instance, built
     * through the application-backed factory.
     */
    val viewModel: SlideShowViewModel by viewModels {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    /**
     * eventSubject is shared with analyticsTracker, which is built on this relay; attribution link
     * taps publish their payloads here.
     */
    val eventSubject: EventRelay<Any> = EventRelay()
    /**
     * contextData is lazy because it reads slidePageArguments, which is set only in onViewCreated;
     * the first link tap builds it. A missing buzz id becomes an empty string.
     */
    val contextData: Lazy<ContextData> = lazy {
        ContextData(
            ContextPageType.buzz,
            slidePageArguments.buzzId ?: ""
        )
    }

    lateinit var slidePageArguments: SlideShowPageArguments
    private lateinit var image: ImageView
    private lateinit var attribution: TextView
    private lateinit var share: ImageView

    /**
     * The tracker is built when the fragment object is created, so creating a fragment before
     * BuzzFeedDetailModule is initialized throws IllegalStateException.
     */
    private val analyticsTracker = SlideShowAnalyticsSubscriber(
        eventSubject,
        (BuzzFeedDetailModule.instance
            ?: throw IllegalStateException("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize"))
            .dependencies.calrolinV3Client
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_slideshow, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val contentArgs = Markwon.builder(requireContext())
        val markdownParser = contentArgs.build()

        // Observing with viewLifecycleOwner detaches these observers when the view is destroyed,
        // not only when the fragment is.
        viewModel.intents.observe(viewLifecycleOwner, IntentLauncherObserver(this))
        viewModel.repository.observe(viewLifecycleOwner, SlideShowAnalyticsObserver(this))

        // slidePageArguments must be assigned here, before any click handler or contextData reads
        // it.
        slidePageArguments = SlideShowPageArguments(requireArguments())

        analyticsTracker.bind(this, null)
        // bind to views
        image = view.findViewById(R.id.image)
        attribution = view.findViewById(R.id.attribution)
        share = view.findViewById(R.id.share)
        // The accessibility label is set before the slide check, so the share button keeps it even
        // on a page without a slide.
        share.setAccessibilityAction(getString(R.string.announcement_share), null)
        // With no slide the method returns early: no image loads, share gets no click listener,
        // and attribution keeps its layout defaults.
        val slide = slidePageArguments.slide ?: return
        // load image
        (Glide.with(requireContext()) as GlideRequestManager).load(slide.imageUrl).into(image)

        share.setDebouncedClickListener {
            // Sharing passes the whole page arguments, so the view model gets the buzz id, share
            // title and share URL together.
            viewModel.share(ShareOrigin.buzz_gallery_share, slidePageArguments)
        }

        // set attribution, and register a listener
        // with the textview for the attribution link
        val attributionText = slide.attribution
        // Null, empty or whitespace-only attribution hides the view entirely.
        if (attributionText.isNullOrBlank()) {
            attribution.visibility = View.GONE

        } else {
            attribution.text = markdownParser.toMarkdown(attributionText)
            attribution.makeLinksClickable()
            // The movement method sends taps on links in the attribution to onUrlClick instead of
            // the default link handling.
            attribution.movementMethod = UrlClickMovementMethod(
                        object : UrlClickMovementMethod.UrlCallback {
                            override fun onUrlClick(urlText: String) {
                                // The payload carries both the tapped URL and the form produced by
                                // toAffiliateLink.
                                val payload = MediaPayload(
                                    urlText,
                                    urlText.toAffiliateLink(null) ?: "null"
                                )
                                payload.put(contextData.value)
                                // The unit and item entries both use the buzz id, with unit type
                                // buzz_bottom and item type button at index 0.
                                payload.put(
                                    UnitData(
                                        UnitType.buzz_bottom,
                                        slidePageArguments
                                                .buzzId ?: ""
                                    )
                                )
                                payload.put(
                                    ItemData(
                                        ItemType.button,
                                        slidePageArguments.buzzId ?: "",
                                        0
                                    )
                                )
                                // The analytics event is published before navigation starts.
                                eventSubject.publish(payload)

                                // If the fragment is no longer attached, activity is null and no
                                // navigation happens, but the event above has already been
                                // published.
                                activity?.let {
                                    Navigator.open(
                                            it,
                                            4,
                                            urlText
                                        )
                                }
                            }
                        }
                    )
            // Visibility is set explicitly in both branches, so each page decides for itself
            // whether the attribution shows.
            attribution.visibility = View.VISIBLE

        }
    }
}
