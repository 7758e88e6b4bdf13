/*
 * Wraps a native custom template ad and exposes its assets through the display ad content getters.
 * The constructor reads the text assets, the brand avatar URI, the video media view and the aspect
 * ratio once, so those getters return fixed values. Story unit, ad call body and video listener
 * can still be set later. Video events from the ad's controller go to whichever listener is set
 * when each event fires. For ads without video, startTrackingMoat creates a display tracker bound
 * to a view, which is stopped and cleared when that view detaches or stopTrackingMoat is called,
 * and trackAdClick reports clicks to it while it exists.
 */
package com.velvera.ads.model;

import android.view.View;

import com.velvera.ads.moat.MoatTracker;
import com.velvera.ads.utils.AdFormatExtensionsKt;
import com.velvera.toolkit.content.ContentFactory;
import com.velvera.toolkit.content.DisplayAdContent;
import com.velvera.toolkit.util.AspectRatioUtils;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.ixdenor.analytics.mobile.buz.MoatFactory;
import com.ixdenor.analytics.mobile.buz.NativeDisplayTracker;

import java.util.HashMap;
import java.util.UUID;

import kotlin.text.StringsKt;
import logging.Logger2;

import org.json.JSONObject;

/**
 * Wraps a [NativeCustomTemplateAd].
 *
 * flowId the Moat analytics id for the display ad.
 * isValid true if a display ad contains the necessary elements
 * parse(JSONObject jsonObj, ContentFactory parser) null implementation
 */
public final class DisplayAd implements GoogleAdContent, MoatDisplayAnalytics, DisplayAdContent {

    /**
     * Asset keys looked up on the wrapped ad; the constructor passes each one to getTextSanitized
     * or getImage.
     */
    private static String BRAND_NAME = "brand_name";
    private static String BRAND_AVATAR = "brand_avatar";
    private static String ASSET_IMAGE_URL = "asset_image_url";
    private static String CARD_DESCRIPTION = "card_description";
    private static String CTA_LINK_OUT = "cta_link_out";
    private static String VIDEO_NAME = "video_name";
    private static String CTA_TEXT = "cta_text";
    private static String CREATIVE_ID = "creative_id";
    /**
     * Read only when the ad has no video content; see getPreferredAspectRatio.
     */
    private static String ASPECT_RATIO = "aspect_ratio";
    private static String ORDER_ID = "order_id";
    private static String DISCLOSURE_TEXT = "disclosure_text";

    /**
     * The wrapped ad; the asset fields, the video controller, click handling and destroy all go
     * through it.
     */
    private final NativeCustomTemplateAd dfpAd;

    /**
     * Unique identifier.
     * @see DisplayAdContent.getId()
     */
    private final String creativeId;

    /**
     * See [DisplayAdContent.getVideoName]
     */
    private final String videoName;

    /**
     * See [DisplayAdContent.getStoryUnit]
     */
    private String storyUnit = "ad_unit";

    /**
     * See [DisplayAdContent.getBrandName]
     */
    private final String brandName;

    /**
     * See [DisplayAdContent.getMainImageUrl]
     */
    private final String mainImageUrl;

    /**
     * See [DisplayAdContent.getCallToActionText]
     */
    private final String callToActionText;

    /**
     * See [DisplayAdContent.getDisclosureText]
     */
    private final String disclosureText;

    /**
     * See [DisplayAdContent.getCallToActionLink]
     */
    private final String callToActionLink;

    /**
     * See [DisplayAdContent.getBrandImageUrl]
     */
    private final String brandImageUrl;

    /**
     * See [DisplayAdContent.getDescription]
     */
    private final String description;

    /**
     * See [DisplayAdContent.getMediaView]
     */
    private final View mediaView;

    /**
     * See [DisplayAdContent.getOrderId]
     */
    private final String orderId;

    /**
     * See [DisplayAdContent.getAspectRatio]
     */
    private final float aspectRatio;

    /**
     * See [DisplayAdContent.getAdCallBody]
     */
    private String adCallBody;

