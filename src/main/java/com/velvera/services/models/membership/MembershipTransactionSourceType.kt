/*
 * Describes a transaction source by integer id with optional name, display name and description.
 */
package com.velvera.services.models.membership

data class MembershipTransactionSourceType(
        val id: Int,
        val name: String?,
        val displayName: String?,
        val description: String?)
