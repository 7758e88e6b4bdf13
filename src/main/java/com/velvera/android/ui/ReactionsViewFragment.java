package com.velvera.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringPostRequest;
import com.velvera.android.R;
import com.velvera.android.activity.BuzzLoginActivity;
import com.velvera.android.activity.Main;
import com.velvera.android.data.AppData;
import com.velvera.android.data.Buzz;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.data.BuzzFeedLoader;
import com.velvera.android.data.BuzzList;
import com.velvera.android.data.BuzzUser;
import com.velvera.android.data.ExternalBuzzLoaderInterface;
import com.velvera.android.database.BFDatabaseManager;
import com.velvera.android.util.BuzzFeedTracker;
import com.velvera.android.util.BuzzUtils;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wrapper class that contains the reactions buttons to show on buzz page.
 * 
 */

public class ReactionsViewFragment extends Fragment implements View.OnClickListener, ExternalBuzzLoaderInterface {
	/**
	 * TAG for logging
	 */
	private static final String TAG = ReactionsViewFragment.class.getSimpleName();

	/**
	 * ID values for like and hate
	 */
	private static final int LOVE_ID = 1;
	private static final int HATE_ID = 0;

	/**
	 * This is a null value typed as Void, passed as the varargs to AsyncTask.execute.
	 */
	protected static final Void Void = null;

	public static final String TAG_SET = "set";

	// Tags for Reactions UI Elements
	private static final String REACTIONS = "reactions";
	private static final String FACEBOOK_LIKE = "reaction_facebook_like";
	private static final String SHARE = "reaction_share";
	private static final String RESPOND = "reaction_respond";

	/**
	 * This caps submitId badges, not love or hate, at 3 per buzz. numberSelected counts toward it.
	 */
	private static final int maxNumberSelected = 3;

	// Pointer to the resources
	private static final Resources resources = BuzzFeedApplication.getContext().getResources();

	// This class holds the information about each badge
	private static class BadgeInfo {
		Integer viewId;
		Integer submitId;
		Integer loveHateId;
		String name;

		public BadgeInfo(Integer viewId, View view, Integer submitId, Integer loveHateId, String name) {
			this.viewId = viewId;
			this.submitId = submitId;
			this.loveHateId = loveHateId;
			this.name = name;
		}
	}

	// This enum indexes into badgeInfoMap
	private static enum Badge {
		love, hate, lol, win, omg, cute, wtf, fail, trashy, old, ew
	}

	// This is a map that defines much of the things that needs to happen when a badge is clicked.
	private static final HashMap<Badge, BadgeInfo> badgeInfoMap = new HashMap<Badge, BadgeInfo>();
	private static final SparseArray<Badge> viewIdBadgeMap = new SparseArray<Badge>();
	static {
		// This runs after resources is set, because static fields initialize in textual order.
		// badgeInfoMap must be filled before the loops below, or viewIdBadgeMap would stay empty.
		updateBadgeInfoMap();
		for (Badge badge : badgeInfoMap.keySet()) {
			viewIdBadgeMap.put(badgeInfoMap.get(badge).viewId, badge);
		}
		for (Badge badge : badgeInfoMap.keySet()) {
			BadgeInfo info = badgeInfoMap.get(badge);
			// Every badge has exactly one of loveHateId or submitId. Love and hate use loveHateId;
			// the other badges use submitId. ReactionVotingTask and postReactions rely on this to
			// choose which request to send.
			assert (info.loveHateId != null && info.submitId == null) || (info.loveHateId == null && info.submitId != null);
		}
	}

	// Used to keep track of the badges selected
	private static HashMap<String, HashSet<Badge>> badgeTracker = new HashMap<String, HashSet<Badge>>();

	/**
	 * This is reset to 0 and recounted from stored reactions each time the buttons are reset for a
	 * buzz. It is then raised before a badge vote is sent.
	 */
	private int numberSelected; // Number selected that can be posted to server
	private BuzzUser buzzUser;
	private BuzzFeedTracker tracker;
	private BFDatabaseManager dbm; // Database access manager
	private Buzz buzz; // The buzz corresponding to the badges
	private String singleUseCsrfToken = null;

