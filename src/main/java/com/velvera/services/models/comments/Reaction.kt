/*
 * Wraps one reaction name as a plain string under the key reaction.
 */
package com.velvera.services.models.comments

class Reaction(val reaction: String)
