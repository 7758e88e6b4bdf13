/*
 * Acts as one of five suppliers chosen by the constructor used, and invoke tests the fields in an
 * order unlike their declaration, ending with the shopping fragment. Depending on which field is
 * set, it logs a cancelled flush reason, starts an inbox message deletion, returns the owner's
 * fragment, opens a private shared preferences file, or launches the system settings screen.
 */
package app.providers

import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.ads3.BaseAdsContext
import app.events2.FlushReason
import app.inbox.DeleteInboxMessageUseCase
import app.logging.CordialLog
import com.velvera.android.home.shopping.collections.ShoppingCollectionHostFeedFragment

class StoreSupplier : () -> Any? {
    private lateinit var ownerReference : OwnerSupplier

    private lateinit var shoppingReference: ShoppingCollectionHostFeedFragment

    private lateinit var cancelEventReference : FlushReason
    private lateinit var preferenceMember : DeleteInboxMessageUseCase
    private lateinit var contextReference: BaseAdsContext


    constructor(owner: OwnerSupplier) {
        ownerReference = owner
    }
    constructor(cancelEventType: FlushReason) {
        cancelEventReference = cancelEventType
    }
    constructor(deleteMessageUseCase: DeleteInboxMessageUseCase) {
        preferenceMember = deleteMessageUseCase
    }

    constructor(context: BaseAdsContext) {
        contextReference = context
    }

    constructor(args : ShoppingCollectionHostFeedFragment)
    {
        shoppingReference = args
    }

    /**
     * The owner branch reads OwnerSupplier.fragment, so that supplier must have been built from a
     * Fragment, or the read throws. The settings branch returns Unit from startActivity.
     */
    override fun invoke(): Any? = when {
        ::cancelEventReference.isInitialized -> {
            CordialLog.info("Cancelled ${cancelEventReference.name}, events are already sending")
            Unit
        }
        ::preferenceMember.isInitialized -> {
            preferenceMember.startDelete()
            Unit
        }
        ::ownerReference.isInitialized -> ownerReference.fragment
        ::contextReference.isInitialized -> contextReference.context.getSharedPreferences("GDPRPrivacyPolicy", Context.MODE_PRIVATE)
        else -> shoppingReference.startActivity(Intent(Settings.ACTION_SETTINGS))
    }


}
