/*
 * Holds an optional component name and buzz items, each wrapping a Buzz.
 */
package com.velvera.advertisement.services.models

data class PostAdResponse(
    val component_name: String? = null,
    val buzzes: List<BuzzListItem>
) {
    data class BuzzListItem(val buzz: Buzz) {
        class Buzz
    }
}
