/*
 * Wraps a required CommerceSearchServiceProduct as a WeaverItem, adding the seven shared item
 * fields, all nullable, including id.
 */
package com.velvera.services.models.weaver

import com.velvera.services.models.shopping.CommerceSearchServiceProduct

class WeaverCommerceSearchProduct(
        val product: CommerceSearchServiceProduct,
        id: String?,
        type: String?,
        recsys_replace: Boolean?,
        data_source: String?,
        data_source_name: String?,
        data_source_algorithm: String?,
        data_source_algorithm_version: String?
) : WeaverItem(id, type, recsys_replace, data_source, data_source_name, data_source_algorithm, data_source_algorithm_version)
