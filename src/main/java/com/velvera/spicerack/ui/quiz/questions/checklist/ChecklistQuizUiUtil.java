package com.velvera.spicerack.ui.quiz.questions.checklist;

import com.velvera.resources.R;

/**
 * Utility class that handles unique Checklist question UI functionality.
 */
public class ChecklistQuizUiUtil {
    /**
     * This is a color resource id, not a color value; resolve it through the resources before use.
     */
    public static final int DEFAULT_COLOR = R.color.black_060;
}
