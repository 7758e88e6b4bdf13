/*
 * Copies selected entries of the app's generated R class into nested groups, so spice-rack and
 * toolkit code can write Resources2.Id.x where it would otherwise write R.id.x. Each field is
 * assigned straight from the matching R field and holds the same integer. Only the names need
 * upkeep: renaming or deleting a resource breaks compilation here. Nothing is computed or cached,
 * and the groups share no state.
 */
package com.velvera.resources;

import com.velvera.android.R;

/**
 * The app resources that the spice-rack and toolkit code names by group (Resources2.Strings.x).
 */
public final class Resources2 {

    /**
     * Private and empty, so the class is only a namespace of constants and is never instantiated.
     */
    private Resources2() {
    }

    /**
     * String resource ids. Pass them to getString, and any format arguments must match the
     * placeholders in the resource text.
     */
    public static final class Strings {
        public static final int originally_posted = R.string.originally_posted;
        public static final int updated = R.string.updated;
        public static final int current_progress_text = R.string.current_progress_text;
        public static final int next_question = R.string.next_question;
        public static final int trivia_result_sentence = R.string.trivia_result_sentence;
    }

    /**
     * View ids used with findViewById. The name prefixes (view_quiz_, view_trivia_, spice_,
     * quiz_done_) group the ids that belong to one set of views.
     */
    public static final class Id {
        public static final int view_quiz_progress_bar = R.id.view_quiz_progress_bar;
        public static final int view_quiz_progress_text = R.id.view_quiz_progress_text;
        public static final int spice_component_header = R.id.spice_component_header;
        public static final int loading_view = R.id.loading_view;
        public static final int spice_text_description = R.id.spice_text_description;
        public static final int spice_update_correction_description = R.id.spice_update_correction_description;
        public static final int spice_update_correction_caption = R.id.spice_update_correction_caption;
        public static final int view_quiz_image_question_header = R.id.view_quiz_image_question_header;
        public static final int view_quiz_text_question_header = R.id.view_quiz_text_question_header;
        public static final int view_quiz_text_question_container = R.id.view_quiz_text_question_container;
        public static final int view_quiz_answer_scrollview = R.id.view_quiz_answer_scrollview;
        public static final int view_quiz_question_padding = R.id.view_quiz_question_padding;
        public static final int view_quiz_results_bottom_container = R.id.view_quiz_results_bottom_container;
        /**
         * One id per share target, all with the view_quiz_results_bottom_share_ prefix. A new
         * target needs its id in the layout and a matching line here, or lookups through this
         * class will not compile.
         */
        public static final int view_quiz_results_bottom_share_copy = R.id.view_quiz_results_bottom_share_copy;
        public static final int view_quiz_results_bottom_share_facebook = R.id.view_quiz_results_bottom_share_facebook;
        public static final int view_quiz_results_bottom_share_forum = R.id.view_quiz_results_bottom_share_forum;
        public static final int view_quiz_results_bottom_share_instagram_stories = R.id.view_quiz_results_bottom_share_instagram_stories;
        public static final int view_quiz_results_bottom_share_line = R.id.view_quiz_results_bottom_share_line;
        public static final int view_quiz_results_bottom_share_twitter = R.id.view_quiz_results_bottom_share_twitter;
        public static final int view_quiz_results_bottom_share_whatsapp = R.id.view_quiz_results_bottom_share_whatsapp;
        public static final int view_quiz_results_description = R.id.view_quiz_results_description;
        public static final int view_quiz_results_header = R.id.view_quiz_results_header;
        public static final int view_quiz_results_image = R.id.view_quiz_results_image;
        public static final int view_quiz_results_image_container = R.id.view_quiz_results_image_container;
        public static final int view_quiz_results_image_credit = R.id.view_quiz_results_image_credit;
        public static final int view_quiz_results_image_progress = R.id.view_quiz_results_image_progress;
        public static final int view_quiz_results_result_header = R.id.view_quiz_results_result_header;
        public static final int view_quiz_results_result_sentence = R.id.view_quiz_results_result_sentence;
        public static final int view_quiz_results_scroll = R.id.view_quiz_results_scroll;
        public static final int view_quiz_results_text_container = R.id.view_quiz_results_text_container;
        public static final int quiz_done_button = R.id.quiz_done_button;
        public static final int quiz_done_button_container = R.id.quiz_done_button_container;
        /**
         * Trivia view ids, covering the header, the input root, the answer button and container,
         * the edit text, and the forfeit and guess buttons.
         */
        public static final int view_trivia_header_text = R.id.view_trivia_header_text;
        public static final int view_trivia_input_root = R.id.view_trivia_input_root;
        public static final int view_trivia_quiz_answer_button = R.id.view_trivia_quiz_answer_button;
        public static final int view_trivia_quiz_answer_container = R.id.view_trivia_quiz_answer_container;
        public static final int view_trivia_quiz_answer_image = R.id.view_trivia_quiz_answer_image;
        public static final int view_trivia_quiz_edit_text = R.id.view_trivia_quiz_edit_text;
        public static final int view_trivia_quiz_forfeit_button = R.id.view_trivia_quiz_forfeit_button;
        public static final int view_trivia_quiz_guess_button = R.id.view_trivia_quiz_guess_button;
    }

