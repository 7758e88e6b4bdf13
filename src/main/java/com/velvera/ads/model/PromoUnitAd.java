package com.velvera.ads.model;

import com.velvera.toolkit.content.ContentFactory;
import com.velvera.toolkit.content.PromoAdContent;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Implementation of PromoAdContent to wrap a dfp placeholder.
 */
public class PromoUnitAd implements PromoAdContent {
    public static final String PROMO = "promo";
    public static final String TAG = "PromoUnitAd";
    private static final String INFINITE = "-infinite";

    private int mAdIndex;
    /**
     * Random per instance; getId and getFlowId both return this value.
     */
    private long id = UUID.randomUUID().getMostSignificantBits();

    /**
     * Create a new promo unit with the given dfp index
     *
     * @param adIndex Index of the promo ad in the dfp ad unit.
     */
    public PromoUnitAd(int adIndex) {
        mAdIndex = adIndex;
    }

    /**
     * Indexes up to 5 get their own placement, e.g. 3 gives "promo3"; every index above 5 shares
     * "promo-infinite".
     */
    @Override
    public String getDfpPlacement() {
        //If the adindex is greater than 5, then use infinite ads
        return PROMO + ((mAdIndex > 5) ? INFINITE : String.valueOf(mAdIndex));
    }

    @Override
    public String getDfpIndex() {
        //If the adindex is greater than 5, then use infinite ads
        return ((mAdIndex > 5) ? INFINITE : String.valueOf(mAdIndex));
    }

    /**
     * Keeps the raw index even above 5, so index 7 gives "promo7" while its DFP placement is
     * "promo-infinite".
     */
    @Override
    public String getFeedPlacementId() {
        return PROMO + String.valueOf(mAdIndex);
    }

    @Override
    public String getId() {
        return String.valueOf(id);
    }

    @Override
    public String getFlowId() {
        return String.valueOf(id);
    }

    @Override
    public void parse(JSONObject data, ContentFactory contentFactory) {
        /* No-op */
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
