/*
 * Builds an awareness card model from a backing ad object and runs Moat display tracking for it.
 * The constructor reads string and image fields by key, sanitizes the colors and URLs, and the
 * getters then serve the awareness and promo interfaces from those fields. startTrackingMoat
 * builds a NativeDisplayTracker from the id map of MoatTracker.getMoatDisplayAdIds and starts it.
 * The tracker stops when the view detaches or stopTrackingMoat is called. Call setAdCallBody
 * before starting tracking, or the map holds null for its slicer value.
 */
package com.velvera.ads.model;

import android.text.TextUtils;
import android.view.View;

import com.velvera.ads.moat.MoatTracker;
import com.velvera.toolkit.content.AwarenessContent;
import com.velvera.toolkit.content.ContentFactory;
import com.velvera.toolkit.content.PromoAdContent;
import com.velvera.toolkit.util.ObjectUtils;
import com.google.android.gms.ads.formats.a_2;
import com.google.android.gms.ads.formats.f_2;
import com.ixdenor.analytics.mobile.buz.MoatFactory;
import com.ixdenor.analytics.mobile.buz.NativeDisplayTracker;

import java.util.HashMap;
import java.util.UUID;
import logging.Logger2;

import org.json.JSONObject;

public class AwarenessAd implements GoogleAdContent, MoatDisplayAnalytics, AwarenessContent, PromoAdContent {

    public static final String TAG = AwarenessAd.class.getSimpleName();

    /**
     * Keys looked up on the backing ad in parseDfpAd; ORDER_ID is the same key MoatTracker reads
     * for its client level ids.
     */
    private static final String BUZZ_ID              = "BuzzID";
    private static final String ADVERTISER_IMAGE     = "AdvertiserImage";
    private static final String BACKGROUND_COLOR     = "BackgroundColor";
    private static final String BACKGROUND_TEXT_COLOR= "BackgroundTextColor";
    private static final String CLICK_THROUGH_URL    = "AccessibleClickthroughURL";
    private static final String DISCLOSURE_TEXT      = "DisclosureText";
    private static final String DISCLOSURE_HIDDEN    = "ShowDisclosure";
    private static final String HEADLINE             = "Headline";
    private static final String MAIN_IMAGE           = "MainImage";
    private static final String ORDER_ID        	 = "order_id";
    
	private final f_2 mDfpAd;
    /**
     * Created once per instance and never reassigned, so getFlowId returns the same value for the
     * object's lifetime; it is separate from the UUID that may produce mOrderId.
     */
    private UUID uuid = UUID.randomUUID();
    private String mAdCallBody;

    private String mBuzzID;
    private String mAdvertiserImage;
    private String mBackgroundColor;
    private String mBackgroundTextColor;
    private String mClickThroughUrl;
    private String mDisclosureText;
    private String mShowDisclosure;
    private String mHeadline;
    private String mMainImage;
    private String mOrderId;

    /**
     * Set only by startTrackingMoat and cleared by stopTrackingMoat; while null, the Moat click
     * report and stopTrackingMoat do nothing.
     */
    private NativeDisplayTracker mDisplayTracker;

    /**
     * @param ad DFP native ad to use as backing for this awareness ad.
     */
    public AwarenessAd(final f_2 ad) {
        this.mDfpAd = ad;

        // With a null ad every field stays null, so isValid returns false and startTrackingMoat
        // returns early.
        if (mDfpAd != null) {
            parseDfpAd(mDfpAd);
        }
    }

    private void parseDfpAd(f_2 dfpAd) {
        // Each lookup is cast to String, so a non-String value under one of these keys throws
        // ClassCastException out of the constructor.
        this.mHeadline = (String) dfpAd.a(HEADLINE);
        this.mBackgroundColor = (String) dfpAd.a(BACKGROUND_COLOR);
        this.mClickThroughUrl = (String) dfpAd.a(CLICK_THROUGH_URL);
        this.mDisclosureText = (String) dfpAd.a(DISCLOSURE_TEXT);
        this.mShowDisclosure = (String) dfpAd.a(DISCLOSURE_HIDDEN);
        this.mBuzzID         = (String) dfpAd.a(BUZZ_ID);

        // Either DFP sends the order_id or we generate it here
        mOrderId = (String) dfpAd.a(ORDER_ID);
        // The generated id is a signed long written in decimal, so it may begin with a minus sign;
        // getId returns it unchanged.
        if (mOrderId == null || mOrderId.isEmpty()) {
            mOrderId = String.valueOf(UUID.randomUUID().getMostSignificantBits());
        }

        mBackgroundTextColor = (String) dfpAd.a(BACKGROUND_TEXT_COLOR);
        // Sanitizing only non-empty values leaves null and empty ones as they are, so they still
        // fail isValid.
        if (!TextUtils.isEmpty(mBackgroundTextColor)) {
            mBackgroundTextColor = ObjectUtils.sanitize(mBackgroundTextColor);
        }

        if (!TextUtils.isEmpty(mBackgroundColor)) {
            mBackgroundColor = ObjectUtils.sanitize(mBackgroundColor);
        }

        if (!TextUtils.isEmpty(mClickThroughUrl)) {
            mClickThroughUrl = ObjectUtils.sanitize(mClickThroughUrl);
        }

        a_2.b_2 image;

        // When a lookup returns null the matching URL field stays null; otherwise it holds the
        // toString of the image's b() result.
        image = dfpAd.b(ADVERTISER_IMAGE);
        if (image != null) {
            mAdvertiserImage = image.b().toString();
        }

        image = dfpAd.b(MAIN_IMAGE);
        if (image != null) {
            mMainImage = image.b().toString();
        }

        // Only the main image is sanitized; the advertiser image URL is stored as converted.
        if (!TextUtils.isEmpty(mMainImage)) {
            mMainImage = ObjectUtils.sanitize(mMainImage);
        }
    }

