/*
 * Weaver item with no fields beyond the shared seven, yet it requires a non-null id although
 * WeaverItem accepts null.
 */
package com.velvera.services.models.weaver

class UnsupportedWeaverItem(
        id: String,
        type: String?,
        recsys_replace: Boolean?,
        data_source: String?,
        data_source_name: String?,
        data_source_algorithm: String?,
        data_source_algorithm_version: String?
) : WeaverItem(id, type, recsys_replace, data_source, data_source_name, data_source_algorithm, data_source_algorithm_version)
