/*
 * Hosts the snake game: it adds the game fragment to its container, logs a screen view, and titles
 * the toolbar. Through the host interface the game controller asks this activity to show list and
 * message dialogs, to finish when the game closes, and for the background colour. Each dialog is
 * kept in a field, replaced on every call, and dismissed when the activity is paused (message
 * dialog only) or destroyed (both).
 */
package com.velvera.android.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.velvera.android.R;
import com.velvera.android.ui.dialog.BuzzFeedAlertDialog;
import com.velvera.analytics.tracker.AnalyticsTracker;
import com.velvera.buzzcat.EasterEggSnakeFragment;
import com.velvera.buzzcat.SnakeGameController;

import java.util.Map;

/**
 * Shows the snake game (easter egg)
 */
public class BuzzCatActivity extends BaseActivity implements EasterEggSnakeFragment.BackgroundProvider, SnakeGameController.SnakeHost {

    private AlertDialog messageDialog;
    private AlertDialog listDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buzz_cat);

        EasterEggSnakeFragment snakeFragment = new EasterEggSnakeFragment();
        // The fragment is added on every onCreate, including re-creation after a configuration
        // change.
        getSupportFragmentManager().beginTransaction().add(R.id.activity_buzzcat_container, snakeFragment).commit();

        // The screen view is sent with a null parameter map.
        AnalyticsTracker.getInstance().trackScreenView(
                getResources().getString(R.string.ga_buzzcat_event_screen_view), (Map) null);
        initTracking();
    }

    @Override
    protected void setupToolbar(@NonNull Toolbar toolbar) {
        super.setupToolbar(toolbar);

        getSupportActionBar().setCustomView(R.layout.actionbar_text);
        // The custom action bar layout must contain the actionbar_title_text view, or this lookup
        // returns null and setText fails.
        TextView titleTextView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title_text);
        titleTextView.setText(getString(R.string.buzzcat));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void showListDialog(final String event, String message, String[] items, final AdapterView.OnItemClickListener itemListener,
                               DialogInterface.OnCancelListener cancelListener) {
        BuzzFeedAlertDialog.ChoiceDialogBuilder builder = new BuzzFeedAlertDialog.ChoiceDialogBuilder(this);
        builder.setTitle(message);
        builder.setItems(items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes on every choice except position 0 of a "game_over" list, which
                // leaves it open. For example, tapping item 0 after game over keeps the dialog up,
                // while item 1 closes it. The caller's listener runs in every case.
                if (listDialog != null
                        && (!event.equals("game_over") || position != 0)) {
                    listDialog.dismiss();
                }
                itemListener.onItemClick(parent, view, position, id);
            }
        });
        listDialog = builder.create();
        listDialog.setOnCancelListener(cancelListener);
        // A dialog is not shown once the activity is finishing. It is still created and stored, so
        // onDestroy can dismiss it.
        if (!isFinishing()) {
            listDialog.show();
        }
    }

    @Override
    public void showMessageDialog(String message, String button, final DialogInterface.OnClickListener positiveListener, DialogInterface.OnCancelListener cancelListener) {

        BuzzFeedAlertDialog.ChoiceDialogBuilder builder = new BuzzFeedAlertDialog.ChoiceDialogBuilder(this);
        builder.setTitle(message);
        builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The caller's listener runs before the dialog is dismissed, so it can still use
                // the dialog passed to it.
                positiveListener.onClick(dialog, which);
                if (messageDialog != null) {
                    messageDialog.dismiss();
                }
            }
        });
        messageDialog = builder.create();
        messageDialog.setOnCancelListener(cancelListener);
        if (!isFinishing()) {
            messageDialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the message dialog is dismissed on pause. The list dialog stays until it is
        // dismissed or onDestroy runs.
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before super.onDestroy.
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
        if (listDialog != null) {
            listDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onGameClosed() {
        // Closing the game ends the whole activity.
        finish();
    }

    @Override
    public int getBackgroundResource() {
        return R.color.buzzfeed_red;
    }
}
