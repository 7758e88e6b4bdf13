/*
 * Lists the curation content object types attached to a zone.
 */
package com.velvera.services.models.feedapi

data class ZoneMetadata(
    val curation_content_object_types: List<CurationContentObjectType>?
)
