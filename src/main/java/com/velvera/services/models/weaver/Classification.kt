/*
 * Holds an edition and a section, either of which may be null.
 */
package com.velvera.services.models.weaver

class Classification (

        val edition: String?,
        val section: String?)
