/*
 * Listener declared as Fallible over BaseAPIException, adding no members of its own.
 */
package com.quadator.connatixplayersdk.external

interface RemoveFriendlyObstructionListener : Fallible<BaseAPIException>
