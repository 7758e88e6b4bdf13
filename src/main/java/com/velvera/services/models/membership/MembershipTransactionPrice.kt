/*
 * Holds a transaction's currency and integer unit amount, and both may be null.
 */
package com.velvera.services.models.membership

data class MembershipTransactionPrice(val currency: String?, val unitAmount: Int?)
