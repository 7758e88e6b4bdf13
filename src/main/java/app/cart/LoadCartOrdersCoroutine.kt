/*
 * Reads every cart order joined with its items from the local database, groups the rows into
 * OrderEntry objects and passes the list, with the CartOrdersListener, in a CartOrdersLoadedBlock
 * to f.d. It runs as a resumable state machine: label 0 queries and builds the list, sets label to
 * 1, and either finishes inline or returns the suspended marker; branch 1 is the resume path. The
 * cursor is kept in a field across that suspension so whichever path finishes can close it. Orders
 * with no items never appear, because the query uses an inner join.
 */
package app.cart

import android.database.Cursor
import ap.j_2
import app.listener.CartOrdersListener
import app.model.Address
import app.model.Order
import app.model.OrderEntry
import app.parsing.PropertiesParser
import app.repository.CartRepository
import app.concurrency.f
import com.lansano.otpublishers.headless.Internal.Helper.r_2
import app.util5.q_2
import hp.l_2
import uo.c0_2
import uo.o_2
import vo.p_2
import vo.v_2
import yo.d_2
import app.coroutine.a_2
import java.util.ArrayList

class LoadCartOrdersCoroutine(
    val repository: CartRepository,
    val repositoryStore: CartOrdersListener,
    completion: d_2?
) : j_2(1, completion), l_2 {
    /**
     * Holds the query cursor while f.d is suspended; branch 1 reads it back and closes it.
     */
    var cursor: Cursor? = null
    /**
     * 0 before the query has run and 1 after the block has been handed to f.d; no other value is
     * accepted.
     */
    var label = 0
    
    override fun create(completion: d_2): d_2 {
        return LoadCartOrdersCoroutine(
                repository,
                repositoryStore,
                completion
        )
    }
    
    /**
     * Builds a new instance for the given continuation and starts it with c0_2.a as the first
     * result, so this object's own label and cursor are left untouched; create does the same
     * without starting it.
     */
    override fun invoke(p1: Any?): Any? {
        val completion = p1 as d_2
        return LoadCartOrdersCoroutine(repository, repositoryStore, completion).invokeSuspend(c0_2.a)
    }
    
    override fun invokeSuspend(result: Any?): Any? {
        val attachCallback = a_2.COROUTINE_SUSPENDED
        
        when (label) {
            0 -> {
                o_2.b(result)
                val db = repository.dbHelper
                // When dbHelper is null the method returns c0_2.a without querying or notifying
                // the listener.
                db?.let { database ->
                    val query =
                            "SELECT contactcartorder._id, MC_ID, MC_TAP_TIME," +
                                "contactcartorder.ORDER_ID, STATUS, STORE_ID," +
                                "CUSTOMER_ID, PURCHASE_DATE, SHIPPING_NAME," +
                                "SHIPPING_ADDRESS, SHIPPING_CITY, SHIPPING_STATE," +
                                "SHIPPING_POSTAL_CODE, SHIPPING_COUNTRY, BILLING_NAME," +
                                "BILLING_ADDRESS, BILLING_CITY, BILLING_STATE," +
                                "BILLING_POSTAL_CODE, BILLING_COUNTRY, TAX," +
                                "SHIPPING_AND_HANDLING, contactcartorder.PROPERTIES as orderProperties, PRODUCT_ID," +
                                "NAME, SKU, CATEGORY," +
                                "URL, DESCRIPTION, QTY," +
                                "ITEM_PRICE, SALE_PRICE, TIMESTAMP," +
                                "ATTR, IMAGES, contactordercartitems.PROPERTIES," +
                                "contactordercartitems.ORDER_ID FROM contactcartorder" +
                                " INNER JOIN contactordercartitems ON contactcartorder.ORDER_ID = contactordercartitems.ORDER_ID" +
                                " ORDER BY contactcartorder._id ASC"
                    
                    // The join yields one row per cart item, with the order's columns repeated on
                    // each; this local cursor shadows the field until it is stored below.
                    val cursor = database.readableDatabase.rawQuery(query, null)
                    val cartOrders: ArrayList<OrderEntry> = ArrayList()
                    
                    cursor.let { cur ->
                        if (cur.moveToFirst()) {
                            // Column indexes are looked up once, before the loop, and reused for
                            // every row.
                            val mcIDColumnIndex = cur.getColumnIndex("MC_ID")
                            val mcTapTimeColumnIndex = cur.getColumnIndex("MC_TAP_TIME")
                            
                            // ORDER_ID is selected from both tables; because the join matches on
                            // it, both columns hold the same value on every row, so either index
                            // gives the order id.
                            val orderIdColumnIndex = cur.getColumnIndex("ORDER_ID")
                            val statusColumnIndex = cur.getColumnIndex("STATUS")
                            val storeIdColumnIndex = cur.getColumnIndex("STORE_ID")
                            val customerIdColumnIndex = cur.getColumnIndex("CUSTOMER_ID")
                            
                            val shippingNameColumnIndex = cur.getColumnIndex("SHIPPING_NAME")
                            val shippingAddressColumnIndex = cur.getColumnIndex("SHIPPING_ADDRESS")
                            val shippingCityColumnIndex = cur.getColumnIndex("SHIPPING_CITY")
                            val shippingStateColumnIndex = cur.getColumnIndex("SHIPPING_STATE")
                            val shippingPostalColumnIndex =
                                    cur.getColumnIndex("SHIPPING_POSTAL_CODE")
                            val shippingCountryNameColumnIndex =
                                    cur.getColumnIndex("SHIPPING_COUNTRY")
                            
                            val billingNameColumnIndex = cur.getColumnIndex("BILLING_NAME")
                            val billingAddressColumnIndex = cur.getColumnIndex("BILLING_ADDRESS")
                            val billingCityColumnIndex = cur.getColumnIndex("BILLING_CITY")
                            val billingStateColumnIndex = cur.getColumnIndex("BILLING_STATE")
                            val billingPostalColumnIndex =
                                    cur.getColumnIndex("BILLING_POSTAL_CODE")
                            val billingCountryNameColumnIndex =
                                    cur.getColumnIndex("BILLING_COUNTRY")
                            
                            val taxColumnIndex = cur.getColumnIndex("TAX")
                            val shippingAndHandlingColumnIndex =
                                    cur.getColumnIndex("SHIPPING_AND_HANDLING")
                            // The alias separates the order's PROPERTIES column from the item's
                            // PROPERTIES column in the same row.
                            val orderPropertiesColumnIndex = cur.getColumnIndex("orderProperties")
                            
                            do {
                                // Rows of an order already collected only add their item to it.
                                var renriNix = false
                                // Each non-match resets the flag, so it ends up holding only the
                                // comparison with the most recently added order. Rows joined to
                                // the same contactcartorder row share its _id and, by the ORDER
                                // BY, arrive together. Example rows A1, A2, B1: A1 finds an empty
                                // list and creates order A; A2 matches A and sets the flag; B1
                                // fails against A and creates order B.
                                for (cart in cartOrders) {
                                    if (cart.order.orderId == cur.getString(orderIdColumnIndex)) {
                                        // The result of v_2.s0 on the current items receives the
                                        // value r_2.f returns for this row and is assigned back to
                                        // the order.
                                        val list =
                                                v_2.s0(cart.order.items)
                                        list.add(
                                                r_2.f(
                                                        cur
                                                )
                                        )
                                        cart.order.items = list
                                        renriNix = true
                                    } else {
                                        renriNix = false
                                    }
                                }
                                if (!renriNix) {
                                    // A new order takes its fields from this row, and its item
                                    // list starts with the single value r_2.f returns for the row.
                                    val orderId = cur.getString(orderIdColumnIndex)
                                    val status = cur.getString(statusColumnIndex)
                                    val storeID = cur.getString(storeIdColumnIndex)
                                    val customerID = cur.getString(customerIdColumnIndex)
                                    
                                    val shippingAddress =
                                            Address(
                                                    cur.getString(shippingNameColumnIndex),
                                                    cur.getString(shippingAddressColumnIndex),
                                                    cur.getString(shippingCityColumnIndex),
                                                    cur.getString(shippingStateColumnIndex),
                                                    cur.getString(shippingPostalColumnIndex),
                                                    cur.getString(shippingCountryNameColumnIndex)
                                            )
                                    val billingAddress =
                                            Address(
                                                    cur.getString(billingNameColumnIndex),
                                                    cur.getString(billingAddressColumnIndex),
                                                    cur.getString(billingCityColumnIndex),
                                                    cur.getString(billingStateColumnIndex),
                                                    cur.getString(billingPostalColumnIndex),
                                                    cur.getString(billingCountryNameColumnIndex)
                                            )
                                    val items =
                                            p_2.q(
                                                    arrayOf(
                                                            r_2.f(
                                                                    cur
                                                            )
                                                    )
                                            )
                                    
                                    val cartOrder =
                                            Order(
                                                    orderId, status, storeID, customerID, shippingAddress, billingAddress,
                                                    items
                                            )
                      
                                    cartOrder.tax = cur.getDouble(taxColumnIndex)
                                    cartOrder.shippingAndHandling = cur.getDouble(shippingAndHandlingColumnIndex)
                                    cartOrder.properties =
                              PropertiesParser.parse(
                                            cur.getString(orderPropertiesColumnIndex)
                                    )
                                    // Unlike the other columns, this index is looked up again for
                                    // each new order.
                                    val purchaseDateColumnIndex = cur.getColumnIndex("PURCHASE_DATE")
                                    cartOrder.purchaseDate = cur.getString(purchaseDateColumnIndex)
                                    // The entry gets empty strings for its first two fields and
                                    // the MC_ID and MC_TAP_TIME of the order's first row.
                                    cartOrders.add(
                                            OrderEntry(
                                                    "",
                                                    "",
                                                    cur.getString(mcIDColumnIndex),
                                                    cur.getString(mcTapTimeColumnIndex),
                                                    cartOrder
                                            )
                                    )
                                }
                            } while (cur.moveToNext())
                        }
                    }
                    // The list is handed over only once every row has been read.
                    val fd = CartOrdersLoadedBlock(
                            repositoryStore,
                            cartOrders,
                            null
                    )
                    // Stored before label changes so branch 1 closes the same cursor after a
                    // suspension.
                    this.cursor = cursor
                    label = 1
                    // Deliver the orders on the main dispatcher.
                    if (f.d(
                                    q_2.a,
                                    fd,
                                    this
                            ) === attachCallback) {
                        // The cursor stays open here and is closed in branch 1 when the
                        // continuation resumes.
                        return attachCallback
                    }
                    // Reached when f.d returned something other than the suspended marker, so the
                    // cursor is closed inline.
                    cursor.close()
                }
            }
            
            1 -> {
                // Reads the cursor saved before suspending; the cast throws if the field is null.
                val cursor = this.cursor as Cursor
                o_2.b(result)
                cursor.close()
            }
            
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        
        return c0_2.a
    }
}
