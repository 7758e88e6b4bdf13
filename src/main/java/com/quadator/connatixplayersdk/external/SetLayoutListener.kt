/*
 * Optional callback for setLayout, queued as a console listener until the JavaScript call returns.
 */
package com.quadator.connatixplayersdk.external

interface SetLayoutListener : Fallible<PlayspaceAPIException>
