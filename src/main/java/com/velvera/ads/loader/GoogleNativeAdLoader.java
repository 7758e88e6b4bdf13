package com.velvera.ads.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velvera.ads.data.AdServiceHelper;
import com.velvera.ads.listener.AdListener;
import com.velvera.ads.listener.AdTracker;
import com.velvera.ads.model.GoogleAdContent;
import com.velvera.ads.model.NativeInlineAd;
import com.velvera.ads.utils.AdConfig;
import com.velvera.ads.utils.AdUtils;
import com.velvera.toolkit.content.BuffetType;
import com.velvera.toolkit.content.Content;
import com.velvera.toolkit.content.FlowItem;
import com.velvera.toolkit.content.FlowList;
import com.velvera.toolkit.util.callback.StringResponseCallback;
import com.velvera.toolkit.util.ErrorUtils;
import com.velvera.toolkit.util.NetworkError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.Correlator;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import http.Call;
import http.Response;

import util.logging.AdLogger;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link GoogleNativeAdLoader} is a loader that handles the fetching of native placement ads. This
 * loader uses Google Doubleclick for Publisher's custom templated ads.
 *
 */
public class GoogleNativeAdLoader {

    private static final String TAG = "GoogleNativeAdLoader";

    /**
     * ProgrammaticAdLoader routes this same template ID to its post-ad handler, so the two must
     * change together.
     */
    private static final String DFP_POST_AD_TEMPLATE_ID = "10178413";
    private static final String STORY = "story";
    private static final String INFINITE = "-infinite";

    private final AdServiceHelper mAdServiceHelper;
    private final String mVerticalAdTag;

    private final String mEdition;
    private final String mLanguagePath;
    private final String mVersionCode;

    private Context mContext;
    private Correlator mCorrelator;
    /**
     * Keyed by placement ID. A later setNextAd for the same ID replaces the stored ad without
     * destroying it.
     */
    private HashMap<String, Content> mPreFetchedAds;
    /**
     * Used as a stack: push and pop both work on the head, so the most recently stored infinite ad
     * is handed out first.
     */
    private ArrayDeque<Content> mInfiniteAds;
    /**
     * Placement IDs with a request in flight. An ID leaves the list only on impression, on
     * backfill for a BuffetAdLoadedListener, or in resetAds. Until then a later loadAd for that
     * non-infinite ID is skipped.
     */
    private ArrayList<String> mAdLoadingList;
    private boolean mIsActive = true;
    /**
     * Grows with every slot the insertBlankAds loop visits. resetAds leaves it untouched, so
     * placement numbering carries on across calls.
     */
    private int mCurrentAdCount;
    private AdTracker mAdHealthTracker;

    public int[] adPositions;

    public GoogleNativeAdLoader(@NonNull Context context,
            @NonNull String adUnitVertical,
            @NonNull String edition,
            @NonNull String versionCode,
            @NonNull AdTracker adTracker) {
        mContext = context.getApplicationContext();
        mAdServiceHelper = new AdServiceHelper(context);
        mContext = context.getApplicationContext();
        mVerticalAdTag = AdUtils.formatAdTag(adUnitVertical);
        mEdition = edition;
        mLanguagePath = AdUtils.getLanguagePath(edition);

        mVersionCode = versionCode;
        mCorrelator = new Correlator();
        mAdServiceHelper.gzip();
        mPreFetchedAds = new HashMap<>();
        mInfiniteAds = new ArrayDeque<>();
        mAdLoadingList = new ArrayList<>();
        this.mAdHealthTracker = adTracker;
    }

    /**
     * Checked when a DFP ad arrives and again when its JSON payload returns. Clearing it makes
     * late responses destroy their ad instead of reaching the listener.
     */
    public void setActive(boolean active) {
        mIsActive = active;
    }

    private boolean isActive() {
        return mIsActive;
    }

