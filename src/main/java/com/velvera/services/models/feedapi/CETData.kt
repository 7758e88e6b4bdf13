/*
 * Describes a data source by its name, algorithm and algorithm version, all nullable.
 */
package com.velvera.services.models.feedapi

import androidx.annotation.Keep

@Keep
data class CETData(

        val data_source_name: String?,

        val data_source_algorithm: String?,

        val data_source_algorithm_version: String?
)
