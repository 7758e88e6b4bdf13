/*
 * Holds one membership record with a required id, nullable type, transaction source, transaction
 * data and token, and dates kept as strings.
 */
package com.velvera.services.models.membership

data class Membership(
        val id: String,
        val membershipType: MembershipType?,
        val transactionSourceType: MembershipTransactionSourceType?,
        val transactionData: MembershipTransactionData?,
        val token: String?,
        val startDate: String?,
        val endDate: String?,
        val createdAt: String?,
        val updatedAt: String?)
