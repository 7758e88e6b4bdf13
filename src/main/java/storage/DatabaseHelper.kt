/*
 * Declares the SQLite schema of one database file at version 1. onCreate builds every table listed
 * in TABLES, each with an autoincrement integer _id ahead of its listed columns, and then a
 * notificationcategory table whose primary key is text. The column lists are kept as strings in
 * the companion object, where CART_ITEM is shared by the two cart-item tables.
 */
package storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The messaging SDK's SQLite database: the queues and caches its jobs read and write (contacts,
 * unset contacts, events, carts and orders, inbox and in-app messages). One per process
 * ([instance], set by the SDK's repositories).
 */
class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, "messaging_sdk.db", null, 1) {

    /**
     * SQLiteOpenHelper calls this only when the file does not exist yet. Each entry's columns are
     * spliced after _id, so the valtenia entry becomes "CREATE TABLE valtenia (_id INTEGER PRIMARY
     * KEY AUTOINCREMENT, PRIMARY_KEY TEXT)".
     */
    override fun onCreate(db: SQLiteDatabase) {
        // mapOf keeps insertion order, so the tables are created in the order they are listed.
        TABLES.forEach { (name, columns) ->
            db.execSQL("CREATE TABLE $name (_id INTEGER PRIMARY KEY AUTOINCREMENT, $columns)")
        }
        // Notification categories are keyed by their channel id.
        db.execSQL("CREATE TABLE notificationcategory (_id TEXT PRIMARY KEY, NAME TEXT, DESCRIPTION TEXT, STATE INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        @JvmStatic
        var instance: DatabaseHelper? = null

        /**
         * Both contactcartitems and contactordercartitems get these item columns. The order table
         * appends ORDER_ID after them, so its item columns line up with the plain cart table.
         */
        private const val CART_ITEM = "PRODUCT_ID TEXT, NAME TEXT, SKU TEXT, CATEGORY TEXT, URL TEXT, " +
            "DESCRIPTION TEXT, QTY INTEGER, ITEM_PRICE REAL, SALE_PRICE REAL, TIMESTAMP TEXT, ATTR TEXT, " +
            "IMAGES TEXT, PROPERTIES TEXT"

        /**
         * Keys are table names, and values are the columns that follow _id. An entry added here
         * only appears in databases created afterwards, because it is applied in onCreate alone.
         */
        private val TABLES = mapOf(
            "setcontact" to "PRIMARY_KEY TEXT, TOKEN TEXT, ATTR TEXT, SUBSCRIBE_STATUS TEXT",
            "valtenia" to "PRIMARY_KEY TEXT",
            "events" to "TIMESTAMP TEXT, EVENT_NAME TEXT, LONGITUDE REAL, LATITUDE REAL, PROPERTIES TEXT, MC_ID TEXT",
            "contactcartitems" to CART_ITEM,
            "contactordercartitems" to "$CART_ITEM, ORDER_ID TEXT",
            "contactcartorder" to "MC_ID TEXT, MC_TAP_TIME TEXT, ORDER_ID TEXT, STATUS TEXT, STORE_ID TEXT, " +
                "CUSTOMER_ID TEXT, PURCHASE_DATE TEXT, SHIPPING_NAME TEXT, SHIPPING_ADDRESS TEXT, " +
                "SHIPPING_CITY TEXT, SHIPPING_STATE TEXT, SHIPPING_POSTAL_CODE TEXT, SHIPPING_COUNTRY TEXT, " +
                "BILLING_NAME TEXT, BILLING_ADDRESS TEXT, BILLING_CITY TEXT, BILLING_STATE TEXT, " +
                "BILLING_POSTAL_CODE TEXT, BILLING_COUNTRY TEXT, TAX REAL, SHIPPING_AND_HANDLING REAL, PROPERTIES TEXT",
            "deleteinboxmessage" to "PRIMARY_KEY TEXT, MC_ID TEXT",
            "inboxmessage" to "MC_ID TEXT",
            "inboxmessagecontent" to "MC_ID TEXT, CONTENT TEXT",
            "fetchinappmessage" to "MC_ID TEXT, IN_APP_MESSAGE_TYPE TEXT, EXPIRATION_TIME TEXT, " +
                "TIME_IN_MILLIS INTEGER, URL TEXT, URL_EXPIRE_AT TEXT",
            "inappmessage" to "MC_ID TEXT, IN_APP_MESSAGE_HMTL TEXT, IN_APP_MESSAGE_TYPE TEXT, START INTEGER, " +
                "TOP INTEGER, END INTEGER, BOTTOM INTEGER, EXPIRATION_TIME TEXT, TIME_IN_MILLIS INTEGER, " +
                "IS_IN_APP_MESSAGE_SHOWN INTEGER",
        )
    }
}
