/*
 * Passes a received category list straight to NotificationHelper.syncNotificationCategories with
 * the captured helper and context; unlike CategoryFilterLambda, it does no comparison or saving
 * first.
 */
package app.notify.contact

import android.content.Context
import app.notify.NotificationHelper
import app.notify.category.NotificationCategory
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class CategoryUpdateLambda(
    @JvmField val notificationHelper: NotificationHelper,
    @JvmField val context: Context
) : Lambda<Unit>(1), Function1<List<NotificationCategory>, Unit> {
    override fun invoke(categories: List<NotificationCategory>) {
        NotificationHelper.syncNotificationCategories(notificationHelper, context, categories)
    }
}
