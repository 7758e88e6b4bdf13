/*
 * Holds the app's process-wide settings and helpers as static state. Build resources and developer
 * preferences pick an environment, prepareAppData turns that environment into host names and
 * endpoint addresses, and the getters and URL helpers read those fields afterwards. The static
 * initializer runs once at class load and reads the application context, so that context must
 * exist before any member is touched. prepareAppData reads properties that loadBuzzFeedProperties
 * must already have loaded, or those lookups yield null. Each activity forwards its lifecycle
 * callbacks to the activityOn methods, which lazily create the shared Volley queues and image
 * loader, refresh the edition-based badge and ad addresses, and notify the tracking libraries.
 */
package com.velvera.android.data;

import com.velvera.android.BuzzFeedApplication;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.velvera.android.R;
import com.velvera.android.util.BitmapLruCache;
import com.velvera.android.util.BuzzFeedTracker;
import com.velvera.android.util.BuzzUtils;
import com.velvera.android.util.VolleyHurlStack;
import com.comscore.analytics.comScore;
import com.crashlytics.android.Crashlytics;
import com.urbanairship.UAirship;
import com.urbanairship.analytics.Analytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Singleton that stores globally shared data and methods to the BuzzFeed
 * application.
 */
public class AppData {

    // Logging
    private static final String TAG = AppData.class.getSimpleName();
    /**
     * Asset name opened by loadBuzzFeedProperties; its bytes go through BuzzUtils.decrypt before
     * being parsed as key=value lines.
     */
    private static final String buzzFeedPropertiesFile = "buzzfeed.properties";

    // Environments
    public static final int ENVIRONMENT_PRODUCTION = 0;
    /**
     * Environment ids are plain ints stored in ENVIRONMENT, and prepareAppData switches on them to
     * build every address.
     */
    public static final int ENVIRONMENT_DEVELOPMENT = 1;
    public static final int ENVIRONMENT_STAGING = 2;
    public static final int ENVIRONMENT_STAGE02 = 3;
    public static final int ENVIRONMENT_QA01 = 4;
    public static final int ENVIRONMENT_QA02 = 5;
    public static final int ENVIRONMENT_QA03 = 6;
    /**
     * setEnvironment accepts only values from ENVIRONMENT_PRODUCTION through this one, so the
     * numbering has to stay contiguous, with production lowest and this id highest, for its range
     * check to hold.
     */
    public static final int ENVIRONMENT_MOBILE = 7;
    /**
     * Shared monitor for the double-checked lazy creation of the instance in getInstance and of
     * marketUri in getMarketUri.
     */
    private static final Object syncObject = new Object();

    // URLs
    private static String BUZZFEED_DOMAIN;
    /**
     * Assigned in every branch of prepareAppData's environment switch, so it stays null until that
     * method has run.
     */
    public static String BUZZFEED_ANDROID_DOMAIN;
    /**
     * Suffix tested by isBuzzFeedUrl and the base of the main, dev and most stage host names built
     * in prepareAppData.
     */
    private static final String BUZZFEED_DOMAIN_BASE = "mediasite.example";
    /**
     * Base of the S3 host, which prepareAppData only builds in the production branch.
     */
    private static final String BUZZFED_DOMAIN_BASE = "mediacdn.example";
    /**
     * Host for the S address; production uses an "s-ak" prefix, dev and stage environments use
     * their own prefix on one of the two S bases.
     */
    private static String BUZZFEED_S_DOMAIN;
    private static final String BUZZFEED_DOMAIN_S_BASE = "s.mediasite.example";
    private static final String BUZZFED_DOMAIN_S_BASE = "s.mediacdn.example";
    /**
     * Only the production branch assigns this, so elsewhere it and BUZZFED_S3_URL stay null and
     * the S3 exclusion in isBuzzFeedUrl never matches.
     */
    private static String BUZZFED_S3_DOMAIN;

    /**
     * Root address that getFeedUrl, getApiPath, getSearchUrl and getContributionsUrl prepend; null
     * until prepareAppData runs.
     */
    private static String BUZZFEED_URL;
    private static String BUZZFEED_S_URL;
    private static String BUZZFED_S3_URL;
    /**
     * Despite the name, only the production branch gives it an https scheme; dev and stage
     * branches build it with http, and the auth, signup, vote, contribute, CSRF and bookmark-sync
     * addresses all derive from it.
     */
    private static String BUZZFEED_SSL_URL;

    /**
     * Assigned by the dev and stage branches only; production leaves it null and points
     * BUZZFEED_STATIC_URL at the S3 address instead.
     */
    private static String BUZZFEED_STATIC_DOMAIN;
    private static String BUZZFEED_STATIC_URL;
    private static String BUZZFEED_STATIC_SSL_URL;

    /**
     * Fixed at the end of prepareAppData, the same in every environment; getApiPath appends it to
     * BUZZFEED_URL.
     */
    public static String BUZZFEED_FEED_API_PATH;
    /**
     * Appended by getFeedUrl after the feed path, so a path such as FEED_URL_PATH_HOT ends up
     * followed by this suffix.
     */
    public static String BUZZFEED_URL_SUFFIX;
    /**
     * Built by loadBadgesUrl from the static base, a string resource and the edition, and rebuilt
     * on every activityOnCreate.
     */
    private static String BUZZFEED_BADGES_URL;
    /**
     * Built by loadAdUrlsUrl, which replaces it only when the freshly built address differs from
     * the stored one.
     */
    private static String BUZZFEED_AD_URLS_URL;
    private static String BUZZFEED_AUTHOR_URL;

    /**
     * Points at a JSON file under the static base; set in prepareAppData after the environment
     * switch.
     */
    public static String BUZZFEED_AB_EXPERIMENT_URL;

    /**
     * The production and stage branches derive it from BUZZFEED_URL, while the dev branch derives
     * it from BUZZFEED_STATIC_URL.
     */
    public static String BUZZFEED_VALIDATE_URL;
    public static String BUZZFEED_AUTH_URL;
    public static String BUZZFEED_SIGNUP_URL;
    public static String BUZZFEED_BADGE_VOTE_URL;
    public static String BUZZFEED_CONTRIBUTE_URL;
    public static String BUZZFEED_IMAGE_CONTRIBUTE_URL;
    public static String BUZZFEED_USER_AGREEMENT_URL;
    public static String BUZZFEED_PRIVACY_POLICY_URL;
    public static String BUZZFEED_AD_CHOICES_URL;
    public static String BUZZFEED_CSRF_URL;
    public static String BUZZFEED_WEBFONTS_URL;
    public static String BUZZFEED_BOOKMARKS_URL;
    public static String BUZZFEED_BOOKMARK_SYNC_URL;

    /**
     * Production points image addresses at the S3 address; dev and stage point them at the S
     * address.
     */
    public static String BUZZFEED_IMAGE_URL;
    public static String BUZZFEED_STATIC_IMAGE_URL;

    /**
     * Fixed JSON texts assigned in prepareAppData, identical in every environment, so they do not
     * depend on the server choice.
     */
    public static String MOCK_DART_INLINE_AD_RESULT;
    public static String MOCK_DART_BANNER_AD_RESULT;

    public static final String BITLY_BUZZFEED_DOMAIN = "lnk.example";

    // Ads
    public static final String AD_INLINE_URL_KEY = "v1";
    public static final String ANDROID_AD_KEY = "Android";
    public static final String BADGE_ASSET_CACHE = "badges";

    // Test ad types
    public static final int TEST_AD_TYPE_NONE = 0;
    /**
     * testAdType is compared with these; outside production initFromPreferences may replace it
     * with the integer parsed from the SETTINGS_KEY_TEST_ADS preference.
     */
    public static final int TEST_AD_TYPE_DEBUG = 1;
    public static final int TEST_AD_TYPE_GIRAFFE = 2;

    // Environment variables
    private static int ENVIRONMENT = BuzzFeedApplication.getContext().getResources().getInteger(R.integer.build_environment);
    // Are we in debug mode
    public static boolean debug = BuzzFeedApplication.getContext().getResources().getBoolean(R.bool.build_debug);
    // Are we running a debug web browser
    public static boolean debugWeb = BuzzFeedApplication.getContext().getResources().getBoolean(R.bool.build_debug_web);
    // Are we logging verbose output
    public static boolean verboseLogging = BuzzFeedApplication.getContext().getResources().getBoolean(R.bool.build_verbose_logging);
    // Are we testing ads
    public static int testAdType = BuzzFeedApplication.getContext().getResources().getInteger(R.integer.build_test_ad_type);
    /**
     * Starts false and nothing in this class changes it.
     */
    public static boolean testMode = false;
    // Platform detection
    public static final int PLATFORM_PHONE = 0;
    /**
     * Values stored in PLATFORM by initPlatform and returned by getPlatform.
     */
    public static final int PLATFORM_TABLET = 1;
    public static final int PLATFORM_AMAZON = 2;
    /**
     * -1 means not yet detected; initPlatform does its work only while it still holds this value.
     */
    private static int PLATFORM = -1;
    // Camera detection
    private static boolean HAS_CAMERA = false;
    // Is Crashlytics active
    private static boolean CRASHLYTICS_ACTIVE = false;
    // Are Push Notifications enabled
    private static boolean PUSH_NOTIFICATIONS_ENABLED = false;
    // App version
    public static String VERSION_NAME = "0";
    /**
     * Zero and a name of "0" mean not yet read; initVersion and getAndInitBFVersionCode fill them
     * from the package manager and leave them unchanged if the lookup fails.
     */
    public static int VERSION_CODE = 0;
    // App edition
    public static String EDITION = "default";

    // Universal App Data
    private static AppData appData;
    /**
     * Default-user-agent queue; created lazily by getVolleyQueue or activityOnCreate, whichever
     * runs first, and then reused for the life of the process.
     */
    private static RequestQueue volleyQueue;
    /**
     * Second queue whose VolleyHurlStack is built with true; created the same lazy way as
     * volleyQueue.
     */
    private static RequestQueue volleyQueueRandomUserAgent;
    /**
     * Shares volleyQueue rather than the random-agent queue, so image requests use the default
     * user agent.
     */
    private static ImageLoader volleyImageLoader;
    /**
     * No code in this class assigns these, so initPlatform logs whatever they hold.
     */
    private static int displayWidth;
    private static int displayHeight;
    /**
     * Cached by getMarketUri after the first lookup of the installer package.
     */
    private static String marketUri;
    /**
     * These three flags make activityOnCreate run initPlatform, initVersion and
     * VolleyHurlStack.initialize only on the first activity creation.
     */
    private static boolean initPlatform;
    private static boolean initVersion;
    private static boolean initVolleyHurlStack;
    /**
     * -1 means unknown; getOrientation caches the first real value and setOrientation updates it
     * when an activity is destroyed.
     */
    private static int orientation = -1;
    /**
     * Set by setOrientation when the orientation changed between activities, and cleared by the
     * first wasDeviceFlipped call that reads it.
     */
    private static boolean deviceWasFlipped = false;

    /**
     * Filled by loadBadgesUrl with the display name of the device language, not a language code.
     */
    public static String LANGUAGE;

