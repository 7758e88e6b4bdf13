/*
 * Adds no members of its own, only Fallible typed to BaseAPIException.
 */
package com.quadator.connatixplayersdk.external

interface PlayListener : Fallible<BaseAPIException>
