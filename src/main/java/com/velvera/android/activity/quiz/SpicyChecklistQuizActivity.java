/*
 * Opens a checklist quiz screen from an intent built by createIntent, which also stores the quiz
 * metadata. setupContentLoader shows the checklist layout only when the metadata returned through
 * dismissSignInDialog() is non-null.
 */
package com.velvera.android.activity.quiz;

import android.content.Context;
import android.content.Intent;

import com.velvera.android.R;
import com.velvera.spicerack.data.model.SpiceItem;
import com.velvera.spicerack.data.model.quiz.CheckListQuizSpice;
import logging.Logger2;


public class SpicyChecklistQuizActivity extends SpicyQuizActivity<CheckListQuizSpice> {

    public static Intent createIntent(Context context, SpiceItem spiceItem,
                                      String referrerScreen, CheckListQuizSpice spice,
                                      int dominantColor) {
        Intent intent = new Intent(context, SpicyChecklistQuizActivity.class);
        intent.putExtra("post_content", spiceItem);
        intent.putExtra("KEY_REFERRER_SCREEN", referrerScreen);
        intent.putExtra("quiz", spice);
        intent.putExtra("vibrant_color", dominantColor);
        // The metadata is stored alongside the quiz itself. The personality quiz intent does not
        // add this extra.
        intent.putExtra("quiz_metadata", spice.getQuizMetadata());
        return intent;
    }

    @Override
    protected void setupContentLoader() {
        // With no metadata the activity finishes and returns before setContentView, so the layout
        // is never inflated.
        if (dismissSignInDialog().getQuizMetadata() == null) {
            Logger2.error("Quiz metadata is null for checklist. Backing out");
            finish();
            return;
        }

        setContentView(R.layout.activity_spicy_quiz_checklist);
    }
}
