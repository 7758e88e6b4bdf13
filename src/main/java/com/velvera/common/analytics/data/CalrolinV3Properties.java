/*
 * Holds the fixed vocabulary for analytics events. Enums cover closed sets such as page contexts,
 * actions, unit types, item types and content actions. Classes of String constants cover unit,
 * subunit, item, target content and sign-in values. Each constant class has a private constructor
 * and one INSTANCE, so it works as a namespace with no state. Some words recur across groups, such
 * as feed in ContextPageType, UnitType and TargetContentType, so callers must pick the group that
 * matches the field they fill.
 */
package com.velvera.common.analytics.data;

public final class CalrolinV3Properties {

    public enum ContextPageType {
        buzz,
        feed,
        video,
        user,
        recipe,
        compilation,
        list,
        landing,
        consent,
        search,
        auth
    }

    public enum Actions {
        quiz_question,
        quiz_answer,
        quiz_result,
        bookmark,
        comment,
        tip,
        react
    }

    public enum UnitType {
        form,
        main,
        nav,
        feed,
        list,
        recipe_head,
        recipe_body,
        recipe_bottom,
        compilation_body,
        compilation_head,
        bottom,
        top,
        buzz,
        buzz_body,
        buzz_bottom,
        video,
        settings,
        login,
        consent,
        wishlist_body
    }

    /**
     * Callers reach these static Strings through the class. INSTANCE carries no state, and the
     * private constructor keeps it the only instance.
     */
    public static final class UnitName {

        public static final UnitName INSTANCE = new UnitName();
        public static final String AUTH_METHODS = "auth_methods";
        public static final String GROCERY_BAG = "grocery_bag";
        public static final String POPULAR = "popular";

        private UnitName() {
        }
        public static final String MAIN = "main";
        public static final String COMMENTS = "comments";
        public static final String TOP = "top";
        public static final String BOTTOM = "bottom";
    }

    public static final class SubunitType {

        public static final SubunitType INSTANCE = new SubunitType();
        public static final String PACKAGE = "package";

        private SubunitType() {
        }
        public static final String COMPONENT = "component";
    }

    public static final class SubunitName {

        public static final SubunitName INSTANCE = new SubunitName();

        private SubunitName() {
        }
        public static final String WISHLIST = "wishlist";
        public static final String RELATED_QUIZ = "related_quiz";
    }

    public static final class ItemName {
        public static final ItemName INSTANCE = new ItemName();
        public static final String FEATURED_IN = "featured_in";

        private ItemName() {
        }
    }

    /**
     * splash is the type ProductDialogFragment attaches to the item in its shop click messages.
     */
    public enum ItemType {
        splash,
        card,
        text,
        subbuzz,
        button,
        submission,
        tip,
        comment,
        quiz_splash,
        video
    }

    /**
     * Kept as Strings rather than an enum, so nothing in the type stops a caller from passing
     * other text. URL and BUTTON sit beside the content kinds.
     */
    public static final class TargetContentType {

        public static final TargetContentType INSTANCE = new TargetContentType();
        public static final String BUZZ = "buzz";
        public static final String FEED = "feed";
        public static final String RECIPE = "recipe";
        public static final String LIST = "list";
        public static final String COOKBOOK = "cookbook";
        public static final String SHOPPING_PRODUCT = "shopping_product";
        public static final String VIDEO = "video";
        public static final String SHOW = "show";
        public static final String COMPILATION = "compilation";
        public static final String WISHLIST = "wishlist";
        public static final String URL = "url";
        public static final String BUTTON = "button";

        private TargetContentType() {
        }
    }

    /**
     * Several verbs here also appear in Actions (react, tip, comment), so the enum chosen must
     * match the field being set, not just the word.
     */
    public enum ContentActionType {
        navigate,
        search,
        share,
        add,
        remove,
        show,
        hide,
        grocery_bag_action,
        select,
        react,
        reply,
        tip,
        comment,
        upload,
        sign_in,
        cancel,
        consent,
        save,
        unsave,
        create,
        delete
    }

    /**
     * Plain String values, so a sign-in method outside these three is not rejected by the type.
     */
    public static final class SignInActionValue {

        public static final SignInActionValue INSTANCE = new SignInActionValue();
        public static final String BUZZFEED = "buzzfeed";
        public static final String FACEBOOK = "facebook";
        public static final String GOOGLE = "google";

        private SignInActionValue() {
        }
    }
}
