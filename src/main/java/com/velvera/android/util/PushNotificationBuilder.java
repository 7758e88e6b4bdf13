/*
 * Builds Urban Airship push notifications, preferring one built from a loaded buzz over the plain
 * alert. When an extra named "buzz" (any case) holds a non-empty URL, it fetches that URL plus a
 * suffix through the shared Volley queue, blocking on a RequestFuture, and parses the JSON into a
 * Buzz. A valid buzz supplies the notification text and a thumbnail bitmap. Any missing key,
 * failed request, parse error or invalid buzz falls back to a notification showing the alert.
 * Every notification is given the same constant id.
 */
package com.velvera.android.util;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.velvera.android.R;
import com.velvera.android.data.AppData;
import com.velvera.android.data.Buzz;
import com.urbanairship.UAirship;

import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class PushNotificationBuilder implements com.urbanairship.push.PushNotificationBuilder {
	private static final String TAG = PushNotificationBuilder.class.getSimpleName();

	@Override
	public Notification buildNotification(String alert, Map<String, String> extras) {
		Context context = UAirship.shared().getApplicationContext();
		DrawableManager dm = DrawableManager.getInstance(context);
		Notification notification = null;

		// If a buzz URL is present, load the buzz and build a notification from its name and thumbnail.
		for (String key : extras.keySet()) {
			// Matches case-insensitively, and the loop does not stop, so a later matching key that
			// loads a valid buzz overwrites an earlier result.
			if (key.toLowerCase().equals("buzz")) {
				String buzzUrl = extras.get(key);
				if (buzzUrl != null && buzzUrl.length() > 0) {
					// For example, "/abc" becomes "/abc.mobile.js".
					String url = buzzUrl + ".mobile.js";
					RequestFuture<String> future = RequestFuture.newFuture();
					// The future serves as both success and error listener, so a Volley error
					// reaches get() as an ExecutionException.
					StringRequest request = new StringRequest(Request.Method.GET, url, future, future);
					AppData.getVolleyQueue().add(request);
					try {
						// Blocks the calling thread with no timeout until Volley delivers a
						// response or error.
						String response = future.get();
						if (response != null) {
							try {
								JSONObject json = new JSONObject(response);
								Buzz buzz = new Buzz();
								buzz.parseBuzz(json);
								if (buzz.isValid()) {
									AppData.logDebug(TAG, "Loaded buzz from URL: " + url);
									Bitmap image = dm.fetchBitmap(buzz.getThumbnail());
									notification = new NotificationCompat.Builder(context)
											.setContentTitle(context.getString(R.string.app_name)).setContentText(buzz.getName())
											.setSmallIcon(R.drawable.buzzfeed_icon).setLargeIcon(image).build();
								}
							} catch (Exception e) {
								AppData.logError(TAG, "Error parsing response: " + response, e);
							}
						}
					} catch (InterruptedException e) {
						AppData.logError(TAG, "InterruptedException: Volley error fetching buzz feed page: " + url, e);
					} catch (ExecutionException e) {
						AppData.logError(TAG, "ExecutionException: Volley error fetching buzz feed page: " + url, e);
					}
				}
			}
		}

		// Fallback for every path that did not produce a buzz notification, using the alert as the
		// text.
		if (notification == null) {
			notification = new NotificationCompat.Builder(context).setContentTitle(context.getString(R.string.app_name))
					.setContentText(alert).setSmallIcon(R.drawable.buzzfeed_icon).build();
		}
		AppData.logInfo(TAG, "Created push notification: " + (notification == null ? "null" : notification.toString()));
		return notification;
	}

	@Override
	public int getNextId(String alert, Map<String, String> extras) {
		// Constant id shared by all notifications from this builder.
		return 1001;
	}

}
