package com.velvera.android.ui.authorpage;

import com.velvera.android.data.Buzz;

/**
 * Receives the Buzz whose card was tapped, after double-tap filtering.
 */
public interface GridItemSelected {

    /**
     * Notify the listener that the passed Buzz has been selected
     * @param flowItem the selected Buzz
     */
    void onBuzzSelected(Buzz flowItem);
}
