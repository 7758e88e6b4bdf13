/*
 * Lets the user type a text contribution for the buzz at the top of the application's buzz stack
 * and post it to the contribute endpoint. Pressing submit with non-empty text starts a
 * ContributeTextTask. The task shows a progress dialog and fetches a CSRF token for the current
 * user off the UI thread, then calls submitToServer, which records the outcome in the shared
 * fields successfulPost and errorMsg. When the task ends, onPostExecute either lets showResults
 * toast that outcome, finishing on success, or logs the user out and opens the login screen when
 * the session is invalid. buzz is read in onCreate and buzzUser in onResume, and the task relies
 * on both being set before submit.
 */
package com.velvera.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringPostRequest;
import com.velvera.android.R;
import com.velvera.android.data.AppData;
import com.velvera.android.data.Buzz;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.data.BuzzUser;
import com.velvera.android.util.BuzzFeedTracker;
import com.velvera.android.util.BuzzUtils;
import com.facebook.AppEventsLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This activity opens when the user wants to contribute text
 * It requests a csrf token and then posts the text to the contribute API
 */
public class BuzzContributeText extends BFSherlockActivity {
    /**
     * Used as the log tag, and as the prefix for the method-level tags built inside the task and
     * submitToServer.
     */
    private final static String TAG = BuzzContributeText.class.getSimpleName();

    /**
     * Form field names and values for the contribute request; the form field is sent as "text" to
     * mark the kind of contribution.
     */
    private final static String TEXT_CONTRIBUTION_FORM = "form";
    private final static String TEXT_CONTRIBUTION_TYPE = "text";
    private final static String TEXT_CONTRIBUTION_BLURB = "blurb";
    private final static String TEXT_CONTRIBUTION_BUZZ_ID = "buzz_id";

    /**
     * A null Void, passed as each of the task's execute arguments; doInBackground ignores them.
     */
    protected final static Void Void = null;

    // The current buzz on the stack
    Buzz buzz;
    // The app data
    AppData appData;
    // The user
    BuzzUser buzzUser;
    // Whether the post was successful
    boolean successfulPost;
    // The error message sent back from the server
    String errorMsg;

