/*
 * Content item for a news promotion banner whose visibility and colour style are static, shared by
 * every instance and set by an A/B experiment. conductBannerABExperiment maps variation names to
 * blocks and hands the map to the application's experiment manager under "news_app_feed_promo". A
 * variation block that runs turns the banner on with one Style and logs a tracking event, while
 * the default block turns it off. Parsing ignores its input, and every banner reports the same id
 * and is always valid.
 */
package com.velvera.android.data;

import com.velvera.android.BuzzFeedApplication;

import android.content.Context;

import com.velvera.android.R;
import com.velvera.android.util.BuzzFeedTracker;
import com.velvera.androidabframework.VariationBlockInterface;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsBanner implements FlowItem.Content {

    public static enum Style {
        BlackRed("black-and-red"),
        BlackBlue("black-and-blue"),
        WhiteRed("white-and-red"),
        WhiteBlue("white-and-blue");
        private final String name;
        private Style(String value) {
            name = value;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }


    private static final String TAG = NewsBanner.class.getSimpleName();

    /**
     * Until an experiment block runs, the banner stays off and the style is WhiteBlue.
     */
    private static boolean sNewsBannerEnabled = false;
    private static Style style = Style.WhiteBlue;

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getId() {
        return "newsbannerid";
    }

    public Style getStyle() { return style; }

    @Override
    public void parse(JSONObject jsonHeader) throws JSONException {
        //no-op
    }

    @Override
    public void parse(String jsonHeaderString) throws JSONException {
        parse(new JSONObject(jsonHeaderString));
    }

    public static boolean isEnabled() {
        return sNewsBannerEnabled;
    }

    public static void conductBannerABExperiment(final Context context){
        final BuzzFeedTracker tracker = BuzzFeedTracker.getInstance();
        // Double-brace initialization: an anonymous HashMap subclass fills itself in its instance
        // initializer, and each block captures context and tracker.
        HashMap<String, VariationBlockInterface> abVariationBlockMap = new HashMap<String, VariationBlockInterface>(){{
            put("black_red", new VariationBlockInterface(){
                @Override
                public void executeBlock() {
                    sNewsBannerEnabled = true;
                    style = Style.BlackRed;
                    // Each banner variant logs the A/B category, the news promo action and its own
                    // label, with a value of 0.
                    tracker.trackEvent(context.getString(R.string.ga_category_ab), context.getString(R.string.ga_action_ab_news_promo), context.getString(R.string.ga_label_ab_black_red), 0L);
                    AppData.logInfo(TAG, "Test Group: Black Red is a go!");

                }
            });
            put("black_blue", new VariationBlockInterface(){
                @Override
                public void executeBlock() {
                    sNewsBannerEnabled = true;
                    style = Style.BlackBlue;
                    tracker.trackEvent(context.getString(R.string.ga_category_ab), context.getString(R.string.ga_action_ab_news_promo), context.getString(R.string.ga_label_ab_black_blue), 0L);
                    AppData.logInfo(TAG, "Test Group: Black Blue is a go!");

                }
            });
            put("white_red", new VariationBlockInterface(){
                @Override
                public void executeBlock() {
                    sNewsBannerEnabled = true;
                    style = Style.WhiteRed;
                    tracker.trackEvent(context.getString(R.string.ga_category_ab), context.getString(R.string.ga_action_ab_news_promo), context.getString(R.string.ga_label_ab_white_red), 0L);
                    AppData.logInfo(TAG, "Test Group: White Red is a go!");

                }
            });
            put("white_blue", new VariationBlockInterface(){
                @Override
                public void executeBlock() {
                    sNewsBannerEnabled = true;
                    style = Style.WhiteBlue;
                    tracker.trackEvent(context.getString(R.string.ga_category_ab), context.getString(R.string.ga_action_ab_news_promo), context.getString(R.string.ga_label_ab_white_blue), 0L);
                    AppData.logInfo(TAG, "Test Group: White Blue is a go!");

                }
            });
            put("default", new VariationBlockInterface(){
                @Override
                public void executeBlock() {
                    // Only the enabled flag is cleared; style keeps whatever value it had before.
                    sNewsBannerEnabled = false;
                    AppData.logInfo(TAG, "Test Group: Default -- no banner");
                }
            });
        }};
        BuzzFeedApplication.getExperimentManager().conductExperiment("news_app_feed_promo", abVariationBlockMap);
    }
}