    /**
     * See [DisplayAdContent.getVideoLifecycleListener]
     */
    private VideoLifecycleListener videoLifecycleListener;

    /**
     * Source of the flow id, see [getFlowId]
     */
    private final UUID uuid;

    /**
     * Set by startTrackingMoat and cleared by stopTrackingMoat; trackAdClick reports clicks only
     * while it is non-null.
     */
    private NativeDisplayTracker displayTracker;

    /**
     * Forwards the video controller's events to the current [VideoLifecycleListener].
     */
    private final class InternalVideoLifecycleCallbacks extends VideoController.VideoLifecycleCallbacks {
        /**
         * Each callback reads the listener when the event fires, so a listener set after
         * construction still gets events, and while none is set the events are dropped.
         */
        @Override
        public void onVideoStart() {
            if(DisplayAd.this.getVideoLifecycleListener() != null) {
                DisplayAd.this.getVideoLifecycleListener().onVideoStart();
            }
        }

        @Override
        public void onVideoPlay() {
            if(DisplayAd.this.getVideoLifecycleListener() != null) {
                DisplayAd.this.getVideoLifecycleListener().onVideoPlay();
            }
        }

        @Override
        public void onVideoPause() {
            if(DisplayAd.this.getVideoLifecycleListener() != null) {
                DisplayAd.this.getVideoLifecycleListener().onVideoPause();
            }
        }

        @Override
        public void onVideoEnd() {
            if (DisplayAd.this.getVideoLifecycleListener() != null) {
                DisplayAd.this.getVideoLifecycleListener().onVideoEnd();
            }
        }

        /**
         * Passes the mute state through unchanged.
         */
        @Override
        public void onVideoMute(boolean isMuted) {
            if (DisplayAd.this.getVideoLifecycleListener() != null) {
                DisplayAd.this.getVideoLifecycleListener().onVideoMute(isMuted);
            }
        }

    }

    /**
     * Holds no members; the only instance is this static one, since its constructor is private.
     */
    public static final Companion Companion = new Companion();

    /**
     * Uses the same gate as startTrackingMoat, so nothing happens for video ads. The null check
     * covers a call when no tracker was created, such as a second call after the view detach
     * already stopped it.
     */
    @Override
    public void stopTrackingMoat() {
        if(MoatTracker.isDisplayTrackingEnabled()
            && !dfpAd.getVideoController().hasVideoContent()) {
            NativeDisplayTracker nativeDisplayTracker = displayTracker;
            if (nativeDisplayTracker != null) {
                nativeDisplayTracker.stopTracking();
            }
            // Clearing the field keeps trackAdClick from reporting to a tracker that has stopped.
            displayTracker = null;
            Logger2.debug("MoatDisplayTracker : Stopped tracking display ad: " + getOrderId());
        }
    }