    /**
     * Checks to see if we have an available, prefetched ad for this
     * placement_id.
     *
     * If the placement_id contains "-infinite", the next ad is taken from the
     * infinite queue (and removed from it).
     *
     * Otherwise the ad is looked up by its placement_id.
     *
     * @param placementId   A String that is associated with the specific ad
     *                      placement (i.e. "isc").
     *
     * @return              A single {@link Content} object that is holding an ad, or null.
     */
    public Content getNextAd(String placementId) {
        // An infinite ID with an empty queue falls through both checks and returns null.
        if (placementId.contains(INFINITE) && mInfiniteAds.size() > 0) {
            return mInfiniteAds.pop();
        }
        if (!placementId.contains(INFINITE)) {
            // Uses get, not remove, so the same prefetched ad is returned on every call until
            // resetAds.
            return mPreFetchedAds.get(placementId);
        }
        return null;
    }

    /**
     * Places the to-be-returned {@link Content} object into a {@link HashMap} for culling.
     *
     * If the placement ID contains "-infinite" within the string, it is an infinitely available ad
     * and it is inserted into the infinite queue. Otherwise we place the ad into the HashMap by
     * the ad's placement ID.
     *
     * @param placementId   String that is the associated ad's placement ID (i.e. "isc").
     * @param placementAd   {@link Content} object that should hold the ad.
     */
    public void setNextAd(String placementId, Content placementAd) {
        if (placementId.contains(INFINITE)) {
            mInfiniteAds.push(placementAd);
        } else {
            mPreFetchedAds.put(placementId, placementAd);
        }
    }

    /**
     * Used to begin the loading of a single placement ad.
     *
     * @param placementId   The initial placement ID of the ad to be loaded (i.e. "isc").
     * @param listener      The {@link AdListener} that will get updated if the ad load succeeds
     *                      or if there is a failure.
     */
    public void loadAd(String placementId, final AdListener listener) {
        // Prevent duplicate load requests and don't allow non-infinite ads to be loaded more than
        // once.
        if (!mAdLoadingList.contains(placementId) || placementId.contains(INFINITE)) {
            // Infinite IDs skip the duplicate check, so the list can hold the same infinite ID
            // several times. Each remove drops only one copy.
            mAdLoadingList.add(placementId);
            final String currentAdId = placementId;
            String iu = buildCallBody(placementId);
            AdLoader.Builder adBuilder = createAdBuilder(placementId, listener, iu,
                    DFP_POST_AD_TEMPLATE_ID);
            PublisherAdRequest.Builder requestBuilder = new PublisherAdRequest.Builder()
                    .addCustomTargeting("app", mVersionCode)
                    .addCustomTargeting("dfp-keyword", AdConfig.getCustomParamQA())
                    .addCustomTargeting("pos", placementId)
                    .addCustomTargeting("section", mVerticalAdTag);

            AdUtils.logCustomParameters(requestBuilder.build());

            AdLoader adLoader = createAdLoader(adBuilder, listener, currentAdId);

            PublisherAdRequest request = BaseDfpAdLoader.setNonPersonalizedAdsIfNeeded(
                    requestBuilder, mContext).build();
            adLoader.loadAd(request);
        }
    }

    /**
     * Constructs the ad call body.
     *
     * @param placementId   The unique placement tag so as to differentiate the specific ad
     *                      placement location.
     *
     * @return              A single string containing what is essentially the dfp ad request.
     */
    private String buildCallBody(String placementId) {
        // For placement "story3" this yields buildIuBody() + ".bfapp_android" + language path +
        // vertical tag + "/story3". buildNativeInlineAd calls this again to store the same string
        // on the ad.
        String iu = AdUtils.buildIuBody() + ".bfapp_android" + mLanguagePath
                + mVerticalAdTag + "/" + placementId;

        AdLogger.tag(TAG).debug("Ad Call Body: " + iu);

        return iu;
    }