	/**
	 * Reactions view listener
	 */
	private ReactionsListener mListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.reactions_view_fragment, container, false);

		return root;
	}

	@Override
	public void onStart() {
		super.onStart();

		FragmentActivity activity = getActivity();
		
		// This object gets all the tracking done
		tracker = ((BuzzFeedApplication) activity.getApplication()).getBuzzFeedTracker();

		buzzUser = BuzzFeedApplication.getState().getBuzzUser();
		dbm = BFDatabaseManager.getInstance(activity.getApplicationContext());

		// Reset the Reaction Buttons based on the top buzz
		// if the activity doesn't exist, then hide the reactions instead of attempting to reconfigure the buttons
		Main main = (Main) getActivity();
		// Without a Main host or a top buzz, the reactions drawer is hidden rather than filled.
		if (main != null) {
			buzz = main.getTopBuzzOnStack();
			if (buzz != null) {
				resetReactionButtons(buzz);
			} else {
				hideReactions();
			}
		} else {
			hideReactions();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// dbm is closed on every stop and fetched again in onStart.
		if (dbm.isOpen()) {
			dbm.close();
		}
	}

	@Override
	public void onExternalBuzzLoaded(Buzz buzz) {
		this.buzz = buzz;
	}

	// Rebuilds the badge map, including the localized reaction names
	public static void updateBadgeInfoMap() {
		badgeInfoMap.clear();
		badgeInfoMap.put(Badge.love, new BadgeInfo(R.id.reaction_button_love, null, null, LOVE_ID, resources.getString(R.string.buzzreaction_love)));
		badgeInfoMap.put(Badge.hate, new BadgeInfo(R.id.reaction_button_hate, null, null, HATE_ID, resources.getString(R.string.buzzreaction_hate)));
		badgeInfoMap.put(Badge.lol, new BadgeInfo(R.id.reaction_button_lol, null, 12, null, resources.getString(R.string.buzzreaction_badge_lol)));
		badgeInfoMap.put(Badge.win, new BadgeInfo(R.id.reaction_button_win, null, 47, null, resources.getString(R.string.buzzreaction_badge_win)));
		badgeInfoMap.put(Badge.omg, new BadgeInfo(R.id.reaction_button_omg, null, 14, null, resources.getString(R.string.buzzreaction_badge_omg)));
		badgeInfoMap.put(Badge.cute, new BadgeInfo(R.id.reaction_button_cute, null, 16, null, resources.getString(R.string.buzzreaction_badge_cute)));
		badgeInfoMap.put(Badge.wtf, new BadgeInfo(R.id.reaction_button_wtf, null, 13, null, resources.getString(R.string.buzzreaction_badge_wtf)));
		badgeInfoMap.put(Badge.fail, new BadgeInfo(R.id.reaction_button_fail, null, 49, null, resources.getString(R.string.buzzreaction_badge_fail)));
		badgeInfoMap.put(Badge.trashy, new BadgeInfo(R.id.reaction_button_trashy, null, 17, null, resources.getString(R.string.buzzreaction_badge_trashy)));
		badgeInfoMap.put(Badge.old, new BadgeInfo(R.id.reaction_button_old, null, 19, null, resources.getString(R.string.buzzreaction_badge_old)));
		badgeInfoMap.put(Badge.ew, new BadgeInfo(R.id.reaction_button_ew, null, 27, null, resources.getString(R.string.buzzreaction_badge_ew)));
	}

	/**
	 * hide Reactions button the fragment container
	 */
	private void hideReactions() {
		getView().findViewById(R.id.drawer).setVisibility(View.GONE);
	}

	/**
	 * show reactions button the fragment container
	 */
	private void showReactions() {
		getView().findViewById(R.id.drawer).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.reaction_facebook_like).setOnClickListener(this);
		getView().findViewById(R.id.reactions).setOnClickListener(this);
		getView().findViewById(R.id.reaction_share).setOnClickListener(this);
		getView().findViewById(R.id.reaction_respond).setOnClickListener(this);
	}

	/**
	 * Set a reactions view listener, this will be activated when any reactions view related events occur
	 * 
	 * @param listener
	 *            <code>ReactionsListener</code> to register
	 */
	public void setOnReactionsListener(final ReactionsListener listener) {
		mListener = listener;
	}

	/**
	 * close reactions button container
	 */
	public void close() {
		getView().findViewById(R.id.content).setVisibility(View.GONE);

		// change reactions button back to non-selected state image
		getView().findViewById(R.id.reactions).setBackgroundResource(R.drawable.reactions_bar_bg);
	}

	/**
	 * open reactions button container
	 */
	public void open() {
		getView().findViewById(R.id.content).setVisibility(View.VISIBLE);
		// change reactions button to selected state image
		getView().findViewById(R.id.reactions).setBackgroundResource(R.drawable.reactions_selected_bg);
	}

	/**
	 * Check if the reaction panel is opened or not
	 * 
	 * @return is the reaction panel opened or not
	 */
	public boolean isOpened() {
		return (getView().findViewById(R.id.content).getVisibility() == View.VISIBLE);
	}
	
	/**
	 * Hide the reaction fragment
	 */
	public void hide() {
		// Committing allowing state loss permits this after the state is saved, at the cost that
		// the change may not survive a restore.
		getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
	}
	
	/**
	 * Show the reaction fragment
	 */
	public void show() {
		getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
	}

	/**
	 * Sets the number of responses for the corresponding post
	 * 
	 * @param responses
	 */
	public void setResponseCount(String responses) {
		if ((responses != null) && (getView() != null)) {
			TextView count = (TextView) getView().findViewById(R.id.reactions_count);
			if (count != null)
				count.setText(responses);
		}
	}

	/**
	 * Thread safe get of list of badges selected for a buzz
	 * 
	 * @param buzzId
	 * @return HashSet of badges selected or null if none
	 */
	private HashSet<Badge> getBadges(String buzzId) {
		// badgeTracker is static and shared by every instance, keyed by buzz id. All access goes
		// through this lock.
		synchronized (badgeTracker) {
			return badgeTracker.get(buzzId);
		}
	}

	/**
	 * Thread safe adds a new badge to list of badges selected for buzz
	 * 
	 * @param buzzId
	 * @param badge
	 */
	private void addBadge(String buzzId, Badge badge) {
		synchronized (badgeTracker) {
			HashSet<Badge> badges = badgeTracker.get(buzzId);
			if (badges == null) {
				badges = new HashSet<Badge>();
				badgeTracker.put(buzzId, badges);
			}
			badges.add(badge);
		}
	}

	/**
	 * This method shows the ToggleButtons. Badges already selected for the buzz are shown checked and disabled, the others
	 * unchecked and enabled.
	 * 
	 * @param buzz
	 *            Buzz for which reactions button are shown
	 */
	private void resetReactionButtons(Buzz buzz) {
		showReactions();

		// Reset the number of selected reactions
		numberSelected = 0;

		// Reset the reactions for the current buzz
		HashSet<Badge> badges = getBadges(buzz.getId());
		for (Badge badge : Badge.values()) {
			BadgeInfo info = badgeInfoMap.get(badge);
			View button = getView().findViewById(info.viewId);
			button.setOnClickListener(this);
			if ((badges == null) || (!badges.contains(badge))) {
				((ToggleButton) button).setChecked(false);
				button.setEnabled(true);
				button.setTag(null);
			} else {
				// Stored reactions are keyed by submitId for badges and loveHateId for love/hate,
				// matching what postReactions writes. If the badge is tracked but the database has
				// no matching row, the button keeps whatever state it already had.
				final Integer id = (info.submitId != null) ? info.submitId : (info.loveHateId != null) ? info.loveHateId : null;
				if (dbm.bfReactionsData.isReactionSelected(buzz.getId(), String.valueOf(id))) {
					((ToggleButton) button).setChecked(true);
					button.setEnabled(false);
					button.setTag(TAG_SET);
					// Love and hate never count toward maxNumberSelected.
					if ((badge != Badge.love) && (badge != Badge.hate)) {
						numberSelected++;
					}
				}
			}
		}
	}

	/**
	 * Reconfigure the reaction bar based on the new buzz
	 */
	public void resetReactionButtons(BuzzFeedLoader buzzFeedLoader, int section) {
		buzz = getBuzzList().get(section);
		resetReactionButtons(buzz);
	}

	/**
	 * Reconfigure the reaction bar based on the new buzz
	 */
	public void resetReactionButtons() {
		Main main = (Main) getActivity();
		if (main != null) {
			buzz = main.getTopBuzzOnStack();
			if (buzz != null) {
				resetReactionButtons(buzz);
			}
		}
	}

	/**
	 * Handle events for reactions view
	 */
	@Override
	public void onClick(final View view) {
		final String TAG = ReactionsViewFragment.TAG + ".onClick";
		final FragmentActivity activity = getActivity();
		final String tag = (String) view.getTag();
		final BadgeInfo badgeInfo;
		final Badge badge;
		final Toast toast;

		AppData.logDebug(TAG, "Clicked " + tag);

		// Facebook, Share or Comment button
		if ((tag != null) && tag.equals(FACEBOOK_LIKE)) {
			/**
			 * If the buzz id is set, the listener is notified that the facebook like button was clicked
			 */
			if (buzz.hasBuzzId()) {
				if (mListener != null)
					mListener.onFacebookLikeSelected(buzz);
			} else {
				AppData.logWarn(TAG, "Can't send facebook like request because buzz id is not set");
			}
		} else if ((tag != null) && tag.equals(RESPOND)) {
			if (buzz.hasBuzzId()) {
				if (!BuzzUtils.isConnectedToNetwork(getActivity())) {
					Toast.makeText(getActivity(), getString(R.string.toast_can_not_connect), Toast.LENGTH_SHORT).show();
				} else if (mListener != null) {
					mListener.onRespondSelected();
				}
			} else {
				AppData.logWarn(TAG, "Can't show comments view because buzz id is not set");
			}
		} else if ((tag != null) && tag.equals(SHARE)) {
			if (mListener != null)
				mListener.onShareSelected(buzz);
		} else if ((tag != null) && tag.equals(REACTIONS)) {
			if (buzz.hasBuzzId()) {
				// toggle reactions container
				if (isOpened()) {
					close();
				} else {
					open();
				}
			} else {
				AppData.logWarn(TAG, "Can't show reactions view because buzz id is not set");
			}
		} else {
			// BADGE
			final Integer id = view.getId();
			// Badge buttons carry either no tag or TAG_SET, and neither matches the tags above, so
			// both land here. The view id maps back to the badge.
			badge = viewIdBadgeMap.get(id);
			badgeInfo = badgeInfoMap.get(badge);
			// Verify the maximum number of reactions hasn't been exceeded
			if ((badgeInfo.submitId != null) && (numberSelected >= maxNumberSelected)) {
				((ToggleButton) view).setChecked(!((ToggleButton) view).isChecked());
				// A ToggleButton flips its checked state before onClick runs, so the line above
				// flips it back. Love and hate skip this cap because their submitId is null.
				toast = Toast.makeText(activity, activity.getString(R.string.reaction_posting_exceeded_maximum), Toast.LENGTH_SHORT);
				toast.show();

			} else { // We're allowed more badge selections
				buzzUser = BuzzFeedApplication.getState().getBuzzUser();
				if (buzzUser == null || !buzzUser.isLogin()) { // If user is not logged in, send to login
					Intent intentLoginFlow = new Intent(activity, BuzzLoginActivity.class);
					intentLoginFlow.putExtra("nextActivity", 1);
					intentLoginFlow.putExtra("contributionType", "imageContribution");
					// Request code 1 is used for every login redirect in this class.
					activity.startActivityForResult(intentLoginFlow, 1);
				} else if ((badgeInfo.loveHateId != null) && (badge != null)
					&& ((badge == Badge.love && activity.findViewById(R.id.reaction_button_hate).getTag() != null)
					|| (badge == Badge.hate && activity.findViewById(R.id.reaction_button_love).getTag() != null))) {
					// We've already voted on this and cant vote again so we need to undo the toggle immediately
					((ToggleButton) view).setChecked(!((ToggleButton) view).isChecked());
					toast = Toast.makeText(activity, activity.getString(R.string.reaction_posting_already_voted_love_hate), Toast.LENGTH_SHORT);
					toast.show();
				} else { // Allow the vote to occur
					// The CSRF token is fetched on a background thread. postReactions then runs on
					// the UI thread because it changes views. The post is dropped if the fragment
					// has lost its activity by then.
					new Thread(new Runnable() {
						public void run() {
							final String csrfToken = BuzzUtils.getCsrfTokenOrInvalidSession(buzzUser);
							Activity hostActivity = getActivity();
							if (hostActivity != null) {
								hostActivity.runOnUiThread(new Runnable() {
									public void run() {
										postReactions(csrfToken, badgeInfo, badge, view);
									}
								});
							}
						}
					}).start();
					if (mListener != null) {
						// The listener hears about the selection now, before the server has
						// answered.
						mListener.onReactionButtonSelected(badgeInfoMap.get(badge).name.toUpperCase(Locale.US));
					}
				}
			}
		}
	}

	private void postReactions(String csrfToken, BadgeInfo badgeInfo, Badge badge, View view) {
		final FragmentActivity activity = getActivity();
		final Toast toast;
		// A null token means none could be fetched. "invalid_session" is the marker that the
		// user's session must be renewed through login.
		if (csrfToken == null) {
			toast = Toast.makeText(activity, activity.getString(R.string.toast_can_not_connect), Toast.LENGTH_SHORT);
			toast.show();
		} else if (csrfToken.equals("invalid_session")) { // Redirect user to login
			// This will flush the user state
			buzzUser.logout(activity);

			// Launch the BuzzLogin
			Intent intent = new Intent(activity, BuzzLoginActivity.class);
			intent.putExtra("nextActivity", 1);
			activity.startActivityForResult(intent, 1);
		} else {
			// submitToServer consumes this once and clears it, so the next vote fetches a new
			// token.
			singleUseCsrfToken = csrfToken; // Save off the CSRF token so that it doesn't need to be fetched again
			if ((badgeInfo.loveHateId != null) && (badge != null)) {
				// Only vote love or hate if the opposite one hasn't been voted yet
				if (((badge == Badge.love) && (activity.findViewById(R.id.reaction_button_hate).getTag() == null))
					|| ((badge == Badge.hate) && (activity.findViewById(R.id.reaction_button_love).getTag() == null))) {
					// The tag is set before the server answers. It blocks the opposite love/hate
					// vote and marks the button as voted when the buttons are reset.
					view.setTag(TAG_SET); // For a Future Check
					view.setEnabled(false);

					// AsyncTask to vote on badge
					ReactionVotingTask buzzTask = new ReactionVotingTask(view, badge);
					buzzTask.execute(Void, Void, Void);

					// post fb like
					if (badge == Badge.love && ((ToggleButton) view).isChecked()) {
						if (buzz != null && buzz.getUriWithBuzzFeedURL() != null) {
							Session session = Session.getActiveSession();
							Session.StatusCallback callback = new Session.StatusCallback() {
								@Override
								public void call(Session session, SessionState state, Exception exception) {
									if (exception != null) {
										AppData.logError(TAG, "Exception on opening session: " + exception.getMessage());
									} else if (session != null && session.isOpened()) {
										showLikeDialogOrPostRequest(activity);
									}
								}
							};
							if (session != null && session.isOpened()) {
								showLikeDialogOrPostRequest(activity);
							} else {
								Session.openActiveSession(activity, true, callback);
							}
						}
						Button fbLike = (Button) activity.findViewById(R.id.reaction_facebook_like_icon);
						Animation anim = AnimationUtils.loadAnimation(activity.getBaseContext(), R.anim.animate_reactions_like);
						fbLike.setBackgroundResource(R.drawable.love_react);
						fbLike.startAnimation(anim);
					}

					// Put badge in database
					dbm.bfReactionsData.putBuzzReaction(buzz.getId(), String.valueOf(badgeInfoMap.get(badge).loveHateId), 0);
				}
			} else if (badgeInfo.submitId != null) {
				// The cap and the tag are checked again here because further clicks may have been
				// handled while the token was being fetched. A non-null tag means this badge was
				// already sent.
				if ((numberSelected < maxNumberSelected) && (view.getTag() == null)) {
					view.setTag(TAG_SET); // For a Future Check
					numberSelected++; // Number of selected items that could go to server
					view.setEnabled(false);

					// AsyncTask to vote on badge
					ReactionVotingTask buzzTask = new ReactionVotingTask(view, badge);
					buzzTask.execute(Void, Void, Void);

					// Put badge in database
					dbm.bfReactionsData.putBuzzReaction(buzz.getId(), String.valueOf(badgeInfoMap.get(badge).submitId), 0);
				} else {
					toast = Toast.makeText(activity, activity.getString(R.string.reaction_posting_exceeded_maximum), Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}
	}

	private void showLikeDialogOrPostRequest(final FragmentActivity activity) {
		// Check if buzz has been liked
		final String likeId = dbm.bfReactionsData.isBuzzLiked(buzz.getId());

		// Get savedSettings to see if user has decided on allowing Facebook like
		final SharedPreferences savedSettings = PreferenceManager.getDefaultSharedPreferences(activity);

		// If savedSettings does not have info "need_display_dialog"
		// Ask permission to display dialog to set savedSettings
		if (savedSettings.getBoolean("need_display_dialog", true)) {
			AlertDialog.Builder adb = new AlertDialog.Builder(activity);
			adb.setMessage(Html.fromHtml(getString(R.string.fb_like_option_message)));
			adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, int i) {
					dialog.dismiss();
					/**
					 * If user has decided to allow facebook, set savedSettings "fb_like":true, "need_display_dialog":false Immediately post like request
					 */
					final SharedPreferences.Editor editor = savedSettings.edit();
					editor.putBoolean("fb_like", true);
					editor.putBoolean("need_display_dialog", false);
					editor.commit();
					tracker.trackEvent(getString(R.string.ga_category_mobilebuzz_reactions), getString(R.string.ga_action_fb_allow),
						getString(R.string.ga_label_frombuzzpage), 0L);
					// A stored like id means this buzz was already liked, so no second like is
					// posted.
					if (likeId == null) {
						toggleLike(false);
					}
				}
			});
			adb.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int i) {
					dialog.dismiss();
					/**
					 * If user has decided not to allow facebook, set savedSettings "fb_like":false and "need_display_dialog":false
					 */
					final SharedPreferences.Editor editor = savedSettings.edit();
					editor.putBoolean("fb_like", false);
					editor.putBoolean("need_display_dialog", false);
					editor.commit();
					tracker.trackEvent(getString(R.string.ga_category_mobilebuzz_reactions), getString(R.string.ga_action_fb_disallow),
						getString(R.string.ga_label_frombuzzpage), 0L);
				}
			});
			adb.show();
		}
		/**
		 * If user has decided to allow fb likes post the request right away.
		 */
		else if (savedSettings.getBoolean("fb_like", true)) {
			// "fb_like" defaults to true, but once the dialog flag is false, one of the dialog
			// buttons has already written it.
			if (likeId == null) {
				toggleLike(false);
			}
		}
	}

	private void toggleLike(final boolean isRenew) {
		final Session session = Session.getActiveSession();

		final Bundle params = new Bundle();
		params.putString("object", buzz.getUriWithBuzzFeedURL());
		params.putString("access_token", session.getAccessToken());

		// Without publish_actions, the post waits until the permission request succeeds. If the
		// permission is still missing afterwards, nothing is posted.
		if (!session.getPermissions().contains("publish_actions")) {
			final Session.StatusCallback callback = new Session.StatusCallback() {
				@Override
				public void call(Session session, SessionState state, Exception exception) {
					if (exception != null) {
						AppData.logError(TAG, "Exception on getting publish_actions permission: " + exception.getMessage());
					} else if (session != null && session.isOpened()) {
						if(session.getPermissions().contains("publish_actions")) {
							performRequest(params, isRenew);
						}
					}
				}
			};
			session.addCallback(callback);
			session.requestNewPublishPermissions(new Session.NewPermissionsRequest(getActivity(), "publish_actions"));
		} else {
			performRequest(params, isRenew);
		}
	}

	private void performRequest(final Bundle params, final boolean isRenew) {
		PostLikeRequestTask task = new PostLikeRequestTask(params, isRenew);
		task.execute();
		tracker.trackEvent(getString(R.string.ga_category_mobilebuzz_reactions), getString(R.string.ga_action_fb_like), buzz.getGATrackUri(), 0L,
			getString(R.string.adj_facebook_share));
	}

	private void renewFacebookSessionAndPostRequest() {
		/*
		 * Drop the current Facebook session and stored token, then open a new session and retry the like request.
		 */

		Session session = Session.getActiveSession();
		// Both the session and the stored "loginData" access token are dropped before reopening.
		// The new token is saved only after the session opens.
		session.closeAndClearTokenInformation();
		final SharedPreferences dataReferenceLogin = getActivity().getSharedPreferences("loginData", 0);
		final SharedPreferences.Editor editor = dataReferenceLogin.edit();
		editor.remove("access_token");
		editor.commit();

		final Session.StatusCallback renewCallback = new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (exception != null) {
					AppData.logError(TAG, "Exception on renew session: " + exception);
				} else if (session.isOpened()) {
					Session.setActiveSession(session);
					editor.putString("access_token", session.getAccessToken());
					editor.commit();
					// The callback removes itself so it handles only one open. It calls
					// toggleLike(true), so another empty graph response is logged instead of
					// starting a further renewal.
					session.removeCallback(this);
					toggleLike(true);
				}
			}
		};
		Session.openActiveSession(getActivity(), true, renewCallback);
	}

	public static HashMap<Badge, BadgeInfo> getBadgeinfomap() {
		return badgeInfoMap;
	}

	/**
	 * 
	 * @param loveOrHate
	 *            - The love/hate value to post to the server. NULL for none
	 * @param badgeId
	 *            - The badge id to post to the server. NULL for none
	 * @return true if successful for false.
	 */
	private boolean submitToServer(String loveOrHate, String badgeId) {
		final String TAG = ReactionsViewFragment.TAG + ".submitToServer";
		String csrfToken;
		// Use the token fetched before the vote if there is one, otherwise fetch a new one
		if (singleUseCsrfToken == null) {
			csrfToken = BuzzUtils.getCsrfToken(buzzUser);
		} else {
			// The copy is kept and the field is cleared, so a saved token is used for at most one
			// call. Within that call, both possible requests share it.
			csrfToken = new String(singleUseCsrfToken);
			singleUseCsrfToken = null;
		}
		boolean successfulPost = false;
		if (csrfToken != null) {
			if (loveOrHate != null) {
				Map<String, String> voteParams = new HashMap<String, String>();
				voteParams.put("api_client", "android");
				voteParams.put("session_key", buzzUser.getSessionKey());
				voteParams.put("user_token", csrfToken);
				voteParams.put("action", "vote");
				voteParams.put("category", "love_or_hate");
				voteParams.put("uri", buzz.getUri());
				voteParams.put("buzz_id", buzz.getId());
				voteParams.put("value", loveOrHate);
				try {
					RequestFuture<String> future = RequestFuture.newFuture();
					StringPostRequest request = new StringPostRequest(AppData.BUZZFEED_BADGE_VOTE_URL, future, future, voteParams);
					AppData.getVolleyQueue().add(request);
					// This blocks until Volley answers, so it must run off the UI thread, which is
					// why it is called from doInBackground. Any failure, including a missing
					// "success" key, ends in the catch and gives false.
					String responseStr = future.get();
					JSONObject response = new JSONObject(responseStr);
					successfulPost = response.getBoolean("success");
				} catch (Exception ex) {
					AppData.logError(TAG, "Error: " + ex.getMessage());
					successfulPost = false;
				}
			}
			if (badgeId != null) {
				Map<String, String> voteParams = new HashMap<String, String>();
				voteParams.put("api_client", "android");
				voteParams.put("session_key", buzzUser.getSessionKey());
				voteParams.put("user_token", csrfToken);
				voteParams.put("action", "vote");
				voteParams.put("category", "badge");
				voteParams.put("uri", buzz.getUri());
				voteParams.put("buzz_id", buzz.getId());
				// With this flag the reply nests each result under "badge_results", keyed by the
				// badge id sent.
				voteParams.put("multiple_result_format", "true");
				voteParams.put("badge_id", badgeId);
				try {
					RequestFuture<String> future = RequestFuture.newFuture();
					StringPostRequest request = new StringPostRequest(AppData.BUZZFEED_BADGE_VOTE_URL, future, future, voteParams);
					AppData.getVolleyQueue().add(request);
					String responseStr = future.get();
					JSONObject response = new JSONObject(responseStr);
					JSONObject badges = response.getJSONObject("badge_results");
					JSONObject badge = badges.getJSONObject(badgeId);
					try {
						successfulPost = badge.getBoolean("success");
					} catch (JSONException ex) {
						// "success" may come as 0/1 instead of a boolean
						if (badge.getInt("success") == 1) {
							successfulPost = true;
						} else {
							successfulPost = false;
						}
					}
				} catch (Exception ex) {
					AppData.logError(TAG, "Error: " + ex.getMessage());
					successfulPost = false;
				}
			}
		} else {
			AppData.logError(TAG, "Error: No CSRF Token was returned");
			successfulPost = false;
		}
		return successfulPost;
	}

	// Tracks a successful post or shows an error toast for the given reaction
	private void showResults(boolean successfulPost, String name) {
		final FragmentActivity activity = getActivity();
		final Toast toast;
		if (successfulPost) {
			tracker.trackEvent(getString(R.string.ga_category_mobilebuzz_reactions), getString(R.string.ga_action_react) + name.toLowerCase(Locale.US),
				buzz.getGATrackUri(), 0L);

		} else {
			// The error string is a format that receives the badge name.
			final String msg = String.format(activity.getString(R.string.reaction_posting_error), name);
			toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * A custom AsyncTask that handles the background posting of the badge information to the BuzzFeed server.
	 * 
	 */
	private class ReactionVotingTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Exactly one of loveOrHate and badgeId is set, following the badgeInfoMap rule, so
		 * submitToServer sends exactly one request.
		 */
		private String loveOrHate;
		private String badgeId;
		private boolean successfulPost;
		private boolean invalidSession;
		private View view;
		private Badge badge;
		private String name;

		public ReactionVotingTask(View view, Badge badge) {
			this.view = view;
			this.badge = badge;
			BadgeInfo info = badgeInfoMap.get(badge);
			if (info.loveHateId != null) {
				loveOrHate = String.valueOf(info.loveHateId);
			}
			if (info.submitId != null) {
				badgeId = String.valueOf(info.submitId);
			}
			name = info.name;
			invalidSession = false;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Void result) {
			final FragmentActivity activity = getActivity();

			// Something is wrong if the activity does not exist
			if ((activity == null) || (activity.isFinishing())) {
				return;
			}

			if (!invalidSession) { // User session should be valid
				showResults(successfulPost, name);
				if (successfulPost) {
					// A confirmed badge stops taking clicks. badgeTracker is static, so the record
					// outlives this fragment instance.
					view.setOnClickListener(null);
					addBadge(buzz.getId(), badge);
				} else {
					((ToggleButton) view).setChecked(false);
					view.setEnabled(true);
					view.setTag(null);
					if (badgeId != null) {
						numberSelected--;
					}
				}
			} else { // Force user to relogin
				BuzzUtils.showToastNotification(activity, activity.getString(R.string.buzzlogin_dialog_login_session_invalid), Toast.LENGTH_SHORT);
				buzzUser.logout(activity);
				Intent intent = new Intent(activity, BuzzLoginActivity.class);
				intent.putExtra("nextActivity", -1);
				activity.startActivityForResult(intent, 1);
			}
		}

		@Override
		protected Void doInBackground(Void... arg) {
			// A fresh token check decides between a failure toast (null), a forced re-login
			// ("invalid_session") or the actual post.
			final String csrfToken = BuzzUtils.getCsrfTokenOrInvalidSession(buzzUser);
			if (csrfToken == null) {
				successfulPost = false;
			} else if (csrfToken.equals("invalid_session")) {
				invalidSession = true;
			} else {
				successfulPost = submitToServer(loveOrHate, badgeId);
			}
			return null;
		}
	}

	/**
	 * PostLikeRequestTask
	 * 
	 * This asyncTask posts a new `og.likes` request to graph API endpoint.
	 * 
	 */
	private class PostLikeRequestTask extends AsyncTask<Void, Void, Void> {
		private Bundle params;
		private boolean isRenew;

		public PostLikeRequestTask(final Bundle params, final boolean isRenew) {
			this.params = params;
			this.isRenew = isRenew;
		}

		@Override
		protected Void doInBackground(final Void... parameters) {
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened()) {
				final Request likeRequest = new Request(session, "me/og.likes", params, HttpMethod.POST, new Request.Callback() {
					@Override
					public void onCompleted(final Response response) {
						if (response.getGraphObject() != null) { // Success case. Check for "id" key in the
																 // response
							JSONObject jsonResult = response.getGraphObject().getInnerJSONObject();
							String responseStr = jsonResult.toString();
							String postedLikeId = jsonResult.optString("id");

							// optString returns "" when "id" is absent, so an empty value means
							// the like was not created.
							if (postedLikeId != null && !postedLikeId.equals("")) {
								dbm.bfReactionsData.putBuzzReaction(buzz.getId(), postedLikeId, 1);
								AppData.logDebug(TAG, "Like successfully posted: buzzId=" + buzz.getId() + ", likeId=" + postedLikeId);
							} else {
								AppData.logError(TAG, "Failed to like page. Request result = " + responseStr);
								return;
							}
						} else {
							AppData.logWarn(TAG, "Graph object is null. Trying to renew session");
							// isRenew limits renewal to one attempt per like.
							if (!isRenew) {
								renewFacebookSessionAndPostRequest();
							} else {
								AppData.logError(TAG, "Failed to renew session");
								return;
							}
						}
					}
				});

				// This blocks the background thread until the request and its callback have
				// finished.
				Request.executeBatchAndWait(likeRequest);

				// Icons are re-enabled whether or not the like succeeded.
				if (getActivity() instanceof Main) {
					((Main) getActivity()).setCanSetIcons(true);
				}
			}
			return null;
		}
	}

	private BuzzList getBuzzList() {
		if (getActivity() != null && getActivity() instanceof Main) {
			Main main = (Main) getActivity();
			return main.getBuzzList();
		}
		return null;
	}
	

}