    // BuzzFeedProperties
    public static String BFPROPERTY_AUTH_USER_STAGE = "authUserStage";
    /**
     * These names are keys into buzzFeedPropertiesMap, so each must match a key in the decrypted
     * properties file or getBuzzFeedProperty returns null.
     */
    public static String BFPROPERTY_AUTH_PASSWORD_STAGE = "authPasswordStage";
    public static String BFPROPERTY_LOGIN_USER_STAGE = "loginUserStage";
    public static String BFPROPERTY_LOGIN_PASSWORD_STAGE = "loginPasswordStage";
    public static String BFPROPERTY_LOGIN_USER_DEV = "loginUserDev";
    public static String BFPROPERTY_LOGIN_PASSWORD_DEV = "loginPasswordDev";
    private static final String BFPROPERTY_GOOGLE_OAUTH2_CLIENT_ID_DEV = "googleOauth2ClientIdDev";
    private static final String BFPROPERTY_GOOGLE_OAUTH2_CLIENT_ID_PROD = "googleOauth2ClientIdProd";
    private static final String BFPROPERTY_GOOGLE_OAUTH2_CLIENT_ID_STAGE = "googleOauth2ClientIdStage";
    private static final String BFPROPERTY_GOOGLE_OAUTH2_CLIENT_ID_STAGE02 = "googleOauth2ClientIdStage02";
    public static final String BFPROPERTY_GOOGLE_ANALYTICS_ACCOUNT_ID_PROD = "googleAnalyticsAccountIdProd";
    public static final String BFPROPERTY_GOOGLE_ANALYTICS_ACCOUNT_ID_DEV = "googleAnalyticsAccountIdStage";
    public static final String BFPROPERTY_GOOGLE_ANALYTICS_ACCOUNT_ID_STAGE = "googleAnalyticsAccountIdStage";
    public static final String BFPROPERTY_FACEBOOK_APP_ID_PROD = "facebookAppIdProd";
    public static final String BFPROPERTY_FACEBOOK_APP_ID_DEV = "facebookAppIdProd";
    public static final String BFPROPERTY_FACEBOOK_APP_ID_STAGE = "facebookAppIdProd";
    public static final String BFPROPERTY_QUANTCAST_PUBLISHER_CODE = "quantcastPublisherCode";
    public static final String BFPROPERTY_YOUTUBE_DEVELOPER_KEY = "youtubeDeveloperKey";
    public static final String BFPROPERTY_BITLY_API_KEY = "bitlyApiKey";
    public static final String BFPROPERTY_BITLY_USER = "bitlyUser";
    /**
     * The stage branches of prepareAppData fill all four; the dev branch fills only the login
     * pair; production fills none, so they stay null there.
     */
    public static String BUZZFEED_AUTH_USER;
    public static String BUZZFEED_AUTH_PASSWORD;
    public static String BUZZFEED_LOGIN_USER;
    public static String BUZZFEED_LOGIN_PASSWORD;

    public static final String VALIDATE_KEY = "validate";
    public static final String JSON_NULL = "null";

    // Google OAuth2 Client ID
    public static String GOOGLE_OAUTH2_CLIENT_ID;

    // Facebook App ID
    public static String FACEBOOK_APP_ID;

    // Google Analytics Account ID
    public static String GOOGLE_ANALYTICS_ACCOUNT_ID;

    // Google Analytics dispatch interval
    public static final Integer GOOGLE_ANALYTICS_DISPATCH_INTERVAL = 120;

    // statsd Url and Port
    public static String STATSD_URL;
    /**
     * Only the host changes between builds; prepareAppData picks it with isProductionBuild.
     */
    public static int STATSD_PORT = 8125;

    // Statsd Prefix
    public static String STATSD_PREFIX;

    // Statsd sampling: only one session in STATSD_SAMPLING_SIZE reports in production
    private static final int STATSD_SAMPLING_SIZE = 100;
    /**
     * prepareAppData draws an int from 0 to 99 for each run; a production build keeps statsD
     * active only when the draw equals this value, so about one run in STATSD_SAMPLING_SIZE
     * reports.
     */
    private static final int STATSD_LUCKY_NUMBER = 57;
    /**
     * Starts true; only the sampling step in prepareAppData clears it, and non-production builds
     * never do.
     */
    public static boolean statsDActive = true;

    /**
     * getMarketUri picks one of these two addresses from the installer package name and caches the
     * choice.
     */
    public static final String MARKET_BUZZFEED_URI_GOOGLE = "market://details?id=com.velvera.android";
    public static final String MARKET_BUZZFEED_URI_AMAZON = "http://www.amazon.com/gp/mas/dl/android?p=com.velvera.android";
    public static final int WIDGET_REFRESH_DELAY = 60000;
    public static final int COMPAT_SEA_DURATION = 500;
    public static final String PREFERENCE_DATABASE_NAME = "preference.db";
    public static final String BUZZFEED_DATABASE_NAME = "buzzfeed.db";
    public static final String BUZZFEED_NEWS_PACKAGE = "com.velvera.news";
    public static final String BUZZFEED_SUBBUZZ_PARAM_NAME = "sub";
    public static final String PUSH_NOTIFICATION_KEY_BUZZ = "buzz";
    public static final String PUSH_NOTIFICATION_KEY_SIGNEDIN = "signedIn";
    public static final String PUSH_NOTIFICATION_KEY_SIGNEDOUT = "signedOut";
    public static final String PUSH_NOTIFICATION_KEY_SIGNEDUPFROMONBOARDING = "signedUpFromOnboarding";
    public static final String PUSH_NOTIFICATION_KEY_SIGNEDUPFROMSETTINGS = "signedUpFromSettings";
    public static final String PUSH_NOTIFICATION_KEY_TRENDING = "trending";
    public static final String PUSH_NOTIFICATION_KEY_COUNTRY_PREFIX = "country_";
    public static final String PUSH_NOTIFICATION_KEY_LANGUAGE_PREFIX = "language_";
    public static final String PUSH_NOTIFICATION_KEY_BUCKET_PREFIX = "bucket_";
    public static final String BLANK_PAGE_URL = "about:blank";
    public static final String DIALOG_FRAGMENT_TAG = "dialogFragmentTag";

    public static final String API_CLIENT_KEY = "api_client";
    public static final String API_CLIENT_VALUE = "android";

    public static final String ERROR_INVALID_SESSION = "invalid_session";

    public static String MOBILE_APP_PARAM_KEY = "s";
    public static String MOBILE_APP_PARAM_VALUE = "mobile_app";
    public static String LASTUPDATED_PARAM_KEY = "z";
    public static String MOBILE_SEARCH_QUERY_PARAM_KEY = "q";
    public static String FEED_API_PAGE_PARAM_KEY = "p";
    public static final String TRACK = "track";
    public static final String TRACKING_LOG = "tracking";

    /**
     * Built once at class load from the key and value fields, so reassigning those public fields
     * later does not change it.
     */
    public static String BUZZFEED_MOBILE_PARAM = MOBILE_APP_PARAM_KEY + "=" + MOBILE_APP_PARAM_VALUE;

    public static final String PINTEREST_TYPE = "pinterest";
    public static final String WHATSAPP_TYPE = "whatsapp";
    public static final String LINKEDIN_TYPE = "linkedin";
    public static final String QUANTCAST_GENERAL_EVENT_NAME = "view-page";
    public static final String QUANTCAST_LABEL_FEED = "feed";
    public static final String QUANTCAST_LABEL_HOME = "Home";
    public static final String QUANTCAST_LABEL_BUZZ = "Buzz";
    public static final String QUANTCAST_LABEL_VERTICAL_HP = "verticalHP";


    public static final String TWITTER_FOLLOW_URL = "https://twitter.com/intent/follow";
    public static final long TWITTER_BUZZFEEDNEWS_ID = 1020058453;
    public static final String TWITTER_BUZZFEEDNEWS_USERNAME = "@ExampleChannel";

    // Settings Page - Tags
    public static final String SHARED_LOGIN_DATA = "loginData";

    public static final String SIDEBAR_TAG_SETTINGS = "settings";
    public static final String SIDEBAR_TAG_FEEDBACK = "feedback";
    public static final String SIDEBAR_TAG_RATE_OUR_APP = "rate_our_app";
    public static final String SIDEBAR_TAG_LOGIN= "login";

    // Settings Page - Keys
    public static final String SETTINGS_KEY_SERVER = "server";
    public static final String SETTINGS_KEY_DEBUGGING = "debugging";
    public static final String SETTINGS_KEY_VERBOSE_LOGGING = "verbose_logging";
    public static final String SETTINGS_KEY_DEBUG_WEB = "debug_web";
    public static final String SETTINGS_KEY_DEBUG_TRACKER = "debug_tracker";
    public static final String SETTINGS_KEY_EDITION_SELECT = "country_select";
    public static final String SETTINGS_KEY_PUSH_NOTIFICATIONS = "push_notifications";
    public static final String SETTINGS_KEY_PUSH_NOTIFICATIONS_TRENDING = "push_notifications_trending";
    public static final String SETTINGS_KEY_PUSH_NOTIFICATIONS_BUCKET = "push_notifications_bucket";
    public static final String SETTINGS_KEY_PUSH_NOTIFICATIONS_SOUND = "push_notifications_sound";
    public static final String SETTINGS_KEY_CRASHLYTICS = "crashlytics";
    public static final String SETTINGS_KEY_POUND_ENABLED = "pound";
    public static final String SETTINGS_KEY_POUND_ID = "pound_id";
    public static final String SETTINGS_KEY_FB_LIKE = "fb_like";
    public static final String SETTINGS_KEY_FB_NEED_DISPLAY_DIALOG = "need_display_dialog";
    public static final String SETTINGS_KEY_QUANTCAST_TRACKING = "quantcast_tracking";
    public static final String SETTINGS_KEY_QUANTCAST_OPT_OUT = "quantcast_opt_out";
    public static final String SETTINGS_KEY_RATE_ME_NEED_DISPLAY_DIALOG = "rate_me_need_display_dialog";
    public static final String SETTINGS_KEY_RATE_ME_COUNT_VIEWED = "rate_me_need_count_viewed";
    public static final String SETTINGS_KEY_TEST_ADS = "test_ads_v2";
    public static final String SETTINGS_KEY_HAS_NAVBAR = "has_navigation_bar";
    public static final String SETTINGS_KEY_NEWS_PROMO_DISPLAY = "newsPromoDisplay";
    public static final String SETTINGS_KEY_TRIGGER_RATING_PROMPT = "trigger_rating_prompt";

    /**
     * Activity ids carried under NEXT_ACTIVITY; ACTIVITY_FINISH uses -1 so it cannot collide with
     * the others.
     */
    public static final int ACTIVITY_FEED = 0;
    public static final int ACTIVITY_DETAIL = 1;
    public static final int ACTIVITY_REACTION = 2;
    public static final int ACTIVITY_CONTRIBUTE = 3;
    public static final int ACTIVITY_TABLET = 4;
    public static final int ACTIVITY_AUTHOR = 5;
    public static final int ACTIVITY_FINISH = -1;

    public static final String SETTINGS_KEY_BOOKMARK_INTRO_DIALOG_DISPLAYED = "bookmark_intro_dialog_displayed";

    public static final String KEY_BUZZ = "buzz";
    public static final String KEY_SESSION_KEY = "session_key";
    public static final String KEY_USER_TOKEN = "user_token";
    public static final String KEY_VALIDATE_KEY = "vkey";
    public static final String KEY_VALIDATION_JSON_VALIDATED = "validated";
    public static final String KEY_CONTRIBUTION_JSON_ERROR = "error";
    public static final String KEY_CONTRIBUTION_JSON_SUCCESS = "success";
    public static final String KEY_CONTRIBUTION_JSON_UPDATED = "updated";
    public static final String KEY_CONTRIBUTION_JSON_UPLOADED = "uploaded";
    public static final String KEY_CONTRIBUTION_TYPE = "type";
    public static final String KEY_CONTRIBUTION_USERNAME = "username";
    public static final String KEY_CONTRIBUTION_URI = "uri";

    public static final String KEY_BADGE_VOTE_BUZZ_ID = "buzz_id";
    public static final String KEY_BADGE_VOTE_VALUE = "value";
    public static final String KEY_BADGE_VOTE_CATEGORY = "category";
    public static final String KEY_BADGE_VOTE_ACTION = "action";
    public static final String KEY_BADGE_VOTE_URI = "uri";

    // Shared preference keys
    public static final String RESET_APPLICATION = "resetApplication";
    public static final String FEED_URL = "feedUrl";
    public static final String FEED_NAME = "feedName";
    public static final String HEADER_TEXT = "headerText";

