/*
 * Member-less listener interface, Fallible with BaseAPIException as its error type.
 */
package com.quadator.connatixplayersdk.external

interface SetPostRollBreakListener : Fallible<BaseAPIException>