    /**
     * Layout2 and Layout both copy R.layout values. view_selectable_answer_image appears in each,
     * and both fields hold the same id, so either name inflates the same layout.
     */
    public static final class Layout2 {
        public static final int view_quiz_progress = R.layout.view_quiz_progress;
        public static final int view_quiz_poll_image_question = R.layout.view_quiz_poll_image_question;
        public static final int view_quiz_results = R.layout.view_quiz_results;
        public static final int view_personality_quiz_answer_button = R.layout.view_personality_quiz_answer_button;
        public static final int view_selectable_answer_image = R.layout.view_selectable_answer_image;
    }

    /**
     * Dimension resource ids, not sizes. Resolve them with getDimensionPixelSize or a similar call
     * before using them as pixels.
     */
    public static final class Dimens {
        public static final int padding_small = R.dimen.padding_small;
        public static final int padding_large = R.dimen.padding_large;
        public static final int quiz_results_share_bar_height = R.dimen.quiz_results_share_bar_height;
        public static final int quiz_results_share_bar_shadow_height = R.dimen.quiz_results_share_bar_shadow_height;
        public static final int padding_medium = R.dimen.padding_medium;
    }

    /**
     * Layout ids to pass to a LayoutInflater.
     */
    public static final class Layout {
        public static final int view_selectable_answer_image = R.layout.view_selectable_answer_image;
        public static final int view_personality_quiz_text_question = R.layout.view_personality_quiz_text_question;
        public static final int view_trivia_quiz_answer_button = R.layout.view_trivia_quiz_answer_button;
        public static final int view_trivia_quiz_answer_input = R.layout.view_trivia_quiz_answer_input;
    }

    /**
     * Animation resource ids, loaded through the framework's animation utilities rather than used
     * as durations or values.
     */
    public static final class Anim {
        public static final int slide_up = R.anim.slide_up;
        public static final int expand_in = R.anim.expand_in;
    }

    /**
     * Color resource ids, not colors. Resolve them with ContextCompat.getColor before setting them
     * on a view, or the raw id will be drawn as a color.
     */
    public static final class Color {
        public static final int buzzfeed_green = R.color.buzzfeed_green;
        public static final int buzzfeed_red = R.color.buzzfeed_red;
    }

    /**
     * Drawable ids for ic_correct_check and ic_wrong_x, to be set as image resources.
     */
    public static final class Drawable {
        public static final int ic_correct_check = R.drawable.ic_correct_check;
        public static final int ic_wrong_x = R.drawable.ic_wrong_x;
    }
}
