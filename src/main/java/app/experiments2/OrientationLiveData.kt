package app.experiments2

import app.abtest.NamedExperiment

/** The experiment that turns Nielsen screen measurement off (key from [NielsenFlag]); callers share one instance. */
class OrientationLiveData : NamedExperiment<OrientationLiveData>(NielsenFlag.instance) {
    companion object {
        @JvmStatic
        val instance = OrientationLiveData()

        /** True while Nielsen measurement is turned off. */
        fun isInPortraitMode(): Boolean = instance.isEnabled
    }
}
