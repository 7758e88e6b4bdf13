/*
 * Content that supplies an ad unit id, a media view and a flag for whether to load.
 */
package com.velvera.toolkit.content;

import android.view.View;

public interface PublisherAdContent extends Content {

    View getMediaView();

    void setMediaView(View view);

    void setShouldLoad(boolean load);
    boolean getShouldLoad();

    String getDfpAdUnit();
}
