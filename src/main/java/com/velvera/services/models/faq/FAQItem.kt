/*
 * Holds one FAQ entry's title and info text, either of which may be null.
 */
package com.velvera.services.models.faq

data class FAQItem(val info: String?, val title: String?)