    // Intent extras
    public static final String VIEW_BUZZ = "viewBuzz";
    public static final String VIEW_BUZZ_ID = "viewBuzzId";
    public static final String VIEW_BUZZ_URI = "viewBuzzUri";
    public static final String VIEW_FEED_URL = "viewFeedUrl";
    public static final String VIEW_FEED_NAME = "viewFeedName";
    public static final String INTERNAL_LINK = "internalLink";
    public static final String NEXT_ACTIVITY = "nextActivity";
    public static final String INTENT_SEARCH_QUERY = "intentSearchQuery";
    public static final String INTENT_DEEP_LINK = "intentDeepLink";
    public static final String YOUTUBE_VIDEO_ID = "youtubeVideoId";
    public static final String YOUTUBE_BACKGROUND = "youtubeBackground";

    // Request codes
    public static final int ACTIVITY_REQUEST_CODE_BUZZ_DETAIL = 0;

    // Save instance state tags
    public static final String SAVE_STATE_TAG_BUZZ_VIEW_STACK = "buzzViewStack";
    public static final String SAVE_STATE_TAG_BUZZ_LIST = "buzzList";
    public static final String SAVE_STATE_TAG_BUZZ_PAGE = "buzzPage";
    public static final String SAVE_STATE_TAG_BUZZ_USER = "buzzUser";
    public static final String SAVE_STATE_TAG_BADGE_LIST = "badgeList";
    public static final String SAVE_STATE_TAG_AD_URLS = "adUrls";
    public static final String SAVE_STATE_TAG_AD_BACKFILL_LIST = "adBackfillList";
    public static final String SAVE_STATE_TAG_INLINE_AD_INFO_LIST = "inlineAdInfoList";
    public static final String SAVE_STATE_TAG_FEED_URL = "feedUrl";
    public static final String SAVE_STATE_TAG_FEED_TAG = "feedTag";
    public static final String SAVE_STATE_TAG_IS_FEATURED = "isFeatured";
    public static final String SAVE_STATE_TAG_FEATURED_LIST = "featuredList";
    public static final String SAVE_STATE_TAG_IS_BADGE_VERTICAL = "isBadgeVertical";
    public static final String SAVE_STATE_TAG_CONTRIBUTE_PHOTO_URI = "contributePhotoUri";
    public static final String SAVE_STATE_TAG_CONTRIBUTE_UPLOAD_IMAGE_PATH = "contributeUploadImagePath";
    public static final String SAVE_STATE_TAG_CONTRIBUTE_FULL_IMAGE_PATH = "contributeFullImagePath";
    public static final String SAVE_STATE_TAG_CONTRIBUTE_REQUEST_CODE = "contributeRequestCode";
    public static final String SAVE_STATE_TAG_VIEW_CONTRIBUTIONS = "viewContributions";
    public static final String SAVE_STATE_TAG_SIDEBAR_SEARCH_QUERY = "sidebarSearchQuery";
    public static final String SAVE_STATE_TAG_RESET_APP = "reset_app";
    public static final String SAVE_STATE_TAG_ORIENTATION = "orientation";

    // Constants: BuzzFeed Feed Urls
    public static final String FEED_URL_PATH_HOME = "/index";
    public static final String FEED_URL_PATH_HOT = "/hot";
    public static final String FEED_URL_PATH_TRENDING = "/trending";

    // Constants: BuzzFeed Feed Tags
    public static final String FEED_LIST_URL = "feedListUrl";
    public static final String FEED_TAG_HOME = "buzzfeed";
    public static final String FEED_TAG_TRENDING = "trending";
    public static final String FEED_TAG_TRENDING_NOW = "trendingnow";
    public static final String FEED_TAG_TRENDING_TOP_POSTS = "topposts";
    public static final String FEED_TAG_AUTHOR = "author";
    public static final String FEED_TAG_SEARCH = "search";
    public static final String FEED_TAG_LO_ULTIMO = "loultimo";
    public static final String FEED_TAG_BOMBANDO = "bombando";
    public static final String FEED_TAG_BOOKMARK = "bookmark";

    // IsSectionsTab Tags
    public static final String IsSectionsTab = "IsSectionsTab";

    // Contribute Image Maximum Width
    public static int CONTRIBUTE_UPLOAD_IMAGE_MAX_WIDTH = 425;

    // Content Char Set - for use across the app whenever that we store the response as the
    // string. Eg. JSON
    private static String contentCharSet = "UTF-8";

    // BuzzFeed User Agent
    private static String buzzFeedUserAgent = "buzzfeed/0";

    // Random User Agent
    private static String randomUserAgent = BuzzUtils.getUserAgent(0);

    // Advertising ID
    private static String advertisingId;
    
    // Are we opting out of ads?
    private static boolean optOutInterestAds;

    // COUNTRY parameter
    private static String COUNTRY_PARAM = "?country=";

    // Directories and files
    public static String APP_DIR = "/buzzfeed";
    /**
     * Concatenated once at class load, so changing APP_DIR afterwards does not move CACHE_DIR or
     * BACKGROUND_IMAGE_FILENAME.
     */
    public static String CACHE_DIR = APP_DIR + "/.files";
    public static String BACKGROUND_IMAGE_FILENAME = CACHE_DIR + "/background_image.png";

    // Timeouts and retries
    public static int VOLLEY_TIMEOUT_MS = 60000;
    public static int CONNECTION_TIMEOUT_MS = 15000;
    public static int SERVICE_TIMEOUT = 1000;
    public static int VOLLEY_MAX_RETRIES = 2;

    public static int TABLET_MIN_WIDTH = 600;

    // Thread counts
    public static int DRAWABLE_MANAGER_THREADS = 2;
    public static int BUZZ_PAGE_LOADER_THREADS = 1;
    public static int DATABASE_TABLE_WRITE_THREADS = 1;

    // Cache intervals
    public static int CACHE_INTERVAL = 300000;
    public static int JSON_CACHE_INTERVAL = 1800000;
    public static int JSON_CACHE_DELETE = 1209600000;
    public static int CACHE_CLEANER_INTERVAL = 7200000;
    public static int MEMORY_CACHE_IMAGE_MAX_SIZE = 20;

    // WebView cache
    public static String WEBVIEW_CACHE_NAME = "webViewCache";
    public static long WEBVIEW_MAX_ITEMS = 100L;
    public static long WEBVIEW_MAX_SIZE = 2000000L;
    public static long WEBVIEW_MAX_TIME_TO_LIVE = 72000000L;

    public static long BOOKMARK_DIALOG_DISPLAY_TIME = 900L;

    public static boolean hasTrackedTestRegistration = false;

    public static String FEEDBACK_EMAIL = "support@mediasite.example";

    /**
     * This {@link java.util.Map} of {@link java.util.concurrent.locks.Lock} classes used as
     * synchronization objects for reading and writing data to the cache. A specific lock will be
     * used based on the {@link String} passed to the keys.
     */
    @Deprecated
    private final Map<String, Lock> threadLockMap = new HashMap<String, Lock>();

    @Deprecated
    private Thread cleanThread = null;

    /**
     * Captured at class load along with the build flags above; Java runs static field initializers
     * and the static block in textual order, so these fields are set before the static block below
     * reads them.
     */
    static Resources resources = BuzzFeedApplication.getContext().getResources();

    // Override build defaults with the developer preferences
    static {
        // Kept outside the try so the catch can include the raw preference text in its message.
        String environment = null;
        try {
            // The default shared preferences are the same store the settings screen writes under
            // the SETTINGS_KEY constants.
            final SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(BuzzFeedApplication.getContext());
            environment = sharedPreferences.getString(SETTINGS_KEY_SERVER, null);
            // Each flag is replaced only when its key exists, so a missing key keeps the build
            // resource value; these overrides apply even in production builds.
            if (sharedPreferences.contains(SETTINGS_KEY_DEBUGGING)) {
                debug = sharedPreferences.getBoolean(SETTINGS_KEY_DEBUGGING, false);
            }
            if (sharedPreferences.contains(SETTINGS_KEY_VERBOSE_LOGGING)) {
                verboseLogging = sharedPreferences.getBoolean(SETTINGS_KEY_VERBOSE_LOGGING, false);
            }
            if (sharedPreferences.contains(SETTINGS_KEY_DEBUG_WEB)) {
                debugWeb = sharedPreferences.getBoolean(SETTINGS_KEY_DEBUG_WEB, false);
            }
            // The server preference is honored only when the build environment is not production,
            // so a production build cannot be pointed elsewhere this way; a non-numeric value
            // makes parseInt throw and leaves the build value in place.
            if (ENVIRONMENT != ENVIRONMENT_PRODUCTION && environment != null) {
                ENVIRONMENT = Integer.parseInt(environment);
            }
        } catch (Exception e) {
            // Any failure, including a bad number, only logs and keeps whatever values were
            // already assigned.
            logError(TAG, "Found invalid dev preferences: environment=" + environment
                + ", debug=" + debug + ", debugWeb=" + debugWeb);
            logDebug(TAG, "Using default dev preferences");
        }
    }

    /**
     * Private, so getInstance is the only way to obtain the instance used by the deprecated lock
     * and thread members and by isConnected.
     */
    private AppData() {}

