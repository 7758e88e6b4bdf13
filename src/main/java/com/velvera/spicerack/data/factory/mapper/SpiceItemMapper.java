/*
 * Turns a spice-rack JSON response into a SpiceItem. Page metadata, flags and the byline are
 * copied straight across. Each sub-buzz is then routed to a type-specific SubBuzzMapper, chosen by
 * its form and, for quizzes, videos, embeds and images, by further fields. Each mapped sub-buzz
 * other than an UnsupportedSubBuzz is checked with an OVal Validator, and the violation messages
 * for the whole item are sent as one report to the optional MappingErrorLogCallbacks. getViewState
 * then scans the finished list to decide whether the item renders natively, partially natively or
 * through the fallback. The header mapper and the fourteen sub-buzz mappers are built lazily from
 * the shared context and reused afterwards.
 */
package com.velvera.spicerack.data.factory.mapper;

import android.content.Context;
import android.text.Spanned;

import app.abtest.BooleanExperiment;
import com.velvera.spicerack.data.constant.SpicyViewState;
import com.velvera.spicerack.data.model.EmbedSpice;
import com.velvera.spicerack.data.model.ImageSpice;
import com.velvera.spicerack.data.model.SpiceItem;
import com.velvera.spicerack.data.model.SubBuzz;
import com.velvera.spicerack.data.model.TweetSpice;
import com.velvera.spicerack.data.model.UnsupportedSubBuzz;
import com.velvera.spicerack.data.model.quiz.QuizSpice;
import com.velvera.spicerack.ui.utils.SpicyUtil;
import com.velvera.toolkit.mapper.SpiceRackResponseMapper;
import com.velvera.toolkit.networking.model.spicerack.Byline;
import com.velvera.toolkit.networking.model.spicerack.SpiceRackResponse;
import com.velvera.toolkit.networking.model.spicerack.SubBuzzResponse;
import com.velvera.toolkit.util.HtmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import net.sf.oval.ConstraintViolation;
import net.sf.oval.Validator;

import timber.log.Timber;

/**
 * Holds all of the logic for mapping all JSON into a {@link SpiceItem}.
 */
public final class SpiceItemMapper {

    /**
     * The constructor replaces this with the application context. Every lazy mapper and the
     * default YouTube check read it through getContext() at the moment they run.
     */
    private Context context;

    /**
     * One Validator is kept for the mapper's lifetime and reused for every sub-buzz of every parse
     * call.
     */
    private final Validator validator = new Validator();
    /**
     * Turns raw JSON text into a SpiceRackResponse for parse(String). A null result there makes
     * that overload return null.
     */
    private final SpiceRackResponseMapper spiceRackResponseMapper = new SpiceRackResponseMapper();

    public final Context getContext() {
        return context;
    }