    // Promo content overrides
    @Override
    public String getId() {
        return mOrderId;
    }


	////
	// Promo overrides
	////

	@Override
    public String getDfpIndex() {
		// The index is a literal, while both placement getters use AWARENESS_UNIT, whose pos is
		// the same string.
		return "awareness";
	}

	@Override
    public String getDfpPlacement() {
		return AdUnitPosition.AWARENESS_UNIT.getPos();
	}

	@Override
    public String getFeedPlacementId() {
		return AdUnitPosition.AWARENESS_UNIT.getPos();
    }

    @Override
    public String getFlowId() {
        // The low 64 bits in decimal, passed as zMoatIID in the Moat id map and used in the log
        // lines, so tracking and logs for one ad share it.
        return String.valueOf(uuid.getLeastSignificantBits());
    }

	////
	// Awareness card requirements
	////

    @Override public String getBackgroundColor() {
        return mBackgroundColor;
    }

    @Override public String getBackgroundTextColor() {
        return mBackgroundTextColor;
    }

    @Override public String getMainImageUrl() {
        return mMainImage;
    }

    @Override public String getSponsorImageUrl() {
        return mAdvertiserImage;
    }

    @Override public String getHeadline() {
        return mHeadline;
    }

    @Override public String getClickThroughUrl() {
        return mClickThroughUrl;
    }

    @Override public String getShouldShowDisclosure() {
        return mShowDisclosure;
    }

    @Override public String getDisclosureText() {
        return mDisclosureText;
    }

    @Override public String getBuzzID() {
        return mBuzzID;
    }

    @Override public void trackAdClick() {
		// The ad's c method gets the MAIN_IMAGE key; the Moat click is reported on its own, and
		// only while a display tracker is active.
		if (mDfpAd != null) {
            mDfpAd.c(MAIN_IMAGE);
            Logger2.debug("Awareness card click tracking call was made");
        }
        if (mDisplayTracker != null) {
            mDisplayTracker.reportUserInteractionEvent(NativeDisplayTracker.MoatUserInteractionType.CLICK);
            Logger2.debug("MoatDisplayTracker : Track click for ad: " + getFlowId());
        }
    }

    private HashMap<String, String> getAdIds() {
        return MoatTracker.getMoatDisplayAdIds(mDfpAd, mAdCallBody, getFlowId());
    }

    /**
     * Start tracking a display ad.
     * @param adView  The native DFP ad view we will track
     */
    @Override
    public void startTrackingMoat(final View adView) {
        if (mDfpAd == null
                || !MoatTracker.isDisplayTrackingEnabled()) {
            return;
        }
        // start tracking the native ad view
        mDisplayTracker = MoatFactory.create().createNativeDisplayTracker(
                adView, getAdIds());
        // If no tracker is created, nothing is started and no detach listener is added.
        if (mDisplayTracker == null) {
            return;
        }
        mDisplayTracker.startTracking();
        // destroy tracker when the view is removed from its window
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }
            @Override
            public void onViewDetachedFromWindow(View v) {
                // The listener removes itself after the first detach, so reattaching the view does
                // not restart tracking; another startTrackingMoat call is needed.
                stopTrackingMoat();
                adView.removeOnAttachStateChangeListener(this);
            }
        });
        Logger2.debug("MoatDisplayTracker : Started tracking awareness ad: " + getFlowId());
    }

    @Override
    public void stopTrackingMoat() {
        // Clearing the field makes calls after the first do nothing, whether from detach, a caller
        // or finalize.
        if (mDisplayTracker != null) {
            mDisplayTracker.stopTracking();
            mDisplayTracker = null;
            Logger2.debug("MoatDisplayTracker : Stopped tracking awareness ad: " + getFlowId());
        }
    }

	@Override
    public void destroy() {
        if (mDfpAd != null) {
            // Only the ad's e method is called here; Moat tracking ends through detach or
            // stopTrackingMoat, not through destroy.
            mDfpAd.e();
        }
	}

    @Override
    public void parse(JSONObject jsonObject, ContentFactory builder) {
        // empty; required by the promo interface
	}

	////
	// Basic validation - check that the required fields are present, else we can't present this
	////

	@Override
	public boolean isValid() {
        // All five fields are required. For example, a background color without a text color gives
        // false; sponsor image, disclosure and BuzzID may be missing.
        return !TextUtils.isEmpty(mMainImage)
                && !TextUtils.isEmpty(mClickThroughUrl)
                && !TextUtils.isEmpty(mBackgroundColor)
                && !TextUtils.isEmpty(mHeadline)
                && !TextUtils.isEmpty(mBackgroundTextColor);
    }

    @Override
    protected void finalize() throws Throwable {
        // stopTrackingMoat runs after the superclass finalizer, so a tracker still set when the
        // object is collected gets stopped.
        super.finalize();
        // stop the moat tracker if it is still running
        stopTrackingMoat();
    }

    public void setAdCallBody(String adCallBody) {
        // Read only when getAdIds builds the map in startTrackingMoat, so a change after tracking
        // starts does not reach the running tracker.
        this.mAdCallBody = adCallBody;
    }
}