    /**
     * Initializes resource-intensive objects.
     */
    public static void prepareAppData() {

        // Runs first so the debug, test-ad and Crashlytics flags are settled before any logging or
        // property lookup below.
        initFromPreferences();

        // Every address below depends on ENVIRONMENT at this moment; a later setEnvironment leaves
        // them unchanged until prepareAppData runs again.
        switch (ENVIRONMENT) {
            case ENVIRONMENT_PRODUCTION:
                BUZZFEED_DOMAIN = "www" + "." + BUZZFEED_DOMAIN_BASE;
                BUZZFEED_S_DOMAIN = "s-ak" + "." + BUZZFEED_DOMAIN_BASE;
                BUZZFED_S3_DOMAIN = "s3-ak" + "." + BUZZFED_DOMAIN_BASE;

                // Production is the only branch with a distinct SSL address and an S3 host.
                BUZZFEED_URL = "http://" + BUZZFEED_DOMAIN;
                BUZZFEED_S_URL = "http://" + BUZZFEED_S_DOMAIN;
                BUZZFED_S3_URL = "http://" + BUZZFED_S3_DOMAIN;
                BUZZFEED_SSL_URL = "https://" + BUZZFEED_DOMAIN;

                // Static and image content in production comes from S3, while
                // BUZZFEED_STATIC_SSL_URL reuses the main https address.
                BUZZFEED_STATIC_URL = BUZZFED_S3_URL;
                BUZZFEED_STATIC_SSL_URL = BUZZFEED_SSL_URL;

                // Google Analytics Account ID
                GOOGLE_ANALYTICS_ACCOUNT_ID = getBuzzFeedProperty(BFPROPERTY_GOOGLE_ANALYTICS_ACCOUNT_ID_PROD);

                // Facebook App ID
                FACEBOOK_APP_ID = getBuzzFeedProperty(BFPROPERTY_FACEBOOK_APP_ID_PROD);

                BUZZFEED_IMAGE_URL = BUZZFED_S3_URL;
                BUZZFEED_STATIC_IMAGE_URL = BUZZFEED_IMAGE_URL;

                // Each branch builds the android host from the same base with an
                // environment-specific prefix.
                BUZZFEED_ANDROID_DOMAIN = "android" + "." + BUZZFEED_DOMAIN_BASE;
                BUZZFEED_VALIDATE_URL = BUZZFEED_URL + "/buzzfeed/validate";

                // Google OAuth2 Client ID
                GOOGLE_OAUTH2_CLIENT_ID = getBuzzFeedProperty(BFPROPERTY_GOOGLE_OAUTH2_CLIENT_ID_PROD);

                break;
            case ENVIRONMENT_DEVELOPMENT:
                // Dev hosts are dev.B and dev.s.B, and the main address adds a "/bf2" path.
                BUZZFEED_DOMAIN = "dev" + "." + BUZZFEED_DOMAIN_BASE;
                BUZZFEED_S_DOMAIN = "dev" + "." + "s" + "." + BUZZFEED_DOMAIN_BASE;

                // The "/bf2" path is part of BUZZFEED_URL here, so every address derived from it,
                // such as the feed and search addresses, carries that path in dev.
                BUZZFEED_URL = "http://" + BUZZFEED_DOMAIN + "/bf2";
                BUZZFEED_S_URL = "http://" + BUZZFEED_S_DOMAIN;
                // Same value as BUZZFEED_URL in dev, so the SSL-derived login and contribute
                // addresses also go over http under "/bf2".
                BUZZFEED_SSL_URL = "http://" + BUZZFEED_DOMAIN + "/bf2"; //using development bf2 dir for SSL as well

                // In dev the static host is the main host, without the "/bf2" path.
                BUZZFEED_STATIC_DOMAIN = BUZZFEED_DOMAIN;
                BUZZFEED_STATIC_URL = "http://" + BUZZFEED_STATIC_DOMAIN;
                BUZZFEED_STATIC_SSL_URL = "http://" + BUZZFEED_STATIC_DOMAIN;

                // Google Analytics Account ID
                GOOGLE_ANALYTICS_ACCOUNT_ID = getBuzzFeedProperty(BFPROPERTY_GOOGLE_ANALYTICS_ACCOUNT_ID_STAGE);

                // Facebook App ID
                FACEBOOK_APP_ID = getBuzzFeedProperty(BFPROPERTY_FACEBOOK_APP_ID_PROD);

                // Dev images come from the dev S host rather than from the static host.
                BUZZFEED_IMAGE_URL = BUZZFEED_S_URL;
                BUZZFEED_STATIC_IMAGE_URL = BUZZFEED_IMAGE_URL;

                BUZZFEED_ANDROID_DOMAIN = "dev" + "." + "android" + "." + BUZZFEED_DOMAIN_BASE;
                // Uses the static address, so the dev validate address lacks the "/bf2" path that
                // BUZZFEED_URL has.
                BUZZFEED_VALIDATE_URL = BUZZFEED_STATIC_URL + "/buzzfeed/validate";

                // Dev gets login credentials from properties but no auth pair, unlike the stage
                // branches.
                BUZZFEED_LOGIN_USER = getBuzzFeedProperty(BFPROPERTY_LOGIN_USER_DEV);
                BUZZFEED_LOGIN_PASSWORD = getBuzzFeedProperty(BFPROPERTY_LOGIN_PASSWORD_DEV);

                // Google OAuth2 Client ID
                GOOGLE_OAUTH2_CLIENT_ID = getBuzzFeedProperty(BFPROPERTY_GOOGLE_OAUTH2_CLIENT_ID_DEV);

                break;
            case ENVIRONMENT_STAGING:
            case ENVIRONMENT_STAGE02:
            case ENVIRONMENT_QA01:
            case ENVIRONMENT_QA02:
            case ENVIRONMENT_QA03:
            case ENVIRONMENT_MOBILE:
            // Unknown ids share this branch with the named stage environments; the chain below
            // leaves the host fields unset for them.
            default:
                // Only the host prefixes and the OAuth2 client id key differ between these cases;
                // everything after the chain is shared.
                if (ENVIRONMENT == ENVIRONMENT_STAGING) {
                    BUZZFEED_DOMAIN = "stage" + "." + BUZZFEED_DOMAIN_BASE;
                    BUZZFEED_S_DOMAIN = "stage" + "." + BUZZFED_DOMAIN_S_BASE;
                    BUZZFEED_ANDROID_DOMAIN = "stage" + "." + "android" + "." + BUZZFEED_DOMAIN_BASE;

                    // Google OAuth2 Client ID
                    GOOGLE_OAUTH2_CLIENT_ID = getBuzzFeedProperty(BFPROPERTY_GOOGLE_OAUTH2_CLIENT_ID_STAGE);

                } else if (ENVIRONMENT == ENVIRONMENT_STAGE02) {
                    BUZZFEED_DOMAIN = "stage02" + "." + BUZZFEED_DOMAIN_BASE;
                    BUZZFEED_S_DOMAIN = "stage02" + "." + BUZZFED_DOMAIN_S_BASE;
                    BUZZFEED_ANDROID_DOMAIN = "stage02" + "." + "android" + "." + BUZZFEED_DOMAIN_BASE;

                    // Google OAuth2 Client ID
                    GOOGLE_OAUTH2_CLIENT_ID = getBuzzFeedProperty(BFPROPERTY_GOOGLE_OAUTH2_CLIENT_ID_STAGE02);

                } else if (ENVIRONMENT == ENVIRONMENT_QA01) {
                    BUZZFEED_DOMAIN = "qa01" + "." + BUZZFEED_DOMAIN_BASE;
                    // QA01 uses "qa01" for the main and android hosts but "qa1" for the S host.
                    BUZZFEED_S_DOMAIN = "qa1" + "." + BUZZFED_DOMAIN_S_BASE;
                    BUZZFEED_ANDROID_DOMAIN = "qa01" + "." + "android" + "." + BUZZFEED_DOMAIN_BASE;

                    // Google OAuth2 Client ID
                    GOOGLE_OAUTH2_CLIENT_ID = getBuzzFeedProperty(BFPROPERTY_GOOGLE_OAUTH2_CLIENT_ID_STAGE);

                } else if (ENVIRONMENT == ENVIRONMENT_QA02) {
                    BUZZFEED_DOMAIN = "qa02" + "." + BUZZFEED_DOMAIN_BASE;
                    BUZZFEED_S_DOMAIN = "qa02" + "." + BUZZFED_DOMAIN_S_BASE;
                    BUZZFEED_ANDROID_DOMAIN = "qa02" + "." + "android" + "." + BUZZFEED_DOMAIN_BASE;

                    // Google OAuth2 Client ID
                    GOOGLE_OAUTH2_CLIENT_ID = getBuzzFeedProperty(BFPROPERTY_GOOGLE_OAUTH2_CLIENT_ID_STAGE);

                } else if (ENVIRONMENT == ENVIRONMENT_QA03) {
                    BUZZFEED_DOMAIN = "qa03" + "." + BUZZFEED_DOMAIN_BASE;
                    BUZZFEED_S_DOMAIN = "qa03" + "." + BUZZFED_DOMAIN_S_BASE;
                    BUZZFEED_ANDROID_DOMAIN = "qa03" + "." + "android" + "." + BUZZFEED_DOMAIN_BASE;

                    // Google OAuth2 Client ID
                    GOOGLE_OAUTH2_CLIENT_ID = getBuzzFeedProperty(BFPROPERTY_GOOGLE_OAUTH2_CLIENT_ID_STAGE);

                } else if (ENVIRONMENT == ENVIRONMENT_MOBILE) {
                    // ENVIRONMENT_MOBILE uses "stagedr03" hosts, with its S host on the main base
                    // rather than the S base, and shares the plain stage android host.
                    BUZZFEED_DOMAIN = "stagedr03" + "." + BUZZFEED_DOMAIN_BASE;
                    BUZZFEED_S_DOMAIN = "stagedr03" + ".s" + "." + BUZZFEED_DOMAIN_BASE;
                    BUZZFEED_ANDROID_DOMAIN = "stage" + "." + "android" + "." + BUZZFEED_DOMAIN_BASE;

                    // Google OAuth2 Client ID
                    GOOGLE_OAUTH2_CLIENT_ID = getBuzzFeedProperty(BFPROPERTY_GOOGLE_OAUTH2_CLIENT_ID_STAGE);

                } else {
                    assert false;
                }

                BUZZFEED_URL = "http://" + BUZZFEED_DOMAIN;
                BUZZFEED_S_URL = "http://" + BUZZFEED_S_DOMAIN;
                BUZZFEED_SSL_URL = "http://" + BUZZFEED_DOMAIN;

                // The static host equals the S host here, so BUZZFEED_STATIC_URL and
                // BUZZFEED_S_URL hold the same text.
                BUZZFEED_STATIC_DOMAIN = BUZZFEED_S_DOMAIN;
                BUZZFEED_STATIC_URL = "http://" + BUZZFEED_STATIC_DOMAIN;
                BUZZFEED_STATIC_SSL_URL = "http://" + BUZZFEED_STATIC_DOMAIN;

                // Google Analytics Account ID
                GOOGLE_ANALYTICS_ACCOUNT_ID = getBuzzFeedProperty(BFPROPERTY_GOOGLE_ANALYTICS_ACCOUNT_ID_STAGE);

                // Facebook App ID
                FACEBOOK_APP_ID = getBuzzFeedProperty(BFPROPERTY_FACEBOOK_APP_ID_PROD);

                BUZZFEED_IMAGE_URL = BUZZFEED_S_URL;
                BUZZFEED_STATIC_IMAGE_URL = BUZZFEED_IMAGE_URL;
                BUZZFEED_VALIDATE_URL = BUZZFEED_URL + "/buzzfeed/validate";

                // Stage environments get both the auth pair and the login pair from properties.
                BUZZFEED_AUTH_USER = getBuzzFeedProperty(BFPROPERTY_AUTH_USER_STAGE);
                BUZZFEED_AUTH_PASSWORD = getBuzzFeedProperty(BFPROPERTY_AUTH_PASSWORD_STAGE);

                BUZZFEED_LOGIN_USER = getBuzzFeedProperty(BFPROPERTY_LOGIN_USER_STAGE);
                BUZZFEED_LOGIN_PASSWORD = getBuzzFeedProperty(BFPROPERTY_LOGIN_PASSWORD_STAGE);
                break;
        }

        // Set after the switch because they are the same for every environment.
        BUZZFEED_FEED_API_PATH = "/api/v1/feeds";
        BUZZFEED_URL_SUFFIX = ".mobile3.js";

        resources.getInteger(R.integer.sidebar_menu_url_index);
        // Bookmarks are named by a bare word rather than an address.
        BUZZFEED_BOOKMARKS_URL = "bookmarks";

        // Both loaders read getBaseStaticUrl, so they must run after the switch has set the static
        // fields.
        loadBadgesUrl();
        loadAdUrlsUrl();

        // These addresses build on the fields chosen above, so the order matters: moving them
        // before the switch would concatenate null.
        BUZZFEED_AUTH_URL = BUZZFEED_SSL_URL + "/buzzfeed/_www_login";
        BUZZFEED_SIGNUP_URL = BUZZFEED_SSL_URL + "/buzzfeed/_contribute_register";
        BUZZFEED_BADGE_VOTE_URL = BUZZFEED_SSL_URL + "/buzzfeed/_badge_vote";
        BUZZFEED_CONTRIBUTE_URL = BUZZFEED_SSL_URL + "/buzzfeed/_commentribute";
        BUZZFEED_IMAGE_CONTRIBUTE_URL = BUZZFEED_SSL_URL + "/bfcgi/_edit_photo_editor_image";
        BUZZFEED_USER_AGREEMENT_URL = BUZZFEED_URL + "/about/useragreement";
        BUZZFEED_PRIVACY_POLICY_URL = BUZZFEED_URL + "/about/privacy";
        BUZZFEED_AD_CHOICES_URL = BUZZFEED_URL + "/about/privacy#adchoices";
        BUZZFEED_CSRF_URL = BUZZFEED_SSL_URL + "/buzzfeed/_admin_user";
        // The webfonts and A/B experiment files come from the static base; the rest come from the
        // main or SSL base.
        BUZZFEED_WEBFONTS_URL = BUZZFEED_STATIC_URL + "/static/css/webfonts.mobile.css";
        BUZZFEED_BOOKMARK_SYNC_URL = BUZZFEED_SSL_URL + "/buzzfeed/api/bookmarks";
        BUZZFEED_AB_EXPERIMENT_URL = BUZZFEED_STATIC_URL + "/static/mobile/js/bf-android-ab-experiments.json";

        // Fixed mock results, assigned the same way in every environment.
        MOCK_DART_INLINE_AD_RESULT = "{\"active\": true,"
            + "\"url\" : \"http://ct.mediasite.example/wd/UserWidget?u=sample-mobile&co=&network=mediasite&uo=1&or=v&ct=1&cs=1&wid=1&cb=4028219\","
            + "\"dfp_click_url\": \"http://ad.doubleclick.net/click%3Bh%3Dv8/3b0a/3/0/%2a/u%3B241248467%3B0-0%3B0%3B64102285%3B1013-5/5%3B42179591/42197378/1%3B%3B%7Esscs%3D%3f\","
            + "\"click_tracks\": [\"\"],"
            + "\"impression_tracks\": [\"\"]}";

        MOCK_DART_BANNER_AD_RESULT = "{\"active\": true," +
            "\"image\": \"http://pagead2.googlesyndication.com/pagead/imgad?id=CPnQ1oHhkfL9aBABGAEyCIx5EmcaWBUV\"," +
            "\"ad_url\" : \"http://google.com\"," +
            "\"dfp_click_url\": \"http://adclick.g.doubleclick.net/aclk%3Fsa%3DL%26ai%3DBNL8ZAt9nTq_FEc_XqQGx2OHVCu3K9egBAAAAEAEgADgAWIW1v9ccYMnOzomUpJgTggEXY2EtcHViLTI2MDI0NDAyMzIwNDE4NTiyARh3d3cuZGNsay1kZWZhdWx0LXJlZi5jb226AQlnZnBfaW1hZ2XIAQnaASBodHRwOi8vd3d3LmRjbGstZGVmYXVsdC1yZWYuY29tL8ACAuACAOoCGjY1NTYvYmZkLnRlc3QubW9iaWxlL2luZGV4-ALw0R6QA6QDmAPgA6gDAdAEkE7gBAGgBh8%26num%3D0%26sig%3DAOD64_0pbsai-_DMLRkuSTu2-Km6hgWVfg%26client%3Dca-pub-0000000000000000%26adurl%3D\"," +
            "\"click_tracks\": [\"\"]," +
            "\"impression_tracks\": [\"\"]}";

        // Follows the build resource, not ENVIRONMENT, so a developer-selected server does not
        // change the statsD host.
        if (isProductionBuild()) {
            STATSD_URL = "statsd.mediasite.example";
        } else {
            STATSD_URL = "stage.statsd.mediasite.example";
        }

        // Math.random is in [0, 1), so multiplying by 100 and truncating yields 0 to 99.
        int randSesh = (int) (Math.random() * STATSD_SAMPLING_SIZE);
        // Example: a production run drawing 12 turns statsD off, one drawing 57 keeps it;
        // non-production builds always keep it.
        if (isProductionBuild() && randSesh != STATSD_LUCKY_NUMBER) {
            statsDActive = false;
        }

        // Written with Log.i directly, so these lines appear whatever the debug flag says and are
        // not copied to Crashlytics.
        Log.i(".prepareAppData", "URL Constants:");
        Log.i(".prepareAppData", "  BUZZFEED_URL: " + BUZZFEED_URL);
        Log.i(".prepareAppData", "  BUZZFEED_S_URL: " + BUZZFEED_S_URL);
        Log.i(".prepareAppData", "  BUZZFED_S3_URL: " + BUZZFED_S3_URL);
        Log.i(".prepareAppData", "  BUZZFEED_SSL_URL: " + BUZZFEED_SSL_URL);
        Log.i(".prepareAppData", "  BUZZFEED_STATIC_URL: " + BUZZFEED_STATIC_URL);
        Log.i(".prepareAppData", "  BUZZFEED_STATIC_SSL_URL: " + BUZZFEED_STATIC_SSL_URL);
        Log.i(".prepareAppData", "  BUZZFEED_IMAGE_URL: " + BUZZFEED_IMAGE_URL);
        Log.i(".prepareAppData", "  BUZZFEED_STATIC_IMAGE_URL: " + BUZZFEED_STATIC_IMAGE_URL);
        Log.i(".prepareAppData", "  BUZZFEED_AD_URLS_URL: " + BUZZFEED_AD_URLS_URL);
        Log.i(".prepareAppData", "  BUZZFEED_VALIDATE_URL: " + BUZZFEED_VALIDATE_URL);
        Log.i(".prepareAppData", "  BUZZFEED_AUTH_URL: " + BUZZFEED_AUTH_URL);
        Log.i(".prepareAppData", "  BUZZFEED_SIGNUP_URL: " + BUZZFEED_SIGNUP_URL);
        Log.i(".prepareAppData", "  BUZZFEED_BADGE_VOTE_URL: " + BUZZFEED_BADGE_VOTE_URL);
        Log.i(".prepareAppData", "  BUZZFEED_CONTRIBUTE_URL: " + BUZZFEED_CONTRIBUTE_URL);
        Log.i(".prepareAppData", "  BUZZFEED_IMAGE_CONTRIBUTE_URL: " + BUZZFEED_IMAGE_CONTRIBUTE_URL);
        Log.i(".prepareAppData", "  BUZZFEED_USER_AGREEMENT_URL: " + BUZZFEED_USER_AGREEMENT_URL);
        Log.i(".prepareAppData", "  BUZZFEED_PRIVACY_POLICY_URL: " + BUZZFEED_PRIVACY_POLICY_URL);
        Log.i(".prepareAppData", "  BUZZFEED_AD_CHOICES_URL: " + BUZZFEED_AD_CHOICES_URL);
        Log.i(".prepareAppData", "  BUZZFEED_CSRF_URL: " + BUZZFEED_CSRF_URL);
        Log.i(".prepareAppData", "  BUZZFEED_WEBFONTS_URL: " + BUZZFEED_WEBFONTS_URL);
        Log.i(".prepareAppData", "  BUZZFEED_BOOKMARK_SYNC_URL: " + BUZZFEED_BOOKMARK_SYNC_URL);

        // Logging the helpers also exercises them, so a resource problem in getSearchUrl shows up
        // here at startup.
        Log.i(".prepareAppData", "URL Methods:");
        Log.i(".prepareAppData", "  getBaseUrl(): " + AppData.getBaseUrl());
        Log.i(".prepareAppData", "  getBaseStaticUrl(): " + AppData.getBaseStaticUrl());
        Log.i(".prepareAppData", "  getBadgesUrl(): " + AppData.getBadgesUrl());
        Log.i(".prepareAppData", "  getAdUrlsUrl(): " + AppData.getAdUrlsUrl());
        Log.i(".prepareAppData", "  getSearchUrl(): " + AppData.getSearchUrl());
    }

