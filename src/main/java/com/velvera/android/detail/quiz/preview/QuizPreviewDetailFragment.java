/*
 * Shows a quiz preview: onCreate turns the fragment arguments into DetailPageArguments, a
 * QuizPreviewViewModel and the ContextData used by the splash and button-tap messages, and
 * onViewCreated binds the list and both buttons before observing the view model. Each DetailModel
 * the view model emits runs setUpQuizContent, which subscribes QuizDetailSubscriptions to
 * splashSubject, sends view tracking, fills the list through QuizPreviewAdapter and reveals the
 * play button. Tapping play sends a splash action and puts QuizDetailFragment into
 * detailContainer. View-model events start activities, open a browser tab, or reveal the quiz
 * party button, which hands the same arguments to QuizPartyActivity and finishes the host
 * activity.
 */
package com.velvera.android.detail.quiz.preview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvera.android.analytics.data.page.BuzzPageData;
import com.velvera.android.analytics.data.page.PageTitleData;
import com.velvera.android.analytics.googleanalytics.GoogleAnalyticsClient;
import com.velvera.android.analytics.nielsen.NielsenClient;
import com.velvera.android.analytics.calrolin.CalrolinClient;
import com.velvera.android.analytics.tracking.PageViewTracker;
import com.velvera.android.detail.DetailInjector;
import com.velvera.android.detail.cells.TextCellPresenter;
import com.velvera.android.detail.common.DetailPageArguments;
import com.velvera.android.detail.quiz.QuizDetailFragment;
import com.velvera.android.detail.quiz.QuizDetailSubscriptions;
import com.velvera.android.detail.quiz.QuizPartyActivity;
import com.velvera.android.detail.res.R;
import com.velvera.android.detail.tracking.DetailTracker;
import com.velvera.android.detail.viewmodel.ViewModelProviderHelper;
import com.velvera.android.sharedfeature.common.ui.CustomTabColors;
import com.velvera.common.analytics.CalrolinV3Client;
import com.velvera.common.analytics.data.CalrolinProperties;
import com.velvera.common.analytics.data.CalrolinV3Properties;
import com.velvera.common.analytics.subscriptions.ContextData;
import com.velvera.common.analytics.subscriptions.ItemData;
import com.velvera.common.analytics.subscriptions.ScreenInfo;
import com.velvera.common.analytics.subscriptions.SubunitData;
import com.velvera.common.analytics.subscriptions.UnitData;
import com.velvera.commonutils.BrowserUtils;
import com.velvera.commonutils.SingleLiveEvent;
import com.velvera.core.config.TrackingConfig;
import com.velvera.data.detail.model.DetailModel;
import com.velvera.message.framework.MessageExtensions;
import com.velvera.message.framework.messages.TextInternalLink;
import com.velvera.message.framework.messages.QuizAction;
import com.velvera.message.framework.messages.ScreenView;
import com.facebook.appevents.AppEventsLogger;

import d.g.b.l;
import d.h_2;
import d.i_2;

import java.util.HashMap;
import java.util.List;

public final class QuizPreviewDetailFragment extends Fragment {
    /**
     * The single stream that every tracking helper here sends into, and that each
     * QuizDetailSubscriptions instance is built on.
     */
    private final io.a.f.b_2<Object> splashSubject;
    /**
     * Holder built from LoggerFactory.INSTANCE in the constructor; getFacebookLogger reads the
     * AppEventsLogger through it.
     */
    private final h_2 facebookLogger$delegate;
    private HashMap _$_findViewCache;
    /**
     * The three view fields are bound in onViewCreated and are only meaningful while the
     * fragment's view exists.
     */
    private RecyclerView previewRecyclerView;
    private Button playNowButton;
    private ViewGroup quizPartyButton;
    /**
     * viewModel, detailPageArguments and contextData are set once in onCreate, and every later
     * callback reads them.
     */
    private QuizPreviewViewModel viewModel;
    private DetailPageArguments detailPageArguments;
    /**
     * adapter and subscriptions are rebuilt in setUpQuizContent on every non-null DetailModel
     * emission.
     */
    private QuizPreviewAdapter adapter;
    private ContextData contextData;
    private QuizDetailSubscriptions subscriptions;

