/*
 * Opens a personality quiz screen. createIntent packs the post, the referrer screen, the quiz and
 * the dominant color into extras, with no quiz_metadata extra. setupContentLoader sets the
 * personality layout without checking any metadata.
 */
package com.velvera.android.activity.quiz;

import android.content.Context;
import android.content.Intent;

import com.velvera.android.R;
import com.velvera.spicerack.data.model.SpiceItem;
import com.velvera.spicerack.data.model.quiz.PersonalityQuizSpice;

public class SpicyPersonalityQuizActivity extends SpicyQuizActivity<PersonalityQuizSpice> {

    public static Intent createIntent(Context context, SpiceItem spiceItem,
                                      String referrerScreen, PersonalityQuizSpice spice,
                                      int dominantColor) {
        Intent intent = new Intent(context, SpicyPersonalityQuizActivity.class);
        intent.putExtra("post_content", spiceItem);
        intent.putExtra("KEY_REFERRER_SCREEN", referrerScreen);
        intent.putExtra("quiz", spice);
        intent.putExtra("vibrant_color", dominantColor);
        return intent;
    }

    @Override
    protected void setupContentLoader() {
        setContentView(R.layout.activity_spicy_quiz_personality);
    }
}
