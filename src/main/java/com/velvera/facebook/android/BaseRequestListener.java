/*
 * Provides default handlers for the Facebook SDK's asynchronous request error callbacks, and
 * leaves the remaining callbacks to subclasses. Each handler logs the exception message under the
 * "Facebook" tag and prints the stack trace.
 */
package com.velvera.facebook.android;

import com.velvera.android.data.AppData;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Skeleton base class for RequestListeners, providing default error 
 * handling. Application should handle these error however best fits
 * their needs.
 *
 */
@Deprecated
public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener
{
	/**
	 * The state argument is ignored, and all four error types are handled alike unless a subclass
	 * overrides them.
	 */
	public void onFacebookError(FacebookError e, final Object state)
	{
		AppData.logError("Facebook", e.getMessage());
	    e.printStackTrace();
	}

	public void onFileNotFoundException(FileNotFoundException e, final Object state)
	{
		AppData.logError("Facebook", e.getMessage());
	    e.printStackTrace();
	}

	public void onIOException(IOException e, final Object state)
	{
		AppData.logError("Facebook", e.getMessage());
	    e.printStackTrace();
	}

	public void onMalformedURLException(MalformedURLException e, final Object state)
	{
		AppData.logError("Facebook", e.getMessage());
	    e.printStackTrace();
	}
}
