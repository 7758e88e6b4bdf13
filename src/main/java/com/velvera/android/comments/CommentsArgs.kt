package com.velvera.android.comments

import android.os.Bundle
import app.bundle.BundleProperty

open class CommentsArgs(
    val bundle: Bundle = Bundle()
) : BundleProperty(bundle) {
    /**
     * Every argument is nullable and delegated to the wrapped bundle.
     */
    var isAddYours: Boolean? by bundle
    var buzzId: String? by bundle
    var buzzTitle: String? by bundle
    var action: CommentsFragment.Action? by bundle
    var childCommentId: String? by bundle
    var parentCommentId: String? by bundle

    /** The comments screen's names for the post, the comment to go to and whether pictures may be posted. */
    val contentId: String? get() = buzzId
    val commentId: String? get() = parentCommentId
    val imageUploadEnabled: Boolean? get() = isAddYours
}

/** The comments screen's name for its arguments. */
typealias CommentsArguments = CommentsArgs
