package app.ats.helper

import androidx.lifecycle.ProcessLifecycleOwner
import app.logging2.logFine
import com.android.billingclient.api.m0
import com.selmemex.ats.model.SdkStatus
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

/** Loads the SDK: setup, consent, READY, then the bloom-filter sync (the job AtsManagerHelper keeps as startupJob). */
internal class StartupCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.loadSdk()
    }
}

/** Follows the app's foreground state for the bloom-filter downloads; runs on the main thread. */
internal class PostInitializeCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundTracker())
    }
}

/** Waits for the startup job and logs the status it ended in. */
internal class InitializeCompletionCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AtsManagerHelper.startupJob?.join()
        logFine(AtsManagerHelper, "Initialization finished with SDK status: ${AtsManagerHelper.status}")
    }
}

/** With file logging off, the log files of earlier runs are deleted. */
internal class DisabledFileLoggingCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dir = AtsManagerHelper.context?.filesDir?.absolutePath ?: return
        m0.b("$dir/logs/")
    }
}

/**
 * AtsManagerHelper.isDisabled: reads whether the SDK status is DISABLED. Setting it disables the
 * SDK (its jobs are cancelled); clearing it lets a disabled SDK be initialized again.
 */
internal class SdkDisabledDelegate : ReadWriteProperty<Any?, Boolean> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean =
        AtsManagerHelper.status == SdkStatus.DISABLED

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        if (value) {
            AtsManagerHelper.status = SdkStatus.DISABLED
            AtsManagerHelper.cancelJobs()
        } else if (AtsManagerHelper.status == SdkStatus.DISABLED) {
            AtsManagerHelper.status = SdkStatus.NOT_INITIALIZED
        }
    }
}