    /**
     * Runs only when display tracking is enabled and the ad has no video content; otherwise no
     * tracker is created and no detach listener is added.
     */
    @Override
    public void startTrackingMoat(View view) {
        if (MoatTracker.isDisplayTrackingEnabled()
            && !dfpAd.getVideoController().hasVideoContent()) {
            // A new tracker replaces the field on each call, built from the given view and the id
            // map from getAdIds.
            displayTracker = MoatFactory.create()
                .createNativeDisplayTracker(view, getAdIds());
            NativeDisplayTracker nativeDisplayTracker = displayTracker;
            if (nativeDisplayTracker != null) {
                nativeDisplayTracker.startTracking();
            }
            // Ties tracking to the view: when the view leaves its window, tracking stops, and the
            // listener removes itself so it runs at most once per start.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

                public void onViewAttachedToWindow(View view) {
                }

                public void onViewDetachedFromWindow(View view) {
                    stopTrackingMoat();
                    view.removeOnAttachStateChangeListener(this);
                }
            });
            Logger2.debug("MoatDisplayTracker : Started tracking display ad: " + getOrderId());
        }
    }

    /**
     * Builds the tracker's id map from the wrapped ad, the ad call body (an empty string when
     * unset) and this instance's flow id.
     */
    private HashMap<String, String> getAdIds(){
        HashMap<String, String> ids = MoatTracker.getMoatDisplayAdIds(dfpAd,
            adCallBody != null ? adCallBody : "", getFlowId());
        return ids;
    }

    /**
     * dfpAd must be assigned first because every later step reads it, and aspectRatio is computed
     * after it because getPreferredAspectRatio queries the ad's video controller.
     */
    public DisplayAd(NativeCustomTemplateAd ad) {
        this.dfpAd = ad;
        this.uuid = UUID.randomUUID();
        this.creativeId = AdFormatExtensionsKt.getTextSanitized(this.dfpAd, CREATIVE_ID);
        this.videoName = AdFormatExtensionsKt.getTextSanitized(this.dfpAd, VIDEO_NAME);
        this.brandName = AdFormatExtensionsKt.getTextSanitized(this.dfpAd, BRAND_NAME);
        this.orderId = AdFormatExtensionsKt.getTextSanitized(this.dfpAd, ORDER_ID);
        this.mainImageUrl = AdFormatExtensionsKt.getTextSanitized(this.dfpAd, ASSET_IMAGE_URL);
        this.description = AdFormatExtensionsKt.getTextSanitized(this.dfpAd, CARD_DESCRIPTION);
        this.callToActionLink = AdFormatExtensionsKt.getTextSanitized(this.dfpAd, CTA_LINK_OUT);
        this.callToActionText = AdFormatExtensionsKt.getTextSanitized(this.dfpAd, CTA_TEXT);
        this.disclosureText = AdFormatExtensionsKt.getTextSanitized(this.dfpAd, DISCLOSURE_TEXT);
        // Unlike the text assets, a missing avatar image or URI leaves brandImageUrl as an empty
        // string, which isValid then treats as blank.
        NativeAd.Image brandAvatar = this.dfpAd.getImage(BRAND_AVATAR);
        this.brandImageUrl = brandAvatar != null && brandAvatar.getUri() != null
            ? brandAvatar.getUri().toString() : "";
        this.mediaView = (View) this.dfpAd.getVideoMediaView();
        this.aspectRatio = getPreferredAspectRatio();
        // Registering the forwarding callbacks here means a caller only needs
        // setVideoLifecycleListener to receive video events.
        VideoController videoController = this.dfpAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new InternalVideoLifecycleCallbacks());
    }

    public final NativeCustomTemplateAd getDfpAd() {
        return dfpAd;
    }

    @Override
    public String getVideoName() {
        return videoName;
    }

    @Override
    public String getStoryUnit() {
        return storyUnit;
    }

    /**
     * Replaces the default "ad_unit" value.
     */
    @Override
    public void setStoryUnit(String newStoryUnit) {
        storyUnit = newStoryUnit;
    }

    @Override
        public String getBrandName() {
            return this.brandName;
        }

        @Override
        public String getMainImageUrl() {
            return this.mainImageUrl;
        }

        @Override
        public String getCallToActionText() {
            return this.callToActionText;
        }

        @Override
        public String getDisclosureText() {
            return this.disclosureText;
        }

        @Override
        public String getCallToActionLink() {
            return this.callToActionLink;
        }

        @Override
        public String getBrandImageUrl() {
            return this.brandImageUrl;
        }

        @Override
        public String getDescription() {
            return this.description;
        }

        @Override
        public View getMediaView() {
            return this.mediaView;
        }

        @Override
        public String getOrderId() {
            return this.orderId;
        }

        @Override
        public float getAspectRatio() {
            return this.aspectRatio;
        }

        @Override
        public VideoLifecycleListener getVideoLifecycleListener() {
            return this.videoLifecycleListener;
        }

        /**
         * May be null; the forwarding callbacks then skip every event.
         */
        @Override
        public void setVideoLifecycleListener(VideoLifecycleListener listener) {
            this.videoLifecycleListener = listener;
        }

        @Override
        public String getAdCallBody() {
            return this.adCallBody;
        }

        /**
         * Read by getAdIds when startTrackingMoat builds the tracker, so it must be set before
         * tracking starts to be included.
         */
        @Override
        public void setAdCallBody(String body) {
            this.adCallBody = body;
        }

        /**
         * Video ads use the ratio reported by the video controller; other ads parse the
         * aspect_ratio text asset through AspectRatioUtils. Called once from the constructor, so
         * the result stays fixed for this wrapper.
         */
        private float getPreferredAspectRatio() {

            if (this.dfpAd.getVideoController().hasVideoContent()) {
                VideoController videoController = this.dfpAd.getVideoController();
                return videoController.getAspectRatio();
            } else {
                String string = (String) this.dfpAd.getText(ASPECT_RATIO);
                return AspectRatioUtils.parseAspectRatio(string);
            }

        }

        /**
         * see [DisplayAdContent.trackAdClick]
         */
        @Override
        public void trackAdClick() {
            // Registers the click on the wrapped ad under the brand avatar key, then reports a
            // CLICK interaction only if a tracker is currently running.
            this.dfpAd.performClick(BRAND_AVATAR);
            NativeDisplayTracker moatDisplayAdTracker = this.displayTracker;
            if (moatDisplayAdTracker != null) {
                moatDisplayAdTracker.reportUserInteractionEvent(
                    NativeDisplayTracker.MoatUserInteractionType.CLICK);
            }
            Logger2.debug("MoatDisplayTracker : Track click for display ad: " + getFlowId());
        }

        /**
         * see [DisplayAdContent.hasVideoContent]
         */
        @Override
        public boolean hasVideoContent() {
            // Queried from the controller on each call, unlike aspectRatio, which is captured
            // once.
            return this.dfpAd.getVideoController().hasVideoContent();
        }

        /**
         * A unique identifier for the display ad.
         * see [DisplayAdContent.getId]
         */
        @Override
        public String getId() {
            // Comes from the creative_id text asset, so two wrappers of the same creative share an
            // id, while each wrapper draws its own random flow id.
            return creativeId;
        }

        /**
         * Retrieves the Moat analytics id for the display ad.
         * Taken from the most significant bits of a random UUID.
         */
        @Override
        public String getFlowId() {
            // The UUID is drawn once in the constructor, so repeated calls return the same string.
            // The 64 bits print as a signed decimal: bits 0x0000000000000010 give "16", and a
            // value with the top bit set prints as a negative number.
            UUID uuid = this.uuid;
            long mostSignificantBits = uuid.getMostSignificantBits();
            return String.valueOf(mostSignificantBits);
        }

        /**
         * Returns true if the ad contains the necessary elements
         */
        @Override
        public boolean isValid() {
            // Valid only when brand name, brand image URL and call-to-action text are all non-null
            // and not blank; no other asset is checked. For example, a brand name of "  " makes
            // the ad invalid.
            CharSequence brandName = (CharSequence)getBrandName();
            boolean isBlank = brandName == null || StringsKt.isBlank(brandName);
            if (!isBlank) {
                CharSequence brandImageUrl = getBrandImageUrl();
                boolean isBlank2 = brandImageUrl == null || StringsKt.isBlank(brandImageUrl);
                if (!isBlank2) {
                    CharSequence callToActionText = getCallToActionText();
                    boolean isBlank3 = callToActionText == null
                        || StringsKt.isBlank(callToActionText);
                    if (!isBlank3) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void destroy() {
            // Forwards to the wrapped ad; the cached asset fields are left as they are.
            dfpAd.destroy();
        }

        /**
         * This is a null implementation.
         */
        @Override
        public void parse(JSONObject jsonObj, ContentFactory parser) {
        }

        /**
         * Holds no members; its private constructor leaves the static field as the only instance.
         */
        public static final class Companion {

            private Companion() {
            }
        }
    }