    /**
     * Get the appData instance.
     */
    public static AppData getInstance() {
        // Double-checked creation under syncObject, so concurrent first callers create at most one
        // instance.
        if (appData == null) {
            synchronized (syncObject) {
                if (appData == null) {
                    appData = new AppData();
                }
            }
        }

        return appData;
    }

    /**
     * Initialize values from Preferences.
     */
    private static void initFromPreferences() {

        // Production skips the preference overrides entirely, keeping the build resource values
        // from class load.
        if (ENVIRONMENT == ENVIRONMENT_PRODUCTION) {
            return;
        }

        final SharedPreferences sharedPreferences = PreferenceManager
            .getDefaultSharedPreferences(BuzzFeedApplication.getContext());

        // The test ad preference is stored as a string, so it is parsed here; the default is the
        // build resource written as text, and a non-numeric stored value makes parseInt throw out
        // of prepareAppData.
        setTestAdType(Integer.parseInt(sharedPreferences.getString(SETTINGS_KEY_TEST_ADS,
            Integer.toString(BuzzFeedApplication.getContext().getResources().getInteger(R.integer.build_test_ad_type)))));

        // Each setter logs through logDebug, so the debug value set here already decides whether
        // the following messages print.
        setDebug(sharedPreferences.getBoolean(SETTINGS_KEY_DEBUGGING,
            BuzzFeedApplication.getContext().getResources().getBoolean(R.bool.build_debug)));

        setDebugWeb(sharedPreferences.getBoolean(SETTINGS_KEY_DEBUG_WEB,
            BuzzFeedApplication.getContext().getResources().getBoolean(R.bool.build_debug_web)));

        // The value set here lasts only until the next activityOnCreate, which resets
        // CRASHLYTICS_ACTIVE from the build resource.
        setCrashlyticsActive(sharedPreferences.getBoolean(SETTINGS_KEY_CRASHLYTICS,
            BuzzFeedApplication.getContext().getResources().getBoolean(R.bool.build_crashlytics)));
    }

    /**
     * Get the desired character set when reading from the cache.
     *
     * @return The character set name.
     */
    public static String getContentCharSet() {

        // Defaults to UTF-8; setContentCharSet replaces it for every later reader.
        return contentCharSet;
    }

    /**
     * Set the character set to use for storing data. This method sets the
     * character set used for caching data as strings.
     *
     * @param charSet The name of the character set to use.
     */
    public static void setContentCharSet(final String charSet) {

        contentCharSet = charSet;
    }


    /**
     * Get the BuzzFeed User Agent
     *
     * @return BuzzFeed User Agent
     */
    public static String getBuzzFeedUserAgent() {

        return buzzFeedUserAgent;
    }

    /**
     * Set the BuzzFeed User Agent
     *
     * @param buzzFeedUserAgent BuzzFeed User Agent.
     */
    public static void setBuzzFeedUserAgent(String buzzFeedUserAgent) {

        // A local TAG shadows the class TAG so messages carry the method name as a suffix.
        final String TAG = AppData.TAG + ".setBuzzFeedUserAgent";

        AppData.buzzFeedUserAgent = buzzFeedUserAgent;

        logDebug(TAG, "BuzzFeed User-Agent: " + buzzFeedUserAgent);
    }

    /**
     * Get the Random User Agent
     *
     * @return Random User Agent
     */
    public static String getRandomUserAgent() {

        // Starts from BuzzUtils.getUserAgent(0) at class load until setRandomUserAgent replaces
        // it.
        return randomUserAgent;
    }

    /**
     * Set the Advertising ID
     *
     * @param id Advertising ID
     */
    public static void setAdvertisingId(final String id) {

        final String TAG = AppData.TAG + ".setAdvertisingId";

        // Stored as given; null is accepted and later returned by getAdvertisingId.
        advertisingId = id;

        logInfo(TAG, "setAdvertisingId: " + advertisingId);
    }

    /**
     * Get the Advertising ID
     *
     * @return Advertising ID
     */
    public static String getAdvertisingId() {

        // Null until setAdvertisingId has been called.
        return advertisingId;
    }
    
    /**
     * Set the user's preference on ad opt-out. This sets a global.
     * @param optOut If the user is opting out
     */
    public static void setOptOutInterestAds(final boolean optOut) {

        final String TAG = AppData.TAG + ".setOptOutInterestAds";

        // Stored only here; isOptOutInterestAds reports it, and nothing in this class persists it.
        optOutInterestAds = optOut;

        logInfo(TAG, "setOptOutInterestAds: " + optOutInterestAds);
    }

    /**
     * Return whether or not the user has opted out of interest based ads. 
     * @return True if the user is opting out, False otherwise
     */
    public static boolean isOptOutInterestAds() {
    
        return optOutInterestAds;
    }

    /**
     * Set the Random User Agent
     *
     * @param randomUserAgent Random User Agent
     */
    public static void setRandomUserAgent(String randomUserAgent) {

        final String TAG = AppData.TAG + ".setRandomUserAgent";

        AppData.randomUserAgent = randomUserAgent;

        logDebug(TAG, "Random User-Agent: " + randomUserAgent);
    }

    /**
     * Get the Feed URL of a BuzzFeed feed from BuzzFeed
     *
     * @param feedUrl a feedUrl already appropriately formatted.
     */
    public static String getFeedUrl(String feedUrl) {

        // Example: for "/hot" the result is BUZZFEED_URL followed by "/hot" and
        // BUZZFEED_URL_SUFFIX; the argument needs its leading slash because nothing is inserted
        // between the parts.
        return BUZZFEED_URL + feedUrl + BUZZFEED_URL_SUFFIX;
    }

    /**
     * Get the BuzzFeed API Path
     */
    public static String getApiPath() {

        // Concatenation only; both parts are null until prepareAppData runs.
        return BUZZFEED_URL + BUZZFEED_FEED_API_PATH;
    }

