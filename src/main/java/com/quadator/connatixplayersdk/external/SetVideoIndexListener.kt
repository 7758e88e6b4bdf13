/*
 * Listener typed as Fallible over ElementsAPIException, with no further declarations here.
 */
package com.quadator.connatixplayersdk.external

interface SetVideoIndexListener : Fallible<ElementsAPIException>
