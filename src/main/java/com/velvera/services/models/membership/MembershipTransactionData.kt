/*
 * Holds a membership's transaction details: a required price plus nullable app, transaction and
 * account identifiers.
 */
package com.velvera.services.models.membership

data class MembershipTransactionData(
        val price: MembershipTransactionPrice,
        val appId: String?,
        val transactionId: String?,
        val appAccountToken: String?,
        val externalTransactionId: String?)
