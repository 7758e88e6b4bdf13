package com.velvera.resources;

import com.velvera.android.R;

/**
 * The app resources that the spice-rack and toolkit code names by group (Resources2.Strings.x).
 */
public final class Resources2 {

    private Resources2() {
    }

    public static final class Strings {
        public static final int originally_posted = R.string.originally_posted;
        public static final int updated = R.string.updated;
        public static final int current_progress_text = R.string.current_progress_text;
    }

    public static final class Id {
        public static final int view_quiz_progress_bar = R.id.view_quiz_progress_bar;
        public static final int view_quiz_progress_text = R.id.view_quiz_progress_text;
        public static final int spice_component_header = R.id.spice_component_header;
        public static final int view_quiz_image_question_header = R.id.view_quiz_image_question_header;
        public static final int view_quiz_text_question_header = R.id.view_quiz_text_question_header;
        public static final int view_quiz_text_question_container = R.id.view_quiz_text_question_container;
        public static final int view_quiz_answer_scrollview = R.id.view_quiz_answer_scrollview;
        public static final int view_quiz_question_padding = R.id.view_quiz_question_padding;
    }

    public static final class Layout2 {
        public static final int view_quiz_progress = R.layout.view_quiz_progress;
        public static final int view_quiz_poll_image_question = R.layout.view_quiz_poll_image_question;
        public static final int view_personality_quiz_answer_button = R.layout.view_personality_quiz_answer_button;
        public static final int view_selectable_answer_image = R.layout.view_selectable_answer_image;
    }

    public static final class Dimens {
        public static final int padding_small = R.dimen.padding_small;
    }

    public static final class Layout {
        public static final int view_selectable_answer_image = R.layout.view_selectable_answer_image;
        public static final int view_personality_quiz_text_question = R.layout.view_personality_quiz_text_question;
    }
}