    // The tracker
    BuzzFeedTracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buzzcontribute_text);

        // Set up the action bar
        ActionBar actionBar = getSupportActionBar();
        // The title goes through Html.fromHtml inside a font tag so it renders in white.
        actionBar.setTitle(
                Html.fromHtml("<font color='#ffffff'>" + getString(R.string.buzzcontribute_text_header) + "</font>"));
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
        actionBar.setIcon(R.drawable.holo_action_bar_logo);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Set up the tracker
        tracker = ((BuzzFeedApplication) getApplication()).getBuzzFeedTracker();
        
        // Get the app data
        appData = ((BuzzFeedApplication) getApplication()).getAppData();

        // Get the top buzz off the stack
        buzz = BuzzFeedApplication.getState().getTopBuzzOnStack();
        // finish() only asks for the activity to close; the rest of onCreate still runs.
        if (buzz == null) {
            AppData.logError(TAG, "No buzz found, exiting");
            finish();
        }

        // Set up the editable text field
        final EditText contributeEditText = (EditText) findViewById(R.id.buzzcontribute_text_edittext);

        // On submit, attempt to post it
        Button contributeEditButton = (Button) findViewById(R.id.buzzcontribute_text_submit);
        contributeEditButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String contributeText = contributeEditText.getText().toString();
                // Empty input shows a toast instead of starting a task; each click with text
                // starts a new task.
                if(contributeText != null && contributeText.length() > 0) {
                    ContributeTextTask buzzTask = new ContributeTextTask(contributeText);
                    buzzTask.execute(Void, Void, Void);
                }
                else 
                    BuzzUtils.showToastNotification(BuzzContributeText.this, 
                            BuzzContributeText.this.getString(R.string.buzzcontribute_text_no_text),
                            Toast.LENGTH_LONG);
            }
        });
        
        // Show the keyboard // only a hack, does look a little janky
        Handler handler = new Handler();
        // After 200 ms a synthetic down/up touch pair at (0,0) is sent to the edit text, so it
        // takes focus and the soft keyboard opens without a user tap.
        handler.postDelayed(new Runnable() {
            // Looked up when the Runnable is built, during onCreate after setContentView, so the
            // view exists.
            EditText editText = (EditText) findViewById(R.id.buzzcontribute_text_edittext);
            @Override
            public void run() {
                editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN, 0, 0, 0));
                editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }, 200); 
    }

    /**
     * Activity Lifecycle methods
     */
    @Override
    protected void onStart() {
        super.onStart();
        AppData.logDebug(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppData.logDebug(TAG, "onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppData.logDebug(TAG, "onResume");

        // FB analytics
        AppEventsLogger.activateApp(this, getString(R.string.fb_app_id_production));

        // Get the buzz user
        buzzUser = BuzzFeedApplication.getState().getBuzzUser();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppData.logDebug(TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppData.logDebug(TAG, "onDestroy");
    }
    
    /**
     * Shows any notifications after the text has been posted
     */
    private void showResults() {
        // Success takes priority over any error text. The server error "duplicate name" gets its
        // own message. Any other failure appends ": " plus the error, or "." when there is none;
        // for example, error "bad input" gives the posting-error string followed by ": bad input".
        if (successfulPost) {
            BuzzUtils.showToastNotification(this,
                    getString(R.string.buzzcontribute_text_contribution_text_posted),
                    Toast.LENGTH_LONG);
            finish();
        }
        else if (errorMsg != null && errorMsg.equals("duplicate name")) {
            BuzzUtils.showToastNotification(this,
                    getString(R.string.buzzcontribute_text_contribution_error_already_posted),
                    Toast.LENGTH_LONG);
        }
        else {
            BuzzUtils.showToastNotification(this,
                    getString(R.string.buzzcontribute_text_contribution_error_posting)
                    + (errorMsg != null? ": " + errorMsg : "."),
                    Toast.LENGTH_LONG);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button just closes this screen; every other item is handled by the
        // superclass.
        boolean isExecuted = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                isExecuted = true;
                break;

            default:
                isExecuted = super.onOptionsItemSelected(item);
                break;
        }
        return isExecuted;
    }

    /**
     * A dialog which will show up while submitting
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // The same indeterminate dialog is built for any id; the task uses id 0. Cancelling only
        // dismisses the dialog, and the task keeps running.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setMessage(getString(R.string.buzzcontribute_submit));
        return dialog;
    }

    /**
     * ContributeTextTask to carry out the posting process 
     */
    private class ContributeTextTask extends AsyncTask<Void, Void, Void> {
        private final String text;
        /**
         * Set on the background thread when the token lookup reports "invalid_session", and read
         * in onPostExecute on the UI thread.
         */
        private boolean invalidSession = false;
        
        public ContributeTextTask(String contributeText) {
            this.text = contributeText;
        }
        
        @Override
        protected void onPreExecute() {
            // Paired with removeDialog(0) in onPostExecute, which also discards the cached dialog
            // so the next submit builds it again through onCreateDialog.
            showDialog(0);
        }
        
        @Override
        protected void onPostExecute(Void result) {
            removeDialog(0);
            if (!invalidSession) {
                showResults();
            }
            else {
                BuzzUtils.showToastNotification(BuzzContributeText.this, 
                        BuzzContributeText.this.getString(R.string.buzzlogin_dialog_login_session_invalid),
                        Toast.LENGTH_SHORT);
                // Logs out, then opens the login screen with nextActivity -1; this activity stays
                // underneath it.
                buzzUser.logout(BuzzContributeText.this);
                
                // And relaunch the login
                Intent loginIntent = new Intent(BuzzContributeText.this, BuzzLoginActivity.class);
                loginIntent.putExtra("nextActivity", -1); // Just finish activity
                startActivity(loginIntent);
            }
        }

        /**
         * doInBackground which actually posts the text
         */
        @Override
        protected Void doInBackground(Void... params) {
            final String TAG = BuzzContributeText.TAG + ".ContributeTextTask.doInBackground";

            String csrfToken; 
            // Cleared first so that an error message from an earlier submit does not show up in
            // this submit's result.
            errorMsg = null;
            try {
                // Three outcomes are handled: null (no token), the literal "invalid_session", or a
                // usable token.
                csrfToken = BuzzUtils.getCsrfTokenOrInvalidSession(buzzUser);
                AppData.logDebug(TAG, "CSRF Token: " + ((csrfToken == null) ? "null" : "received"));
                if (csrfToken == null) { 
                    AppData.logError(TAG, "Error: No CSRF Token was returned");
                    successfulPost = false;
                } else if (csrfToken.equals("invalid_session")) {
                    invalidSession = true;
                } else {
                    // Blocks this background thread until the server replies; the tracking event
                    // below is sent whether or not the post succeeded.
                    submitToServer(csrfToken, text);
                    // ga_tracking
                    tracker.trackEvent(
                            getString(R.string.ga_category_mobilebuzz_reactions),
                            getString(R.string.ga_action_contribute_text),
                            buzz.getGATrackUri(),
                            0L);
                }
            }
            catch (Exception e) {
                // Failures here are only logged; the task still returns normally, so onPostExecute
                // runs and reports whatever the shared fields hold.
                AppData.logError(TAG, "Error posting data", e);
            }

            return null;
        }
    }
    
    /**
     * Methods that performs the request to the server
     */
    private void submitToServer(String csrfToken, String text) {
        final String TAG = BuzzContributeText.TAG + ".submitToServer";

        if (csrfToken != null) {
            // The session key, the CSRF token sent as user_token, the buzz id, the form type and
            // the blurb text are posted together. Only the key names are logged, so the session
            // key and the text stay out of the log.
            Map<String, String> contributeParams = new HashMap<String, String>();
            contributeParams.put("api_client", "android");
            contributeParams.put("session_key", buzzUser.getSessionKey());
            contributeParams.put("user_token", csrfToken);
            contributeParams.put(TEXT_CONTRIBUTION_BUZZ_ID, buzz.getId());
            contributeParams.put(TEXT_CONTRIBUTION_FORM, TEXT_CONTRIBUTION_TYPE);
            contributeParams.put(TEXT_CONTRIBUTION_BLURB, text);
            AppData.logDebug(TAG, "Contribute request params: " + contributeParams.keySet().toString());

            JSONObject jsonResponse = null;
            try {
                // The future serves as both the success and the error listener; future.get() waits
                // for Volley's reply, and a Volley error comes out as an exception caught below.
                RequestFuture<String> future = RequestFuture.newFuture();

                StringPostRequest contributeRequest = new StringPostRequest(
                        AppData.BUZZFEED_CONTRIBUTE_URL,
                        future,
                        future,
                        contributeParams);
                AppData.getVolleyQueue().add(contributeRequest);
                
                String response = future.get();

                jsonResponse = new JSONObject(response);
                AppData.logDebug(TAG, "Contribute response: " + response);
                
                // If success is 1, success is true
                successfulPost = (jsonResponse.getInt("success") == 1);
                // errorMsg is null when the reply has no "error" field.
                errorMsg = jsonResponse.optString("error", null);
            } catch (Exception e) {
                // Something happened
                AppData.logError(TAG, getString(R.string.buzzcontribute_text_contribution_error_posting), e);
                // jsonResponse is non-null only when the reply parsed but a later step threw, such
                // as a missing "success" field; its error text is still kept for the toast.
                if (jsonResponse != null) {
                    errorMsg = jsonResponse.optString("error", null);
                }
                successfulPost = false;
            }
        }
    }
}
