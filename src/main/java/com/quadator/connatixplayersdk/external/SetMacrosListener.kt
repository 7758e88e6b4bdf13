/*
 * Listener typed as Fallible over BaseAPIException, with no further declarations here.
 */
package com.quadator.connatixplayersdk.external

interface SetMacrosListener : Fallible<BaseAPIException>
