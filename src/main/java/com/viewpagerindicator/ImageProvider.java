package com.viewpagerindicator;

import android.widget.ImageView;

/**
 * Simple way to provide images to be displayed.
 * Simply implement this interface to
 * provide image resources.
 *
 */
public interface ImageProvider {

	/**
	 * Implementations put the image for index into the supplied view.
	 */
	void setImage(ImageView view, int index);

}
