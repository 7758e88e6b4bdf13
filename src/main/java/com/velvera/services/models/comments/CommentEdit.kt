/*
 * Carries edited comment text; picture_url stays null unless a picture is given.
 */
package com.velvera.services.models.comments

class CommentEdit (val blurb: String?, val picture_url: String? = null)
