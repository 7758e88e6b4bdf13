/*
 * Shows the notification topics as a non-persistent preference whose summary and dialog checkboxes
 * are read from the push manager's tags, so setPushManager must be called before either shows real
 * state. A click opens a multi-choice dialog whose toggles collect in pendingChanges. The positive
 * button hands them to processUserSelection, which writes the push manager tags and the stored
 * topic set and informs the optional tracker and listener. Any dismissal refreshes the summary and
 * clears the dialog reference.
 */
package com.velvera.android.ui.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;

import com.velvera.android.R;
import com.velvera.android.config.PushFeatureFlags;
import com.velvera.android.data.preferences.TopicPreferences;
import com.velvera.android.pushnotifications.topics.PushTopic;
import com.velvera.commonutils.messaging.TopicTracker;
import com.velvera.toolkit.util.Logger;
import com.urbanairship.push.PushManager;

import java.util.Map;
import java.util.Set;

/**
 * A {@link android.preference.Preference} that shows topic selections in a dialog.
 */
public class NotificationTopicsDialogPreference extends Preference {
    private static final String TAG = Logger.tagFor(NotificationTopicsDialogPreference.class);

    /** Pending topic changes made by the user, stored as a map from topic to checked state. */
    @VisibleForTesting
    final Map<PushTopic, Boolean> pendingChanges = new ArrayMap<>();

    @Nullable
    private AlertDialog dialog;
    private TopicPreferences topicPrefs;

    @Nullable
    private PushManager pushManager;
    @Nullable
    private TopicChangeListener listener;

    public NotificationTopicsDialogPreference(Context context) {
        super(context);
        initialize();
    }

