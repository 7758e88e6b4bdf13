/*
 * Member-less listener interface, Fallible with ElementsAPIException as its error type.
 */
package com.quadator.connatixplayersdk.external

interface SetSubtitleListener : Fallible<ElementsAPIException>
