/*
 * Author record; each avatar is a Thumbnail listing its sized URLs.
 */
package com.velvera.services.models.weaver

class Author(
    val username: String?,
    val name: String?,
    val page: String?,
    val id: String?,
    val avatars: List<Thumbnail>?
)