    public NotificationTopicsDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public NotificationTopicsDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NotificationTopicsDialogPreference(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    private void initialize() {
        topicPrefs = new TopicPreferences(getContext());
        setTitle(R.string.settings_notification_topics_preference_title);
        // Nothing is saved under the preference's own key; topic state lives in the push manager
        // tags and TopicPreferences instead.
        setPersistent(false);
        // Runs before any push manager can be set, so the first summary is always the disabled
        // text.
        updateSummary();
    }

    @Override
    protected void onClick() {
        super.onClick();
        showDialog();
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        TextView dialogTitle = (TextView) LayoutInflater.from(getContext()).inflate
                (R.layout.dialog_custom_title, null);
        dialogTitle.setText(R.string.settings_notification_topics_dialog_title);
        builder.setCustomTitle(dialogTitle);
        // The checked array is built in PushTopic.values() order, and each click index is mapped
        // back through that same order, so the label array must list topics in that order too.
        builder.setMultiChoiceItems(getTopicLabels(), getCheckedStates(),
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Toggling the same row twice keeps only the last state; checking and then
                        // unchecking a row leaves an entry of false, which is still applied as an
                        // unsubscribe.
                        pendingChanges.put(PushTopic.values()[which], isChecked);
                    }
                });
        builder.setPositiveButton(R.string.settings_notification_topics_dialog_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        processUserSelection();
                        dialog.dismiss();
                    }
                });

        // Runs for every dismissal, including the positive button's own dismiss, so the summary
        // catches up with the tags just written.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateSummary();
                NotificationTopicsDialogPreference.this.dialog = null;
            }
        });

        // Cleared before each new dialog so that toggles from an earlier, abandoned dialog are
        // never applied.
        pendingChanges.clear();
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onDependencyChanged(Preference dependency, boolean disableDependent) {
        super.onDependencyChanged(dependency, disableDependent);
        // Enablement can flip with the dependency, and updateSummary picks the disabled text
        // whenever the preference is not enabled.
        updateSummary();
    }

    /**
     * Returns early when nothing was toggled or no push manager is set, and then no tag, stored
     * topic, tracker or listener is touched.
     */
    void processUserSelection() {
        String tag = TAG + ".processUserSelection";

        if (pendingChanges.isEmpty()) {
            Logger.debug(tag, "User performed no topic selection changes. Nothing to do.");
            return;
        }

        if (pushManager == null) {
            Logger.error(tag, "PushManager has not been set. Nothing to do.");
            return;
        }

        Set<String> airshipTopics = pushManager.getTags();
        Set<String> buzzfeedTopics = topicPrefs.getTopics();
        TopicTracker topicTracker = null;
        if (PushFeatureFlags.isTopicTrackingEnabled()) {
            topicTracker = new TopicTracker(getContext());
        }
        for (PushTopic topic : pendingChanges.keySet()) {
            boolean subscribed = pendingChanges.get(topic);
            if (subscribed) {
                if (PushFeatureFlags.isTopicTrackingEnabled()) {
                    topicTracker.subscribe(topic.getTag());
                }
                airshipTopics.add(topic.getTag());
            } else {
                if (PushFeatureFlags.isTopicTrackingEnabled()) {
                    topicTracker.unsubscribe(topic.getTag());
                }
                airshipTopics.remove(topic.getTag());
            }

            // The key is added whether the topic was checked or unchecked, so the written set
            // gains every topic changed in this dialog.
            buzzfeedTopics.add(topic.getKey());

            if (listener != null) {
                // Called once per changed topic, inside the loop and before setTags, so a listener
                // that reads the push manager tags still sees the old set.
                listener.onTopicChanged(topic, subscribed);
            }
        }

        pushManager.setTags(airshipTopics);
        topicPrefs.setTopics(buzzfeedTopics);
    }

    /**
     * Joins the labels of subscribed topics in PushTopic.values() order: with three topics
     * labelled A, B and C and tags for A and C, the summary is "A, C". With no match it uses the
     * no-selection text; without enablement or a push manager it uses the disabled text.
     */
    private void updateSummary() {
        if (isEnabled() && pushManager != null) {
            StringBuilder summary = new StringBuilder();
            Set<String> selectedTopics = pushManager.getTags();
            int topicCount = PushTopic.values().length;

            for(int i = 0; i < topicCount; i++) {
                PushTopic topic = PushTopic.values()[i];
                if (selectedTopics.contains(topic.getTag())) {

                    // The comma goes in only once a label is already present, so the first match,
                    // at any index, starts without one.
                    if (i > 0 && summary.length() > 0) {
                        summary.append(", ");
                    }

                    summary.append(getContext().getString(topic.getLabelRes()));
                }
            }

            setSummary(summary.length() > 0 ? summary.toString() :
                    getContext().getString(R.string.settings_notification_topics_no_selection_summary));
        } else {
            setSummary(R.string.settings_notification_topics_disabled_summary);
        }
    }

    private String[] getTopicLabels() {
        return PushTopic.getLabels(getContext());
    }

    /**
     * Returns all false when no push manager is set; otherwise entry i tells whether the tag of
     * PushTopic.values()[i] is among the current tags.
     */
    boolean[] getCheckedStates() {
        int topicCount = PushTopic.values().length;
        boolean[] checkedStates = new boolean[topicCount];

        if (pushManager != null) {
            Set<String> selectedTopics = pushManager.getTags();

            for (int i = 0; i < topicCount; i++) {
                checkedStates[i] = selectedTopics.contains(PushTopic.values()[i].getTag());
            }
        }

        return checkedStates;
    }

    /**
     * Refreshes the summary at once, since the constructor-time summary was computed without a
     * manager; passing null switches it back to the disabled text.
     */
    public void setPushManager(@Nullable PushManager pushManager) {
        this.pushManager = pushManager;
        updateSummary();
    }

    public void setListener(@Nullable TopicChangeListener listener) {
        this.listener = listener;
    }

    /**
     * A listener notified of each topic change the user confirms.
     */
    public interface TopicChangeListener {
        void onTopicChanged(@NonNull PushTopic topic, boolean subscribed);
    }
}
