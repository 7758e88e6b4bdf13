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
}
