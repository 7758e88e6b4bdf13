/*
 * Debug entry that runs an experiment validation task each time it is clicked.
 */
package com.velvera.android.settings.debug

import android.content.Context
import android.util.AttributeSet
import androidx.media3.common.c1_2
import androidx.preference.Preference
import com.velvera.android.R
import app.welbevel.ExperimentManager
import app.welbevel.ValidateExperimentsTask

/**
 * Validates the A/B experiments.
 */
class ABeagleValidationPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : Preference(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Unlike most of these debug entries, this one sets no key.
     */
    init {
        layoutResource = R.layout.preference_buzzfeed
        title = "A/B Validation"
    }

    override fun onClick() {
        super.onClick()
        // The task label joins the runtime class name of ExperimentManager with
        // ".validateExperiments". A new task is built and executed on every click.
        ValidateExperimentsTask(ExperimentManager, ExperimentManager.javaClass.name + ".validateExperiments", c1_2(this)).execute()
    }

}
