/*
 * Listener declared as Fallible over ElementsAPIException, adding no members of its own.
 */
package com.quadator.connatixplayersdk.external

interface SetAutoQualityListener : Fallible<ElementsAPIException>