    /**
     * Creates the {@link AdLoader} that will be used to requesting an ad from doubleclick. This is
     * an AdLoader that handles custom dfp ad templated ads.
     *
     * @param builder           {@link AdLoader.Builder} that will be used in the building of this
     *                          AdLoader.
     * @param currentAdId       The string that identifies the unique ad.
     * @return                  The {@link AdLoader} that has not been activated.
     */
    private AdLoader createAdLoader(AdLoader.Builder builder, final AdListener listener,
                                    final String currentAdId) {
        // Taken when the loader is built, just before loadAd, so the logged time covers the whole
        // request.
        final long startTime = System.currentTimeMillis();
        return builder
          .withAdListener(new com.google.android.gms.ads.AdListener() {
              @Override
              public void onAdFailedToLoad(int i) {
                  AdLogger.tag(TAG).debug("Failed to load native ad: " + i);
                  // Backfill is tried before the EMPTY event is tracked. For listeners other than
                  // BuffetAdLoadedListener the backfill call does nothing.
                  loadAdFromBackfill(listener, currentAdId);
                  mAdHealthTracker.trackAdEvent(currentAdId, AdUtils.AdEventType.EMPTY, "");
              }

              @Override
              public void onAdLoaded() {
                  super.onAdLoaded();
                  long totalTime = System.currentTimeMillis() - startTime;
                  AdLogger.tag(TAG).debug("Time to load: " + String.valueOf(totalTime));
              }

              @Override
              public void onAdOpened() {
                  super.onAdOpened();
                  AdLogger.tag(TAG).debug("Ad Opened");
              }
          }).build();

    }

    /**
     * Private helper method to format and construct the {@link AdLoader.Builder} that will be used
     * for requesting a new ad.
     *
     * @param currentAdId       The unique ID that will identify this initial ad load request.
     * @param listener          The {@link AdListener} that will support communicating ad
     *                          successes/failures.
     * @param iu                The ad call string.
     * @param nativeTemplateId  The Dfp template ID we are requesting.
     *
     * @return                  The constructed {@link AdLoader.Builder} object.
     */
    private AdLoader.Builder createAdBuilder(final String currentAdId, final AdListener listener,
                                             String iu, String nativeTemplateId) {
        AdLoader.Builder adBuilder = new AdLoader.Builder(mContext, iu);
        adBuilder.withCorrelator(mCorrelator)
                .forCustomTemplateAd(nativeTemplateId,
                        new NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener() {
                            @Override
                            public void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad) {
                                handleDFPAdResponse(currentAdId, listener, ad);
                            }
                        },
                        new NativeCustomTemplateAd.OnCustomClickListener() {
                            @Override
                            public void onCustomClick(NativeCustomTemplateAd ad, String s) {
                                mAdHealthTracker.trackAdEvent(currentAdId, AdUtils.AdEventType.CLICK, "");
                            }
                });

