/*
 * Runs experiment validation off the main thread and reports the outcome in an alert dialog.
 * doInBackground gets the beagle from the host manager, calls its validation, and logs any IO or
 * JSON failure before turning it into an error string. onPostExecute runs on the main thread and
 * takes its context from the preference held in binding.a. It shows either that string or a
 * success message.
 */
package app.welbevel;

import android.content.Context;
import android.os.AsyncTask;

import androidx.media3.common.c1_2;

import com.velvera.android.settings.debug.ABeagleValidationPreference;
import com.velvera.androidabframework.data.ABeagle;

import java.io.IOException;

import org.json.JSONException;

import app.core.Logs;
import app.dialog.AlertDialogBuilder;
import app.dialog2.DialogDismissListener2;

public final class ValidateExperimentsTask extends AsyncTask<Void, Void, String> {

    private final ExperimentManager host;
    private final String logTag;
    private final c1_2 binding;

    public ValidateExperimentsTask(ExperimentManager host, String logTag, c1_2 binding) {
        this.host = host;
        this.logTag = logTag;
        this.binding = binding;
    }

    // Returns null when validation succeeds, otherwise a description of the problem.
    @Override
    public final String doInBackground(Void... params) {
        String validationErrorMessage = null;
        ABeagle beagle = ExperimentManager.getBeagle(host);
        try {
            validationErrorMessage = beagle.validateExperiments();
        } catch (IOException e) {
            Logs.INSTANCE.logger.log(6, e, logTag, "IOException");
            validationErrorMessage = "IOException: " + e.getLocalizedMessage();
        } catch (JSONException e) {
            Logs.INSTANCE.logger.log(6, e, logTag, "JSONException");
            validationErrorMessage = "JSONException: " + e.getLocalizedMessage();
        }
        // Each catch path sets a non-null message prefixed with the exception type, so only a null
        // from validateExperiments reaches the success text.
        return validationErrorMessage;
    }

    @Override
    public final void onPostExecute(String validationErrorMessage) {
        // The cast throws if binding.a is not an ABeagleValidationPreference.
        Context context = ((ABeagleValidationPreference) binding.a).getContext();
        validationErrorMessage = validationErrorMessage == null ? "Validation Success" : validationErrorMessage;
        new AlertDialogBuilder(context)
                .setTitle("A/B Validation Report")
                .setMessage(validationErrorMessage)
                .setPositiveButton(android.R.string.ok, new DialogDismissListener2())
                .show();
    }
}