    /**
     * Each lazy mapper reads the context only when it is first built. A context set here therefore
     * reaches only mappers not yet created, and mappers already built keep the old one.
     */
    public final void setContext(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "<set-?>");
        this.context = context;
    }

    /**
     * Stays null until setMappingErrorLogCallbacks is called. While it is null, the validation
     * messages gathered in parse are built and then dropped.
     */
    private MappingErrorLogCallbacks mappingErrorLogCallbacks;

    /**
     * Consulted only by getMapperForVideo, and only for sub-buzzes whose source is "youtube". It
     * can be swapped through the setter, for example to make the check predictable without the
     * device service.
     */
    private SubBuzzSupportStrategy subBuzzSupportStrategy;


    /**
     * The context passed in must be non-null, since its application context is taken right away.
     */
    public SpiceItemMapper(Context context) {
        this.context = context;
        // The default strategy asks SpicyUtil on every call whether the YouTube API service is
        // available. It uses whatever getContext() returns at that time, not a value captured
        // here.
        this.subBuzzSupportStrategy = (SubBuzzSupportStrategy) (new SubBuzzSupportStrategy() {
            public boolean isNativeYoutubeSupported() {
                return SpicyUtil.youTubeApiServiceIsAvailable(SpiceItemMapper.this.getContext());
            }
        });

        // Keeping the application context instead of the caller's means the mappers built from it
        // are not tied to a shorter-lived component such as an activity.
        this.context = context.getApplicationContext();

    }



    public final SubBuzzSupportStrategy getSubBuzzSupportStrategy() {
        return this.subBuzzSupportStrategy;
    }

    public final void setSubBuzzSupportStrategy(SubBuzzSupportStrategy subBuzzSupportStrategy) {
        Intrinsics.checkParameterIsNotNull(subBuzzSupportStrategy, "<set-?>");
        this.subBuzzSupportStrategy = subBuzzSupportStrategy;
    }

    /**
     * Convenience entry: the JSON is mapped to the response model first, then handed to the
     * overload below.
     */
    public final SpiceItem parse(String jsonString) {
        Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
        SpiceRackResponse spiceRackResponse = this.spiceRackResponseMapper.map(jsonString);
        // A response that could not be mapped gives null rather than an exception, so callers must
        // check the result.
        return spiceRackResponse != null ? this.parse(spiceRackResponse) : null;
    }

    /**
     * Builds a complete SpiceItem in a fixed order: scalar fields, flags, header, sub-buzzes with
     * validation, the error report, then the view state. The view state needs the finished
     * sub-buzz list and the tags, and the item is marked fully loaded only at the very end.
     */
    public final SpiceItem parse(SpiceRackResponse spiceRackResponse) {
        Intrinsics.checkParameterIsNotNull(spiceRackResponse, "spiceRackResponse");
        SpiceItem spiceItem = new SpiceItem();
        spiceItem.setId(spiceRackResponse.id);
        // format is optional. When it is absent, pageType and pageWidth both become null, which
        // getViewState later treats as not long form.
        SpiceRackResponse.Format format = spiceRackResponse.format;
        spiceItem.setPageType(format != null ? format.pageType : null);
        format = spiceRackResponse.format;
        spiceItem.setPageWidth(format != null ? format.pageWidth : null);
        // The title is passed through HtmlUtil.fromHtml so markup and entities become plain text.
        // A missing title leaves the item's title untouched.
        String title = spiceRackResponse.title;
        if (title != null) {
            Spanned spanned = HtmlUtil.fromHtml(title);
            spiceItem.setTitle(spanned != null ? spanned.toString() : null);
        }

        spiceItem.setDescription(spiceRackResponse.description);
        spiceItem.setCategory(spiceRackResponse.category);
        spiceItem.setMetaVertical(spiceRackResponse.metavertical);
        spiceItem.setUri(spiceRackResponse.canonical_path);
        spiceItem.setUsername(spiceRackResponse.username);
        // Only the first byline supplies the author id, display name and user name, and any
        // further bylines are ignored. A null or empty list leaves those fields unset.
        List<Byline> bylines = spiceRackResponse.bylines;
        if (bylines != null && !bylines.isEmpty()) {
            Byline byline = spiceRackResponse.bylines.get(0);
            spiceItem.setAuthorId(byline.id);
            spiceItem.setAuthorDisplayName(byline.displayName);
            spiceItem.setAuthorUserName(byline.username);
        }

        // The raw map is kept on the item alongside the decoded values below, so flags without a
        // dedicated field stay reachable.
        spiceItem.setRawFlags(spiceRackResponse.flags);
        Map flags = spiceRackResponse.flags;
        // A flag counts as on only when its value is exactly the string "1". A missing map, a
        // missing key, "true" or "0" all give false.
        spiceItem.setCommentsEnabled(Intrinsics.areEqual(flags != null ? (String) flags.get(FLAG_COMMENTS_ENABLED) : null, "1"));
        flags = spiceRackResponse.flags;
        spiceItem.setReactionsEnabled(Intrinsics.areEqual(flags != null ? (String) flags.get(FLAG_REACTIONS_ENABLED) : null, "1"));
        flags = spiceRackResponse.flags;
        // Unlike its neighbours, the nsfw flag is stored as its raw string value, or null, without
        // comparing it to "1".
        spiceItem.setNSFW(flags != null ? (String) flags.get(FLAG_NOT_SAFE_FOR_WORK) : null);
        flags = spiceRackResponse.flags;
        spiceItem.setSensitive(Intrinsics.areEqual(flags != null ? (String) flags.get(FLAG_SENSITIVE) : null, "1"));
        flags = spiceRackResponse.flags;
        spiceItem.setIsBrandSafe(Intrinsics.areEqual(flags != null ? (String) flags.get(FLAG_IS_BRAND_SAFE) : null, "1"));
        // An item counts as an ad only when its category is exactly "Advertiser", compared
        // case-sensitively.
        spiceItem.setAd(Intrinsics.areEqual("Advertiser", spiceRackResponse.category));
        spiceItem.setTags(spiceRackResponse.tags);
        spiceItem.setDestinationName(spiceRackResponse.destinationName);
        // Editions and sections are set only when the classifications block exists; otherwise they
        // keep the SpiceItem defaults.
        SpiceRackResponse.AllClassifications allClassifications = spiceRackResponse.allClassifications;
        if (allClassifications != null) {
            spiceItem.setEditions(allClassifications.editions);
            spiceItem.setSections(allClassifications.sections);
        }

        // The header is parsed from the whole response before any sub-buzz. getViewState later
        // asks it whether long tweets are supported.
        spiceItem.setHeaderSpice(this.getHeaderMapper().parse(spiceRackResponse));
        // Every sub-buzz is added in response order, including unsupported and invalid ones, so
        // the indexes in log messages match positions in this list.
        ArrayList<SubBuzz> subBuzzes = new ArrayList<>();
        // Collects one line per invalid sub-buzz. The lines are joined by newlines and sent as a
        // single message after the loop.
        StringBuilder errorMessageBuilder = new StringBuilder();
        List<SubBuzzResponse> subBuzzResponses = spiceRackResponse.subBuzzes;
        if (subBuzzResponses != null) {
            Iterator<SubBuzzResponse> iterator = subBuzzResponses.iterator();
            // Position in the response list, used only to name the failing sub-buzz in the
            // validation message.
            int i = 0;

            while (iterator.hasNext()) {
                SubBuzzResponse subBuzzResponse = iterator.next();

                Intrinsics.checkExpressionValueIsNotNull(subBuzzResponse, "subBuzzResponse");
                // getMapper falls back to the unsupported mapper on every path it does not
                // recognise, so a mapper is always available here.
                SubBuzz subBuzz = this.getMapper(subBuzzResponse).parse(spiceRackResponse, subBuzzResponse);
                List<ConstraintViolation> errors;
                // Unsupported sub-buzzes skip validation and keep whatever validity their mapper
                // gave them. getViewState falls back on them before it looks at validity.
                if (!(subBuzz instanceof UnsupportedSubBuzz)) {
                    errors = this.validator.validate(subBuzz);
                    Intrinsics.checkExpressionValueIsNotNull(errors, "validator.validate(subBuzz)");
                    // Example: two violations with messages "a" and "b" at index 2 become the line
                    // "a,b at subbuzz index 2". A second failing sub-buzz at index 5 is appended
                    // after a newline.
                    if (!errors.isEmpty()) {
                        subBuzz.setIsValid(false);
                        // The separator goes before every line except the first, so the message
                        // never starts with a blank line.
                        if (errorMessageBuilder.length() > 0) {
                            errorMessageBuilder.append("\n");
                        }

                        // A limit of -1 means every violation message is joined, with no
                        // truncation marker.
                        errorMessageBuilder.append(CollectionsKt.joinToString(errors, ",", "",
                                "", -1, "...", violation -> violation.getMessage()));
                        errorMessageBuilder.append(" at subbuzz index " + i);
                    } else {
                        subBuzz.setIsValid(true);
                    }
                }

                // Added whatever its validity, since the view-state decision needs to see the
                // invalid entries.
                subBuzzes.add(subBuzz);

                i=i+1;
            }
        }

        // Copied into a local so the null check and the call use the same reference.
        MappingErrorLogCallbacks mappingErrorLogCallbacks = this.mappingErrorLogCallbacks;
        if (mappingErrorLogCallbacks != null) {
            String errorMessage = errorMessageBuilder.toString();
            Intrinsics.checkExpressionValueIsNotNull(errorMessage, "errorMessage");
            // Reporting happens once per item, and only when at least one sub-buzz failed, since
            // an empty builder gives a blank string.
            if (!StringsKt.isBlank(errorMessage)) {
                mappingErrorLogCallbacks.onConstraintViolated(errorMessage);
            }
        }
        spiceItem.setSubBuzzes(subBuzzes);
        // Must run after setSubBuzzes, because getViewState reads the list from the item.
        spiceItem.setSpicyViewState(this.getViewState(spiceItem));
        Timber.d("Setting spicy view state to " + spiceItem.getSpicyViewState());
        // Set last, so it follows every other field of the item.
        spiceItem.setFullyLoaded(true);
        return spiceItem;
    }

    /**
     * Replaces any earlier callback. Only one receiver is kept, and this setter cannot clear it
     * back to null.
     */
    public final void setMappingErrorLogCallbacks(MappingErrorLogCallbacks callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.mappingErrorLogCallbacks = callback;
    }

    /**
     * Receives one newline-separated message for each parsed item that had validation failures.
     */
    public static interface MappingErrorLogCallbacks {
        public void onConstraintViolated(String message);
    }

    /**
     * Dispatches on the form string, compared case-sensitively. An unknown or null form gets the
     * unsupported mapper, which getViewState turns into a fallback. "update" and "correction"
     * share one mapper.
     */
    private SubBuzzMapper<? extends SubBuzz> getMapper(SubBuzzResponse subBuzzResponse) {
        String form = subBuzzResponse.form;
        if (form != null) {
            switch (form) {
                case "photo_set":
                    return this.getPhotosetMapper();
                case "update":
                    return this.getCorrectionUpdateMapper();
                case "link":
                    return this.getLinkMapper();
                case "quiz":
                    return this.getMapperForQuiz(subBuzzResponse);
                case "text":
                    return this.getTextMapper();
                case "embed":
                    return this.getMapperForEmbed(subBuzzResponse);
                case "image":
                    return this.getMapperForImage(subBuzzResponse);
                case "tweet":
                    return this.getTweetMapper();
                case "video":
                    return this.getMapperForVideo(subBuzzResponse);
                case "correction":
                    return this.getCorrectionUpdateMapper();
                default:
                    break;
            }
        }

        return this.getUnsupportedMapper();
    }

    /**
     * Returns the unsupported mapper, with a debug log, for a null or unrecognised quiz type.
     * "image checklist" and "checklist" both use the checklist mapper.
     */
    private SubBuzzMapper<? extends SubBuzz> getMapperForQuiz(SubBuzzResponse subBuzzResponse) {
        SubBuzzMapper mapper;
        String quizType = subBuzzResponse.quizType;
        if (quizType != null) {
            switch (quizType) {
                case "image checklist":
                    return this.getChecklistQuizMapper();
                case "personality":
                    return this.getPersonalityQuizMapper();
                case "poll":
                    return this.getPollQuizMapper();
                case "checklist":
                    return this.getChecklistQuizMapper();
                case "standard": {
                    // Trivia quizzes are only mapped natively while the feature flag is on.
                    BooleanExperiment trivia = (new BooleanExperiment.BooleanBuilder("native_trivia_quiz_BFO-748",
                            SpiceItemMapper.class.getSimpleName())).build();
                    // The experiment object is built anew for each standard quiz and asked
                    // isEnabled right there, so this mapper keeps no copy of its state.
                    Intrinsics.checkExpressionValueIsNotNull(trivia, "FeatureFlagHelper.Builde\u2026.java.simpleName).build()");

                    // When the experiment is off, standard quizzes map to UnsupportedSubBuzz,
                    // which forces the whole item into fallback.
                    if (trivia.isEnabled()) {
                        mapper = this.getTriviaQuizMapper();
                    } else {
                        mapper = this.getUnsupportedMapper();
                    }

                    return mapper;
                }
                default:
                    break;
            }
        }

        // Reached only after the switch falls through, meaning quizType was null or not one of the
        // listed values.
        Timber.d("Quiz form not supported of type " + subBuzzResponse.quizType);
        mapper = this.getUnsupportedMapper();
        return mapper;
    }

    private SubBuzzMapper<? extends SubBuzz> getMapperForVideo(SubBuzzResponse subBuzzResponse) {
        SubBuzzMapper mapper;
        // Both conditions must hold. A source other than "youtube" gets the unsupported mapper
        // without consulting the strategy, so the strategy is asked only for YouTube videos. The
        // log line below is written in either case.
        if (Intrinsics.areEqual("youtube", subBuzzResponse.source) && this.subBuzzSupportStrategy.isNativeYoutubeSupported()) {
            mapper = this.getYoutubeMapper();
        } else {
            Timber.d("Youtube not installed, native youtube form is not supported.");
            mapper = this.getUnsupportedMapper();
        }

        return mapper;
    }

    /**
     * The choice between the GIF mapper and the still-image mapper rests only on the extension of
     * the url picked by getUrl.
     */
    private SubBuzzMapper<? extends ImageSpice> getMapperForImage(SubBuzzResponse subBuzzResponse) {
        return this.isGifImageForm(subBuzzResponse) ? this.getGifMapper() : this.getImageMapper();
    }

    /**
     * Only embeds whose url contains "instagram.com/p/" are mapped natively. Any other embed, or
     * one with no url, is unsupported and forces a fallback.
     */
    private SubBuzzMapper<? extends SubBuzz> getMapperForEmbed(SubBuzzResponse subBuzzResponse) {
        String url = subBuzzResponse.url;
        SubBuzzMapper mapper;
        // The match is case-sensitive and may occur anywhere in the url, so an address carrying
        // that text in its query string also matches.
        if (url != null && StringsKt.contains(url, INSTAGRAM_EMBED_DOMAIN_BASE, false)) {
            mapper = this.getEmbedMapper();
        } else {
            Timber.d("Embed form is not an instagram form");
            mapper = this.getUnsupportedMapper();
        }

        return mapper;
    }

    private boolean isGifImageForm(SubBuzzResponse subBuzzResponse) {
        String url = this.getUrl(subBuzzResponse.images);
        // With ignoreCase false, "a.gif" selects the GIF mapper while "a.GIF" does not.
        return url != null && StringsKt.endsWith(url, ".gif", false);
    }

    /**
     * Picks the original image url, then the standard one, then the mobile one.
     */
    private String getUrl(SubBuzzResponse.Images images) {
        // Returns null when images is null or when none of the three entries has a url.
        SubBuzzResponse.Images.Image image;
        String url;
        // An original entry whose url is null is skipped, so the standard image is tried next
        // instead of stopping at null.
        if (images != null && (image = images.original) != null && image.url != null) {
            url = image.url;
        } else {
            url = images != null && (image = images.standard) != null ? image.url : null;
        }

        // Example: original absent and standard "s.jpg" returns "s.jpg" without reading mobile.
        // Original and standard both null with mobile "m.gif" returns "m.gif".
        if (url != null) {
            return url;
        } else {
            return images != null && (image = images.mobile) != null ? image.url : null;
        }
    }

    /**
     * Decides whether the item can be shown natively or has to fall back.
     */
    private SpicyViewState getViewState(SpiceItem spiceItem) {
        // The checks run in a fixed order, and the first rule that matches returns FALLBACK.
        // PARTIALLY_NATIVE is only possible once every fallback rule has passed.
        List<SubBuzz> subBuzzes = spiceItem.getSubBuzzes();
        // Long pages render natively only at standard width, so a long page with a missing width
        // also falls back.
        if (this.isLongFormNonStandardWidth(spiceItem)) {
            Timber.d("Falling back because of long form");
            return SpicyViewState.FALLBACK;
        }
        // The list is not null here, because parse always sets a fresh ArrayList before calling
        // this method.
        if (subBuzzes.isEmpty()) {
            Timber.d("Falling back because of no subbuzzes");
            return SpicyViewState.FALLBACK;
        }

        // One quiz is allowed, but two or more of any kind force a fallback. Example: a poll plus
        // a personality quiz gives quizCount 2.
        int quizCount = 0;
        for (SubBuzz subBuzz : subBuzzes) {
            if (subBuzz instanceof QuizSpice) {
                quizCount++;
            }
        }
        if (quizCount > 1) {
            Timber.d("Falling back because of too many quizzes");
            return SpicyViewState.FALLBACK;
        }

        // Tags are compared exactly. Either marker tag anywhere in the list forces a fallback,
        // whatever the content.
        List<String> tags = spiceItem.getTags();
        if (tags != null) {
            for (String tag : tags) {
                if (Intrinsics.areEqual(tag, "--fallback-android")) {
                    Timber.d("Force fallback from fallback tag");
                    return SpicyViewState.FALLBACK;
                }

                if (Intrinsics.areEqual(tag, "--disclaimer")) {
                    Timber.d("Force fallback because of disclaimer");
                    return SpicyViewState.FALLBACK;
                }
            }
        }

        // A single unsupported or invalid sub-buzz anywhere is enough to fall back; index serves
        // only the log message.
        int index = 0;
        for (SubBuzz subBuzz : subBuzzes) {
            if (subBuzz instanceof UnsupportedSubBuzz) {
                Timber.d("Falling back because of unsupported subbuzz of form " + subBuzz.getForm() + " at index " + index);
                return SpicyViewState.FALLBACK;
            }
            Intrinsics.checkExpressionValueIsNotNull(subBuzz, "subBuzz");
            // For supported sub-buzzes, validity was set in parse from the OVal checks, so this
            // reads their result.
            if (!subBuzz.isValid()) {
                Timber.d("Falling back because of invalid subbuzz with form " + subBuzz.getForm() + " at index " + index);
                return SpicyViewState.FALLBACK;
            }
            index++;
        }

        // When the header reports that long tweets are not supported, any tweet sub-buzz forces a
        // fallback. When they are supported, tweets pass through.
        if (!spiceItem.getHeaderSpice().supportsLongTweet()) {
            int tweetIndex = 0;
            for (SubBuzz subBuzz : subBuzzes) {
                if (subBuzz instanceof TweetSpice) {
                    Timber.d("Falling back because of unsupported subbuzz of form " + subBuzz.getForm() + " at index " + tweetIndex);
                    return SpicyViewState.FALLBACK;
                }
                tweetIndex++;
            }
        }

        // An embed is the only remaining reason to render partially natively, and the first one
        // found decides it.
        for (SubBuzz subBuzz : subBuzzes) {
            if (subBuzz instanceof EmbedSpice) {
                return SpicyViewState.PARTIALLY_NATIVE;
            }
        }

        // Reached only when no rule above matched, for example a standard-width article of valid
        // text and image sub-buzzes with no embed.
        return SpicyViewState.NATIVE;
    }

    /**
     * Example: pageType "long" with pageWidth "wide" gives true, and "long" with "standard" gives
     * false. Any other pageType gives false whatever the width.
     */
    private boolean isLongFormNonStandardWidth(SpiceItem spiceItem) {
        return Intrinsics.areEqual("long", spiceItem.getPageType()) && !Intrinsics.areEqual("standard", spiceItem.getPageWidth());
    }

    // Property metadata for the lazily created mappers below.
    static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SpiceItemMapper.class), "headerMapper", "getHeaderMapper()Lcom/velvera/spicerack/data/factory/mapper/HeaderMapper;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SpiceItemMapper.class), "textMapper", "getTextMapper()Lcom/velvera/spicerack/data/factory/mapper/TextSpiceMapper;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SpiceItemMapper.class), "correctionUpdateMapper", "getCorrectionUpdateMapper()Lcom/velvera/spicerack/data/factory/mapper/CorrectionUpdateSpiceMapper;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SpiceItemMapper.class), "linkMapper", "getLinkMapper()Lcom/velvera/spicerack/data/factory/mapper/LinkSpiceMapper;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SpiceItemMapper.class), "embedMapper", "getEmbedMapper()Lcom/velvera/spicerack/data/factory/mapper/EmbedSpiceMapper;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SpiceItemMapper.class), "imageMapper", "getImageMapper()Lcom/velvera/spicerack/data/factory/mapper/ImageSpiceMapper;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SpiceItemMapper.class), "tweetMapper", "getTweetMapper()Lcom/velvera/spicerack/data/factory/mapper/TweetSpiceMapper;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SpiceItemMapper.class), "checklistQuizMapper", "getChecklistQuizMapper()Lcom/velvera/spicerack/data/factory/mapper/ChecklistQuizSpiceMapper;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SpiceItemMapper.class), "personalityQuizMapper", "getPersonalityQuizMapper()Lcom/velvera/spicerack/data/factory/mapper/PersonalityQuizSpiceMapper;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SpiceItemMapper.class), "pollQuizMapper", "getPollQuizMapper()Lcom/velvera/spicerack/data/factory/mapper/PollQuizSpiceMapper;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SpiceItemMapper.class), "triviaQuizMapper", "getTriviaQuizMapper()Lcom/velvera/spicerack/data/factory/mapper/TriviaQuizSpiceMapper;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SpiceItemMapper.class), "youtubeMapper", "getYoutubeMapper()Lcom/velvera/spicerack/data/factory/mapper/YoutubeSpiceMapper;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SpiceItemMapper.class), "gifMapper", "getGifMapper()Lcom/velvera/spicerack/data/factory/mapper/GifSpiceMapper;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SpiceItemMapper.class), "unsupportedMapper", "getUnsupportedMapper()Lcom/velvera/spicerack/data/factory/mapper/UnsupportedSubBuzzMapper;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SpiceItemMapper.class), "photosetMapper", "getPhotosetMapper()Lcom/velvera/spicerack/data/factory/mapper/PhotosetCollectionSpiceMapper;"))};
    /**
     * Each delegate builds its mapper on first access through the matching getter and returns that
     * same instance afterwards. Kotlin's default lazy mode synchronises that first build across
     * threads.
     */
    private final Lazy headerMapper$delegate = LazyKt.lazy((Function0) (new Function0() {
        public final HeaderMapper invoke() {
            return new HeaderMapper(SpiceItemMapper.this.getContext());
        }
    }));

    private final Lazy textMapper$delegate = LazyKt.lazy((Function0) (new Function0() {
        public final TextSpiceMapper invoke() {
            return new TextSpiceMapper(SpiceItemMapper.this.getContext());
        }
    }));

    private final Lazy correctionUpdateMapper$delegate = LazyKt.lazy((Function0) (new Function0() {
        public final CorrectionUpdateSpiceMapper invoke() {
            return new CorrectionUpdateSpiceMapper(SpiceItemMapper.this.getContext());
        }
    }));

    private final Lazy linkMapper$delegate = LazyKt.lazy((Function0) (new Function0() {
        public final LinkSpiceMapper invoke() {
            return new LinkSpiceMapper(SpiceItemMapper.this.getContext());
        }
    }));

    private final Lazy embedMapper$delegate = LazyKt.lazy((Function0) (new Function0() {
        public final EmbedSpiceMapper invoke() {
            return new EmbedSpiceMapper(SpiceItemMapper.this.getContext());
        }
    }));

    private final Lazy imageMapper$delegate = LazyKt.lazy((Function0) (new Function0() {
        public final ImageSpiceMapper invoke() {
            return new ImageSpiceMapper(SpiceItemMapper.this.getContext());
        }
    }));

    private final Lazy tweetMapper$delegate = LazyKt.lazy((Function0) (new Function0() {
        public final TweetSpiceMapper invoke() {
            return new TweetSpiceMapper(SpiceItemMapper.this.getContext());
        }
    }));

    private final Lazy checklistQuizMapper$delegate = LazyKt.lazy((Function0) (new Function0() {
        public final ChecklistQuizSpiceMapper invoke() {
            return new ChecklistQuizSpiceMapper(SpiceItemMapper.this.getContext());
        }
    }));

    private final Lazy personalityQuizMapper$delegate = LazyKt.lazy((Function0) (new Function0() {
        public final PersonalityQuizSpiceMapper invoke() {
            return new PersonalityQuizSpiceMapper(SpiceItemMapper.this.getContext());
        }
    }));

    private final Lazy pollQuizMapper$delegate = LazyKt.lazy((Function0) (new Function0() {
        public final PollQuizSpiceMapper invoke() {
            return new PollQuizSpiceMapper(SpiceItemMapper.this.getContext());
        }
    }));

    private final Lazy triviaQuizMapper$delegate = LazyKt.lazy((Function0) (new Function0() {
        public final TriviaQuizSpiceMapper invoke() {
            return new TriviaQuizSpiceMapper(SpiceItemMapper.this.getContext());
        }
    }));

    private final Lazy youtubeMapper$delegate = LazyKt.lazy((Function0) (new Function0() {
        public final YoutubeSpiceMapper invoke() {
            return new YoutubeSpiceMapper(SpiceItemMapper.this.getContext());
        }
    }));

    private final Lazy gifMapper$delegate = LazyKt.lazy((Function0) (new Function0() {
        public final GifSpiceMapper invoke() {
            return new GifSpiceMapper(SpiceItemMapper.this.getContext());
        }
    }));

    private final Lazy unsupportedMapper$delegate = LazyKt.lazy((Function0) (new Function0() {
        public final UnsupportedSubBuzzMapper invoke() {
            return new UnsupportedSubBuzzMapper(SpiceItemMapper.this.getContext());
        }
    }));

    private final Lazy photosetMapper$delegate = LazyKt.lazy((Function0) (new Function0() {
        public final PhotosetCollectionSpiceMapper invoke() {
            return new PhotosetCollectionSpiceMapper(SpiceItemMapper.this.getContext());
        }
    }));

    /**
     * Each getter pairs its delegate with the entry at the same position in $$delegatedProperties.
     * The array order and these indexes must stay in step when a mapper is added or removed.
     */
    private final HeaderMapper getHeaderMapper() {
        Lazy lazy = this.headerMapper$delegate;
        KProperty property = $$delegatedProperties[0];
        return (HeaderMapper) lazy.getValue();
    }

    private final TextSpiceMapper getTextMapper() {
        Lazy lazy = this.textMapper$delegate;
        KProperty property = $$delegatedProperties[1];
        return (TextSpiceMapper) lazy.getValue();
    }

    private final CorrectionUpdateSpiceMapper getCorrectionUpdateMapper() {
        Lazy lazy = this.correctionUpdateMapper$delegate;
        KProperty property = $$delegatedProperties[2];
        return (CorrectionUpdateSpiceMapper) lazy.getValue();
    }

    private final LinkSpiceMapper getLinkMapper() {
        Lazy lazy = this.linkMapper$delegate;
        KProperty property = $$delegatedProperties[3];
        return (LinkSpiceMapper) lazy.getValue();
    }

    private final EmbedSpiceMapper getEmbedMapper() {
        Lazy lazy = this.embedMapper$delegate;
        KProperty property = $$delegatedProperties[4];
        return (EmbedSpiceMapper) lazy.getValue();
    }

    private final ImageSpiceMapper getImageMapper() {
        Lazy lazy = this.imageMapper$delegate;
        KProperty property = $$delegatedProperties[5];
        return (ImageSpiceMapper) lazy.getValue();
    }

    private final TweetSpiceMapper getTweetMapper() {
        Lazy lazy = this.tweetMapper$delegate;
        KProperty property = $$delegatedProperties[6];
        return (TweetSpiceMapper) lazy.getValue();
    }

    private final ChecklistQuizSpiceMapper getChecklistQuizMapper() {
        Lazy lazy = this.checklistQuizMapper$delegate;
        KProperty property = $$delegatedProperties[7];
        return (ChecklistQuizSpiceMapper) lazy.getValue();
    }

    private final PersonalityQuizSpiceMapper getPersonalityQuizMapper() {
        Lazy lazy = this.personalityQuizMapper$delegate;
        KProperty property = $$delegatedProperties[8];
        return (PersonalityQuizSpiceMapper) lazy.getValue();
    }

    private final PollQuizSpiceMapper getPollQuizMapper() {
        Lazy lazy = this.pollQuizMapper$delegate;
        KProperty property = $$delegatedProperties[9];
        return (PollQuizSpiceMapper) lazy.getValue();
    }

    private final TriviaQuizSpiceMapper getTriviaQuizMapper() {
        Lazy lazy = this.triviaQuizMapper$delegate;
        KProperty property = $$delegatedProperties[10];
        return (TriviaQuizSpiceMapper) lazy.getValue();
    }

    private final YoutubeSpiceMapper getYoutubeMapper() {
        Lazy lazy = this.youtubeMapper$delegate;
        KProperty property = $$delegatedProperties[11];
        return (YoutubeSpiceMapper) lazy.getValue();
    }

    private final GifSpiceMapper getGifMapper() {
        Lazy lazy = this.gifMapper$delegate;
        KProperty property = $$delegatedProperties[12];
        return (GifSpiceMapper) lazy.getValue();
    }

    private final UnsupportedSubBuzzMapper getUnsupportedMapper() {
        Lazy lazy = this.unsupportedMapper$delegate;
        KProperty property = $$delegatedProperties[13];
        return (UnsupportedSubBuzzMapper) lazy.getValue();
    }

    private final PhotosetCollectionSpiceMapper getPhotosetMapper() {
        Lazy lazy = this.photosetMapper$delegate;
        KProperty property = $$delegatedProperties[14];
        return (PhotosetCollectionSpiceMapper) lazy.getValue();
    }

    /**
     * Holds no members; its single instance is created in the static field at the end of the
     * class.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Lets the YouTube availability check be replaced, so video mapping can be controlled without
     * the device service.
     */
    public interface SubBuzzSupportStrategy {
        public boolean isNativeYoutubeSupported();
    }

    /**
     * Path fragment matched by getMapperForEmbed. The flag keys below are looked up in the
     * response's flags map, and each is compared to "1" except nsfw.
     */
    private static final String INSTAGRAM_EMBED_DOMAIN_BASE = "instagram.com/p/";
    private static final String FLAG_COMMENTS_ENABLED = "comments_enabled";
    private static final String FLAG_REACTIONS_ENABLED = "reactions_enabled";
    private static final String FLAG_SENSITIVE = "sensitive";
    private static final String FLAG_NOT_SAFE_FOR_WORK = "nsfw";
    private static final String FLAG_IS_BRAND_SAFE = "brand_safe";

    public static final SpiceItemMapper.Companion Companion = new SpiceItemMapper.Companion((DefaultConstructorMarker) null);
}