    /**
     * Load BuzzFeed Badges Url.
     */
    public static void loadBadgesUrl() {

        // Refreshes EDITION as a side effect, so other readers of EDITION see the latest
        // preference after each call.
        EDITION = AppData.getEdition(BuzzFeedApplication.getContext());

        // Also refreshed here so VolleyHurlStack always gets the current device language.
        LANGUAGE = AppData.getDeviceLanguage();

        // Example: with edition "uk" the address is the static base, then the badges_url resource,
        // then "?country=uk".
        BUZZFEED_BADGES_URL = AppData.getBaseStaticUrl()
            + resources.getString(R.string.badges_url)
            + COUNTRY_PARAM + EDITION;
        // Hands the language to the HTTP stack; it is not read back here.
        VolleyHurlStack.setLanguage(LANGUAGE);
    }

    /**
     * Get BuzzFeed Badges Url.
     */
    public static String getBadgesUrl() {

        return BUZZFEED_BADGES_URL;
    }

    /**
     * Load BuzzFeed Ad Urls Url.
     */
    public static void loadAdUrlsUrl() {

        final String TAG = AppData.TAG + ".loadAdUrlsUrl";

        // Only the dev environment uses the dev ads resource; production and every stage
        // environment use the stage resource.
        final int adUrlsStringId = ENVIRONMENT == ENVIRONMENT_DEVELOPMENT
                                   ? R.string.dev_ads_url
                                   : R.string.stage_ads_url;

        // Reads the edition again rather than using EDITION, so it does not depend on
        // loadBadgesUrl having run first.
        final String locale = AppData.getEdition(BuzzFeedApplication.getContext());

        final String adUrlsUrl = AppData.getBaseStaticUrl()
            + AppData.resources.getString(adUrlsStringId)
            + COUNTRY_PARAM + locale;

        // Skipping unchanged values avoids a log line on every activity creation.
        if (!adUrlsUrl.equals(BUZZFEED_AD_URLS_URL)) {
            BUZZFEED_AD_URLS_URL = adUrlsUrl;
            logInfo(TAG, "BUZZFEED_AD_URLS_URL set to: " + BUZZFEED_AD_URLS_URL);
        }
    }

    /**
     * Get BuzzFeed Ad Urls Url.
     */
    public static String getAdUrlsUrl() {

        return BUZZFEED_AD_URLS_URL;
    }

    /**
     * Get the BuzzFeed Static Url
     */
    public static String getBaseStaticUrl() {
        String url;

        // Reads ENVIRONMENT now, while the fields were filled by the last prepareAppData; for the
        // same environment each case returns the same text as BUZZFEED_STATIC_URL.
        switch (AppData.getEnvironment()) {
            case ENVIRONMENT_PRODUCTION:
                url = BUZZFED_S3_URL;
                break;

            case ENVIRONMENT_DEVELOPMENT:
                url = BUZZFEED_STATIC_URL;
                break;

            // Every stage environment and any unknown id use the S address.
            default:
                url = BUZZFEED_S_URL;
                break;
        }

        return url;
    }

    /**
     * Get the BuzzFeed Url
     */
    public static String getBaseUrl() {
        return BUZZFEED_URL;
    }

    /**
     * Get the Search Url
     */
    public static String getSearchUrl() {
        // The suffix comes from the sidebar search array at the index held in the
        // sidebar_menu_url_index resource, read through getDynamicTypedArrayItem.
        return BUZZFEED_URL + AppData.getDynamicTypedArrayItem(
            R.array.sidebar_menu_search, R.integer.sidebar_menu_url_index);
    }

    /**
     * Get the Quantcast label
     *
     * @param quantcastLabel quantcast label to identify single page
     * @param url relative to base Url
     */
    public static String getQuantcastUrl(String quantcastLabel, String url) {

        // Example: label "feed" with "/a/b" becomes "feed.a.b"; every slash, including the leading
        // one, turns into a dot. A null url throws.
        if (url.startsWith("/")) {
            quantcastLabel += url.replace('/', '.');
        } else {
            // A url without a leading slash leaves the label unchanged and only logs.
            logError(TAG, "Wrong partial url was passed: " + url);
        }

        return quantcastLabel;
    }

    public static String getContributionsUrl(final String buzzId) {
        // Example: id 123 gives BUZZFEED_URL followed by "/_comments/123/contributions?" and
        // BUZZFEED_MOBILE_PARAM; the id is inserted as given, without encoding.
        final String url = BUZZFEED_URL + "/_comments/" + buzzId + "/contributions?" + BUZZFEED_MOBILE_PARAM;
        return url;
    }

    /**
     * Check to see if url belongs to buzzfeed
     *
     * @param url    the url to be identified
     */
    public static boolean isBuzzFeedUrl(String url) {
        // Splitting a full address on "/" leaves the scheme at index 0, an empty string at index 1
        // and the host at index 2; a scheme-less or relative string has its host elsewhere and
        // fails the test.
        String[] urlSplit = url.split("/");
        return urlSplit.length >= 3 &&
            urlSplit[2].length() >= BUZZFEED_DOMAIN.length() &&
            urlSplit[2].endsWith(BUZZFEED_DOMAIN_BASE) &&
            !urlSplit[2].equals(BUZZFED_S3_DOMAIN);
    }

    /**
     * Check to see if the URL is a sub buzz url
     *
     * @param url
     */
    public static boolean isSubBuzzUrl(final String url) {

        // Every early return hands back this false value.
        boolean isSubBuzzUrl = false;

        String queryString = null;
        // Site addresses are parsed with java.net.URL so the query part excludes any fragment;
        // other addresses fall back to cutting at the first "?".
        if (AppData.isBuzzFeedUrl(url)) {
            try {
                URL buzzFeedUrl = new URL(url);
                queryString = buzzFeedUrl.getQuery();
            } catch (MalformedURLException me) {
                logError(TAG,
                    MalformedURLException.class.getSimpleName() + " occurred: " + me.getMessage());
                // A malformed site address counts as not a sub-item.
                return isSubBuzzUrl;
            }
            if (queryString == null) {
                return isSubBuzzUrl;
            }
        } else {
            int queryStringIndex = url.indexOf("?");
            // No "?" or a "?" as the last character means there is no query, so the answer is
            // false.
            if (queryStringIndex != -1 && queryStringIndex != url.length() - 1) {
                queryString = url.substring(queryStringIndex + 1);
            } else {
                return isSubBuzzUrl;
            }
        }

        Map<String, String> queryStringMap = new HashMap<String, String>();

        // Example: "sub=2&x" yields {sub: "2", x: ""}; a key with no "=" still counts, so "?sub"
        // alone is enough.
        String[] params = queryString.split("&");
        for (String param : params) {
            String[] keyValue = param.split("=");
            // For "a=b=c" only "b" is kept as the value; repeated keys keep the last value, which
            // does not matter for the key test below.
            queryStringMap.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }

        // Only the presence of the key named by BUZZFEED_SUBBUZZ_PARAM_NAME matters; its value is
        // ignored.
        isSubBuzzUrl = queryStringMap.containsKey(BUZZFEED_SUBBUZZ_PARAM_NAME);

        return isSubBuzzUrl;
    }

    /**
     * Adds a lock to be used for synchronization when retrieving and/or writing to the requested
     * resource.
     *
     * @param cacheType The {@link String} represented by the type of resource to retrieve and/or
     *                  write using synchronization.
     */
    @Deprecated
    public synchronized void addThreadLock(final String cacheType) {

        // Replaces any lock already stored for the key, so a thread holding the old lock no longer
        // excludes callers that get the new one.
        threadLockMap.put(cacheType, new ReentrantLock());
    }

    /**
     * Retrieves a lock to be used for synchronization when retrieving and/or writing to the
     * requested resource.
     *
     * @param cacheType The {@link String} represented by the type of resource to retrieve and/or
     *                  write using synchronization.
     *
     * @return lock to be used for synchronization.
     */
    @Deprecated
    public synchronized Lock getThreadLock(final String cacheType) {

        // Both methods synchronize on the instance, so the check and creation here are atomic and
        // each key gets one lock on first request.
        if (!threadLockMap.containsKey(cacheType)) {
            addThreadLock(cacheType);
        }

        // Later calls with the same key return the same ReentrantLock object.
        return threadLockMap.get(cacheType);
    }


    @Deprecated
    public Thread getCleanThread() {

        // Only stored and returned; nothing in this class starts or stops the thread.
        return cleanThread;
    }

    @Deprecated
    public void setCleanThread(final Thread cleanThread) {

        this.cleanThread = cleanThread;
    }

    /**
     * Returns whether or not the device is connected to the internet.
     */
    public boolean isConnected(final Activity activity) {

        // Only the Wi-Fi and mobile network types are checked; other connection types do not count
        // as connected.
        final ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        final NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Either network being connected is enough; a type the device lacks returns null and is
        // skipped.
        return ((wifiNetwork != null && wifiNetwork.isConnected())
            || (mobileNetwork != null && mobileNetwork.isConnected()))
            ? true
            : false;
    }

    /**
     * Returns the single queue for making volley requests (default user agent).
     *
     * @return RequestQueue Volley Queue
     */
    public static RequestQueue getVolleyQueue() {

        // The same lazy creation appears in activityOnCreate; whichever runs first creates the
        // queue and the other reuses it.
        if (volleyQueue == null) {
            final VolleyHurlStack volleyHurlStack = new VolleyHurlStack(false);
            volleyQueue = Volley.newRequestQueue(
                BuzzFeedApplication.getContext(), volleyHurlStack);
        }
        return volleyQueue;
    }

    public static RequestQueue getVolleyQueueRandomUserAgent() {

        // The true argument is the only difference from the default queue.
        if (volleyQueueRandomUserAgent == null) {
            final VolleyHurlStack volleyHurlStackRandomUserAgent = new VolleyHurlStack(true);
            volleyQueueRandomUserAgent = Volley.newRequestQueue(
                BuzzFeedApplication.getContext(), volleyHurlStackRandomUserAgent);
        }
        return volleyQueueRandomUserAgent;
    }

    /**
     * Returns the single image loader for making volley image requests.
     *
     * @return ImageLoader Volley Image Loader
     */
    public static ImageLoader getVolleyImageLoader() {

        if (volleyImageLoader == null) {
            // Built on getVolleyQueue, so calling it first also creates the default queue.
            volleyImageLoader = new ImageLoader(getVolleyQueue(), new BitmapLruCache());
        }
        return volleyImageLoader;
    }

    /**
     * Set up globals for each activity
     */
    public static void activityOnCreate(final Activity activity) {

        // The application context outlives the activity, so the queues built from it are not tied
        // to this activity.
        final Context context = activity.getApplicationContext();

        // Prepare global objects for the application.
        BuzzFeedApplication.initializeExperimentManager();

        // Determine the current platform
        if (initPlatform == false) {
            // Each one-time step sets its flag only after the call returns, so a failing call is
            // retried on the next activity creation.
            initPlatform(activity);
            initPlatform = true;
        }

        // Determine the current version
        if (initVersion == false) {
            // Runs before the statsD prefix below, which needs the version code.
            initVersion(activity);
            initVersion = true;
        }

        // Prepare global user agent string
        if (initVolleyHurlStack == false) {
            // Runs before the queues are created so their stacks can use the prepared user agent.
            VolleyHurlStack.initialize();
            initVolleyHurlStack = true;
        }

        // Prepare volley without a random user agent
        if (volleyQueue == null || volleyQueueRandomUserAgent == null || volleyImageLoader == null) {
            // Repeats the lazy creation of getVolleyQueue and getVolleyQueueRandomUserAgent so all
            // three objects exist once any activity has been created.
            if (volleyQueue == null) {
                final VolleyHurlStack volleyHurlStack = new VolleyHurlStack(false);
                volleyQueue = Volley.newRequestQueue(context, volleyHurlStack);
            }

            // Prepare volley with a random user agent
            if (volleyQueueRandomUserAgent == null) {
                final VolleyHurlStack volleyHurlStackRandomUserAgent = new VolleyHurlStack(true);
                volleyQueueRandomUserAgent = Volley.newRequestQueue(context, volleyHurlStackRandomUserAgent);
            }
            // Loads the global instance of the volley image loader.
            if (volleyImageLoader == null) {
                // Tied to volleyQueue, so it must be created after that queue.
                volleyImageLoader = new ImageLoader(volleyQueue, new BitmapLruCache());
            }
        }

        // Prepare badge and ad urls
        loadBadgesUrl();
        // Called on each creation so an edition changed in settings reaches the badge and ad
        // addresses without a restart.
        loadAdUrlsUrl();

        // Get device orientation
        getOrientation(activity);

        // Reset from the build resource each time, which overrides any value initFromPreferences
        // applied.
        CRASHLYTICS_ACTIVE = activity.getResources().getBoolean(R.bool.build_crashlytics);
        // Push state is read from preferences with false as default; this only records it and does
        // not call the push manager.
        PUSH_NOTIFICATIONS_ENABLED = PreferenceManager.getDefaultSharedPreferences(activity).
            getBoolean(AppData.SETTINGS_KEY_PUSH_NOTIFICATIONS, false);

        // Prepare Statsd Prefix
        STATSD_PREFIX = "Apps.Android.BuzzFeed" + "."
            + AppData.getBFVersionCode() + ".";
    }

