/*
 * Enumerates the kinds of content action that ContentActionCalrolinEvent carries in action_type.
 */
package com.velvera.common.analytics.data

/**
 * Constants are lowercase, so their names read as lowercase strings such as "sign_in".
 */
enum class ContentActionType {
        navigate,
        search,
        share,
        add,
        remove,
        show,
        hide,
        grocery_bag_action,
        select,
        react,
        reply,
        tip,
        comment,
        upload,
        sign_in,
        cancel,
        consent,
        save,
        unsave,
        create,
        delete,
        filter,
        settings,
        send_message,
        edit,
        follow,
        unfollow,
        close
}
