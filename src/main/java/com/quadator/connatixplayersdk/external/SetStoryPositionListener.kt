/*
 * Optional callback for setStoryPosition, queued as a console listener until the JavaScript call
 * returns.
 */
package com.quadator.connatixplayersdk.external

interface SetStoryPositionListener : Fallible<PlayspaceAPIException>
