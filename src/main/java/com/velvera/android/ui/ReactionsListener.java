/*
 * Callbacks a reactions and sharing UI calls for each user choice; most pass the Buzz being acted
 * on, respond passes nothing, and reaction buttons pass their text.
 */
package com.velvera.android.ui;

import com.velvera.android.data.Buzz;

/**
 * Interface to handle reaction and sharing actions.
 */
public interface ReactionsListener {

    void onShareSelected(final Buzz buzz);

    void onFacebookSelected(final Buzz buzz);

    void onFacebookLikeSelected(final Buzz buzz);

    void onTwitterSelected(final Buzz buzz);

    void onEmailSelected(final Buzz buzz);

    void onRespondSelected();

    void onShareCommentSelected(final Buzz buzz);

    void onShareCameraSelected(final Buzz buzz);

    void onReactionButtonSelected(final String reactionText);
}