        return adBuilder;
    }

    /**
     * Handles a loaded DFP custom template ad. Its "ad_buzz_url" asset points to the ad's JSON
     * payload, which is fetched and turned into a {@link NativeInlineAd}.
     *
     * @param currentAdId   The ID for this unique ad that we care about.
     * @param listener      The listener that has callbacks in place.
     * @param ad            The custom template ad returned by DFP.
     */
    private void handleDFPAdResponse(final String currentAdId, final AdListener listener,
                                     final NativeCustomTemplateAd ad) {
        String jsonUrl = (String) ad.getText("ad_buzz_url");
        AdLogger.tag(TAG).debug("Ad JSON: " + jsonUrl);

        final NativeCustomTemplateAd nativeAd = ad;

        // Checked before recordImpression, so an ad arriving after setActive(false) is destroyed
        // without being counted.
        if (!isActive()) {
            AdLogger.tag(TAG).debug("Loader is no longer active. Destroying ad.");
            ad.destroy();
            return;
        }

        // record impression and then track event
        ad.recordImpression();

        // Clearing the ID here lets the same placement be requested again. IMPRESSION is tracked
        // before the payload is fetched, so it is counted even if parsing or the network fails
        // afterwards.
        mAdLoadingList.remove(currentAdId);
        mAdHealthTracker.trackAdEvent(currentAdId, AdUtils.AdEventType.IMPRESSION, "");

        StringResponseCallback callback = new StringResponseCallback() {
            @Override
            public void onStringResponse(String jsonResponse) {

                // Checked again because the loader may be deactivated while the JSON request is in
                // flight.
                if (!isActive()) {
                    AdLogger.tag(TAG).debug(
                            "Loader is no longer active. Destroying ad.");
                    ad.destroy();
                    return;
                }

                try {
                    NativeInlineAd inlineAd = buildNativeInlineAd(currentAdId, nativeAd,
                            new JSONObject(jsonResponse));

                    // Only a valid ad reaches the listener. An invalid one is destroyed and
                    // replaced by backfill, as with the parse and network failures below.
                    if (inlineAd.isValid()) {
                        listener.onAdLoaded(inlineAd);
                        if (inlineAd.isBackfillAd()) {
                            mAdHealthTracker.trackAdEvent(currentAdId, AdUtils.AdEventType.BACKFILL, "");
                        } else {
                            mAdHealthTracker.trackAdEvent(currentAdId, AdUtils.AdEventType.FILL, "");
                        }
                    } else {
                        ad.destroy();
                        AdLogger.tag(TAG).info("no ads available");
                        loadAdFromBackfill(listener, currentAdId);
                    }

                } catch (JSONException ex) {
                    AdLogger.tag(TAG).debug(ex, "Unable to parse ad");
                    nativeAd.destroy();
                    loadAdFromBackfill(listener, currentAdId);
                }
            }

            @Override
            protected void onNetworkError(Call<ResponseBody> call, Response<ResponseBody> response) {
                NetworkError error = ErrorUtils.parseError(response);
                AdLogger.tag(TAG).debug(error, "Network Response Error: " + response.code());
                nativeAd.destroy();
                loadAdFromBackfill(listener, currentAdId);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AdLogger.tag(TAG).debug(t, "DFP ad load failed: ");
                nativeAd.destroy();
                loadAdFromBackfill(listener, currentAdId);
            }
        };
        mAdServiceHelper.loadAdUrl(jsonUrl, callback);
    }

    /**
     * Purges any data being manipulated in this class: resets the correlator and destroys and
     * clears all prefetched and infinite ads.
     */
    public void resetAds() {
        if (mCorrelator != null) {
            mCorrelator.reset();
        }

        // Clearing this lets every placement be loaded again. mIsActive is left as it is, so loads
        // already in flight still reach their listeners.
        mAdLoadingList.clear();

        // Only GoogleAdContent entries hold a DFP ad to release; any other Content is simply
        // dropped by clear().
        for (Content prefetchedAd : mPreFetchedAds.values()) {
            if (prefetchedAd instanceof GoogleAdContent) {
                ((GoogleAdContent) prefetchedAd).destroy();
            }
        }
        mPreFetchedAds.clear();

        for (Content infiniteAd : mInfiniteAds) {
            if (infiniteAd instanceof GoogleAdContent) {
                ((GoogleAdContent) infiniteAd).destroy();
            }
        }
        mInfiniteAds.clear();
    }

    /**
     * Builds a {@link NativeInlineAd} from the DFP ad and the JSON payload fetched from the ad's
     * URL.
     *
     * @param currentAdId  The unique ad identifier (to track each ad).
     * @param nativeAd      The DFP base data class that has all the meta data of the display ad.
     * @param jsonObject    The response returned from the service hitting the ad's URL.
     *
     * @return              The constructed ad object.
     * @throws JSONException
     */
    private NativeInlineAd buildNativeInlineAd(String currentAdId, NativeCustomTemplateAd nativeAd,
               JSONObject jsonObject) throws JSONException {
        NativeInlineAd inlineAd = new NativeInlineAd(currentAdId);
        inlineAd.setNativeAd(nativeAd);
        inlineAd.setFullAdUnit(buildCallBody(currentAdId));
        inlineAd.loadAdFromJSON(jsonObject);

        return inlineAd;
    }


    /**
     * Insert blank ad placements into the {@link FlowList}. This serves as a basic
     * representation of ad placements within an article.
     *
     * @param startPos          The current offset position (relative to the full list of cells,
     *                          this should be 0 or else it should be the size of the list
     *                          currently).
     * @param list              The list of blocks that we are adding the ad blocks to.
     * @param interval          The interval for how often we should space out our ads. For example,
     *                          an interval of '10' will display an ad on every 10th cell.
     * @param positionOffset    An offset allowing us to shift the midpoint of block spacings.
     *                          This also helps start with the first ad to be inserted.
     */
    public void insertBlankAds(int startPos, FlowList list, int interval, int positionOffset) {
        // startPos 0 always starts at 5. With startPos 12, positionOffset 4 and interval 10, start
        // = 10 - (12 - 4) = 2. When startPos - positionOffset exceeds interval, start is negative.
        int start = startPos == 0 ? 5 : interval - (startPos - positionOffset);

        // list.size() is re-read on each pass, so every insert extends the bound. With startPos 0,
        // interval 10 and 30 items, blanks land at 5, 15 and 25; after the third insert size is
        // 33, so 35 ends the loop.
        for (int index = start; index < list.size(); index += interval) {
            // Incremented before the bounds check, so a skipped negative index still uses up an ad
            // number.
            mCurrentAdCount++;
            if (index >= 0 && index < list.size()) {
                list.add(index, getBaseBuzzAd(mCurrentAdCount));
                AdLogger.debug("Inserting editorial ad placement in position: " + index
                        + "  for ad index: " + mCurrentAdCount);
            }
        }
    }

    /**
     * Signals to the caller that, if this feature is supported, that there was an unsuccessful ad
     * call, and there should be an effort made to replace the ad rendering with a general piece of
     * content of the same ilk.
     *
     * @param listener      The ad listener that will receive this signal. Only a
     *                      {@link BuffetAdLoadedListener} receives backfill content.
     * @param currentAdId   The ID associated with this non-load placed ad.
     */
    private void loadAdFromBackfill(final AdListener listener, final String currentAdId) {
        // Other listeners get no callback here at all, and their ID stays in mAdLoadingList.
        if (listener instanceof BuffetAdLoadedListener) {
            mAdLoadingList.remove(currentAdId);

            final BuffetAdLoadedListener buffetAdLoadedListener = (BuffetAdLoadedListener) listener;
            BackFillAdManager.getInstance(mEdition).getBackFillAd(new BackFillAdManager.BackFillAdListener() {
                @Override
                public void onContentReady(FlowItem item) {
                    // A null item is dropped without notifying the listener.
                    if (item != null) {
                        buffetAdLoadedListener.onBackFillReady(item);
                    }
                }

                @Override
                public void onContentFailed() {
                    AdLogger.error("Content filled for LoadAdFromBackfill");
                    listener.onAdFailed();
                }
            });
        }
    }

    public interface BuffetAdLoadedListener extends AdListener {
        void onBackFillReady(FlowItem item);
    }

    /**
     * Create ad blocks for ads that have not loaded, yet.
     *
     * @param position  Intended ad position.
     *
     * @return {@link FlowItem} that is to be inserted into a list of blocks.
     */
    private FlowItem getBaseBuzzAd(int position) {
        // The counter starts at 1, so ad numbers 1 to 5 give "story1" to "story5". Numbers 6 and
        // above all share "story-infinite" and so go through the infinite queue.
        String placementId = STORY + (position > 5 ? INFINITE : position);
        NativeInlineAd inlineAd = new NativeInlineAd(placementId);
        return new FlowItem(BuffetType.EDITORIAL_AD_PLACEMENT.name(), inlineAd);
    }
}
