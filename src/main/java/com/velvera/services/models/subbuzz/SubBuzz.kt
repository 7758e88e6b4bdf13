/*
 * Abstract base holding five nullable text fields and link_ids, which defaults to null.
 */
package com.velvera.services.models.subbuzz

abstract class SubBuzz(
        val description: String?,
        val form: String?,
        val header: String?,
        val id: String?,
        val number: String?,
        val link_ids: List<Int>? = null
)