    public QuizPreviewDetailFragment() {
        io.a.f.b_2<Object> subject = io.a.f.b_2.b();
        l.b(subject, "PublishSubject.create<Any>()");
        this.splashSubject = subject;
        this.facebookLogger$delegate = i_2.a((d.g.a.a_2) LoggerFactory.INSTANCE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CalrolinV3Properties.ContextPageType contextPageType;
        String pageId;
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Missing arguments fall through to the IllegalArgumentException below, so this fragment
        // cannot start without them.
        if (arguments != null) {
            this.detailPageArguments = new DetailPageArguments(arguments);
            QuizPreviewViewModel quizPreviewViewModel = (QuizPreviewViewModel) ViewModelProviderHelper.get((Fragment) this, QuizPreviewViewModel.class);
            DetailPageArguments detailPageArguments = this.detailPageArguments;
            if (detailPageArguments == null) {
                l.b("detailPageArguments");
            }
            // initialize receives the parsed arguments here, before any observer is attached in
            // onViewCreated.
            quizPreviewViewModel.initialize(detailPageArguments);
            this.viewModel = quizPreviewViewModel;
            contextPageType = CalrolinV3Properties.ContextPageType.buzz;
            pageId = detailPageArguments.getPagePath();
            if (pageId == null) {
                // Without an explicit page path, derive it from the post URL
                Uri uri = Uri.parse(detailPageArguments.getUrl());
                l.b(uri, "Uri.parse(detailPageArguments.url)");
                // For example, a URL with path /user/some-quiz gives the page id
                // /post/user/some-quiz, the same /post-plus-full-path form that trackQuizView
                // builds from the fallback URL.
                pageId = "/post" + uri.getPath();
            }
            // The context page type is always buzz, and this ContextData supplies both the context
            // and the item id of the splash and button-tap messages.
            this.contextData = new ContextData(contextPageType, pageId);
            return;
        }
        // Reached only when getArguments returned null.
        String obj = "Required value was null.".toString();
        throw new IllegalArgumentException(obj);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        l.d(inflater, "inflater");
        // Inflated without attaching, as fragments require; the fragment manager adds the view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_detail_quiz_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        l.d(view, "view");
        super.onViewCreated(view, savedInstanceState);
        View findViewById = view.findViewById(R.id.preview_recyclerView);
        l.b(findViewById, "view.findViewById(R.id.preview_recyclerView)");
        this.previewRecyclerView = (RecyclerView) findViewById;
        RecyclerView recyclerView = this.previewRecyclerView;
        if (recyclerView == null) {
            l.b("previewRecyclerView");
        }
        // The list uses a vertical linear layout, but its adapter is attached only once a model
        // arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        View findViewById2 = view.findViewById(R.id.play_button);
        l.b(findViewById2, "view.findViewById(R.id.play_button)");
        this.playNowButton = (Button) findViewById2;
        View findViewById3 = view.findViewById(R.id.quiz_party);
        l.b(findViewById3, "view.findViewById(R.id.quiz_party)");
        this.quizPartyButton = (ViewGroup) findViewById3;
        // Observation starts after all three views are bound, because the callbacks below touch
        // them.
        observeViewModel();
    }

    private final void observeViewModel() {
        QuizPreviewViewModel quizPreviewViewModel = this.viewModel;
        if (quizPreviewViewModel == null) {
            l.b("viewModel");
        }
        // Bound to the view lifecycle, so these observers stop when the view is destroyed and are
        // added again when it is recreated; null models are ignored, and each non-null one
        // rebuilds the whole screen.
        quizPreviewViewModel.getDetailModel().observe(getViewLifecycleOwner(), new Observer<DetailModel>() {
            @Override
            public void onChanged(DetailModel model) {
                if (model != null) {
                    setUpQuizContent(model);
                }
            }
        });
        QuizPreviewViewModel quizPreviewViewModel2 = this.viewModel;
        if (quizPreviewViewModel2 == null) {
            l.b("viewModel");
        }
        SingleLiveEvent<Intent> navigationEvent = quizPreviewViewModel2.getNavigationEvent();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        l.b(viewLifecycleOwner, "viewLifecycleOwner");
        // Navigation intents come ready-built from the view model and are launched as delivered;
        // null emissions are skipped.
        navigationEvent.observe(viewLifecycleOwner, new Observer<Intent>() {
            @Override
            public void onChanged(Intent intent) {
                if (intent != null) {
                    QuizPreviewDetailFragment.this.startActivity(intent);
                }
            }
        });
        QuizPreviewViewModel quizPreviewViewModel3 = this.viewModel;
        if (quizPreviewViewModel3 == null) {
            l.b("viewModel");
        }
        SingleLiveEvent<String> openUrlEvent = quizPreviewViewModel3.getOpenUrlEvent();
        LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
        l.b(viewLifecycleOwner2, "viewLifecycleOwner");
        openUrlEvent.observe(viewLifecycleOwner2, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                if (url != null) {
                    // Only an explicit MODE_NIGHT_YES default counts as night, so follow-system or
                    // unset modes choose the day colours.
                    boolean isNightMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
                    FragmentActivity activity = QuizPreviewDetailFragment.this.getActivity();
                    // When no activity is attached, the URL is dropped.
                    if (activity != null) {
                        BrowserUtils.openUrl((Context) activity, url, CustomTabColors.forNightMode(isNightMode), null, 4,
                                null);
                    }
                }
            }
        });
        QuizPreviewViewModel quizPreviewViewModel4 = this.viewModel;
        if (quizPreviewViewModel4 == null) {
            l.b("viewModel");
        }
        SingleLiveEvent<String> quizPartyEvent = quizPreviewViewModel4.getQuizPartyEvent();
        LifecycleOwner viewLifecycleOwner3 = getViewLifecycleOwner();
        l.b(viewLifecycleOwner3, "viewLifecycleOwner");
        quizPartyEvent.observe(viewLifecycleOwner3, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                l.b(url, "it");
                // A later emission re-registers the click listener, so the most recent URL is the
                // one tracked on a tap.
                showQuizPartyButton(url);
            }
        });
    }

    private final void setUpQuizContent(final DetailModel model) {
        CalrolinV3Client calrolinV3Client = DetailInjector.INSTANCE.getComponent().getCalrolinV3Client();
        CalrolinClient calrolinClient = DetailInjector.INSTANCE.getComponent().getCalrolinClient();
        GoogleAnalyticsClient googleAnalyticsClient = DetailInjector.INSTANCE.getComponent().getGoogleAnalyticsClient();
        NielsenClient nielsenClient = DetailInjector.INSTANCE.getComponent().getNielsenClient();
        io.a.a_2<Object> messages = this.splashSubject;
        // A new subscriptions object is created for each model, and every one of them is built on
        // the same splashSubject.
        this.subscriptions = new QuizDetailSubscriptions(calrolinV3Client, calrolinClient, googleAnalyticsClient,
                nielsenClient, messages);
        QuizDetailSubscriptions quizDetailSubscriptions = this.subscriptions;
        if (quizDetailSubscriptions == null) {
            l.b("subscriptions");
        }
        LifecycleOwner lifecycleOwner = (LifecycleOwner) this;
        Uri parse = Uri.parse(model.getFallbackUrl());
        l.b(parse, "Uri.parse(model.fallbackUrl)");
        // The screen name keeps only the last path segment, so path /user/some-quiz gives
        // /post/some-quiz, unlike the full-path id used for page views; a URL without segments
        // concatenates null and yields /post/null.
        String str = "/post/" + parse.getLastPathSegment();
        CalrolinProperties.ScreenType screenType = CalrolinProperties.ScreenType.bpage;
        ScreenInfo screenInfo = new ScreenInfo(str, screenType, null, null, null, 28, null);
        // Subscribed against the fragment's own lifecycle rather than the view's, and before
        // trackQuizView runs, so the view messages are sent after the subscriber is attached.
        quizDetailSubscriptions.subscribe(lifecycleOwner, screenInfo);
        trackQuizView(model);
        final CellActionBinder cellActionBinder = new CellActionBinder();
        // Internal link taps in text cells go to the view model's handleLink together with this
        // model, while plain URL taps are only null-checked.
        cellActionBinder.getTextCellPresenter().setListener(new TextCellPresenter.Listener() {
            @Override
            public void onLinkClicked(String link, int position, List<Integer> indices) {
                l.d(link, "link");
                handleQuizResultLink(model, link);
            }

            @Override
            public void onUrlClicked(String url, int position, List<Integer> indices) {
                l.d(url, "url");
            }
        });
        this.adapter = new QuizPreviewAdapter(cellActionBinder, model.getItems());
        RecyclerView recyclerView = this.previewRecyclerView;
        if (recyclerView == null) {
            l.b("previewRecyclerView");
        }
        recyclerView.setAdapter(this.adapter);
        Button button = this.playNowButton;
        if (button == null) {
            l.b("playNowButton");
        }
        // 0 is View.VISIBLE, so the play button appears only once content has loaded.
        button.setVisibility(0);
        Button button2 = this.playNowButton;
        if (button2 == null) {
            l.b("playNowButton");
        }
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Sent before the transaction, so the splash action goes out even if the swap
                // below fails.
                QuizPreviewDetailFragment.this.sendSplashEventNow();
                try {
                    QuizDetailFragment quizDetailFragment = new QuizDetailFragment();
                    // QuizDetailFragment gets the same argument bundle, so it opens the same page.
                    quizDetailFragment.setArguments(QuizPreviewDetailFragment.this.detailPageArguments.getBundle());
                    FragmentManager fragmentManager = QuizPreviewDetailFragment.this.getFragmentManager();
                    // With no fragment manager, as when the fragment is detached, nothing is
                    // replaced and the tap only sends the splash event.
                    FragmentTransaction beginTransaction = fragmentManager != null ? fragmentManager.beginTransaction() : null;
                    if (beginTransaction != null) {
                        beginTransaction = beginTransaction.replace(R.id.detailContainer, quizDetailFragment);
                    }
                    if (beginTransaction != null) {
                        beginTransaction.commit();
                    }
                } catch (IllegalArgumentException unused) {
                    String str = "Not a Valid Quiz Type";
                    g.a.a_2.f(str);
                }
            }
        });
    }

    /**
     * Builds a QuizAction from the screen's ContextData, the content unit and a quiz_splash item
     * keyed by the context page id, then sends it on splashSubject; contextData must already have
     * been set by onCreate.
     */
    private final void sendSplashEventNow() {
        io.a.f.b_2<Object> subject = this.splashSubject;
        QuizAction quizAction = new QuizAction();
        ContextData contextData = this.contextData;
        if (contextData == null) {
            l.b("contextData");
        }
        quizAction.add(contextData);
        quizAction.add(UnitData.Companion.getContent());
        CalrolinV3Properties.ItemType itemType = CalrolinV3Properties.ItemType.quiz_splash;
        ContextData contextData2 = this.contextData;
        if (contextData2 == null) {
            l.b("contextData");
        }
        quizAction.add(new ItemData(itemType, contextData2.getContextPageId(), 0, null, 12, null));
        MessageExtensions.send(subject, quizAction);
    }

    /**
     * Sends a ScreenView named by str, which is the quiz party URL, carrying the context, the
     * content unit, a button item keyed by the context page id and a quiz_splash component
     * subunit.
     */
    private final void trackButtonTap(String str) {
        io.a.f.b_2<Object> subject = this.splashSubject;
        ScreenView screenView = new ScreenView(str, false, 2, null);
        ContextData contextData = this.contextData;
        if (contextData == null) {
            l.b("contextData");
        }
        screenView.add(contextData);
        screenView.add(UnitData.Companion.getContent());
        CalrolinV3Properties.ItemType itemType = CalrolinV3Properties.ItemType.button;
        ContextData contextData2 = this.contextData;
        if (contextData2 == null) {
            l.b("contextData");
        }
        screenView.add(new ItemData(itemType, contextData2.getContextPageId(), 0, null, 12, null));
        // The subunit name is the enum constant's own name, quiz_splash.
        String name = CalrolinV3Properties.ItemType.quiz_splash.name();
        String str2 = "component";
        screenView.add(new SubunitData(name, str2, null, 4, null));
        MessageExtensions.send(subject, screenView);
    }

    /**
     * Sends view tracking for a loaded model: an internal-link message with page and title data on
     * splashSubject, a page view through DetailTracker keyed by model id and path, and a Facebook
     * content view, plus PageViewTracker when TrackingConfig is enabled.
     */
    private final void trackQuizView(DetailModel model) {
        io.a.f.b_2<Object> subject = this.splashSubject;
        TextInternalLink textInternalLink = new TextInternalLink();
        DetailPageArguments detailPageArguments = this.detailPageArguments;
        if (detailPageArguments == null) {
            l.b("detailPageArguments");
        }
        String source = detailPageArguments.getSource();
        String str = "fully_native";
        // The source comes from the arguments, the rendering kind is fixed to fully_native, and
        // the slug is the fallback URL's last path segment.
        BuzzPageData buzzPageData = new BuzzPageData(source, model.getId(), model.getCategory(), model.getAuthor(),
                model.getTitle(), str, null, Uri.parse(model.getFallbackUrl()).getLastPathSegment(), model.getEdition(),
                model.getLanguage(), model.isAd());
        textInternalLink.add(buzzPageData);
        PageTitleData pageTitleData = new PageTitleData(model.getTitle(), model.isAd());
        textInternalLink.add(pageTitleData);
        MessageExtensions.send(subject, textInternalLink);
        Uri parse = Uri.parse(model.getFallbackUrl());
        l.b(parse, "Uri.parse(model.fallbackUrl)");
        // Uses the full path this time, so a fallback path /user/some-quiz gives
        // /post/user/some-quiz, which DetailTracker and PageViewTracker share.
        String str2 = "/post" + parse.getPath();
        DetailTracker.trackPageView((io.a.f.c_2) this.splashSubject, CalrolinV3Properties.ContextPageType.buzz,
                model.getId(), str2);
        AppEventsLogger facebookLogger = getFacebookLogger();
        l.b(facebookLogger, "facebookLogger");
        DetailTracker.logContentView(facebookLogger);
        if (TrackingConfig.isEnabled()) {
            PageViewTracker.INSTANCE.track(str2, model.getTitle());
        }
    }

    /**
     * Passes a tapped text-cell link, the current model and a live Context to the view model;
     * requireContext throws if the fragment is detached.
     */
    private final void handleQuizResultLink(DetailModel model, String str) {
        QuizPreviewViewModel quizPreviewViewModel = this.viewModel;
        if (quizPreviewViewModel == null) {
            l.b("viewModel");
        }
        Context requireContext = requireContext();
        l.b(requireContext, "requireContext()");
        quizPreviewViewModel.handleLink(requireContext, model, str);
    }

    /**
     * Returns the logger held by facebookLogger$delegate, which the constructor built from
     * LoggerFactory.INSTANCE.
     */
    private final AppEventsLogger getFacebookLogger() {
        return (AppEventsLogger) this.facebookLogger$delegate.getValue();
    }

    /**
     * Reveals the quiz party button and sets its tap to mark the arguments as a quiz party, track
     * the tap under url, launch QuizPartyActivity with the argument bundle and finish the host
     * activity.
     */
    private final void showQuizPartyButton(final String url) {
        ViewGroup viewGroup = this.quizPartyButton;
        if (viewGroup == null) {
            l.b("quizPartyButton");
        }
        viewGroup.setVisibility(0);
        ViewGroup viewGroup2 = this.quizPartyButton;
        if (viewGroup2 == null) {
            l.b("quizPartyButton");
        }
        viewGroup2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The flag is set before getBundle is read, so any change setQuizParty makes is in
                // place when the party intent is built.
                QuizPreviewDetailFragment.this.detailPageArguments.setQuizParty(Boolean.valueOf(true));
                QuizPreviewDetailFragment.this.trackButtonTap(url);
                QuizPartyActivity.IntentBuilder intentBuilder = new QuizPartyActivity.IntentBuilder(
                        QuizPreviewDetailFragment.this.detailPageArguments.getBundle());
                Context requireContext = QuizPreviewDetailFragment.this.requireContext();
                l.b(requireContext, "requireContext()");
                Intent intent = intentBuilder.build(requireContext);
                QuizPreviewDetailFragment.this.startActivity(intent);
                // Finishing removes the host activity from the back stack, so going back from the
                // party screen does not return to this preview.
                QuizPreviewDetailFragment.this.requireActivity().finish();
            }
        });
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * View teardown also clears the view lookup cache, while the view-bound observers are removed
     * by their lifecycle owner.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
