package consent

import app.consentcheck.ConsentCheck
import app.consentcheck.ConsentCheckedAction
import app.datasource.ConsentDataSource
import app.di.providers.FlagSetterLambda
import app.session.SessionHelper

class ConsentGatedAction(
        @JvmField val dataSource: ConsentDataSource
    ) : SessionHelper(), SdkSecurityUseCase {

    /**
     * The flag is set synchronously, before the action is handed to runIfPending.
     */
    fun runIfChecked(action: () -> Any?) {
        val checkFunction = ConsentCheck.INSTANCE
        val setFlag = FlagSetterLambda(this, 1)
        // The flag is set only when the check passes; the action is always handed on
        if (checkFunction.invoke()) {
            setFlag.invoke()
        }
        runIfPending(ConsentCheckedAction(this, action))
    }

}
