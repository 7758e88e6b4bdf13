/*
 * Wraps the FAQ entry list, which may itself be null, not just empty.
 */
package com.velvera.services.models.faq

data class FAQResponse(val faq: List<FAQItem>?)
