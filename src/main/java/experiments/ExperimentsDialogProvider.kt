package experiments

import android.content.Context
import android.preference.PreferenceManager
import androidx.appcompat.app.AlertDialog
import app.welbevel.ExperimentManager
import com.velvera.androidabframework.data.Experiment
import dialogs.DialogBuilder

/**
 * The debug screen's A/B experiments dialog: each experiment the app holds with its assigned variant. A tap offers
 * that experiment's variants; the one picked is kept as the app keeps assignments, and the experiments are synced.
 */
abstract class ExperimentsDialogProvider {

    fun createDialog(context: Context): AlertDialog {
        val manager = ExperimentManager.getInstance()
        val experiments = manager.experiments
        val rows = experiments.map { it.name + ": " + (it.selectedVariantName ?: "none") }.toTypedArray()
        return DialogBuilder(context)
            .setTitle("A/B Experiments")
            .setItems(rows) { _, which -> chooseVariant(context, manager, experiments[which]) }
            .create()
    }

    private fun chooseVariant(context: Context, manager: ExperimentManager, experiment: Experiment) {
        val variants = experiment.variants.toTypedArray()
        DialogBuilder(context)
            .setTitle(experiment.name)
            .setSingleChoiceItems(variants, variants.indexOf(experiment.selectedVariantName)) { dialog, which ->
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(ExperimentManager.VARIANT_KEY_PREFIX + experiment.name, variants[which])
                    .apply()
                manager.syncExperiments(context)
                dialog.dismiss()
            }
            .show()
    }
}