    /**
     * Start activity tracking
     */
    public static void activityOnStart(final Activity activity) {
        // Start notifies the app tracker first, while stop notifies it last, so its session
        // brackets the push library's activity tracking.
        BuzzFeedTracker.onStart(activity);
        UAirship.shared().getAnalytics();
        Analytics.activityStarted(activity);
    }

    /**
     * Stop activity tracking
     */
    public static void activityOnStop(final Activity activity) {
        // The getAnalytics result is discarded; the static Analytics call does the tracking.
        UAirship.shared().getAnalytics();
        Analytics.activityStopped(activity);
        BuzzFeedTracker.onStop();
    }

    /**
     * Use comScore tracker to exit foreground
     */
    public static void activityOnPause(final Activity activity) {
        // Pause and resume are paired: comScore leaves and re-enters the foreground, and the
        // tracker is paused and resumed.
        comScore.onExitForeground();
        BuzzFeedTracker.onPause();
    }

    /**
     * Enable comScore tracker
     */
    public static void activityOnResume(final Activity activity) {
        comScore.onEnterForeground();
        BuzzFeedTracker.onResume(activity);
    }

    /**
     * Check for device orientation flip
     */
    public static void activityOnDestroy(final Activity activity) {
        // Records the orientation while the activity is destroyed, so the next wasDeviceFlipped
        // call can report a rotation.
        setOrientation(activity);
    }


    /**
     * Get the device width
     *
     * @return The device width
     */
    public static int getDisplayWidth() {

        return displayWidth;
    }

    /**
     * Get the device height
     *
     * @return The device height
     */
    public static int getDisplayHeight() {

        return displayHeight;
    }

