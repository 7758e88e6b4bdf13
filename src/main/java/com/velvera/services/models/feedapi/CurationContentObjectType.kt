package com.velvera.services.models.feedapi

/**
 * Class representation for CurationContentObjectType.
 */
data class CurationContentObjectType(
    val id: Int?,
    val name: String?
)
