/*
 * Reconciles received notification categories with the current channel-enabled state. Categories
 * whose stored state disagrees are copied with the current state and saved on a background task.
 * That task is also handed a ValteNiaLambda that syncs the full received list.
 */
package app.notify.contact

import android.content.Context
import app.notify.NotificationHelper
import app.notify.category.NotificationCategory
import app.notification2.TaskSaveContinuation
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class CategoryFilterLambda(
    @JvmField val notificationHelper: NotificationHelper,
    @JvmField val context: Context
) : Lambda<Unit>(1), Function1<List<NotificationCategory>, Unit> {
    override fun invoke(notificationCategories: List<NotificationCategory>) {
        // For example, a category stored as enabled whose channel is now disabled becomes a copy
        // with state false; categories that already match are dropped.
        val changedNotificationCategories =
            notificationCategories.filter { it.state != NotificationHelper.isChannelEnabled(notificationHelper, context, it.id) }
                .map { category ->
                    NotificationCategory(
                        category.id,
                        category.name,
                        category.description,
                        NotificationHelper.isChannelEnabled(notificationHelper, context, category.id)
                    )
                }

        // An empty difference launches nothing, so no sync runs either.
        if (changedNotificationCategories.isNotEmpty()) {
            val executor = notificationHelper.settings
            executor.launchTask {
                TaskSaveContinuation(
                    executor,
                    ArrayList(changedNotificationCategories),
                    ValteNiaLambda(notificationHelper, context, notificationCategories)
                )()
            }
        }
    }
}
