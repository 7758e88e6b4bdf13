/*
 * Describes a membership type by integer id; it has the same fields as
 * MembershipTransactionSourceType.
 */
package com.velvera.services.models.membership

data class MembershipType(
        val id: Int,
        val name: String?,
        val displayName: String?,
        val description: String?)
