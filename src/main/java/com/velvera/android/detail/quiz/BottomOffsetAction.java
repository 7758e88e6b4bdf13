/*
 * Runs when the result card is about to be drawn. With the result sheet enabled, it computes the
 * card's bottom against the guideline only on the first run and hands it to the activity as peek
 * height. Otherwise it fits the card against the fragment container and discards the result.
 */
package com.velvera.android.detail.quiz;

import com.velvera.android.detail.common.DetailPageActivity;

import d.g.b.m;
import d.u;

/**
 * Fits the result card once it is laid out and passes the resulting bottom to the activity.
 */
final class BottomOffsetAction extends m implements d.g.a.a_2 {
    final DetailPageActivity activity;
    final int offset;
    final QuizResultFragment fragment;

    @Override
    public Object invoke() {
        this.updateBottom();
        return u.a;
    }

    public final void updateBottom() {
        if (activity.isResultSheetEnabled()) {
            // A stored bottom of zero means none is computed yet, so later runs and restored
            // fragments reuse the saved value and skip the fit.
            if (QuizResultFragment.getResultBottom(fragment) == 0) {
                int resultBottom = QuizResultFragment.fitCardFor(fragment, QuizResultFragment.getGuideline(fragment).getBottom() - offset);
                QuizResultFragment.setResultBottom(fragment, resultBottom);
            }

            activity.setResultPeekHeight(QuizResultFragment.getResultBottom(fragment));
        } else {
            int screenBottom = QuizResultFragment.getFragmentContainer(fragment).getBottom() - offset;
            QuizResultFragment.fitCardFor(fragment, screenBottom);
        }

    }

    BottomOffsetAction(DetailPageActivity activity, int offset, QuizResultFragment fragment) {
        super(0);
        this.activity = activity;
        this.offset = offset;
        this.fragment = fragment;
    }
}
