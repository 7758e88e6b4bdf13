package com.velvera.android.data;

/**
 * Callback for the result of loading the side navigation feed menu.
 */
public interface MenuLoaderInterface {
    /**
     * Called from onPostExecute; true only when a new, different, non-empty list was stored.
     */
    void menuTaskOnPostExecute(boolean hadNewItems);
}
