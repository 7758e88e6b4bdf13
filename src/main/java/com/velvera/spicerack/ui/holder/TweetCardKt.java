/*
 * Holds only a private log tag derived from the TweetCard class.
 */
package com.velvera.spicerack.ui.holder;

import com.velvera.toolkit.util.Logger;

public final class TweetCardKt {

    private static final String TAG = Logger.makeTag(TweetCard.class);

}
