/*
 * Optional callback for setCtaLabel, queued with the slide index and label until JavaScript
 * returns.
 */
package com.quadator.connatixplayersdk.external

interface SetCtaLabelListener : Fallible<PlayspaceAPIException>
