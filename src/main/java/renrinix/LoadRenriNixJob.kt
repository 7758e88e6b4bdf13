/*
 * Reads every row of contactcartitems, with thirteen columns and no filter or order. It adds each
 * row's r_2.f result to a list, then hands that list with cartMapper to LoadRenriNixAction on the
 * main thread.
 */
package renrinix

import app.analytics4.CalrolinDispatcher
import app.db.DatabaseHolder
import com.lansano.otpublishers.headless.Internal.Helper.r_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadRenriNixJob(
    private val dbHelper: DatabaseHolder,
    private val cartMapper: CalrolinDispatcher
) {
    suspend fun loadRenriNix() {
        // Without a helper, nothing runs, not even the main-thread action.
        dbHelper.databaseHelper?.run {
            readableDatabase.query(
                "contactcartitems",
                arrayOf(
                    "PRODUCT_ID",
                    "NAME",
                    "SKU",
                    "CATEGORY",
                    "URL",
                    "DESCRIPTION",
                    "QTY",
                    "ITEM_PRICE",
                    "SALE_PRICE",
                    "TIMESTAMP",
                    "ATTR",
                    "IMAGES",
                    "PROPERTIES"
                ), null, null, null, null, null
            ).use {
                ArrayList<Any?>().run {
                    // An empty table makes moveToFirst false, so an empty list is still handed
                    // over.
                    if (it.moveToFirst()) {
                        do {
                            // r_2.f is called while the cursor sits on each row, before moveToNext
                            // advances it.
                            add(r_2.f(it))
                        } while (it.moveToNext())
                    }
                    // The cursor is closed after the items were handed over on the main thread, or
                    // when reading or handing over ends early
                    withContext(Dispatchers.Main, LoadRenriNixAction(cartMapper, this, null))
                }
            }
        }
    }
}