    /**
     * Determine if the activity is on a phone or a tablet.
     *
     * @param activity The current activity being used.
     */
    private static synchronized void initPlatform(final Activity activity) {

        final String TAG = AppData.TAG + ".initPlatform";

        // Synchronized plus the sentinel check, so detection and its logging happen once even if
        // two activities are created concurrently.
        if (PLATFORM == -1) {

            // Only logged; the platform choice below does not depend on orientation.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                logInfo(TAG, "Portrait Mode");
            } else {
                logInfo(TAG, "Landscape Mode");
            }

            // determine if the application is being ran on a phone, tablet, kindle fire"
            boolean isTablet = activity.getResources().getBoolean(R.bool.isTablet);

            // API levels below 7 are always treated as a phone, whatever the isTablet resource
            // says.
            if (Build.VERSION.SDK_INT < 7) {
                PLATFORM = PLATFORM_PHONE;
            } else {

                // An exact, case-sensitive match on the manufacturer takes precedence over the
                // isTablet resource.
                if (Build.MANUFACTURER.equals("Amazon")) {
                    PLATFORM = PLATFORM_AMAZON;
                } else {
                    // The isTablet resource can differ per configuration, so screen qualifiers
                    // decide between tablet and phone.
                    PLATFORM = isTablet ? PLATFORM_TABLET : PLATFORM_PHONE;
                }
            }

            // Check for Camera
            PackageManager packageManager = activity.getPackageManager();
            // HAS_CAMERA only moves from false to true, and only during this one-time detection.
            String feature = "android.hardware.camera";
            if (packageManager.hasSystemFeature(feature)) {
                HAS_CAMERA = true;
            }

            logInfo(TAG, "Build Manufacturer: " + Build.MANUFACTURER);
            logInfo(TAG, "Build Product: " + Build.PRODUCT);
            logInfo(TAG, "Build Model: " + Build.MODEL);
            logInfo(TAG, "Width: " + displayWidth);
            logInfo(TAG, "Height: " + displayHeight);

            // Only logs the decision; unexpected values fall through silently.
            switch (PLATFORM) {
                case PLATFORM_PHONE:
                    logInfo(TAG, "Platform: Phone");
                    break;
                case PLATFORM_TABLET:
                    logInfo(TAG, "Platform: Tablet");
                    break;
                case PLATFORM_AMAZON:
                    logInfo(TAG, "Platform: Kindle Fire");
                    break;
                default:
                    break;
            }

            logInfo(TAG, "Has Camera: " + hasCamera());

            // Log Locale information
            logInfo(TAG, "Timezone: " + TimeZone.getDefault().getDisplayName(true, TimeZone.LONG, Locale.getDefault())
                + " [" + TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT, Locale.getDefault()) + "]");
            // Logs display names and codes side by side, such as a language name followed by its
            // code in brackets.
            logInfo(TAG, "Language: " + Locale.getDefault().getDisplayLanguage()
                + " [" + Locale.getDefault().getLanguage() + "]");
            logInfo(TAG, "Country: " + Locale.getDefault().getDisplayCountry()
                + " [" + Locale.getDefault().getCountry() + "]");
        }
    }

    /**
     * Get the current platform (phone, tablet or Amazon device).
     */
    public static int getPlatform() {

        return PLATFORM;
    }

    /**
     * Check for Amazon Device
     *
     * @return true for Amazon Device false for non-Amazon Device
     */
    public static boolean isAmazonDevice() {

        // Reads Build directly, so it gives a result before initPlatform has run and regardless of
        // PLATFORM.
        return (Build.MANUFACTURER.equals("Amazon")) ? true : false;
    }

    /**
     * Get the device name and model. Eg. Samsung Galaxy S3 or Verizon HTC Thunderbolt
     */
    public static String getDeviceName() {

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Example: manufacturer "Acme" and model "Acme X1" give "Acme X1", while model "X1" gives
        // "Acme X1"; the prefix test is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * Check for camera
     */
    public static boolean hasCamera() {

        return HAS_CAMERA;
    }


    private static synchronized void initVersion(final Context context) {

        // Fills only missing values, so a name set elsewhere is never replaced; a failed lookup
        // leaves the defaults.
        if ((VERSION_NAME == null) || VERSION_NAME.equals("0")) {
            try {
                VERSION_NAME = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) { /* do nothing */ }
        }

        // The name and code are looked up separately, so one can be filled while the other keeps
        // its default.
        if (VERSION_CODE == 0) {
            try {
                VERSION_CODE = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) { /* do nothing */ }
        }
    }

    /**
     * Get the OS Version
     *
     * @return The OS version
     */
    public static String getOSVersion() {

        return Build.VERSION.RELEASE;
    }

    /**
     * Get the BuzzFeed Version Name
     *
     * @return The BuzzFeed version
     */
    public static String getBFVersionName() {

        return VERSION_NAME;
    }

    /**
     * Get the BuzzFeed Version Code
     *
     * @return The BuzzFeed version code
     */
    public static int getBFVersionCode() {

        return VERSION_CODE;
    }

    /**
     * Get the BuzzFeed Version Code
     * if VERSION_CODE was not set, it will be set here as well
     *
     * @return The BuzzFeed version code
     */
    public static int getAndInitBFVersionCode(final Context context) {

        // Same lookup as initVersion, for callers that need the code before any activity has gone
        // through activityOnCreate.
        if (VERSION_CODE == 0) {
            try {
                VERSION_CODE = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) { /* do nothing */ }
        }

        return VERSION_CODE;
    }

    /**
     * Get the BuzzFeed edition
     */
    public static String getEdition(final Context context) {

        // Reads the same preference the edition selector writes.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String edition = prefs.getString(AppData.SETTINGS_KEY_EDITION_SELECT, null);
        final String defaultEdition = context.getString(R.string.locale_default);

        // Both a missing value and the locale_default sentinel fall back to the device country;
        // the error is logged on every such call.
        if ((edition == null) || edition.equals(defaultEdition)) {
            logError(TAG, "failed to retrieve edition, reverting to device country");
            // Example: country "GB" gives "gb"; a locale without a country gives an empty edition,
            // which then ends the badge and ad addresses with "?country=".
            edition = (context.getResources().getConfiguration().locale.getCountry()).toLowerCase();
        }

        return edition;
    }

    /**
     * Get the device's language
     */
    public static String getDeviceLanguage() {

        // Returns a display name such as "English", not a code, and uses the application context
        // rather than a caller's.
        return BuzzFeedApplication.getContext().getResources().getConfiguration().locale.getDisplayLanguage();
    }

    /**
     * Get the market URI
     */
    public static String getMarketUri(final Context context) {

        final String TAG = AppData.TAG + ".getMarketUri";

        // Cached after the first call, so a later change of installer is not noticed.
        if (marketUri == null) {
            synchronized (syncObject) {
                if (marketUri == null) {

                    PackageManager packageManager = context.getPackageManager();
                    // A null installer name, for example for a side-loaded package, falls through
                    // to the default market URI.
                    String installationSource = packageManager.getInstallerPackageName(context.getPackageName());

                    // Only an installer package name beginning with the prefix tested here selects
                    // the alternative store address.
                    if (installationSource != null && installationSource.startsWith("com.amazon.venezia")) {
                        marketUri = MARKET_BUZZFEED_URI_AMAZON;
                    } else {
                        marketUri = MARKET_BUZZFEED_URI_GOOGLE;
                    }

                    logInfo(TAG, "installationSource: "
                        + ((installationSource == null) ? "null" : installationSource)
                        + ", marketUri: " + marketUri);
                }
            }
        }

        return marketUri;
    }

    /**
     * Return the current device orientation.
     */
    private static int getOrientation(final Activity activity) {

        // Only the first call stores a value; later calls return that cached value even if the
        // device has rotated.
        if (orientation < 0) {
            orientation = activity.getResources().getConfiguration().orientation;
        }

        return orientation;
    }

    /**
     * Store the current device orientation and note whether it changed.
     */
    private static void setOrientation(final Activity activity) {

        // Keeps the old value so the comparison below still works after the field is overwritten.
        int prevOrientation = orientation;
        int currOrientation = activity.getResources().getConfiguration().orientation;

        if (currOrientation != orientation) {
            orientation = currOrientation;
        }

        // Requires a previous value above zero, so the -1 sentinel or an undefined (0) orientation
        // never counts; for example portrait 1 then landscape 2 sets the flag.
        if ((prevOrientation > 0) && (prevOrientation != currOrientation)) {
            deviceWasFlipped = true;
        }
    }

    /**
     * Return whether or not the device was recently flipped (orientation).
     */
    public static boolean wasDeviceFlipped() {

        // Read-and-clear: the first call after a flip returns true and any later call returns
        // false until the next flip.
        boolean wasFlipped = false;

        if (deviceWasFlipped == true) {
            deviceWasFlipped = false;
            wasFlipped = true;
        }

        return wasFlipped;
    }

    /**
     * Get TypedArray Item
     */
    public static String getDynamicTypedArrayItem(
        int typedArrayIndexReference, int itemIndexReference) {

        // Reads through the application context, so the result follows the current configuration.
        final Resources resources = BuzzFeedApplication.getContext().getResources();
        // The index itself is a resource, so a build can choose which array entry is used.
        final int itemIndex = resources.getInteger(itemIndexReference);
        TypedArray typedArraySidebarMenu = resources.obtainTypedArray(typedArrayIndexReference);
        String url = typedArraySidebarMenu.getString(itemIndex);
        // Recycled right after reading because TypedArray objects are pooled; the string is
        // already extracted.
        typedArraySidebarMenu.recycle();

        return url;
    }

    /**
     * Prefixed to every tag passed to the log helpers; it is assigned here, after the static
     * block, so logging during class load runs before it is set.
     */
    private static String TAG_PREFIX = "BF.";

    /**
     * Log at debug level if the debug environment variable is set.
     *
     * @param tag     The tag to use.
     * @param message The message to log.
     */
    public static void logDebug(final String tag, final String message) {

        // Debug output needs the debug flag, but the Crashlytics copy below depends only on
        // CRASHLYTICS_ACTIVE, so messages can reach Crashlytics without printing.
        if (debug) {
            Log.d(TAG_PREFIX + tag, message);
        }

        if (CRASHLYTICS_ACTIVE) {
            Crashlytics.log(message);
        }
    }

    /**
     * Log at verbose level if verbose logging is enabled.
     *
     * @param tag     The tag to use.
     * @param message The message to log.
     */
    public static void logVerbose(final String tag, final String message) {

        // Verbose messages are never copied to Crashlytics.
        if (verboseLogging) {
            Log.v(TAG_PREFIX + tag, message);
        }
    }

    /**
     * Log at info level.
     *
     * @param tag     The tag to use.
     * @param message The message to log.
     */
    public static void logInfo(final String tag, final String message) {

        // Info, warning and error messages always go to the system log; only the Crashlytics copy
        // is conditional.
        Log.i(TAG_PREFIX + tag, message);

        if (CRASHLYTICS_ACTIVE) {
            Crashlytics.log(message);
        }
    }

    /**
     * Log at warning level.
     *
     * @param tag     The tag to use.
     * @param message The message to log.
     */
    public static void logWarn(final String tag, final String message) {

        Log.w(TAG_PREFIX + tag, message);

        if (CRASHLYTICS_ACTIVE) {
            Crashlytics.log(message);
        }
    }

    /**
     * Log at error level.
     *
     * @param tag     The tag to use.
     * @param message The message to log.
     */
    public static void logError(final String tag, final String message) {

        // Only the message text goes to Crashlytics, not the tag.
        Log.e(TAG_PREFIX + tag, message);

        if (CRASHLYTICS_ACTIVE) {
            Crashlytics.log(message);
        }
    }

    /**
     * Log at error level.
     *
     * @param tag     The tag to use.
     * @param message The message to log.
     * @param throwable The throwable to log.
     */
    public static void logError(final String tag, final String message, final Throwable throwable) {

        // The throwable goes both to the system log and, when active, to Crashlytics as a logged
        // exception after the message.
        Log.e(TAG_PREFIX + tag, message, throwable);

        if (CRASHLYTICS_ACTIVE) {
            Crashlytics.log(message);
            Crashlytics.logException(throwable);
        }
    }

    /**
     * Set the current environment for the application.
     *
     * @param environment The environment to use.
     */
    public static void setEnvironment(final int environment) {

        // Accepts 0 through 7 inclusive; for example 8 or -1 throws before any state changes.
        if (environment < ENVIRONMENT_PRODUCTION || environment > ENVIRONMENT_MOBILE) {
            throw new IllegalStateException("Unknown environment");
        }

        // Addresses built by prepareAppData keep their old values until it runs again, although
        // getBaseStaticUrl switches on this value at once.
        ENVIRONMENT = environment;

        logDebug(TAG, "Environment was set to " + environment);
    }

    /**
     * See if we're in the production environment
     */
    public static boolean isProductionEnvironment() {

        // Reflects the runtime value, which can differ from isProductionBuild after
        // setEnvironment.
        return ENVIRONMENT == ENVIRONMENT_PRODUCTION;
    }

    /**
     * Determine if this a stage environment.
     */
    public static boolean isStageEnvironment() {

        // True for ids 2 through 7, the environments that share the stage branch of
        // prepareAppData.
        return ENVIRONMENT != ENVIRONMENT_PRODUCTION
            && ENVIRONMENT != ENVIRONMENT_DEVELOPMENT;
    }

    /**
     * Get the current environment for the application.
     *
     * @return The current environment.
     */
    public static int getEnvironment() {

        return ENVIRONMENT;
    }

    /**
     * Set the debug mode to on or off.
     *
     * @param debug True if we are in debug mode, false otherwise.
     */
    public static void setDebug(boolean debug) {

        // Logged after assignment, so turning debug off suppresses its own message and turning it
        // on prints it.
        AppData.debug = debug;

        logDebug(TAG, "Debug was set to " + debug);
    }

    /**
     * Check if we're in debug mode
     *
     * @return True if we're in debug mode, false otherwise.
     */
    public static boolean isDebug() {

        return debug;
    }

    /**
     * Turn on verbose logging
     *
     * @param verboseLogging True if we are in verbose logging, false otherwise.
     */
    public static void setVerboseLogging(boolean verboseLogging) {

        // Not logged, unlike the other flag setters.
        AppData.verboseLogging = verboseLogging;
    }

    /**
     * Are we verbosely logging
     *
     * @return True if we are verbosely logging, false otherwise.
     */
    public static boolean isVerboseLogging() {

        return verboseLogging;
    }

    /**
     * Set the debug web mode to on or off.
     *
     * @param debugWeb True if we are in debug web mode, false otherwise.
     */
    public static void setDebugWeb(boolean debugWeb) {

        AppData.debugWeb = debugWeb;

        logDebug(TAG, "Web debug was set to " + debugWeb);
    }

    /**
     * Check if we're in debug web mode
     *
     * @return True if we're in debug web mode, false otherwise.
     */
    public static boolean isDebugWeb() {

        return debugWeb;
    }

    /**
     * Set the ad debug mode to on or off.
     */
    public static void setTestAdType(int type) {

        // Accepts any int; nothing here restricts it to the TEST_AD_TYPE values.
        AppData.testAdType = type;

        logDebug(TAG, "Ad testing was set to " + type);
    }

    /**
     * Check if we're in ad debug mode
     */
    public static int getTestAdType() {

        return AppData.testAdType;
    }

    /**
     * Set if crashlytics is active.
     */
    public static void setCrashlyticsActive(final boolean active) {

        // Lasts until the next activityOnCreate resets it from the build resource.
        CRASHLYTICS_ACTIVE = active;

        logDebug(TAG, "Crashlytics was set to " + active);
    }

    /**
     * Check if Crashlytics is active
     */
    public static boolean isCrashlyticsActive() {

        return CRASHLYTICS_ACTIVE;
    }

    /**
     * Set if push notifications are enabled.
     */
    public static void setPushNotificaitons(final boolean enabled) {

        // Updates the local flag and the push manager together, unlike activityOnCreate, which
        // only reads the preference into the flag.
        PUSH_NOTIFICATIONS_ENABLED = enabled;
        UAirship.shared().getPushManager().setPushEnabled(enabled);

        logInfo(TAG, "Push Notifications " + (enabled ? "enabled" : "disabled"));
    }

    /**
     * Are push notifications enabled.
     *
     * @return True if push notifications are enabled, false otherwise.
     */
    public static boolean isPushNotificationsEnabled() {

        return PUSH_NOTIFICATIONS_ENABLED;
    }

    /**
     * Is this a production build?
     */
    public static boolean isProductionBuild() {

        // Reads the build resource each call, so developer preference overrides and setEnvironment
        // do not affect it.
        return (BuzzFeedApplication.getContext().getResources().getInteger(R.integer.build_environment) == ENVIRONMENT_PRODUCTION);
    }


    /***************************************************************************
     *
     *  Start: Properties Methods
     *
     **************************************************************************/

    private static HashMap<String, String> buzzFeedPropertiesMap = new HashMap<String, String>();

    /*
     * Load buzzfeed.properties from the assets dir.
     */
    public static void loadBuzzFeedProperties(final Context context) {

        // The separator comes from the platform's line.separator property, so lines in the
        // decrypted text must use that separator to split apart.
        final String TAG = AppData.TAG + ".loadBuzzFeedProperties";
        final String newline = System.getProperty("line.separator");

        // Loads only while the map is empty; a file that produced no valid entries leaves it
        // empty, so a later call tries again.
        if (buzzFeedPropertiesMap.size() == 0) {

            logInfo(TAG, "Loading buzzfeed.properties...");
            try {
                // Reads the whole asset in 1 KB chunks into memory before decrypting, since the
                // decrypt call takes the complete byte array.
                InputStream inputStream = context.getAssets().open(buzzFeedPropertiesFile);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int res;

                while((res = inputStream.read(buf, 0, buf.length)) != -1) {
                    byteArrayOutputStream.write(buf, 0, res);
                }

                byteArrayOutputStream.flush();
                // Parsing uses the decrypted text only; the raw bytes are not kept.
                final byte[] encrypted = byteArrayOutputStream.toByteArray();
                final String decryptedStr = BuzzUtils.decrypt(encrypted);
                String[] decryptedLines = decryptedStr.split(newline);
                String[] keyValue;
                int keyValueLength;
                String line;
                String key;
                String value;

                for (int i = 0; i < decryptedLines.length; i++) {
                    line = decryptedLines[i];
                    // Splitting on "=" means a value containing "=" or an empty value, as in
                    // "key=", does not give exactly two parts.
                    keyValue = line.split("=");
                    keyValueLength = keyValue.length;
                    // Lines without exactly two parts, including blank lines, are skipped with a
                    // debug message rather than failing the load.
                    if (keyValueLength == 2) {
                        key = keyValue[0];
                        value = keyValue[1];
                        // Only key names are logged, never values.
                        logDebug(TAG, String.format("  Adding key: %s", key));
                        buzzFeedPropertiesMap.put(key, value);
                    } else {
                        logDebug(TAG, "Error trying to parse key/value: " + line);
                    }

                }
            } catch (IOException e) {
                logError(TAG, "Error trying to load buzzfeed.properties", e);
            }
        } else {
            // A second call is ignored with an error log, so entries already loaded are never
            // replaced.
            logError(TAG, "Properties file buzzfeed.properties was already loaded");
        }
    }

    /*
     * Get a value by key from the BuzzFeed Properties.
     */
    public static String getBuzzFeedProperty(final String propertyName) {

        final String TAG = AppData.TAG + ".getBuzzFeedProperty";

        // Missing keys, including every key before loadBuzzFeedProperties has run, return null;
        // callers in prepareAppData store that null.
        final String value = buzzFeedPropertiesMap.get(propertyName);
        logDebug(TAG, String.format("key: %s", propertyName));
        return value;
    }

    /***************************************************************************
     *
     *  End: Properties Methods
     *
     **************************************************************************/

    public static String buildFeedbackInfo() {

        // The text begins with several newlines, so the device details come after blank lines.
        StringBuffer sb = new StringBuffer();
        sb.append("\n\n\n\n\n Device Name: ").append(getDeviceName());
        sb.append("\nOS: Android ").append(getOSVersion());
        // Reports the numeric version code, which is 0 if no version lookup has succeeded yet.
        sb.append("\nApp Version: ").append(getBFVersionCode());
        // Wi-Fi is tested first, so a device on both networks is reported as Wifi.
        if (BuzzUtils.isConnectedToWifi(BuzzFeedApplication.getContext())) {
            sb.append("\nNetwork Status: Wifi");
        } else {
            if (BuzzUtils.isConnectedToNetwork(BuzzFeedApplication.getContext())) {
                sb.append("\nNetwork Status: Data Network");
            } else {
                sb.append("\nNetwork Status: Neither Wifi nor Data Network");
            }
        }
        sb.append("\nDevice Language: ").append(
            BuzzFeedApplication.getContext().getResources().getConfiguration().locale.getDisplayName());
        sb.append("\nDevice Country: ").append(
            BuzzFeedApplication.getContext().getResources().getConfiguration().locale.getDisplayCountry());
        // Despite its label, this line shows the device display language from getDeviceLanguage.
        sb.append("\nApp Language: ").append(AppData.getDeviceLanguage());
        // Uses getEdition, so a missing edition preference is reported as the device country and
        // logs an error.
        sb.append("\nApp Edition: ").append(AppData.getEdition(BuzzFeedApplication.getContext()));
        return sb.toString();
    }
}
