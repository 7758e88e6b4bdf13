/*
 * Turns an integer dialog id into a preconfigured BuzzDialogFragment for the bookmark flows. The
 * public builder range-checks the id and delegates to the bookmark builder, which picks title,
 * buttons and a message or content layout per id, then adds the shared bookmark icon. Finally the
 * public builder stamps the id onto the fragment as its reference id. Ids outside the known range
 * produce null.
 */
package com.velvera.android.util;

import com.velvera.android.R;
import com.velvera.android.data.AppData;
import com.velvera.android.ui.BuzzDialogFragment;

public class BuzzDialogFragmentBuilder {
	private static final String TAG = BuzzDialogFragmentBuilder.class.getSimpleName();

	public class DialogFragmentId {
		public static final int BOOKMARK_INTRO_WITH_USER = 1;
		public static final int BOOKMARK_INTRO_NO_USER = 2;
		public static final int BOOKMARK_SYNC_SUCCESS = 3;
		public static final int BOOKMARK_SYNC_PROGRESS = 4;
	}

	public static BuzzDialogFragment buildDialogFragment(int dialogFragmentId) {
		BuzzDialogFragment frag = null;
		// Accepts ids 1 to 4 inclusive; an id such as 0 or 5 skips building and returns null
		// without logging.
		if (dialogFragmentId >= DialogFragmentId.BOOKMARK_INTRO_WITH_USER && dialogFragmentId <= DialogFragmentId.BOOKMARK_SYNC_PROGRESS) {
			frag = buildBookmarkDialogFragment(dialogFragmentId);
		}
		if (frag != null) {
			// Lets the fragment carry the id it was built from.
			frag.setReferenceId(dialogFragmentId);
		}
		return frag;
	}

	private static BuzzDialogFragment buildBookmarkDialogFragment(int dialogFragmentId) {
		// Shadows the class TAG so the warning below names this method.
		String TAG = BuzzDialogFragmentBuilder.TAG + ".buildBookmarkDialogFragment";
		BuzzDialogFragment frag = null;
		switch (dialogFragmentId) {
		case DialogFragmentId.BOOKMARK_INTRO_WITH_USER:
			frag = BuzzDialogFragment.newInstance(R.string.bookmark_dialog_title)
					.setPositiveButton(R.string.bookmark_dialog_got_It).setMessage(R.string.bookmark_dialog_sync_info);
			break;
		case DialogFragmentId.BOOKMARK_INTRO_NO_USER:
			// The only variant with three buttons; the extra button holds the do-not-ask-again
			// choice.
			frag = BuzzDialogFragment.newInstance(R.string.bookmark_dialog_title).setPositiveButton(R.string.bookmark_dialog_okay)
					.setNegativeButton(R.string.bookmark_dialog_not_now).setExtraButton(R.string.bookmark_dialog_dont_ask_me_again)
					.setMessage(R.string.bookmark_dialog_sync_question);
			break;
		case DialogFragmentId.BOOKMARK_SYNC_SUCCESS:
			frag = BuzzDialogFragment.newInstance(R.string.bookmark_dialog_success).setPositiveButton(R.string.done)
					.setMessage(R.string.bookmark_dialog_success_message);
			break;
		case DialogFragmentId.BOOKMARK_SYNC_PROGRESS:
			// The progress variant shows a layout instead of a text message.
			frag = BuzzDialogFragment.newInstance(R.string.bookmark_dialog_syncing_title).setPositiveButton(R.string.done)
					.setContentView(R.layout.buzz_dialog_progress_content);
			break;
		default:
			// Reached only if the caller's range check admits an id with no case here; null is
			// then returned.
			AppData.logWarn(TAG, "Invalid dialog fragment id = " + dialogFragmentId);
			break;
		}
		if (frag != null) {
			// Applied once after the switch, so every built variant gets the same icon.
			frag.setIcon(R.drawable.dialog_bookmark_icon);
		}
		return frag;
	}

}
