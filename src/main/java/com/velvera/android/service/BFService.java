/*
 * Handles actions sent from a push notification, each carrying a serialized Buzz under the
 * "PNbuzz" extra. A bookmark action flips the item's bookmark flag through the app's bookmark
 * manager and pushes local bookmark changes to the server when a stored user exists. A share
 * action opens the system share sheet with the item's name and URL. Both actions record a push
 * analytics event, and any delivered intent then clears notification 1001.
 */
package com.velvera.android.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velvera.android.R;
import com.velvera.android.controller.BFBookmarkManager;
import com.velvera.android.data.AppData;
import com.velvera.android.data.Buzz;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.data.BuzzUser;
import com.velvera.android.database.BFDatabaseManager;
import com.velvera.android.util.BuzzFeedTracker;

public class BFService extends IntentService {

	public static final String TAG = BFService.class.getCanonicalName();
	public static final String ACTION_BOOKMARK = "com.velvera.android.service.action.BOOKMARK";
	public static final String ACTION_SHARE = "com.velvera.android.service.action.SHARE";

	private BuzzFeedTracker tracker;
	private BFDatabaseManager databaseManager; 
	private BFBookmarkManager bookmarkManager;

	public BFService() {
		super("BFService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();

			BuzzFeedApplication app = (BuzzFeedApplication) getApplication();
			this.tracker = app.getBuzzFeedTracker();
			
			app = (BuzzFeedApplication) getApplication();
			this.databaseManager = app.getDatabaseManager();
			
			app = (BuzzFeedApplication) getApplication();
			this.bookmarkManager = app.getBookmarkManager();

			// May be null; the bookmark path logs an error, and the share path still opens an
			// empty share intent.
			Buzz buzz = (Buzz) intent.getSerializableExtra("PNbuzz");
			if (ACTION_BOOKMARK.equals(action)) {
				handleBookmark(buzz);
				
			} else if (ACTION_SHARE.equals(action)) {
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				// A Service is not an Activity, so starting an activity from it requires
				// FLAG_ACTIVITY_NEW_TASK.
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				if (buzz != null) {
					shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, buzz.getName());
					String uri = buzz.getUriWithBuzzFeedURL();
					// The resource format takes the buzz name as its first argument and the URI as
					// its second.
					String fmt = this.getString(R.string.shared_text);
					String shareText = String.format(fmt, buzz.getName(), uri);
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
					
					if(this.tracker != null) {
						this.tracker.trackEvent(getString(R.string.ga_category_push), getString(R.string.ga_action_share), buzz.getGATrackUri(), 0l);
					}
				}

				startActivity(shareIntent);
			}

			// Clear out notification
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);	 
			// Runs for every non-null intent, including actions other than bookmark or share.
			notificationManager.cancel(1001);
		}
	}

	/*
	 * Toggle bookmark status of buzz
	 */
	private void handleBookmark(Buzz buzz) {
		AppData.logDebug(TAG, "starting bookmark operation");
		
		if(buzz != null) {	 
			// Passes the negation of the current flag, so one call turns a bookmarked item off and
			// an unbookmarked one on.
			this.bookmarkManager.setBookmark(buzz, !buzz.isBookmarked());
			
			// if user is logged in... trigger server update
			BuzzUser user = getBuzzUser();
			if (user != null) {
				// Only runs with a stored user; otherwise the change stays local.
				this.bookmarkManager.uploadLocalBookmarkChanges();
			}
			
			if (this.tracker != null) {
				if (buzz.isBookmarked()) 
					tracker.trackEvent(getString(R.string.ga_category_push), getString(R.string.ga_action_unbookmark), buzz.getGATrackUri(), 0l);
				else 
					tracker.trackEvent(getString(R.string.ga_category_push), getString(R.string.ga_action_bookmark), buzz.getGATrackUri(), 0l);
			}
		} else {
			AppData.logError(TAG, "Error: buzz was null");
		}
	}

	private BuzzUser getBuzzUser() {
		// Reads the user from storage on every call, so a login or logout done elsewhere is seen
		// on the next bookmark.
		BuzzUser user = BuzzUser.loadFromStorage(getApplication());
		return user;
	}
}
